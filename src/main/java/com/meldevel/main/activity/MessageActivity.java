/*
 * Lists the user's messages in pages of 20, with pull down to reload and pull up for the next
 * page. loadData requests page number page; excuteCallback stores the reply's list in temp, and
 * addAdapter merges it. isLoadMore decides whether addAdapter appends or replaces. page always
 * holds the next page to ask for and rises only when a reply brings data.
 */
package com.meldevel.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.MessageAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetMessage;
import com.meldevel.entity.Message;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息
 *
 */

public class MessageActivity extends BaseActivity implements View.OnClickListener, ICallBack {
	
	private LinearLayout llDefaultDataNull;
	private PullToRefreshListView ptrlv;
	private List<Message> list;
	private MessageAdapter adapter;
	private Gson gson;
	private Map<String, String> map;
	private GetMessage getMessage;
	/**
	 * Messages from the last reply, read by addAdapter.
	 */
	private List<Message> temp;
	
	private int page = 1;
	private final int SIZE = 20;
	/**
	 * Set true by pull up and false by pull down. It tells addAdapter whether to append or
	 * replace.
	 */
	private boolean isLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_message);
		init();
		loadData(true);
	}

	private void init() {
		gson = GsonUtil.getInstance();
		list = new ArrayList<Message>();
		llDefaultDataNull = (LinearLayout) findViewById(R.id.am_ll_default_no_data);
		ptrlv = (PullToRefreshListView) findViewById(R.id.am_ptrl_list);
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resets paging and empties the shown list immediately, before the reply arrives.
				page = 1;
				isLoadMore = false;
				list.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				loadData(false);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				loadData(false);
			}
		});
	
	}

	private void loadData(boolean isShowDialog) {
		map = new HashMap<String, String>();
		map.put("currPageNum", page + "");
		map.put("pageSize", SIZE + "");
		baseCheckInternet(MessageActivity.this, "GetMessage", map,
				MessageActivity.this, isShowDialog);
	}
	
	private void addAdapter() {
		if (isLoadMore) {
			// An empty page leaves page unchanged, so the next pull up asks for the same page
			// again.
			if (temp == null || temp.size() < 1) {
				// 没有数据了
				ToastUtil.showToastShort(MessageActivity.this,"没有更多数据了");
			} else {
				// 有数据
				page++;
				// Example: a first load of 20 messages moves page to 2, and a pull up that brings
				// 5 more appends them and moves page to 3.
				list.addAll(temp); 
			}
			// Also covers a load-more reply that arrives before any adapter exists.
			if (adapter == null) {
				adapter = new MessageAdapter(MessageActivity.this, list);
				ptrlv.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			// 刷新
			if (temp == null || temp.size() < 1) {
				// 应该当做无数据处理
				llDefaultDataNull.setVisibility(View.VISIBLE);
				ptrlv.setVisibility(View.GONE);
				// With no data the list view itself is hidden, along with its pull gestures.
				return;
			} else {
				// 有数据
				llDefaultDataNull.setVisibility(View.GONE);
				ptrlv.setVisibility(View.VISIBLE);
				// list now refers to the reply's own list, so later appends and clears act on that
				// object.
				list = temp;
				adapter = new MessageAdapter(MessageActivity.this, list);
				ptrlv.setAdapter(adapter);
				page++;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.am_tv_return:
			finish();
			break;
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null) {
			if (baseBean.isDoStatu()) {
				try {
					getMessage = gson.fromJson(baseBean.getDoObject(),GetMessage.class);
					temp = getMessage.getData_list();
					addAdapter();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Called for failed replies too, so the pull indicator stops either way.
		ptrlv.onRefreshComplete();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume( this);//统计时长
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause( this);
	}
}
