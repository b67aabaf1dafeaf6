/*
 * Builds a full-screen vertical stack of five children in code: a title view, a lock indicator, a
 * first hint text, the pattern view and a second hint text. Children appear top to bottom in the
 * order they are added. Every child except the title is given an id from ah, so its text or state
 * can be found and changed after the layout is attached.
 */
package com.zenbevio.secure.d;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.e.g;
import com.zenbevio.secure.widget.LockIndicator;
import com.zenbevio.secure.widget.LockPatternView;

/**
 * 设置手势密码布局类
 * 
 */
public class LockPatternLayout extends LinearLayout {

	/**
	 * The annotation covers FILL_PARENT, a deprecated constant with the same value as
	 * MATCH_PARENT.
	 */
	@SuppressWarnings("deprecation")
	public LockPatternLayout(Context context) {
		super(context);

		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(g.d(context, "ll_bg_activity"));

		// The title view is added first with no id, so it is the top child and cannot be looked up
		// by id.
		ak titleView = new ak(context);
		addView(titleView);

		/* 添加indicator */
		LockIndicator indicator = new LockIndicator(context);
		LayoutParams indicatorParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Only the top margin is set, spacing the indicator below the title by the amount g.a
		// returns for 8.0F.
		indicatorParams.setMargins(0, g.a(context, 8.0F), 0, 0);
		indicator.setLayoutParams(indicatorParams);
		indicator.setId(ah.L);
		addView(indicator);

		/* 添加提示信息 */
		TextView demoTextView1 = new TextView(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(0, g.a(context, 6.0F), 0, 0);
		// In a vertical LinearLayout this gravity centres the hint across the width.
		params.gravity = Gravity.CENTER_HORIZONTAL;
		demoTextView1.setLayoutParams(params);
		demoTextView1.setText(ai.aa);
		demoTextView1.setTextColor(Color.parseColor("#999999"));
		demoTextView1.setTextSize(16);
		demoTextView1.setId(ah.M);
		addView(demoTextView1);

		/* 添加密码view */
		LockPatternView lockPatternView = new LockPatternView(context);
		LayoutParams lockPatternViewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// With WRAP_CONTENT and no margins, the pattern view's size comes entirely from its own
		// measuring.
		lockPatternView.setLayoutParams(lockPatternViewParams);
		lockPatternView.setId(ah.N);
		addView(lockPatternView);

		/* 添加提示信息2 */
		TextView demoTextView2 = new TextView(context);
		LayoutParams demoTextView2Params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		demoTextView2Params.gravity = Gravity.CENTER_HORIZONTAL;
		demoTextView2Params.setMargins(0, g.a(context, 6.0F), 0, 0);
		demoTextView2.setLayoutParams(demoTextView2Params);
		demoTextView2.setText(ai.Z);
		demoTextView2.setTextColor(Color.parseColor("#999999"));
		demoTextView2.setTextSize(16);
		// The two hint texts share color, size and margins, but only their ids tell them apart.
		demoTextView2.setId(ah.O);
		addView(demoTextView2);

	}

}
