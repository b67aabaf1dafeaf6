package com.meldevel.main.activity;

import android.os.Bundle;
import android.view.View;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册协议页面，协议文字为字符串资源 agreement_content
 */
public class AgreementActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aa_tv_return:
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
