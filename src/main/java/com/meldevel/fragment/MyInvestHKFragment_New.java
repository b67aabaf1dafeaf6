/*
 * Shows a paged pull-to-refresh list of investment records and keeps the loaded rows and the next
 * page number in static fields of MyInvestActivity_New, so they outlive this fragment. loadData
 * sends the page request with this fragment as the callback. excuteCallback parses the reply and
 * passes the rows to addAdapter, which either appends them to the shared list or replaces that
 * list. Pull-down clears the shared state and reloads page 1, while pull-up requests the stored
 * page. Tapping a row opens InvestRecordDetailActivity in repayment mode for that row's order.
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
import com.meldevel.adapter.MyInvestHKAdapter;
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

public class MyInvestHKFragment_New extends Fragment implements ICallBack,
		AdapterView.OnItemClickListener {
	
	private View view;
	private Gson gson;
	private PullToRefreshListView ptrlv;
	private LinearLayout llDataNull;
	
	private List<MyInvestHKItem> tempHkList;
	private Map<String, String> map;
	private MyInvestHKBean hkBean;
	private MyInvestHKAdapter adapter;
	
	private boolean isLoadMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated only once, here. Every later onCreateView returns this same view,
		// so the listeners set up in init stay attached.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_invest_hk, null);
		
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		addData();
		return view;
	}
	
	/**
	 * 初始化
	 */
	private void init()
	{
		gson = GsonUtil.getInstance();
		
		llDataNull = (LinearLayout) view.findViewById(R.id.fmih_ll_data_null);
		ptrlv = (PullToRefreshListView) view.findViewById(R.id.fmih_ptrlv);
		
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlv.setOnItemClickListener(this);
		
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				// Resetting to page 1 and dropping the shared list sends the reply through
				// addAdapter's replace branch.
				isLoadMore = false;
				MyInvestActivity_New.hkPage = 1;
				MyInvestActivity_New.hkList = null;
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
	
	/**
	 * 添加adapter
	 */
	private void addData()
	{
		// On a later visit the cached rows are shown without a request. Otherwise the first page
		// loads with a progress dialog.
		if(MyInvestActivity_New.hkList == null)
		{
			loadData(true);
		}
		else
		{
			adapter = new MyInvestHKAdapter(getActivity(),MyInvestActivity_New.hkList);
			ptrlv.setAdapter(adapter);
		}
	}
	
	private void addAdapter()
	{
		// A load-more reply that arrives while no shared list exists falls through to the replace
		// branch and is treated as a first page.
		if(isLoadMore && MyInvestActivity_New.hkList != null)
		{
			if(tempHkList != null && tempHkList.size() > 0)
			{
				MyInvestActivity_New.hkList.addAll(tempHkList);
				adapter.notifyDataSetChanged();
				// The page number advances only when rows arrive. After page 1 loads, hkPage
				// becomes 2, so the next pull-up asks for page 2. An empty page leaves it
				// unchanged, so a later pull-up asks for the same page again.
				MyInvestActivity_New.hkPage++;
			}
			else
			{
				ToastUtil.showToastShort(getActivity(), "没有更多数据了");
			}
		}
		else
		{
			if(tempHkList != null && tempHkList.size() >= 1)
			{
				llDataNull.setVisibility(View.GONE);
				ptrlv.setVisibility(View.VISIBLE);
				MyInvestActivity_New.hkList = tempHkList;
				adapter = new MyInvestHKAdapter(getActivity(), MyInvestActivity_New.hkList);
				ptrlv.setAdapter(adapter);
				MyInvestActivity_New.hkPage++;
			}
			else
			{
				// An empty or missing first page swaps the list for the empty-state layout.
				llDataNull.setVisibility(View.VISIBLE);
				ptrlv.setVisibility(View.GONE);
			}
		}

	}
	
	private void loadData(boolean isShowDialog)
	{
		map = new HashMap<>();
		// The page number is sent as text, and the page size is fixed at 20 rows.
		map.put("currPageNum", MyInvestActivity_New.hkPage + "");
		map.put("pageSize", "20");
		map.put("searchType", "41");
		
		BaseActivity.baseCheckInternet(getActivity(), "MyInvestmentHJ", map, this, isShowDialog);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		
		if (baseBean != null && baseBean.isDoStatu()) {

			try {
				hkBean = gson.fromJson(baseBean.getDoObject(),MyInvestHKBean.class);
				tempHkList = hkBean.getData_list();
				addAdapter();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// This runs for every reply, failed or not, so the refresh indicator always stops.
		ptrlv.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		TextView tvTitle = (TextView) view.findViewById(R.id.imih_tv_title);
		Intent intent = new Intent(getActivity(), InvestRecordDetailActivity.class);
		intent.putExtra("mode", InvestRecordDetailActivity.MODE_HUIKUAN);
		// The order id is read from the tag on the row's title view, not from the list position.
		intent.putExtra("orderId", tvTitle.getTag().toString());
		startActivity(intent);
	}
}
