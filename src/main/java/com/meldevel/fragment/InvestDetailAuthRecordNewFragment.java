/*
 * Shows the detailed authentication records for the order in ExampleApplication.getOrderDetail,
 * fetched with the OrderCustDetailM call. Results are cached in the shared
 * Constants.authRecordNewList. addData shows the cache when it is present and otherwise requests,
 * and excuteCallback stores the parsed list and calls addData again to build the adapter.
 */
package com.meldevel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.InvestDetailAuthItemNewAdapter;
import com.meldevel.entity.AuthRecordNew;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestDetailAuthRecordNewFragment extends Fragment implements ICallBack {
	private View view;
	
	private PullToRefreshListView lv;
	
	private InvestDetailAuthItemNewAdapter adapter;
	private Gson gson = GsonUtil.getInstance();
	
	private List<AuthRecordNew> list;
	/**
	 * 用于解析的类型
	 */
	private Type type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_invest_detail_auth_record_new, null);
		init();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		addData();
		return view;
	}
	
	private void init() {
		
		lv = (PullToRefreshListView) view.findViewById(R.id.fidarn_ptrlv);
		// A pull reloads with isShowDialog false and, on success, replaces the cached list.
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(false);
			}
		});
	}
	
	private void addData() {
		if (Constants.authRecordNewList == null) {
			loadData(true);
		} else {
			adapter = new InvestDetailAuthItemNewAdapter(Constants.authRecordNewList, getActivity());
			lv.setAdapter(adapter);
		}
	}
	
	public void loadData(boolean isShowDialog) {
		Map<String, String> map = new HashMap<String, String>();
		ExampleApplication application = (ExampleApplication) getActivity().getApplication();
		// The order id is read from the static order detail, which must be set before loading.
		map.put("order_id", ExampleApplication.getOrderDetail.getOrder_id());
		BaseActivity.baseCheckInternet(getActivity(), "OrderCustDetailM", map, this, isShowDialog);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null && baseBean.isDoStatu()) {
			type = new TypeToken<List<AuthRecordNew>>() {
			}.getType();
			list = gson.fromJson(baseBean.getDoObject(), type);
			if (list != null) {
				// Each successful reply replaces the cache and builds a fresh adapter; on failure
				// the adapter is not touched, so the old list stays shown.
				Constants.authRecordNewList = list;
				addData();
			}
		}
		// Stops the pull indicator whether or not the reply succeeded.
		lv.onRefreshComplete();
	}
}
