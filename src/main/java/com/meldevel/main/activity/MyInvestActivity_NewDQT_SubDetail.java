/*
 * Shows the projects behind one investment as a list. The caller's List arrives as a Serializable
 * extra under EXTRA_DATA. onCreate reads it once, puts an empty list in place of null, and hands
 * that same list to the adapter.
 */
package com.meldevel.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.GetMyinvestDQTDetailListAdapter;
import com.meldevel.entity.MyInvest_DQT_Detailbean_List;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 一笔投资所投的借款项目列表
 * 
 * 调用方（定期通、活期通投资详情）把项目列表以 Serializable 放在 extras 的 "data" 中。
 */
public class MyInvestActivity_NewDQT_SubDetail extends BaseActivity implements
		View.OnClickListener {

	public static final String EXTRA_DATA = "data";

	private ListView lvOrders;
	private GetMyinvestDQTDetailListAdapter adapter;
	private List<MyInvest_DQT_Detailbean_List> list;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invest_sub_detail);

		// A detail with no orders hands over null, shown as an empty list.
		list = (List<MyInvest_DQT_Detailbean_List>) getIntent()
				.getSerializableExtra(EXTRA_DATA);
		if (list == null) {
			list = new ArrayList<MyInvest_DQT_Detailbean_List>();
		}

		lvOrders = (ListView) findViewById(R.id.amisd_lv_orders);
		// The ListView shows this view instead of rows whenever the adapter is empty, and that
		// includes the null-extra case.
		lvOrders.setEmptyView(findViewById(R.id.amisd_tv_empty));
		adapter = new GetMyinvestDQTDetailListAdapter(this, list);
		lvOrders.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the return id is handled. Any other clicked view is ignored.
		case R.id.amisd_tv_return:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
