/*
 * Passes the manager and list straight to InvestTabViewPagerAdapter, so page i is
 * fragmentList.get(i) and a null list gives no pages.
 */
package com.meldevel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 资金记录的选项卡页面适配器，与InvestTabViewPagerAdapter相同
 */
public class CapticalRecordTabViewPagerAdapter extends InvestTabViewPagerAdapter {

	public CapticalRecordTabViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm, fragmentList);
	}
}
