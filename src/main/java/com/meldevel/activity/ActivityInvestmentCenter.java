/*
 * Hosts FragmentInvestmentCenter in aic_fl_content and keeps a reference to it. After recreation
 * that reference is recovered by tag instead of adding a second copy. Activity results are
 * forwarded to the fragment, and resume/pause are reported to MobclickAgent.
 */
package com.meldevel.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;
import com.meldevel.fragment.FragmentInvestmentCenter;
import com.umeng.analytics.MobclickAgent;

/**
 * 理财中心页面，内容为 {@link FragmentInvestmentCenter}
 * 
 * 调用方传入 param_product_type（1 新手专享，2 活期通，3 定期通）与 param_product_versionid，
 * Fragment 从本页的 Intent 中读取。
 */
public class ActivityInvestmentCenter extends BaseFragmentActivity {

	/**
	 * The same tag adds the fragment and finds it again after the activity is recreated; the two
	 * must match.
	 */
	private static final String TAG_FRAGMENT = "investment_center";

	/**
	 * May be null after recreation if no fragment was restored under TAG_FRAGMENT, which is why
	 * onActivityResult checks it.
	 */
	private FragmentInvestmentCenter fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investment_center);
		// Adding only on a fresh start matters because a restored fragment is already in the
		// container; adding again would stack two copies.
		if (savedInstanceState == null) {
			fragment = new FragmentInvestmentCenter();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.aic_fl_content, fragment, TAG_FRAGMENT).commit();
		} else {
			// The fragment manager has put the old fragment back.
			fragment = (FragmentInvestmentCenter) getSupportFragmentManager()
					.findFragmentByTag(TAG_FRAGMENT);
		}
	}

	/**
	 * 充值与登录页面由 Fragment 通过本页启动，结果交回给 Fragment
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so analytics can time the page session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
