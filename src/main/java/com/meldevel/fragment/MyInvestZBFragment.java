/*
 * Shows this tab's paged list of investment records. The loaded rows and the next page number live
 * in static fields of MyInvestActivity, so a re-created view can rebind them without a new
 * request. The view is inflated once in onCreate and returned from onCreateView, which binds the
 * cached list or requests a page. Pull-down clears the page number and cache before reloading,
 * while pull-up asks for the next page. Every response reaches excuteCallback, which parses it and
 * lets addAdapter append to or replace the shared list; the page number advances only when rows
 * arrived.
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
import com.meldevel.adapter.MyInvestZBAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.MyInvestZBBean;
import com.meldevel.entity.MyInvestZBItem;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.MyInvestActivity;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInvestZBFragment extends Fragment implements ICallBack {

	private View view;
	private LinearLayout llDataNull;
	private PullToRefreshListView ptrlv;
	private Map<String, String> map;
	private Gson gson;
	private MyInvestZBBean bean;
	private List<MyInvestZBItem> tempList;
	private MyInvestZBAdapter adapter;
	/**
	 * Chooses between appending and replacing in addAdapter; the refresh listener sets it before
	 * each request.
	 */
	private boolean isLoadMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent so that onCreateView can return this same view; init must run
		// after this because it looks up children inside it.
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
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				// Resetting to page 1 with a null cache makes the next response start a fresh
				// list; isLoadMore false sends it to the replace branch.
				MyInvestActivity.zbPage = 1;
				MyInvestActivity.zbList = null;
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// After a failed pull-down the shared list is null, so load page 1 as a fresh list.
				isLoadMore = MyInvestActivity.zbList != null;
				loadData(false);
			}

		});
	}

	/**
	 * 添加数据
	 */
	private void addData() {
		if (MyInvestActivity.zbList == null) {
			loadData(true);
		} else {
			adapter = new MyInvestZBAdapter(getActivity(), MyInvestActivity.zbList);
			ptrlv.setAdapter(adapter);
		}
	}

	/**
	 * 添加Adapter
	 */
	private void addAdapter() {
		// 追加数据
		if (isLoadMore) {
			// An empty page leaves zbPage unchanged, so the next pull-up asks for the same page
			// again.
			if (tempList != null && tempList.size() > 0) {
				MyInvestActivity.zbList.addAll(tempList);
				// 通知适配器更新数据
				adapter.notifyDataSetChanged();
				// The page number advances only after rows arrive, e.g. from 1 to 2 after the
				// first page, and the next pull-up sends that value.
				MyInvestActivity.zbPage++;
			} else {
				ToastUtil.showToastShort(getActivity(), "没有更多数据了");
			}
		} else {
			if (tempList != null && tempList.size() >= 1) {
				llDataNull.setVisibility(View.GONE);
				ptrlv.setVisibility(View.VISIBLE);
				MyInvestActivity.zbList = tempList;
				adapter = new MyInvestZBAdapter(getActivity(), MyInvestActivity.zbList);
				ptrlv.setAdapter(adapter);
				MyInvestActivity.zbPage++;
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
		// Both values are sent as strings because the parameter map holds only strings.
		map.put("currPageNum", MyInvestActivity.zbPage + ""); // 当前页
		map.put("pageSize", MyInvestActivity.PAGE_SIZE + ""); // 每页多少条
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
		// Runs on every path, including a failed request or a parse exception, so the pull
		// indicator always stops.
		ptrlv.onRefreshComplete();
	}

}
