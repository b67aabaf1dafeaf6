/*
 * Registers itself with BaseActivity and shows the activity_my_invest_all layout, and does nothing
 * more: init is empty, and onClick reads the clicked view's id without acting on it.
 */
package com.meldevel.main.activity;

import android.os.Bundle;
import android.view.View;

import com.meldevel.BaseActivity;
import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;

public class MyInvestActivity_New_Detail extends BaseFragmentActivity implements
		View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_my_invest_all);
		init();
	}



	private void init() {
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}
}
