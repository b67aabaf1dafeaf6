/*
 * Shows the description of the current order. The title comes from
 * ExampleApplication.getOrderDetail, and the HTML body comes from the static cache
 * Constants.loanDesc. When the cache is empty, "GetOrderContent" is requested with a progress
 * dialog. excuteCallback parses the reply into a LoanDesc, caches it and shows it through addData,
 * or shows a placeholder when nothing usable came back.
 */
package com.meldevel.main.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.LoanDesc;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 借款描述
 * 
 */
public class InvestDetailDescNewActivity extends BaseActivity implements
		ICallBack, OnClickListener {

	private TextView tvTitleName,tvLoanDesc;

	/**
	 * The shared Gson instance is fetched when the activity object is created, so it is ready
	 * before any reply arrives.
	 */
	private Gson gson = GsonUtil.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_invest_detail_loan_desc);
		init();
		addData();
	}

	private void init() {
		tvLoanDesc = (TextView) findViewById(R.id.fidld_tv_desc);
		tvTitleName= (TextView) findViewById(R.id.tv_prod_type);
	}

	// 将信息填充到各个控件并显示
	private void addData() {
		// The title is set on every call, including the second call made from excuteCallback after
		// a successful load.
		tvTitleName.setText(ExampleApplication.getOrderDetail.getOrder_title());
		// Once the cache is set it is used as is; this screen never requests the description
		// again.
		if (Constants.loanDesc == null) {
			loadData(true);
		} else {
			// Html.fromHtml turns the HTML markup of the content into styled text for the
			// TextView.
			tvLoanDesc.setText(Html.fromHtml(Constants.loanDesc
					.getOrder_content()));
		}
	}

	// 加载数据
	public void loadData(boolean isShowDialog) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("order_id", ExampleApplication.getOrderDetail.getOrder_id());
		baseCheckInternet(this, "GetOrderContent", map, this,
				isShowDialog);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null) {
			if (baseBean.isDoStatu()) {
				try {
					// After a successful parse, addData shows the text and the early return skips
					// the placeholder. Any failure or exception falls through to the placeholder.
					// If the parse yields null, it also falls through to the placeholder.
					Constants.loanDesc = gson.fromJson(baseBean.getDoObject(),
							LoanDesc.class);
					if (Constants.loanDesc != null) {
						addData();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		tvLoanDesc.setText("暂无数据");
	}

	@Override
	public void onClick(View v) {
		// Only the return button is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.tv_dqt_subscribe_return:
			finish();
			break;
		default:
			break;
		}
	}
}
