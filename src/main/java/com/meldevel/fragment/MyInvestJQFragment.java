/*
 * Shows a paged pull-to-refresh list of records and keeps the rows and the next page number in
 * static fields of MyInvestActivity, so a recreated fragment reuses them. loadData requests the
 * current page using the activity's PAGE_SIZE. excuteCallback parses the reply and passes it to
 * addAdapter, which appends on load-more and replaces the shared list otherwise. Pull-down resets
 * to page 1 and clears the list. Rows have no click handling.
 */
package com.meldevel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.meldevel.main.activity.MyInvestActivity;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInvestJQFragment extends Fragment implements ICallBack {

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
		// Inflated once per fragment instance, so onCreateView always returns the same view with
		// its listeners already set.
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
		
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-up before any list exists is treated as a first load, so addAdapter
				// replaces the list instead of calling addAll on a null list.
				isLoadMore = MyInvestActivity.jqList != null;
				loadData(false);
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				MyInvestActivity.jqPage = 1;
				MyInvestActivity.jqList = null;
				loadData(false);
			}
		});
	}

	private void addData()
	{
		// Cached rows from an earlier view are bound directly. Only a missing list triggers a
		// request, with a dialog shown.
		if(MyInvestActivity.jqList == null)
		{
			loadData(true);
		}
		else
		{
			adapter = new MyInvestJQAdapter(getActivity(),MyInvestActivity.jqList);
			ptrlv.setAdapter(adapter);
		}
	}
	
	private void addAdapter()
	{
		if(isLoadMore)
		{
			if(tempList != null && tempList.size() > 0)
			{
				// The adapter was built on this same shared list object, so appending and
				// notifying is enough to show the new rows.
				MyInvestActivity.jqList.addAll(tempList);
				adapter.notifyDataSetChanged();
				// Advances only after a non-empty page. For example, jqPage goes from 1 to 2 once
				// page 1 has arrived, so the next pull-up requests page 2.
				MyInvestActivity.jqPage ++;
			}
			else
			{
				ToastUtil.showToastShort(getActivity(), "没有更多数据了");
			}
		}
		else
		{
			if(tempList != null && tempList.size() >= 1)
			{
				llDataNull.setVisibility(View.GONE);
				ptrlv.setVisibility(View.VISIBLE);
				MyInvestActivity.jqList = tempList;
				adapter = new MyInvestJQAdapter(getActivity(), MyInvestActivity.jqList);
				ptrlv.setAdapter(adapter);
				MyInvestActivity.jqPage ++;
			}
			else
			{
				// No rows on a first load shows the empty-state layout instead of the list.
				llDataNull.setVisibility(View.VISIBLE);
				ptrlv.setVisibility(View.GONE);
			}
		}
	}
	
	private void loadData(boolean isShowDialog)
	{
		map = new HashMap<>();
		map.put("currPageNum", MyInvestActivity.jqPage + "");
		map.put("pageSize", MyInvestActivity.PAGE_SIZE + "");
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
		
		// Called after every reply, including failed or unparsable ones, to end the pull
		// animation.
		ptrlv.onRefreshComplete();
	}
}
