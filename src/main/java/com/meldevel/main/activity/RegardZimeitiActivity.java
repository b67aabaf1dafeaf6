/*
 * Lists paged records from the ShareFriendsMedialM service in a pull-to-refresh view, 20 per
 * request, with a total in yuan above it. Pulling down resets page to 1 and clears isLoadMore
 * before requesting, and pulling up sets isLoadMore and requests the current page. excuteCallback
 * reads that flag to decide whether the reply replaces list or is appended to it, then advances
 * page and refreshes the adapter. Every path through the callback ends the refresh animation.
 */
package com.meldevel.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.RegardZimeitiAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.RegardZimeitiBean;
import com.meldevel.entity.RegardZimeitiItemBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegardZimeitiActivity extends BaseActivity implements View.OnClickListener, ICallBack{
	private Gson gson;
	private RegardZimeitiAdapter adapter;
	private RegardZimeitiBean bean;
	private List<RegardZimeitiItemBean> list; 
	private List<RegardZimeitiItemBean> tempList; 
	private PullToRefreshListView lv;
	private TextView tvAmount;
	private final int PAGE_SIZE=20;
	/**
	 * Page sent in the next request, counting from 1. Starting fresh, page 1 is requested, and a
	 * non-empty reply moves it to 2, so the next pull-up fetches rows 21 to 40.
	 */
	private int page=1;
	/**
	 * Written by the refresh listener just before a request and read by excuteCallback and
	 * addToAdapter when the reply arrives.
	 */
	private boolean isLoadMore=false;
	private Map<String, String> map;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_regard_zimeiti);
		init();
		loadData(true);
	}
	
	private void init() {
		//工具初始化
		gson = GsonUtil.getInstance();
		//控件初始化
		lv = (PullToRefreshListView)findViewById(R.id.arz_lv);
		tvAmount = (TextView)findViewById(R.id.arz_tv_amount);
		//添加刷新事件
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore=false;
				page=1;
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore=true;
				loadData(false);
			}
		});
	}

	/**
	 * A new map is built on each call, so every request carries the page value current at that
	 * moment.
	 */
	private void loadData(boolean isShow) {
		map = new HashMap<String, String>();
		map.put("currPageNum", page+"");
		map.put("pageSize", PAGE_SIZE+"");
		//访问接口
		baseCheckInternet(this, "ShareFriendsMedialM", map, this,isShow);
	}
	/**
	 * 添加到adapter
	 */
	private void addToAdapter(){
		// Load-more appended to the list the adapter already holds, so notifying is enough. A
		// refresh, or a load-more before any adapter exists, needs a new adapter.
		if(isLoadMore&&adapter!=null){
			adapter.notifyDataSetChanged();
		}else{
			adapter = new RegardZimeitiAdapter(list, this);
			lv.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arz_tv_return:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// A failed status, a null reply, or an exception from parsing or from a missing modelList
		// falls to the fallback below, which shows 0元.
		if (baseBean != null && baseBean.isDoStatu()) {
			try {
				bean = gson.fromJson(baseBean.getDoObject(), RegardZimeitiBean.class);
				tempList = bean.getModelList().getData_list();
				if(tempList!=null&&tempList.size()>0){
					if(isLoadMore){
						// A pull-up before any rows loaded has no list yet, so an empty one is
						// created to append into.
						if(list==null)list=new ArrayList<RegardZimeitiItemBean>();
						list.addAll(tempList);
					}else{
						list=tempList;
					}
					// Advanced only after rows arrive. An empty load-more leaves page unchanged,
					// so repeating the pull-up retries the same page.
					page++;
					addToAdapter();
				}else{
					if(isLoadMore){
						ToastUtil.showToastShort(this, "没有更多数据了"); 
					}else{
						ToastUtil.showToastShort(this, "暂无数据"); 
					}
				}
				// The total is shown even when the page came back empty, since it comes from the
				// bean rather than the rows.
				tvAmount.setText(bean.getTotal()+"元");
				// The pull-to-refresh view keeps its loading state until this is called, so it
				// runs on both the success path and the fallback.
				lv.onRefreshComplete();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		tvAmount.setText("0元");
		lv.onRefreshComplete();
	}
}
