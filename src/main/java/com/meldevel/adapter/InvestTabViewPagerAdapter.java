/*
 * Serves a fixed list of fragments as pages of a ViewPager in list order, with a null list
 * counting as zero pages.
 */
package com.meldevel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 选项卡页面的适配器：第i页为fragmentList中的第i个Fragment
 */
public class InvestTabViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList;

	public InvestTabViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a position only the first time that page is needed and
		// keeps that fragment afterwards. Replacing an element later does not change a page
		// already created.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList == null ? 0 : fragmentList.size();
	}
}
