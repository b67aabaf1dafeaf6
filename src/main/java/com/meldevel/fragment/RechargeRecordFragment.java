/*
 * Shows recharge records filtered by the start time, end time and state that
 * CapticalRecordActivity currently holds. The whole parsed response, with its rows and total
 * amount, is cached in a static field there, together with the next page number.
 * queryDataByCondition, also used for pull-down, resets the page and cache and reloads. Pull-up
 * requests the next page. excuteCallback appends the new rows or replaces the cache, then writes
 * the cached total into the summary view.
 */
package com.meldevel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.RechargeRecordAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.RechargeRecord;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.CapticalRecordActivity;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class RechargeRecordFragment extends Fragment implements ICallBack {

	private View view;
	private PullToRefreshListView listView;
	private RechargeRecordAdapter adapter;
	private Map<String, String> map;
	private Gson gson;
	private RechargeRecord record;
	/**
	 * When true, a response is appended to the cached rows; queryDataByCondition clears it and
	 * pull-up sets it.
	 */
	private boolean isLoadMore = false;
	private LinearLayout llDataNull;
	private TextView tvSummary;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once without a parent and reused by onCreateView; init must follow it.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_recharge_record, null);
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
		tvSummary = (TextView) view.findViewById(R.id.frr_tv_summary);
		llDataNull = (LinearLayout) view.findViewById(R.id.frr_ll_data_null);
		listView = (PullToRefreshListView) view.findViewById(R.id.frr_ptrlv);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down goes through the same reset as a new query, so it reloads from page 1
				// with the current filters.
				queryDataByCondition(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				loadData(false);
			}

		});

		gson = GsonUtil.getInstance();
	}

	/**
	 * 根据条件查询
	 */
	public void queryDataByCondition(boolean isShow) {
		isLoadMore = false;
		CapticalRecordActivity.rechargePage = 1;
		CapticalRecordActivity.rechargeRecord = null;
		loadData(isShow);
	}

	/**
	 * 添加数据
	 */
	private void addData() {
		if (CapticalRecordActivity.rechargeRecord == null) {
			loadData(true);
		} else {
			// Rebinds the cached rows and total without a request when the view is rebuilt.
			adapter = new RechargeRecordAdapter(
					CapticalRecordActivity.rechargeRecord.getList().getData_list(), getActivity());
			listView.setAdapter(adapter);
			addSummary();
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData(boolean isShowDilaog) {
		map = new HashMap<String, String>();
		map.put("currPageNum", CapticalRecordActivity.rechargePage + ""); // 当前页码
		map.put("pageSize", CapticalRecordActivity.PAGE_SIZE + ""); // 每页多少条
		// The filters are read at request time, so each page uses whatever the activity holds at
		// that moment.
		map.put("start", CapticalRecordActivity.getStartTime()); // 开始时间
		map.put("end", CapticalRecordActivity.getEndTime()); // 结束时间
		map.put("state", CapticalRecordActivity.getSpinnerType()); // 入账状态
		BaseActivity.baseCheckInternet(getActivity(), "RechargeRecordNew", map, this, isShowDilaog);
	}


	/**
	 * 添加交易金额汇总
	 */
	private void addSummary() {
		if (CapticalRecordActivity.rechargeRecord != null) {
			// A blank total is shown as "0.00".
			tvSummary.setText(DataUtil.checkStringIsNull(CapticalRecordActivity.rechargeRecord
					.getTotalRecharge()) ? "0.00" : CapticalRecordActivity.rechargeRecord
					.getTotalRecharge());
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null && baseBean.isDoStatu()) {
			try {
				record = gson.fromJson(baseBean.getDoObject(), RechargeRecord.class);

				// 加载更多
				if (isLoadMore && CapticalRecordActivity.rechargeRecord != null) {
					if (record.getList().getData_list() != null
							&& record.getList().getData_list().size() > 0) {
						// The page number advances only when this page had rows; an empty page
						// asks for the same number next time.
						CapticalRecordActivity.rechargePage++;
						// Rows are added to the cached record's list, the list passed to the
						// adapter; the cached total is not updated from this page.
						CapticalRecordActivity.rechargeRecord.getList().getData_list()
								.addAll(record.getList().getData_list());
						// 通知适配器更新数据
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.showToastShort(getActivity(), "没有更多数据了");
					}
				} else {
					if (record.getList().getData_list() != null
							&& record.getList().getData_list().size() >= 1) {
						llDataNull.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// The whole response is cached, so addSummary shows its total.
						CapticalRecordActivity.rechargeRecord = record;
						adapter = new RechargeRecordAdapter(CapticalRecordActivity.rechargeRecord
								.getList().getData_list(), getActivity());
						listView.setAdapter(adapter);
						CapticalRecordActivity.rechargePage++;
					} else {
						llDataNull.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						// The early return skips addSummary, so the previous total text stays; the
						// indicator is stopped here because the final call is bypassed.
						listView.onRefreshComplete();
						return;
					}
				}
				addSummary();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Stops the pull indicator on success, on a failed response and after a parse exception.
		listView.onRefreshComplete();
	}
}
