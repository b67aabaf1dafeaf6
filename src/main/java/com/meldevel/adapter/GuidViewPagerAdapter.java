/*
 * Pages through guide views in list order. The last page gets a click listener that marks the
 * guide as done in shared preferences, using the encrypted form of "false". It then opens
 * MainActivity3rd with isFromGuid set and finishes the hosting activity.
 */
package com.meldevel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meldevel.BaseActivity;
import com.meldevel.activity.MainActivity3rd;
import com.meldevel.utils.EncrypUtil;

import java.util.List;

/**
 * 新手引导页的适配器：按顺序显示各页，点击最后一页记下“已引导”并进入主界面
 */
public class GuidViewPagerAdapter extends PagerAdapter {

	private List<View> views;
	private Activity activity;

	public GuidViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return views == null ? 0 : views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		// With 3 views only position 2 gets the listener. Setting it again when that page is
		// re-instantiated replaces the earlier listener rather than adding one.
		if (position == views.size() - 1) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goHome();
				}
			});
		}
		return view;
	}

	/**
	 * 下次启动不再显示引导页（启动页只认解密后为"false"的值）
	 */
	private void goHome() {
		SharedPreferences sp = BaseActivity.getSharedPreference(activity);
		// commit writes synchronously, so the flag is saved before the hosting activity finishes.
		sp.edit().putString(BaseActivity.SHARED_PREFERENCE_KEY_GUIDED,
				EncrypUtil.encryptShardPreferencesValue("false")).commit();
		Intent intent = new Intent(activity, MainActivity3rd.class);
		intent.putExtra("isFromGuid", true);
		activity.startActivity(intent);
		// Finishing removes the guide from the back stack, so the back key in the main screen does
		// not return here.
		activity.finish();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
