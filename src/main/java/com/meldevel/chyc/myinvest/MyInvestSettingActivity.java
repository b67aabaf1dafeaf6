/*
 * Shows a static settings layout whose only wired control is the return button, which finishes the
 * activity. Resume and pause are forwarded to the Umeng analytics agent so the page session is
 * recorded.
 */
package com.meldevel.chyc.myinvest;

import android.os.Bundle;
import android.view.View;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的投资的设置页面，由投资详情页的“变现”按钮和回款列表打开，不带参数
 */
public class MyInvestSettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chyc_activity_my_invest_setting);
		// Only this view is registered, so onClick never receives another id, and the default
		// branch does nothing.
		findViewById(R.id.chyc_invest_setting_tv_return).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chyc_invest_setting_tv_return:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Must stay paired with the onPause call below for the analytics session to be counted.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
