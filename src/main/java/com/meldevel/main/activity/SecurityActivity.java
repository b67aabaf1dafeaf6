/*
 * Shows a static HTML page bundled in the app's assets inside a WebView with JavaScript enabled.
 * Its return button finishes the activity, and onResume and onPause report the screen's session to
 * the analytics library.
 */
package com.meldevel.main.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.umeng.analytics.MobclickAgent;

public class SecurityActivity extends BaseActivity implements View.OnClickListener {
	private WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_security);
		wv = (WebView) findViewById(R.id.asec_wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl("file:///android_asset/PowerSecurity.html");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.asec_tv_return:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 统计用
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 统计用
	 */
	public void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);

	}
}
