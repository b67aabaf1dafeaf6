/*
 * Keeps the paging state for a list that can be pulled down and up. Creating the view and both
 * pulls call loadData, which builds the page parameters. A successful callback advances the page
 * and updates the list through addAdapter, and every callback ends the refresh indicator.
 */
package com.meldevel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AwardAllFragment extends Fragment implements ICallBack {
	
	private View view;
	private	PullToRefreshListView lvContent;
	private BaseAdapter adapter;
	private Gson gson= GsonUtil.getInstance();
	private Map<String, String> map;
	private List<?> list,tempList;
	private Type type;
	
	private boolean isLoadMore = false;
	/**
	 * One-based page number sent as currPageNum; each successful callback advances it, and
	 * pull-down resets it to 1.
	 */
	private int page = 1;
	private final int PAGE_SIZE = 20;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_award_all, null);
		init();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Loads the first page each time the view is created, reusing the view inflated in
		// onCreate.
		loadData(true);
		return view;
	}
	
	private void init() {
		lvContent = (PullToRefreshListView) view.findViewById(R.id.faa_ptlv);
		// BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
		lvContent.setMode(PullToRefreshBase.Mode.BOTH);
		lvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resets paging and clears the list, so addAdapter takes its refresh path and
				// treats a null list as empty.
				isLoadMore = false;
				page = 1;
				list = null;
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Leaves page as it is, since the last successful callback already advanced it.
				isLoadMore = true;
				loadData(false);
			}
		});
	}

	/**
	 * Builds a fresh parameter map on each call with page and PAGE_SIZE as strings, so page 2
	 * gives currPageNum "2" and pageSize "20"; isShow is not read here.
	 */
	private void loadData(boolean isShow){
		map = new HashMap<String,String>();
		map.put("currPageNum", page+"");
		map.put("pageSize", PAGE_SIZE+"");
	}
	
	private void addAdapter(){
		// On load-more, a null or empty tempList means no further page, so only a toast is shown;
		// on refresh, an empty result is replaced by an empty list and the adapter is set again.
		if(isLoadMore){
			if(tempList != null && tempList.size() >= 1){
				adapter.notifyDataSetChanged();
			}else{
				ToastUtil.showToastShort(getActivity(), "没有更多数据了");
			}
		}else{
			if(list == null || list.size() < 1){
				ToastUtil.showToastShort(getActivity(), "暂无数据");
				list = new ArrayList<>();
			}
			lvContent.setAdapter(adapter);
		}
	}
	
	
	@Override
	public void excuteCallback(BaseBean baseBean) {
		if(baseBean != null && baseBean.isDoStatu()){
			try {
				// page advances before the list is updated, so it always names the next page to
				// request.
				page++;
				addAdapter();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs whether or not the status was successful, so neither refresh indicator stays
		// spinning.
		lvContent.onRefreshComplete();
	}
	
}
