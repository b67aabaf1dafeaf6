/*
 * Shows announcements as a paged list fetched from "GetAnnouncementList", 20 per page, with
 * currPageNum taken from page. Pulling down resets to page 1 and clears the rows, while pulling up
 * asks for the current page and marks the reply as an append. excuteCallback parses each reply
 * into temp, and addAdapter either appends it to list or replaces list with it, advancing page
 * only when a page is used. Tapping a row stores that item in Constants.noticeItem and opens
 * NoticeDetailActivity, which reads it from there.
 */
package com.meldevel.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.NoticeAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetNotice;
import com.meldevel.entity.NoticeItem;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener, ICallBack,AdapterView.OnItemClickListener
{
	private PullToRefreshListView ptrlv;
	private ListView listView;
	private NoticeAdapter adapter;
	/**
	 * Holds the next page to request: it is 1 at start and after a pull down, and it becomes 2
	 * once the first page is shown.
	 */
	private int page = 1;//当前页码,上拉加载会一直改变
	private final int SIZE = 20;// 每页请求数量
	private boolean isLoadMore = false;// 是否加载更多数据
	private List<NoticeItem> list;//解析结果
	private List<NoticeItem> temp;//临时数据
	private Map<String, String> map;//请求参数
	private GetNotice notice;
	private Gson gson;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_notice);
		init();
		loadNotice(true);
	}
	
	private void init()
	{
		list = new ArrayList<NoticeItem>();
		gson = GsonUtil.getInstance();
		ptrlv = (PullToRefreshListView) findViewById(R.id.an_ptrl_list);
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				isLoadMore = false;
				page = 1;
				// Clearing before the request empties the shown rows at once, so an old page never
				// stays visible under a fresh page 1.
				list.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				loadNotice(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// page is left alone here, because it already points at the page after the last
				// one shown.
				isLoadMore = true;
				loadNotice(false);
			}
		});
		listView = ptrlv.getRefreshableView();
		listView.setDividerHeight(20);
		 listView.setOnItemClickListener(this);
	}

	private void loadNotice(boolean isShowDialog)
	{
		map = new HashMap<String, String>();
		map.put("currPageNum", page + "");
		map.put("pageSize", SIZE + "");
		baseCheckInternet(this, "GetAnnouncementList", map, this, isShowDialog);
	}

	private void addAdapter()
	{
		// Appending needs the adapter an earlier refresh built around list, because addAll has to
		// change the list the adapter holds; without one the page is shown as a refresh.
		if (isLoadMore && adapter != null)
		{
			// An empty or null page leaves page unchanged, so the next pull up asks for the same
			// page again.
			if (temp != null && temp.size() >= 1)
			{
				page++;
				list.addAll(temp);
			}
			else
			{
				ToastUtil.showToastShort(NoticeActivity.this, "没有更多数据了");
			}
			adapter.notifyDataSetChanged();
		}
		else
		{
			
			if (temp != null)
			{
				if (temp.size() < 1)
				{
					ToastUtil.showToastLong(NoticeActivity.this, "暂无数据");
				}

				// The adapter now holds temp itself, so later appends and the pull-down clear act
				// on the list it shows.
				list = temp;
				adapter = new NoticeAdapter(this, list);
				listView.setAdapter(adapter);
				page++;
			}

		}
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.an_tv_return:
			finish();
			break;
		}
	}

	@Override
	public void excuteCallback(BaseBean bean)
	{
		if (bean != null && bean.isDoStatu())
		{
			try
			{
				notice = gson.fromJson(bean.getDoObject(), GetNotice.class);
				temp = notice.getData_list();
				addAdapter();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Runs on every reply, success or not, so the pull indicator always stops.
		ptrlv.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Row positions are taken as one ahead of list indexes: with 20 items, position 20 reads
		// index 19.
		if(list.size() < 1||position > list.size()) return;
		Constants.noticeItem = list.get(position - 1);
		startActivity(new Intent(this,NoticeDetailActivity.class));
	}
 
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		temp = null;
		list = null;
		System.gc();
	}
}
