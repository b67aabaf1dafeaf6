/*
 * Shows a paged pull-to-refresh list. onCreateView and both pull gestures call loadData, which
 * builds the paging parameters from page and PAGE_SIZE. Pull-down first restarts at page 1 with
 * list cleared, while pull-up sets isLoadMore. excuteCallback advances page on success, lets
 * addAdapter choose between refreshing the adapter, a toast or binding the adapter, and then ends
 * the refresh.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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

/**
 * 我的奖励-返现 页面
 * 
 */
public class AwardFanxianFragment extends Fragment implements ICallBack{

	private View view;
	
	private PullToRefreshListView lvContent;
	
	/*	Adapter	*/
	private BaseAdapter adapter;
	
	private List<?> list;
	
	private List<?> tempList;
	
	private Type type;
	
	private Gson gson = GsonUtil.getInstance();
	
	private boolean isLoadMore = false;
	
	private int page = 1;
	
	private final int PAGE_SIZE = 20;
	
	private Map<String, String> map;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_award_fanxian, null);
		
		init();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		loadData(true);
		
		return view;
	}

	private void init() {
		lvContent = (PullToRefreshListView) view.findViewById(R.id.fafx_ptlv);
		lvContent.setMode(Mode.BOTH);
		lvContent.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				// With page back at 1 and list null, the next successful result is handled as a
				// fresh first page.
				page = 1;
				list = null;
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page is kept as is, so this asks for the page already advanced by the last
				// success, e.g. 2 after one success.
				isLoadMore = true;
				loadData(false);
			}

		});
	}
	
	private void loadData(boolean isShow) {
		map = new HashMap<String, String>();
		// Both values go in as strings: page 1 and size 20 give "1" and "20".
		map.put("currPageNum", page + "");
		map.put("pageSize", PAGE_SIZE + "");
	}
	
	private void addAdapter() {
		if (isLoadMore) {
			// A null or empty tempList means the appended page had no items, so only the
			// end-of-data toast shows.
			if (tempList != null && tempList.size() >= 1) {
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showToastShort(getActivity(), "没有更多数据了");
			}
		} else {
			// An empty first page leaves list as an empty ArrayList rather than null.
			if (list == null || list.size() < 1) {
				ToastUtil.showToastShort(getActivity(), "暂无数据");
				list = new ArrayList<Object>();
			}
			lvContent.setAdapter(adapter);
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null && baseBean.isDoStatu()) {
			try {
				// page advances only on success, so after a failure a later pull-up asks for the
				// same page again.
				page ++;
				addAdapter();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This sits outside the success check, so the pull indicator also stops on failure or a
		// null result.
		lvContent.onRefreshComplete();
	}
}
