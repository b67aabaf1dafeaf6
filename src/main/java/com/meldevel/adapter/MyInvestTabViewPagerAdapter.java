/*
 * Passes the manager and list to InvestTabViewPagerAdapter; pages follow list order, and a null
 * list gives zero pages.
 */
package com.meldevel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 我的投资的选项卡页面适配器，与InvestTabViewPagerAdapter相同
 */
public class MyInvestTabViewPagerAdapter extends InvestTabViewPagerAdapter {

	public MyInvestTabViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm, fragmentList);
	}
}
