/*
 * Help menu screen. onClick closes the screen on the return button, or opens the work principle,
 * legal policy or tariff description screen for the matching row.
 */
package com.meldevel.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.umeng.analytics.MobclickAgent;

public class HelpCenterActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_help_center);
	}

	@Override
	public void onClick(View v) {

		// A single Intent variable is reused, and only the branch that starts a screen assigns it.
		Intent intent = null;

		switch (v.getId()) {
		case R.id.ahc_tv_return:
			finish();
			break;
		case R.id.ahc_ll_work_principle:
			intent = new Intent(this, WorkPrincipleActivity.class);
			startActivity(intent);
			break;
		case R.id.ahc_ll_legal_policy:
			intent = new Intent(this, LegalPolicyActivity.class);
			startActivity(intent);
			break;
		case R.id.ahc_ll_tariff_desc:
			intent = new Intent(this, TariffDescActivity.class);
			startActivity(intent);
			break;
		// Ids not listed here are ignored.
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
