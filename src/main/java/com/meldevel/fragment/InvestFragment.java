/*
 * Hosts two child fragments in a ViewPager and shows two image tabs above it that follow the
 * current page. position mirrors the pager's selected page. onPageSelected is the only place that
 * updates it and swaps the tab images. Tab clicks only move the pager, so the images change
 * through the page listener and not in the click handler. The children are held by the child
 * fragment manager, so they belong to this fragment.
 */
package com.meldevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldevel.R;
import com.meldevel.adapter.InvestTabViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 优选专题
 */
public class InvestFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener{

	private View view;
	private ImageView ivTabYou, ivTabZhuan;
	private ViewPager vpContent;
	// 图片数组
	private int[] arrayYou = new int[]{
			R.drawable.bid_tab_you_new,
			R.drawable.bid_tab_you_click_new
	};
	/**
	 * In both arrays index 0 is the unselected image and index 1 the selected one, the order
	 * changeTab relies on.
	 */
	private int[] arrayZhuan = new int[]{
			R.drawable.bid_tab_zhuan_new,
			R.drawable.bid_tab_zhuan_click_new
	};
	/**
	 * Starts at 0 to match the pager's first page; only onPageSelected changes it.
	 */
	private int position = 0;    // 优秀项目  0；  大旗通是 1
	private Fragment goodFragment, zhuanFragment;
	private List<Fragment> fragmentList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_invest, null);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return view;
	}
	private void init() {
		ivTabYou = (ImageView) view.findViewById(R.id.fi_iv_you);
		ivTabZhuan = (ImageView) view.findViewById(R.id.fi_iv_zhuan);
		ivTabYou.setOnClickListener(this);
		ivTabZhuan.setOnClickListener(this);
		vpContent = (ViewPager) view.findViewById(R.id.fi_vp_content);
		goodFragment = new InvestTabYouFragment();
		zhuanFragment = new InvestDQTFragment();
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(goodFragment);
		fragmentList.add(zhuanFragment);
		// getChildFragmentManager ties the two pages to this fragment, not to the activity. The
		// list order sets page 0 and page 1.
		vpContent.setAdapter(new InvestTabViewPagerAdapter(getChildFragmentManager(), fragmentList ));
		// No changeTab call is made here, so until the first page change the tab images are
		// whatever the layout sets.
		vpContent.setOnPageChangeListener(this);
	}
	/********* ViewPager的滑动监听 *********/
	@Override
	public void onPageScrollStateChanged(int position) {}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	@Override
	public void onPageSelected(int position) {
		this.position = position;
		changeTab();
	}
	/**
	 * Any position other than 0 counts as the second tab. For example, position 1 sets you to
	 * arrayYou[0] and zhuan to arrayZhuan[1].
	 */
	private void changeTab() {
		if(position == 0){    // 选中优选项目标签 
			ivTabYou.setImageResource(arrayYou[1]);
			ivTabZhuan.setImageResource(arrayZhuan[0]);
		}else{    // 选中大旗通标签 
			ivTabYou.setImageResource(arrayYou[0]);
			ivTabZhuan.setImageResource(arrayZhuan[1]);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fi_iv_you:
			// Clicking the tab that is already selected does nothing. The other click moves the
			// pager, and onPageSelected then updates position and the images.
			if(position == 1){
				vpContent.setCurrentItem(0);
			}
			break;
		case R.id.fi_iv_zhuan:
			if(position == 0){
				vpContent.setCurrentItem(1);
			}
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
