/*
 * Bottom popup with a wheel of the given strings that starts at the first one. Save and cancel
 * clicks go to the host's listener, which reads the wheel's current index through getSelectedItem;
 * a touch lifted above the wheel panel dismisses the window.
 */
package com.meldevel.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.meldevel.R;
import com.meldevel.chyc.autobid.WheelView;

/**
 * 选择银行、省份或城市的底部滚轮弹窗。确定（vw_tv_save）和取消（vw_tv_cancel）交给宿主的点击监听处理，
 * 宿主用getSelectedItem取选中的下标
 */
public class BankOrLocationChoosePopupWindow extends PopupWindow {

	private View view;
	private WheelView wv;

	public BankOrLocationChoosePopupWindow(Activity context, OnClickListener itemsOnClick,
			String[] data) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.view_wheel, null);
		view.findViewById(R.id.vw_tv_save).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.vw_tv_cancel).setOnClickListener(itemsOnClick);
		wv = (WheelView) view.findViewById(R.id.vw_wv);
		wv.setVisibleItems(7);
		// The array is wrapped as it is, and a null array gives an empty wheel.
		wv.setAdapter(new ArrayWheelAdapter<String>(data));
		wv.setCurrentItem(0);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		// Unlike the full-screen popups, this window is only as tall as its content and its
		// background is fully transparent.
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(0));
		// 在滚轮区以上抬起手指时关闭
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top is read at touch time, after layout, in root coordinates.
				int top = view.findViewById(R.id.vw_rl_content).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
					dismiss();
				}
				return true;
			}
		});
	}

	/**
	 * 当前选中的下标
	 */
	public int getSelectedItem() {
		// Returns a position in data, not the string, so the host looks the value up in its own
		// array.
		return wv.getCurrentItem();
	}
}
