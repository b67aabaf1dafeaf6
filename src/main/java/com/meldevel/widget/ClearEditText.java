/*
 * EditText that puts a clear icon in the right compound-drawable slot only while it is focused and
 * holds text, and empties itself when a touch is lifted over that icon. Text and focus changes
 * update the icon first and then call the optional listeners.
 */
package com.meldevel.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.meldevel.R;

/**
 * 带清除按钮的输入框：右侧的清除图标只在获得焦点且有内容时显示，点击图标清空内容
 */
public class ClearEditText extends EditText {

	/**
	 * 内容改变的回调
	 */
	public interface OnTextChangedListener {
		public void onTextChanged();
	}

	/**
	 * 焦点改变的回调
	 */
	public interface OnFocusChangedListener {
		public void onFocusChanged(View focusedView, boolean hasFocus);
	}

	private Drawable clearDrawable;
	private OnTextChangedListener textChangedListener;
	private OnFocusChangedListener focusChangedListener;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 布局里给了右侧图标就用它，否则用默认的清除图标
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.search_clear_normal);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they are set once to its
		// intrinsic size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		// The icon starts hidden and comes back only from the text and focus callbacks.
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This also runs for setText(""), so clearing hides the icon and still notifies
				// the listener.
				setClearIconVisible(hasFocus() && s.length() > 0);
				if (textChangedListener != null) {
					textChangedListener.onTextChanged();
				}
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && getText().length() > 0);
		if (focusChangedListener != null) {
			focusChangedListener.onFocusChanged(this, focused);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起的位置落在清除图标上时清空内容
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			// The hit area is the icon's width measured in from the right padding: width 300,
			// padding 10 and a 40px icon give x from 250 to 290.
			int left = right - clearDrawable.getBounds().width();
			if (event.getX() >= left && event.getX() <= right) {
				setText("");
			}
		}
		// The event still goes to EditText so focus and cursor handling carry on.
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Only the right slot changes; left, top and bottom drawables from the layout are kept.
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null,
				drawables[3]);
	}

	public void setOnTextChangedListener(OnTextChangedListener listener) {
		this.textChangedListener = listener;
	}

	public void setOnFocusChangedListener(OnFocusChangedListener listener) {
		this.focusChangedListener = listener;
	}
}
