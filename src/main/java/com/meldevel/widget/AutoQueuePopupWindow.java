/*
 * Full-screen popup that shows an explanation panel over a dark translucent background and slides
 * in with the bottom animation. It closes itself from its close button or when a touch is lifted
 * above the content panel.
 */
package com.meldevel.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.meldevel.R;

/**
 * 自动投标排队说明：从底部弹出，点击“我知道了”或说明框以外的地方关闭
 */
public class AutoQueuePopupWindow extends PopupWindow {

	private View view;

	/**
	 * itemsOnClick为宿主的点击监听；说明框里只有关闭按钮，由本窗口自己处理
	 */
	public AutoQueuePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.popup_auto_queue, null);
		view.findViewById(R.id.paq_tv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Being focusable lets the back key reach the window and dismiss it.
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// The background drawable lets the window handle outside touches and the back key;
		// 0xb0000000 is black at about 69% opacity.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 在说明框上方抬起手指时关闭
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top is read at touch time because it is only known after layout, in
				// the same root coordinates as the event.
				int top = view.findViewById(R.id.paq_ll_content).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
					dismiss();
				}
				// Returning true consumes every touch on the root, so nothing behind the dim area
				// reacts.
				return true;
			}
		});
	}
}
