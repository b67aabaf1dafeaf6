/*
 * Shows this tab's paged investment records and opens a record's detail screen when a row is
 * tapped. The rows and next page number are kept in static fields of MyInvestActivity_New, so a
 * re-created view reuses them without a request. onCreate inflates the view and wires the
 * listeners, and onCreateView binds the cached list or requests a page. Pull-down resets the page
 * and cache, and pull-up asks for the next page of 20. Each response goes through excuteCallback
 * into addAdapter, which appends or replaces the shared list and advances the page only when rows
 * came back.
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
import com.meldevel.adapter.MyInvestZBAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.MyInvestZBBean;
import com.meldevel.entity.MyInvestZBItem;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.InvestRecordDetailActivity;
import com.meldevel.main.activity.MyInvestActivity_New;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInvestZBFragment_New extends Fragment implements ICallBack, AdapterView.OnItemClickListener {

	private View view;
	private LinearLayout llDataNull;
	private PullToRefreshListView ptrlv;
	private Map<String, String> map;
	private Gson gson;
	private MyInvestZBBean bean;
	private List<MyInvestZBItem> tempList;
	private MyInvestZBAdapter adapter;
	/**
	 * Set by the refresh listener before each request; addAdapter reads it to decide between
	 * appending and replacing.
	 */
	private boolean isLoadMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once without a parent so onCreateView can return it; init depends on this view
		// already existing.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_my_invest_zb, null);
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
	private void init() {
		gson = GsonUtil.getInstance();
		llDataNull = (LinearLayout) view.findViewById(R.id.fmiz_ll_data_null);
		ptrlv = (PullToRefreshListView) view.findViewById(R.id.fmiz_ptrlv);
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlv.setOnItemClickListener(this);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				// Page 1 plus a null cache means the response is treated as a brand-new list.
				MyInvestActivity_New.zbPage = 1;
				MyInvestActivity_New.zbList = null;
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The cache is left untouched here; addAdapter still replaces instead of appending
				// when the cached list is null.
				isLoadMore = true;
				loadData(false);
			}

		});
	}

	/**
	 * 添加数据
	 */
	private void addData() {
		if (MyInvestActivity_New.zbList == null) {
			loadData(true);
		} else {
			adapter = new MyInvestZBAdapter(getActivity(), MyInvestActivity_New.zbList);
			ptrlv.setAdapter(adapter);
		}
	}

	/**
	 * 添加Adapter
	 */
	private void addAdapter() {
		// 追加数据
		if (isLoadMore && MyInvestActivity_New.zbList != null) {
			if (tempList != null && tempList.size() > 0) {
				MyInvestActivity_New.zbList.addAll(tempList);
				// 通知适配器更新数据
				adapter.notifyDataSetChanged();
				// Incremented only for a non-empty page; an empty page keeps the number, so the
				// same page is asked for again next time.
				MyInvestActivity_New.zbPage++;
			} else {
				ToastUtil.showToastShort(getActivity(), "没有更多数据了");
			}
		} else {
			if (tempList != null && tempList.size() >= 1) {
				llDataNull.setVisibility(View.GONE);
				ptrlv.setVisibility(View.VISIBLE);
				MyInvestActivity_New.zbList = tempList;
				adapter = new MyInvestZBAdapter(getActivity(), MyInvestActivity_New.zbList);
				ptrlv.setAdapter(adapter);
				MyInvestActivity_New.zbPage++;
			} else {
				llDataNull.setVisibility(View.VISIBLE);
				ptrlv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData(boolean isShowDialog) {
		map = new HashMap<String, String>();
		map.put("currPageNum", MyInvestActivity_New.zbPage + ""); // 当前页
		// The request always asks for 20 rows per page.
		map.put("pageSize", "20"); // 每页多少条
		BaseActivity.baseCheckInternet(getActivity(), "MyInvestmentZB", map, this, isShowDialog);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null && baseBean.isDoStatu()) {
			try {
				bean = gson.fromJson(baseBean.getDoObject(), MyInvestZBBean.class);
				tempList = bean.getData_list();
				addAdapter();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Called whether or not the response parsed, so the refresh animation always ends.
		ptrlv.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The order id comes from the tag on the clicked row's title view, not from the list by
		// position.
		TextView tvTitle = (TextView) view.findViewById(R.id.imiz_tv_title);
		Intent intent = new Intent(getActivity(), InvestRecordDetailActivity.class);
		// The mode extra tells the detail screen which kind of record the order id refers to.
		intent.putExtra("mode", InvestRecordDetailActivity.MODE_ZHAOBIAO);
		intent.putExtra("orderId", tvTitle.getTag().toString());
		startActivity(intent);
	}

}
