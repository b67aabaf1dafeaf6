package com.meldevel.main.activity;

import android.os.Bundle;
import android.view.View;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 自动投标参数说明页面，说明文字为字符串资源 auto_bid_desc_content
 */
public class AutoBidDescActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_bid_desc);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aabd_tv_return:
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
