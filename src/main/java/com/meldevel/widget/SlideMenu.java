/*
 * FrameLayout whose first child is a menu and second a main view. openMenu and closeMenu animate
 * the main view's translation and set both v_mark's visibility and the showing flag. While the
 * main view shows, a rightward drag is taken over, moves the main view with the finger up to the
 * menu width, and on release opens the menu past half that width or closes it; drags that start on
 * registered views are left to them.
 */
package com.meldevel.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.meldevel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的侧滑菜单。布局中放两个子控件：第一个是菜单（宽度由布局给出，靠左），第二个是主界面（铺满）。
 * 打开菜单时主界面向右滑出菜单的宽度；主界面显示时向右滑动也可打开菜单，
 * 手势起点落在addUninterceptView登记的控件（如广告轮播）上时不拦截。
 * 无论按钮还是滑动打开，主界面上的遮罩（v_mark）都随菜单显示，点击遮罩关闭菜单。
 */
public class SlideMenu extends FrameLayout {

	/**
	 * Length in milliseconds of the open and close slides.
	 */
	private static final int DURATION = 250;
	/**
	 * True while the menu is closed; both touch handlers only act while it is true.
	 */
	private boolean isMainScreenShowing = true;
	private List<View> uninterceptViews = new ArrayList<View>();
	/**
	 * Minimum finger travel in pixels, from the system, before a move counts as a drag.
	 */
	private int touchSlop;
	private float downX, downY;
	private boolean isDragging = false;
	/**
	 * Set on ACTION_DOWN and kept for the whole gesture, so a swipe that starts on a registered
	 * view never opens the menu even after leaving it.
	 */
	private boolean isDownOnUnintercept = false;

	public SlideMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private View getMenuView() {
		return getChildAt(0);
	}

	private View getMainView() {
		return getChildAt(1);
	}

	/**
	 * Uses the laid-out width, which is 0 before the first layout.
	 */
	private int getMenuWidth() {
		return getMenuView() == null ? 0 : getMenuView().getWidth();
	}

	/**
	 * 主界面是否处于显示状态（菜单关闭）
	 */
	public boolean isMainScreenShowing() {
		return isMainScreenShowing;
	}

	public void openMenu() {
		isMainScreenShowing = false;
		// findViewById searches every descendant for v_mark, so a layout without it makes this
		// throw NullPointerException.
		findViewById(R.id.v_mark).setVisibility(View.VISIBLE);
		if (getMainView() != null) {
			// The flag changes at once while the slide takes DURATION, so touch handling switches
			// state before the animation ends.
			getMainView().animate().translationX(getMenuWidth()).setDuration(DURATION);
		}
	}

	public void closeMenu() {
		isMainScreenShowing = true;
		findViewById(R.id.v_mark).setVisibility(View.GONE);
		if (getMainView() != null) {
			getMainView().animate().translationX(0).setDuration(DURATION);
		}
	}

	/**
	 * 登记不拦截滑动的控件，在它上面的横向滑动交给它自己处理
	 */
	public void addUninterceptView(View view) {
		if (view != null && !uninterceptViews.contains(view)) {
			uninterceptViews.add(view);
		}
	}

	private boolean isOnUninterceptView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View view : uninterceptViews) {
			if (view.isShown() && view.getGlobalVisibleRect(rect)
					&& rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 只在主界面显示时用向右滑动打开菜单；菜单打开后由主界面上的遮罩点击关闭
		if (!isMainScreenShowing || getMainView() == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			isDragging = false;
			// Recorded here because once a child takes the down event, onTouchEvent does not see
			// it.
			isDownOnUnintercept = isOnUninterceptView(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// A drag needs more than touchSlop to the right and horizontal travel over twice the
			// vertical: with slop 16, dx 30 and dy 10 intercepts, dx 30 and dy 20 does not;
			// intercepting routes the rest of the gesture to onTouchEvent.
			if (!isDownOnUnintercept && dx > touchSlop && dx > Math.abs(dy) * 2) {
				isDragging = true;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isMainScreenShowing || getMainView() == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 没有子控件接收的按下事件会来到这里
			downX = ev.getX();
			downY = ev.getY();
			isDragging = false;
			isDownOnUnintercept = isOnUninterceptView(ev);
			// Claiming the down event keeps the following moves and the release coming to this
			// view.
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// The same drag test as in interception, for gestures this view receives directly.
			if (!isDragging && !isDownOnUnintercept && dx > touchSlop
					&& dx > Math.abs(ev.getY() - downY) * 2) {
				isDragging = true;
			}
			if (isDragging) {
				// Translation follows dx clamped to between 0 and the menu width: with a 600px
				// menu, dx -20 gives 0 and dx 700 gives 600.
				getMainView().setTranslationX(Math.max(0, Math.min(dx, getMenuWidth())));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isDragging) {
				isDragging = false;
				// Past half the menu width the menu finishes opening, otherwise it snaps shut:
				// with a 600px menu, 350 opens and 300 closes.
				if (getMainView().getTranslationX() > getMenuWidth() / 2) {
					openMenu();
				} else {
					closeMenu();
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
