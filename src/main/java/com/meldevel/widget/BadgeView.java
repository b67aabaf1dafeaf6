/*
 * A red oval TextView used as a badge. Given a target, it removes the target from its parent, puts
 * a FrameLayout at the same index with the target's layout params, and stacks the target and then
 * the badge inside it. Gravity and margins come from badgePosition, applied on attach and on
 * setBadgePosition; visibility starts as GONE and changes through show, hide and toggle.
 */
package com.meldevel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：挂在目标控件上的红色小圆点（或数字），创建后默认隐藏，用show/hide/toggle控制显示
 */
public class BadgeView extends TextView {

	/**
	 * Position codes read by applyPosition; any other value falls back to top-right.
	 */
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;
	/** 垂直居中、靠右，用于整行的条目 */
	public static final int POSITION_CENTER_RIGHT = 6;

	private int badgePosition = POSITION_TOP_RIGHT;

	/**
	 * 把目标控件包进一个FrameLayout（占用目标原来的位置和布局参数），角标叠在目标上面
	 */
	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.OVAL);
		bg.setColor(Color.RED);
		setBackgroundDrawable(bg);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		// The 8dp minimum makes a badge without text a small dot; with text it grows around the
		// characters.
		setMinWidth((int) (8 * density));
		setMinHeight((int) (8 * density));
		setVisibility(View.GONE);
		if (target != null) {
			attachTo(target);
		}
	}

	private void attachTo(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		// A target without a parent cannot be wrapped, so the badge stays unattached and its
		// position is not applied.
		if (parent == null) {
			return;
		}
		// Index and layout params are read before removal so the container takes exactly the
		// target's place, e.g. the third child of a LinearLayout stays third with the same weight.
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		parent.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Gravity can only be set once the badge holds FrameLayout params, which the addView above
		// has just given it.
		applyPosition();
	}

	public void setBadgePosition(int position) {
		this.badgePosition = position;
		applyPosition();
	}

	private void applyPosition() {
		// Before attaching, or inside another kind of parent, the position is stored but has no
		// effect.
		if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
			return;
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		// A 5dp margin on every side; at density 2 that is 10px.
		int margin = (int) (5 * getResources().getDisplayMetrics().density);
		lp.setMargins(margin, margin, margin, margin);
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			break;
		case POSITION_CENTER_RIGHT:
			// 留出行尾箭头的位置
			lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			// Six margins: at density 2 the right inset becomes 60px.
			lp.rightMargin = margin * 6;
			break;
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		setLayoutParams(lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * 显示时隐藏，隐藏时显示
	 */
	public void toggle() {
		if (getVisibility() == View.VISIBLE) {
			hide();
		} else {
			show();
		}
	}
}
