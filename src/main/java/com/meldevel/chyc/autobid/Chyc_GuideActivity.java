/*
 * Shows a first-run guide as five swipeable pages in a ViewPager. Each page is an inflated layout
 * whose ImageView gets a bitmap that BitmapScale builds from a drawable. onCreate must create the
 * BitmapScale before initViews, which uses it to build the page list handed to
 * GuidViewPagerAdapter. A row of five dot views tracks the current page: the page-change listener
 * swaps the focused dot background on each selection. Bitmaps, image views and lists are kept in
 * fields so that onDestroy can release them.
 */
package com.meldevel.chyc.autobid;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.GuidViewPagerAdapter;
import com.meldevel.chyc.bitmap.BitmapScale;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：新手引导页面
 */
public class Chyc_GuideActivity extends BaseActivity {

	private ViewPager vp;
	private GuidViewPagerAdapter vpAdapter;
	/**
	 * Pages in display order: position i in this list is the page shown at ViewPager position i,
	 * and it matches dot i in dots.
	 */
	private List<View> views;

	// 底部小点的图片
	private List<View> dots;

	private View view1, view2, view3, view4, view5;

	private ImageView image_one;
	private ImageView image_two;
	private ImageView image_three;
	private ImageView image_four;
	private ImageView image_five;
	/**
	 * Bitmaps are held in fields, not only inside the image views, so that onDestroy can recycle
	 * each one.
	 */
	private Bitmap bitmap_one;
	private Bitmap bitmap_two;
	private Bitmap bitmap_three;
	private Bitmap bitmap_four;
	private Bitmap bitmap_five;

	private BitmapScale bitmap_scale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_guide);
		// Must exist before initViews, which asks it for every page bitmap.
		bitmap_scale = new BitmapScale(this);
		initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {

		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();

		// Inflated without a parent; the pages reach the pager only through the adapter built
		// below.
		view1 = inflater.inflate(R.layout.fragment_guid_one, null);
		image_one = (ImageView) view1.findViewById(R.id.guid_image_one);
		bitmap_one = bitmap_scale.getBitmap(R.drawable.guid_one);
		image_one.setImageBitmap(bitmap_one);
		views.add(view1);

		view2 = inflater.inflate(R.layout.fragment_guid_two, null);
		image_two = (ImageView) view2.findViewById(R.id.guid_image_two);
		bitmap_two = bitmap_scale.getBitmap(R.drawable.guid_two);
		image_two.setImageBitmap(bitmap_two);
		views.add(view2);

		view3 = inflater.inflate(R.layout.fragment_guid_three, null);
		image_three = (ImageView) view3.findViewById(R.id.guid_image_three);
		bitmap_three = bitmap_scale.getBitmap(R.drawable.guid_three);
		image_three.setImageBitmap(bitmap_three);
		views.add(view3);

		view4 = inflater.inflate(R.layout.fragment_guid_four, null);
		// Pages four and five both use the id fgt_iv, but each lookup runs on its own inflated
		// page, so they resolve to different ImageViews.
		image_four = (ImageView) view4.findViewById(R.id.fgt_iv);
		bitmap_four = bitmap_scale.getBitmap(R.drawable.guid_four);
		image_four.setImageBitmap(bitmap_four);
		views.add(view4);

		view5 = inflater.inflate(R.layout.fragment_guid_five, null);
		image_five = (ImageView) view5.findViewById(R.id.fgt_iv);
		bitmap_five = bitmap_scale.getBitmap(R.drawable.guid_five);
		image_five.setImageBitmap(bitmap_five);
		views.add(view5);

		vpAdapter = new GuidViewPagerAdapter(views, this);
		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(vpAdapter);

		// The listener indexes dots, which is filled just below. The five dot ids must stay in
		// page order and match the page count, or onPageSelected marks the wrong dot or indexes
		// past the list end.
		vp.setOnPageChangeListener(new MyPageChangeListener());

		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.ag_dot0));
		dots.add(findViewById(R.id.ag_dot1));
		dots.add(findViewById(R.id.ag_dot2));
		dots.add(findViewById(R.id.ag_dot3));
		dots.add(findViewById(R.id.ag_dot4));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("devuser","guid ondestroy-------->");
		// Recycling frees each bitmap's pixel memory. The isRecycled check avoids a second
		// recycle, and nulling the field drops this activity's reference.
		if(bitmap_one!=null&&!bitmap_one.isRecycled()){
			bitmap_one.recycle();
			bitmap_one=null;
		}
		if(bitmap_two!=null&&!bitmap_two.isRecycled()){
			bitmap_two.recycle();
			bitmap_two=null;
		}
		if(bitmap_three!=null&&!bitmap_three.isRecycled()){
			bitmap_three.recycle();
			bitmap_three=null;
		}
		if(bitmap_four!=null&&!bitmap_four.isRecycled()){
			bitmap_four.recycle();
			bitmap_four=null;
		}
		if(bitmap_five!=null&&!bitmap_five.isRecycled()){
			bitmap_five.recycle();
			bitmap_five=null;
		}
		if(image_one!=null){
			image_one.setImageBitmap(null);
			image_one=null;
		}
		if(image_two!=null){
			image_two.setImageBitmap(null);
			image_two=null;
		}
		if(image_three!=null){
			image_three.setImageBitmap(null);
			image_three=null;
		}
		if(image_four!=null){
			image_four.setImageBitmap(null);
			image_four=null;
		}
		if(image_five!=null){
			image_five.setImageBitmap(null);
			image_five=null;
		}
		
		// Clearing and nulling the lists drops the last references this activity holds to the page
		// and dot views.
		if(dots!=null){
			dots.clear();
			dots=null;
		}
		if(views!=null){
			views.clear();
			views=null;
		}
		// Only requests a garbage collection; the VM may ignore it.
		System.gc();
	}

	// 页面改变的监听器
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Index of the dot currently shown as focused. It starts at 0 because nothing here moves
		 * the pager off its default first page.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Example: moving from page 0 to page 2 resets dot 0 to dot_normal, sets dot 2 to
			// dot_focused and stores 2, so one dot follows the page.
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
	}
}
