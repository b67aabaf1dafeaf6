package com.meldevel.main.activity;

import android.os.Bundle;
import android.view.View;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 帮助中心的工作原理页面，文字为字符串资源 work_principle_content
 */
public class WorkPrincipleActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_principle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.awp_tv_return:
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
