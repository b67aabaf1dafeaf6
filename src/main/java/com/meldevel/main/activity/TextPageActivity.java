/*
 * Gives fixed-text pages one shared behavior. A subclass passes its layout id and return-button id
 * to the constructor, onCreate shows that layout, and onClick finishes the page only for the
 * return id.
 */
package com.meldevel.main.activity;

import android.os.Bundle;
import android.view.View;

import com.meldevel.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 固定文字页面：文字在布局里，返回按钮关闭页面
 */
public abstract class TextPageActivity extends BaseActivity implements
		View.OnClickListener {

	private final int layoutId;
	private final int returnId;

	protected TextPageActivity(int layoutId, int returnId) {
		this.layoutId = layoutId;
		this.returnId = returnId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
	}

	@Override
	public void onClick(View v) {
		// A click from any other view id does nothing.
		if (v.getId() == returnId) {
			finish();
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
