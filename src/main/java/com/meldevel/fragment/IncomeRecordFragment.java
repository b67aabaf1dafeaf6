/*
 * Lists income records page by page under a summary header, keeping the loaded record and page
 * counter in static fields of CapticalRecordActivity so they outlive view recreation. Pulling down
 * calls queryByCondition, which resets the page to 1 and clears the cache before requesting
 * "BenefitList". Pulling up sets isLoadMore and asks for the next page with the same filters.
 * excuteCallback either replaces or extends the cached record, advances the page only when rows
 * arrive, and refreshes the summary.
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
import com.meldevel.adapter.IncomeRecordAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.IncomeRecord;
import com.meldevel.entity.IncomeSummary;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.CapticalRecordActivity;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class IncomeRecordFragment extends Fragment implements ICallBack {

	private View view;
	private Map<String, String> map;
	private Gson gson;
	private TextView tvYzlx, tvDssy, tvDsbj, tvDslx, tvJlje;
	private IncomeRecordAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Decides in excuteCallback whether a reply is appended or replaces the list. Pull-up sets it
	 * to true and queryByCondition resets it to false.
	 */
	private boolean isLoadMore = false;
	private IncomeRecord incomeRecord;
	private IncomeSummary summary;
	private LinearLayout llDataNull;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_income_record, null);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		addData();
		return view;
	}

	private void init() {
		gson = GsonUtil.getInstance();
		llDataNull = (LinearLayout) view.findViewById(R.id.fir_ll_data_null);
		tvYzlx = (TextView) view.findViewById(R.id.fir_tv_yzlx);
		tvDssy = (TextView) view.findViewById(R.id.fir_tv_dssy);// 总待收收益
		tvDsbj = (TextView) view.findViewById(R.id.fir_tv_dsbj);// 总待收本金
		tvDslx = (TextView) view.findViewById(R.id.fir_tv_dslx);// 总待收利息
		tvJlje = (TextView) view.findViewById(R.id.fir_tv_jlje);// 总奖励金额
		listView = (PullToRefreshListView) view.findViewById(R.id.fir_ptrlv);
		// BOTH turns on pull-down refresh and pull-up load-more together.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				queryByCondition(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				loadData(false);
			}
		});
	}

	/**
	 * 根据条件（起止时间，状态）从第一页重新查询
	 */
	public void queryByCondition(boolean isShow) {
		isLoadMore = false;
		CapticalRecordActivity.incomePage = 1;
		CapticalRecordActivity.incomeRecord = null;
		loadData(isShow);
	}

	private void addData() {
		// When a record is already cached, the list and summary are rebuilt from it with no
		// network call.
		if (CapticalRecordActivity.incomeRecord == null) {
			loadData(true);
		} else {
			adapter = new IncomeRecordAdapter(CapticalRecordActivity.incomeRecord
							.getList().getData_list(), getActivity());
			listView.setAdapter(adapter);
			addSummaryData();
		}
	}

	/**
	 * 加载收益记录数据
	 */
	private void loadData(boolean isShowDialog) {
		map = new HashMap<String, String>();
		// The page counter always points at the next page to fetch: after page 1 loads it is 2, so
		// a pull-up requests page 2.
		map.put("currPageNum",
				CapticalRecordActivity.incomePage + "");
		map.put("pageSize", CapticalRecordActivity.PAGE_SIZE + "");
		map.put("start", CapticalRecordActivity.getStartTime());
		map.put("end", CapticalRecordActivity.getEndTime());
		map.put("state", CapticalRecordActivity.getSpinnerType());
		BaseActivity.baseCheckInternet(getActivity(),
				"BenefitList", map, this,
				isShowDialog);
	}
	
	/**
	 * 总收益记录数据
	 */
	private void addSummaryData() {
		// Reads from the shared cache, so callers must first make sure
		// CapticalRecordActivity.incomeRecord is non-null.
		summary = CapticalRecordActivity.incomeRecord.getSummary();
		if (summary != null) {
			tvYzlx.setText(summary.getYzinterest());
			tvDssy.setText(summary.getDsbenefit());
			tvDsbj.setText(summary.getDsprincipal());
			tvDslx.setText(summary.getDsinterest());
			tvJlje.setText(summary.getBonustotal());
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null) {
			if (baseBean.isDoStatu()) {
				try {
					incomeRecord = gson.fromJson(baseBean.getDoObject(),
							IncomeRecord.class);
					if (isLoadMore) {
						if (incomeRecord.getList().getData_list()!=null&&incomeRecord.getList().getData_list()
								.size() > 0) {
							CapticalRecordActivity.incomePage++;
							// The cache can be null here after a first load that returned no rows,
							// so the reply becomes the new cache.
							if (CapticalRecordActivity.incomeRecord == null) {
								CapticalRecordActivity.incomeRecord = incomeRecord;
								adapter = new IncomeRecordAdapter(CapticalRecordActivity.incomeRecord
										.getList().getData_list(), getActivity());
								listView.setAdapter(adapter);
							} else {
								// New rows are appended to the cached list that was given to the
								// adapter, which is then told to redraw.
								CapticalRecordActivity.incomeRecord.getList().getData_list()
										.addAll(incomeRecord.getList().getData_list());
								adapter.notifyDataSetChanged();
							}
						} else {
							ToastUtil.showToastShort(getActivity(), "没有更多数据了");
						}
					} else {
						// An empty first page shows the placeholder and returns early, leaving the
						// cache, page counter and summary unchanged.
						if (incomeRecord.getList().getData_list() == null||incomeRecord.getList().getData_list().size()<1) {
							llDataNull.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							listView.onRefreshComplete();
							return;
						} else {
							llDataNull.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
						CapticalRecordActivity.incomeRecord = incomeRecord;
						adapter = new IncomeRecordAdapter(CapticalRecordActivity.incomeRecord
								.getList().getData_list(), getActivity());
						listView.setAdapter(adapter);
						// The page counter advances only after rows were shown, taking it from 1
						// to 2.
						CapticalRecordActivity.incomePage++;
					}
					addSummaryData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Ends the pull gesture on every other path, including null, failed or unparsable replies.
		listView.onRefreshComplete();
	}
}
