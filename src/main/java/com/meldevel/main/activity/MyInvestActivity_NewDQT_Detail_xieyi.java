/*
 * Shows an agreement page: it reads a URL from the "dqt_detail_xieyi" intent extra, loads it into
 * a WebView, and closes when the return control is clicked.
 */
package com.meldevel.main.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.meldevel.BaseActivity;
import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;

/**
 * @descp 用于加载协议合同的界面
 */
public class MyInvestActivity_NewDQT_Detail_xieyi extends BaseFragmentActivity
		implements View.OnClickListener {
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		this.setContentView(R.layout.activity_my_invest_dqt_detail_xieyi);
		init();
	}

	private void init() {
		webview = (WebView) findViewById(R.id.dqt_xieyi_webview);
		String url = getIntent().getStringExtra("dqt_detail_xieyi");
		webview.loadUrl(url);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xieyi_dqt_tv_return:
			finish();
			break;

		}
	}

}
