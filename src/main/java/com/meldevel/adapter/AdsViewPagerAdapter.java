/*
 * Pages a carousel over ImageViews built by the caller. Each view is moved into the pager
 * container when its page is created and removed when it is destroyed. imageResId only bounds the
 * page count.
 */
package com.meldevel.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 首页广告轮播的适配器：第i页显示imageViews中的第i张图片，页数为imageResId的长度
 */
public class AdsViewPagerAdapter extends PagerAdapter {

	/**
	 * Only the length of this array is read.
	 */
	private int[] imageResId;
	private List<ImageView> imageViews;

	public AdsViewPagerAdapter(int[] imageResId, List<ImageView> imageViews) {
		this.imageResId = imageResId;
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		// Guards against the two inputs differing: 5 ids with 3 views gives 3 pages, so
		// imageViews.get never goes out of range.
		return Math.min(imageResId.length, imageViews.size());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The parent check matters because addView throws IllegalStateException for a view that is
		// still attached elsewhere.
		ImageView view = imageViews.get(position);
		// 同一张图片只能有一个父控件
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the view itself, so identity comparison is
		// enough.
		return view == object;
	}
}
