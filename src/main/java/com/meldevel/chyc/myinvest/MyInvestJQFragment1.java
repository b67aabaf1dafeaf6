/*
 * Shows paged investment records in a pull-to-refresh list, keeping loaded rows and the next page
 * number in static fields of MyInvestActivity1 so a newly created view can reuse them. Each
 * request goes out through BaseActivity.baseCheckInternet with this fragment as the callback.
 * excuteCallback parses the reply, and addAdapter then appends or replaces rows depending on
 * isLoadMore, which the last pull gesture set.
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
import com.meldevel.entity.MyInvestHKBean;
import com.meldevel.entity.MyInvestHKItem;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInvestJQFragment1 extends Fragment implements ICallBack {

	private View view;
	private boolean isLoadMore = false;
	private PullToRefreshListView ptrlv;
	private MyInvestJQAdapter1 adapter;
	private LinearLayout llDataNull;
	private Map<String, String> map;
	
	private Gson gson;
	private MyInvestHKBean bean;
	private List<MyInvestHKItem> tempList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated once per fragment instance, so every onCreateView call returns
		// this same view.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_invest_jq, null);
		init();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		addData();
		return view;
	}

	private void init() {
		gson = GsonUtil.getInstance();
		llDataNull = (LinearLayout) view.findViewById(R.id.fmij_ll_data_null);
		ptrlv = (PullToRefreshListView) view.findViewById(R.id.fmij_ptrlv);
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				// Resetting the page and clearing the shared list means a failed reply leaves
				// jqList null, so the next addData fetches again.
				MyInvestActivity1.jqPage = 1;
				MyInvestActivity1.jqList = null;
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				// The page counter already points past the last loaded page: after the first load
				// it is 2, so this asks for page 2.
				loadData(false);
			}

		});
	}

	private void addData() {
		if(MyInvestActivity1.jqList == null) {
			loadData(true);
		} else {
			adapter = new MyInvestJQAdapter1(getActivity(), MyInvestActivity1.jqList);
			ptrlv.setAdapter(adapter);
		}
	}

	private void addAdapter() {
		if(isLoadMore) {
			if(tempList != null && tempList.size() > 0) {
				// jqList is null here when a pull-down cleared it and no rows came back since, so
				// a new adapter is built instead of appending.
				if(MyInvestActivity1.jqList == null) {
					MyInvestActivity1.jqList = tempList;
					adapter = new MyInvestJQAdapter1(getActivity(), MyInvestActivity1.jqList);
					ptrlv.setAdapter(adapter);
				} else {
					MyInvestActivity1.jqList.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
				// The counter advances only after rows arrive, so an empty page makes the next
				// pull-up ask for the same page number again.
				MyInvestActivity1.jqPage ++;
			} else {
				ToastUtil.showToastShort(getActivity(), "没有更多数据了");
			}
		} else {
			if(tempList != null && tempList.size() >= 1) {
				llDataNull.setVisibility(View.GONE);
				ptrlv.setVisibility(View.VISIBLE);
				MyInvestActivity1.jqList = tempList;
				adapter = new MyInvestJQAdapter1(getActivity(), MyInvestActivity1.jqList);
				ptrlv.setAdapter(adapter);
				MyInvestActivity1.jqPage ++;
			} else {
				llDataNull.setVisibility(View.VISIBLE);
				ptrlv.setVisibility(View.GONE);
			}
		}
	}

	private void loadData(boolean isShowDialog) {
		map = new HashMap<String, String>();
		map.put("currPageNum", MyInvestActivity1.jqPage + "");
		map.put("pageSize", MyInvestActivity1.PAGE_SIZE + "");
		map.put("searchType", "51");
		BaseActivity.baseCheckInternet(getActivity(), "MyInvestmentHJ", map, this, isShowDialog);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// Rows are parsed only from a successful reply; a Gson failure or a null bean throws
		// inside the try and leaves the shown list unchanged.
		if(baseBean != null && baseBean.isDoStatu()) {
			try {
				bean = gson.fromJson(baseBean.getDoObject(), MyInvestHKBean.class);
				tempList = bean.getData_list();
				addAdapter();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		// This runs for every reply, failed or not, so the pull indicator always stops.
		ptrlv.onRefreshComplete();
	}
	
}
