/*
 * Extends Gallery to add single-item flings and tap detection. onFling replaces the normal
 * momentum scroll with one simulated D-pad key press, so each fling moves by exactly one item.
 * onTouchEvent records the raw down position and, on release, reports a tap to
 * OnGalleryTouchListener when the finger barely moved near the horizontal centre of the screen.
 * Every touch event still goes on to Gallery's own handling.
 */
package com.meldevel.widget.gallery;

import android.content.Context;
import android.graphics.Camera;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.meldevel.utils.LogUtils;
import com.meldevel.utils.UIUtils;

public class GalleryFlow extends Gallery {

	private static String TAG = "GalleryFlow";
	private static int i;

	private Camera mCamera = new Camera();
	private int mMaxRotationAngle = 45;// 最大旋转角度
	private int mMaxZoom = -200;// 最大调整的缩放
	private int mCoveflowCenter = 0;// 中心位置
	private int startX, endX;
	private int circleR;
	private int startY, endY;
	OnGalleryTouchListener onGalleryTouchListener;

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Enabling these lets Gallery ask for per-child static transformations and a custom
		// drawing order.
		this.setStaticTransformationsEnabled(true);
		this.setChildrenDrawingOrderEnabled(true);
	}

	public GalleryFlow(Context context) {
		this(context, null);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}

	/**
	 * 判断是向左滑动还是向右滑动
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// This is true when the finger moved right, which maps to DPAD_LEFT and brings the
		// previous item into view.
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode;
		if (isScrollingLeft(e1, e2)) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		// The key event is null, so this relies on Gallery's onKeyDown handling the D-pad codes
		// without reading the event.
		onKeyDown(keyCode, null);
		// Returning false here does not affect the one-step move already made by onKeyDown.
		return false;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			endX = (int) event.getRawX();
			endY = (int) event.getRawY();
			LogUtils.e("startX", startX);
			LogUtils.e("startY", startY);
			LogUtils.e("endX", endX);
			LogUtils.e("endY", endY);
			// A zero coordinate is treated as not yet recorded, so a gesture that starts or ends
			// exactly at raw x or y 0 is never counted as a tap.
			if (startX != 0&&startY != 0&&endX != 0&&endY != 0) {
				// A tap needs less than 2 px of horizontal travel, with the release inside a band
				// centred on the screen. The band is measured-height wide, which approximates the
				// square centre item. For example, a 1080 px screen with height 500 gives a band
				// from 290 to 790.
				if (Math.abs(startX-endX)<2&&endX >= (UIUtils.getSysScreen(getContext()).x / 2- getMeasuredHeight() / 2) &&endX <= (UIUtils.getSysScreen(getContext()).x / 2 + getMeasuredHeight() / 2)) {
					// 点击识别
					if (onGalleryTouchListener != null) {
						onGalleryTouchListener.onClick();
					}
				}
			}
			break;
				
		case MotionEvent.ACTION_DOWN:
			startX = (int) event.getRawX();
			startY = (int) event.getRawY();
			break;
		default:
			break;
		}
		// This runs for every action so that Gallery still scrolls and selects normally.
		return super.onTouchEvent(event);
	}

	public OnGalleryTouchListener getOnGalleryTouchListener() {
		return onGalleryTouchListener;
	}

	public void setOnGalleryTouchListener(OnGalleryTouchListener onGalleryTouchListener) {
		this.onGalleryTouchListener = onGalleryTouchListener;
	}
	
	public interface OnGalleryTouchListener {
		public abstract void onClick();

	}

	
}
