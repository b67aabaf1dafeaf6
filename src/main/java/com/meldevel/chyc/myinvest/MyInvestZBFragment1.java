/*
 * Shows a second paged investment list in a pull-to-refresh view, sharing its rows and next page
 * number with MyInvestActivity1 through zbList and zbPage. Pull-down reloads from page 1 and
 * pull-up asks for the next page. Replies come back to excuteCallback, which parses them and calls
 * addAdapter to append or replace rows.
 */
package com.meldevel.chyc.myinvest;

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
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.MyInvestZBBean;
import com.meldevel.entity.MyInvestZBItem;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInvestZBFragment1 extends Fragment implements ICallBack {

	private View view;
	private boolean isLoadMore = false;
	private PullToRefreshListView ptrlv;
	private MyInvestZBAdapter1 adapter;
	private LinearLayout llDataNull;
	private Map<String, String> map;
	
	private Gson gson;
	private MyInvestZBBean bean;
	private List<MyInvestZBItem> tempList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated once, so each onCreateView returns the same view and list.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_invest_zb, null);
		init();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		addData();
		return view;
	}

	private void init() {
		gson = GsonUtil.getInstance();
		llDataNull = (LinearLayout) view.findViewById(R.id.fmiz_ll_data_null);
		ptrlv = (PullToRefreshListView) view.findViewById(R.id.fmiz_ptrlv);
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				// The page goes back to 1 and the shared list is cleared before the request, so a
				// failed reply leaves zbList null and the next addData reloads.
				MyInvestActivity1.zbPage = 1;
				MyInvestActivity1.zbList = null;
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				loadData(false);
			}

		});
	}

	private void addData() {
		if(MyInvestActivity1.zbList == null) {
			loadData(true);
		} else {
			adapter = new MyInvestZBAdapter1(getActivity(), MyInvestActivity1.zbList);
			ptrlv.setAdapter(adapter);
		}
	}

	private void addAdapter() {
		// Appending needs an existing list. If zbList is null, a pull-up reply takes the replace
		// branch, which builds the adapter and may show the empty-data layout.
		if(isLoadMore && MyInvestActivity1.zbList != null) {
			if(tempList != null && tempList.size() > 0) {
				MyInvestActivity1.zbList.addAll(tempList);
				adapter.notifyDataSetChanged();
				// The page number only advances once rows have arrived, so after page 1 loads,
				// zbPage is 2.
				MyInvestActivity1.zbPage ++;
			} else {
				ToastUtil.showToastShort(getActivity(), "没有更多数据了");
			}
		} else {
			if(tempList != null && tempList.size() >= 1) {
				llDataNull.setVisibility(View.GONE);
				ptrlv.setVisibility(View.VISIBLE);
				MyInvestActivity1.zbList = tempList;
				adapter = new MyInvestZBAdapter1(getActivity(), MyInvestActivity1.zbList);
				ptrlv.setAdapter(adapter);
				MyInvestActivity1.zbPage ++;
			} else {
				llDataNull.setVisibility(View.VISIBLE);
				ptrlv.setVisibility(View.GONE);
			}
		}
	}

	private void loadData(boolean isShowDialog) {
		map = new HashMap<String, String>();
		map.put("currPageNum", MyInvestActivity1.zbPage + "");
		map.put("pageSize", MyInvestActivity1.PAGE_SIZE + "");
		// Only the page number and page size are sent, under the action name MyInvestmentZB.
		BaseActivity.baseCheckInternet(getActivity(), "MyInvestmentZB", map, this, isShowDialog);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// A parse failure or null bean is caught and printed, and the current rows stay on screen.
		if(baseBean != null && baseBean.isDoStatu()) {
			try {
				bean = gson.fromJson(baseBean.getDoObject(), MyInvestZBBean.class);
				tempList = bean.getData_list();
				addAdapter();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		// Called on every reply so the pull indicator always stops.
		ptrlv.onRefreshComplete();
	}
	
	
}
