/*
 * Shows a list of repayment records that arrive complete in the intent's "data" extra, using the
 * same row adapter as InvestRecordDetailActivity. Nothing is fetched here. The only other
 * behaviour is a help popup shown from the current-income label.
 */
package com.meldevel.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.InvestRecordDetailAdapter;
import com.meldevel.entity.InvestRecordDetailBean;
import com.meldevel.utils.DialogUtil;

import java.util.List;

/**
 * 投资详情
 *
 */
public class InvestRefundDetailActivity extends BaseActivity implements View.OnClickListener {
	private List<InvestRecordDetailBean> records;
	private InvestRecordDetailAdapter adapter;
	private ListView lvDetails;
	private TextView tvIncomeLabel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_refund_detail);
		tvIncomeLabel = (TextView) findViewById(R.id.tv_current_income_label);
		tvIncomeLabel.setOnClickListener(this);
		lvDetails = (ListView) findViewById(R.id.aird_lv);
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// The "data" extra is cast without a check, so the sender must put in a List of
				// InvestRecordDetailBean. A missing bundle leaves the list view without an
				// adapter.
				records = (List<InvestRecordDetailBean>) bundle.get("data");
				adapter = new InvestRecordDetailAdapter(records, this);
				lvDetails.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.myinvest_dqt_tv_return:// 返回
				finish();
				break;
			case R.id.tv_current_income_label:// 当期收益描述
				// The popup is anchored to tvIncomeLabel, the same view that was tapped.
				DialogUtil.showHelpPopWindow(this, "当期收益包括当期利息＋奖励", tvIncomeLabel);
				break;
			default:
				break;
		}
	}
}
