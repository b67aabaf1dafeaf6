/*
 * Places its children at equal angles on a horizontal ring, then scales, fades and reorders each
 * one by how near the front it is, and turns taps and swipes into -1, 0 or 1 reports for the touch
 * listener. The shared state is mRotation and mSelectedPosition: setSelection, onLayout and
 * FlingRunnable set them, and positionChildren reads mRotation to place every child. A turn
 * animates mRotation over FLING_DURATION, then snaps it to a whole step, and only then updates
 * mSelectedPosition and calls the completion listener.
 */
package com.meldevel.widget.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 旋转木马：子 view（{@link CircleImageAdapter} 做的 {@link CircleProgressBar}）等距排在一个环上，
 * 当前选中的一个在正前方，最大、最亮、画在最上面。
 * 
 * 第 i 个子 view 在环上的角度是 i * 360 / n 加上整个环转过的角度；{@link #mFlingRunnable} 把环转过
 * 给定的角度（一格是 360 / n 度，负数把下一个转到前面），转完后更新 {@link #mSelectedPosition} 并通知
 * {@link OnFlingCompleteListener}。点击正前方的一个报告 0（打开），点击或滑向右边报告 -1（下一个），
 * 左边报告 1（上一个），由 {@link OnCarsouleTouchListener} 决定怎么转。
 */
public class Carousel extends ViewGroup {

	/** 点击、滑动的结果：-1 切换到下一个，0 打开当前的，1 切换到上一个 */
	public interface OnCarsouleTouchListener {
		void setState(int isClickInCircle);
	}

	/** 一次转动结束，{@link Carousel#mSelectedPosition} 已是新的选中位置 */
	public interface OnFlingCompleteListener {
		void onFlingComplete();
	}

	/** 转一次所用的时间，毫秒 */
	private static final int FLING_DURATION = 300;

	/**
	 * There is one runnable per carousel; startUsingDistance removes any pending frame before
	 * posting, so a new turn replaces a running one instead of running beside it.
	 */
	public FlingRunnable mFlingRunnable = new FlingRunnable();

	/** 正前方的子 view 的位置 */
	public int mSelectedPosition = 0;

	/**
	 * Both listeners are set only in the constructor, from the Context when it implements the
	 * interface; when one is null, touch results or turn ends go unreported.
	 */
	private OnCarsouleTouchListener mTouchListener;
	private OnFlingCompleteListener mFlingCompleteListener;

	/** 整个环转过的角度，0 时第 0 个在正前方 */
	private float mRotation = 0;
	/** 子 view 的边长 */
	private int mItemSize;
	/** 由远到近的绘制顺序 */
	private int[] mDrawOrder = new int[0];

	private float mDownX;
	private int mTouchSlop;

	public Carousel(Context context) {
		this(context, null);
	}

	public Carousel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Makes the framework ask getChildDrawingOrder, so nearer children are drawn over farther
		// ones; in plain index order a child at the back could cover the front one.
		setChildrenDrawingOrderEnabled(true);
		if (context instanceof OnCarsouleTouchListener) {
			mTouchListener = (OnCarsouleTouchListener) context;
		}
		if (context instanceof OnFlingCompleteListener) {
			mFlingCompleteListener = (OnFlingCompleteListener) context;
		}
	}

	/** 不带动画地把 position 转到正前方 */
	public void setSelection(int position) {
		setSelection(position, false);
	}

	/** 把 position 转到正前方；animate 为 true 时沿最近的方向转过去 */
	public void setSelection(int position, boolean animate) {
		int count = getChildCount();
		// With no children the raw position is kept; onLayout wraps it into range once children
		// exist.
		if (count == 0) {
			mSelectedPosition = position;
			return;
		}
		// Wraps negative and too-large positions, e.g. -1 with 5 children gives ((-1 % 5) + 5) % 5
		// = 4.
		position = ((position % count) + count) % count;
		if (animate) {
			// Takes the shorter way round: with 4 children, mRotation 0 and position 3, -270 % 360
			// is -270, which is below -180, so the turn becomes +90 degrees.
			float distance = (-position * 360f / count - mRotation) % 360f;
			if (distance > 180f) {
				distance -= 360f;
			} else if (distance < -180f) {
				distance += 360f;
			}
			if (distance != 0) {
				// mSelectedPosition is not changed here; the runnable sets it from where the turn
				// ends.
				mFlingRunnable.startUsingDistance(Math.round(distance));
			}
			return;
		}
		float rotation = -position * 360f / count;
		if (position != mSelectedPosition || rotation != mRotation) {
			// Stops a running turn first, or its next frame would overwrite the rotation set here.
			mFlingRunnable.stop();
			mSelectedPosition = position;
			mRotation = rotation;
			positionChildren();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Items are square and at most half the width, e.g. 1080 by 600 gives 540.
		mItemSize = Math.min(width / 2, height);
		int spec = MeasureSpec.makeMeasureSpec(mItemSize, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(spec, spec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Every child sits in the centre; positionChildren moves it onto the ring.
		int count = getChildCount();
		int left = (getWidth() - mItemSize) / 2;
		int top = (getHeight() - mItemSize) / 2;
		for (int i = 0; i < count; i++) {
			getChildAt(i).layout(left, top, left + mItemSize, top + mItemSize);
		}
		// Skipped during a turn, so a layout pass does not jump the ring back to the old selection
		// mid-animation.
		if (count > 0 && !mFlingRunnable.mRunning) {
			// The children may have come after setSelection: face the selected one again.
			mSelectedPosition = ((mSelectedPosition % count) + count) % count;
			mRotation = -mSelectedPosition * 360f / count;
		}
		positionChildren();
	}

	/** 按 mRotation 把子 view 放到环上：越靠前越大、越不透明 */
	private void positionChildren() {
		int count = getChildCount();
		if (count == 0) {
			mDrawOrder = new int[0];
			return;
		}
		// A child at 90 degrees just touches the edge: with width 1080 and items of 540 the radius
		// is 270, putting its centre at 810.
		float radius = (getWidth() - mItemSize) / 2f;
		final float[] depth = new float[count];
		for (int i = 0; i < count; i++) {
			double angle = Math.toRadians(i * 360f / count + mRotation);
			// Depth runs from 1 at the front to -1 at the back, so a child at the side (depth 0)
			// gets scale 0.8 and alpha 0.65.
			depth[i] = (float) Math.cos(angle);
			float scale = 0.6f + 0.4f * (depth[i] + 1) / 2;
			View child = getChildAt(i);
			// Child i+1 sits one step to the right of child i, which is why a negative turn brings
			// the next one to the front.
			child.setTranslationX((float) (radius * Math.sin(angle)));
			child.setScaleX(scale);
			child.setScaleY(scale);
			child.setAlpha(0.3f + 0.7f * (depth[i] + 1) / 2);
		}
		// Indices are boxed so a comparator can sort them by depth, farthest first; the object
		// sort is stable, so equal depths keep index order.
		Integer[] order = new Integer[count];
		for (int i = 0; i < count; i++) {
			order[i] = i;
		}
		Arrays.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return Float.compare(depth[a], depth[b]);
			}
		});
		mDrawOrder = new int[count];
		for (int i = 0; i < count; i++) {
			mDrawOrder[i] = order[i];
		}
		invalidate();
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// After children are added or removed, and before the next positionChildren, the array no
		// longer fits, so index order is used instead of reading out of range.
		if (mDrawOrder.length != childCount) {
			return i;
		}
		return mDrawOrder[i];
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			if (mTouchListener == null || getChildCount() == 0) {
				return true;
			}
			float dx = event.getX() - mDownX;
			if (Math.abs(dx) > mTouchSlop) {
				// 向左滑把右边的（下一个）转过来
				mTouchListener.setState(dx < 0 ? -1 : 1);
			} else {
				float offset = event.getX() - getWidth() / 2f;
				// A tap within half an item of the centre opens: width 1080 and items of 540 give
				// 270 to 810, while a tap at 900 has offset 360 and reports -1.
				if (Math.abs(offset) <= mItemSize / 2f) {
					mTouchListener.setState(0);
				} else {
					mTouchListener.setState(offset > 0 ? -1 : 1);
				}
			}
			return true;
		default:
			return true;
		}
	}

	/**
	 * 把环转过给定的角度，转完对准最近的一格，更新选中位置并通知 {@link OnFlingCompleteListener}。
	 */
	public class FlingRunnable implements Runnable {

		private float mStartRotation;
		private float mDistance;
		private long mStartTime;
		private boolean mRunning;

		public void startUsingDistance(int distance) {
			removeCallbacks(this);
			mStartRotation = mRotation;
			mDistance = distance;
			mStartTime = AnimationUtils.currentAnimationTimeMillis();
			mRunning = true;
			post(this);
		}

		private void stop() {
			removeCallbacks(this);
			mRunning = false;
		}

		@Override
		public void run() {
			if (!mRunning) {
				return;
			}
			float fraction = (AnimationUtils.currentAnimationTimeMillis() - mStartTime)
					/ (float) FLING_DURATION;
			if (fraction < 1) {
				// 先快后慢
				float eased = 1 - (1 - fraction) * (1 - fraction);
				mRotation = mStartRotation + mDistance * eased;
				positionChildren();
				post(this);
				return;
			}
			mRunning = false;
			int count = getChildCount();
			if (count == 0) {
				mRotation = 0;
				return;
			}
			float step = 360f / count;
			// Snaps to the nearest step: 5 children make a 72 degree step, and a turn from 0 by
			// -100 rounds -1.39 to -1, selecting position 1 at rotation -72.
			int steps = Math.round((mStartRotation + mDistance) / step);
			mSelectedPosition = ((-steps % count) + count) % count;
			// Keeps mRotation between -(count-1) steps and 0, however many turns came before.
			mRotation = -mSelectedPosition * step;
			positionChildren();
			if (mFlingCompleteListener != null) {
				mFlingCompleteListener.onFlingComplete();
			}
		}
	}
}
