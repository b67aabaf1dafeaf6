/*
 * Shows the settled-investment list with pull-to-refresh paging, holding the rows and the next
 * page in MyInvestActivity_New's static jqList and jqPage fields. loadData requests a page;
 * excuteCallback parses it and addAdapter either starts, extends or replaces the shared list.
 * Pull-down clears that state and reloads page 1. Tapping a row opens InvestRecordDetailActivity
 * in settled mode with the row's order id.
 */
package com.meldevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.MyInvestJQAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.MyInvestHKBean;
import com.meldevel.entity.MyInvestHKItem;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.InvestRecordDetailActivity;
import com.meldevel.main.activity.MyInvestActivity_New;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的投资已结清Fragment
 */
public class MyInvestJQFragment_New extends Fragment implements ICallBack,AdapterView.OnItemClickListener{

	private View view;
	private Gson gson;
	private MyInvestJQAdapter adapter;
	private PullToRefreshListView ptrlv;
	private LinearLayout llDataNull;

	private List<MyInvestHKItem> tempList;
	private Map<String, String> map;

	private boolean isLoadMore = false;

	private MyInvestHKBean bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is built here rather than in onCreateView, so repeated onCreateView calls
		// return one view whose list and listeners init has already set up.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_invest_jq, null);
		
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		addData();
		return view;
	}
	
	/**
	 * 初始化
	 */
	private void init()
	{
		gson = GsonUtil.getInstance();
		llDataNull = (LinearLayout) view.findViewById(R.id.fmij_ll_data_null);
		ptrlv = (PullToRefreshListView) view.findViewById(R.id.fmij_ptrlv);
		
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		// Row taps go to onItemClick, which reads the order id from the tapped row view.
		ptrlv.setOnItemClickListener(this);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Unlike pull-down, this keeps jqPage, so the request asks for the next unloaded
				// page. The null-list case is handled inside addAdapter.
				isLoadMore = true;
				loadData(false);
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				// Clearing the list routes the reply into the replace branch, and page 1 is
				// requested again.
				MyInvestActivity_New.jqPage = 1;
				MyInvestActivity_New.jqList = null;
				loadData(false);
			}
		});
	}

	private void addData()
	{
		// If rows are already cached from an earlier visit, they are bound without a network call.
		// Otherwise the first page loads with a dialog.
		if(MyInvestActivity_New.jqList == null)
		{
			loadData(true);
		}
		else
		{
			adapter = new MyInvestJQAdapter(getActivity(),MyInvestActivity_New.jqList);
			ptrlv.setAdapter(adapter);
		}
	}
	
	private void addAdapter()
	{
		if(isLoadMore)
		{
			if(tempList != null && tempList.size() > 0)
			{
				// Without a shared list (a refresh dropped it and then failed) this page starts it.
				// Otherwise the adapter holds this same list object, so notifying it shows the appended rows.
				if(MyInvestActivity_New.jqList == null)
				{
					MyInvestActivity_New.jqList = tempList;
					adapter = new MyInvestJQAdapter(getActivity(), MyInvestActivity_New.jqList);
					ptrlv.setAdapter(adapter);
				}
				else
				{
					MyInvestActivity_New.jqList.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
				// Counts only pages that returned rows. After pages 1 and 2 have loaded, jqPage is
				// 3, and an empty reply leaves it at 3 with a toast.
				MyInvestActivity_New.jqPage ++;
			}
			else
			{
				ToastUtil.showToastShort(getActivity(), "没有更多数据了");
			}
		}
		else
		{
			// A refresh or first load replaces the shared list with this page and binds a fresh
			// adapter to it.
			if(tempList != null && tempList.size() >= 1)
			{
				llDataNull.setVisibility(View.GONE);
				ptrlv.setVisibility(View.VISIBLE);
				MyInvestActivity_New.jqList = tempList;
				adapter = new MyInvestJQAdapter(getActivity(), MyInvestActivity_New.jqList);
				ptrlv.setAdapter(adapter);
				MyInvestActivity_New.jqPage ++;
			}
			else
			{
				// An empty first page hides the list and shows the empty-state layout.
				llDataNull.setVisibility(View.VISIBLE);
				ptrlv.setVisibility(View.GONE);
			}
		}
	}
	
	private void loadData(boolean isShowDialog)
	{
		map = new HashMap<>();
		map.put("currPageNum", MyInvestActivity_New.jqPage + "");
		// Sends a fixed page size of 20, with the same request name as the repayment list but a
		// different searchType value.
		map.put("pageSize", "20");
		map.put("searchType", "51");
		
		BaseActivity.baseCheckInternet(getActivity(), "MyInvestmentHJ", map, this, isShowDialog);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		
		if(baseBean != null && baseBean.isDoStatu())
		{
			try {
				bean = gson.fromJson(baseBean.getDoObject(), MyInvestHKBean.class);
				tempList = bean.getData_list();
				addAdapter();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// This runs whether or not the reply succeeded, so the pull indicator never stays stuck.
		ptrlv.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		TextView tvTitle = (TextView) view.findViewById(R.id.imij_tv_title);
		
		Intent intent = new Intent(getActivity(), InvestRecordDetailActivity.class);
		intent.putExtra("mode", InvestRecordDetailActivity.MODE_JIEQING);
		// The order id comes from the tag on the row's title view, so each row view is expected to
		// carry one.
		intent.putExtra("orderId", tvTitle.getTag().toString());
		startActivity(intent);
	}
}
