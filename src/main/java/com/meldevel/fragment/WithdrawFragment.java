/*
 * Shows withdrawal records in a pull-to-refresh list, filtered by the start time, end time and
 * state that CapticalRecordActivity supplies. The loaded record and the next page number are kept
 * in that activity's static withdrawRecord and withdrawPage, so a recreated view reuses them
 * through addData instead of asking again. loadData sends the query as "WithdrawRecordNew".
 * excuteCallback then either appends a page to the cached list or, on a first load, makes the
 * reply the cache. queryDataByCondition clears both before fetching a fresh first page.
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
import com.meldevel.adapter.WithdrawRecordAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.WithdrawRecord;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.CapticalRecordActivity;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class WithdrawFragment extends Fragment implements ICallBack {

	private View view;
	private WithdrawRecordAdapter adapter;
	private WithdrawRecord record;
	private PullToRefreshListView listView;
	private boolean isLoadMore = false;
	private LinearLayout llDataNull;
	private TextView tvSummary;

	private Gson gson;
	private Map<String, String> map;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_withdraw_record, null);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		addData();
		return view;
	}

	private void init() {
		tvSummary = (TextView) view.findViewById(R.id.fwr_tv_summary);
		llDataNull = (LinearLayout) view.findViewById(R.id.fwr_ll_data_null);
		listView = (PullToRefreshListView) view.findViewById(R.id.fwr_ptrlv);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down goes through queryDataByCondition, which also sets isLoadMore back to
				// false; pull-up sets it to true, and nothing else clears it.
				queryDataByCondition(false);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				loadData(false);
			}
		});

		gson = GsonUtil.getInstance();
	}

	public void queryDataByCondition(boolean isShow) {
		isLoadMore = false;
		// Page 1 and a null cache make the next reply take the first-load branch in
		// excuteCallback.
		CapticalRecordActivity.withdrawPage = 1;
		CapticalRecordActivity.withdrawRecord = null;
		loadData(isShow);
	}

	private void addData() {
		if (CapticalRecordActivity.withdrawRecord == null) {
			loadData(true);
		} else {
			adapter = new WithdrawRecordAdapter(
					CapticalRecordActivity.withdrawRecord.getList()
							.getData_list(), getActivity());
			listView.setAdapter(adapter);
			addSummary();
		}
	}

	private void loadData(boolean isShowDilaog) {
		map = new HashMap<String, String>();
		// withdrawPage holds the next page to ask for: a first load sends 1 and, when rows come
		// back, leaves the counter at 2.
		map.put("currPageNum", String.valueOf(CapticalRecordActivity.withdrawPage));
		map.put("pageSize", CapticalRecordActivity.PAGE_SIZE + "");
		// The filters are read from the activity at each call, so the request uses whatever the
		// activity holds at that moment.
		map.put("start", CapticalRecordActivity.getStartTime());
		map.put("end", CapticalRecordActivity.getEndTime());
		map.put("state", CapticalRecordActivity.getSpinnerType());
		
		BaseActivity.baseCheckInternet(getActivity(), "WithdrawRecordNew", map,
				this, isShowDilaog);
	}

	private void addSummary() {
		if (CapticalRecordActivity.withdrawRecord != null) {
			// Shows the cached record's total, or "0.00" when DataUtil.checkStringIsNull flags it;
			// after a load-more this is still the total from the first page's record.
			tvSummary.setText(DataUtil.checkStringIsNull(CapticalRecordActivity.withdrawRecord.getTotalCash()) ? "0.00"
					: CapticalRecordActivity.withdrawRecord.getTotalCash());
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null && baseBean.isDoStatu()) {
			try {
				record = gson.fromJson(baseBean.getDoObject(),
						WithdrawRecord.class);
				// With a null cache, the reply is treated as a first load even after a pull-up.
				if (isLoadMore && CapticalRecordActivity.withdrawRecord != null) {
					if (record.getList().getData_list() != null
							&& record.getList().getData_list().size() > 0) {
						// The page only advances after a non-empty reply, so an empty or failed
						// pull-up asks for the same page again.
						CapticalRecordActivity.withdrawPage ++;
						CapticalRecordActivity.withdrawRecord.getList().getData_list()
								.addAll(record.getList().getData_list());
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.showToastShort(getActivity(), "没有更多数据了");
					}
				} else {
					if (record.getList().getData_list() != null
							&& record.getList().getData_list().size() > 0) {
						llDataNull.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// 第一次加载,赋值给全局变量
						CapticalRecordActivity.withdrawRecord = record;
						adapter = new WithdrawRecordAdapter(
								CapticalRecordActivity.withdrawRecord.getList()
										.getData_list(), getActivity());
						listView.setAdapter(adapter);
						CapticalRecordActivity.withdrawPage ++;
					} else {
						// An empty first page swaps the list for the empty-state layout and
						// returns early, so the cache stays null and addSummary is skipped.
						llDataNull.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						listView.onRefreshComplete();
						return;
					}
				}
				addSummary();
			} catch (Exception e) {
				// A parse error is only printed, and the page and cache are left unchanged.
				e.printStackTrace();
			}
		}
		listView.onRefreshComplete();
	}

}
