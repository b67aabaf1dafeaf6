/*
 * A bottom popup with a wheel of strings from which one entry is picked. Its confirm, cancel and
 * manual-entry buttons all report to the single click listener the caller passes in, and that
 * listener reads the chosen position through getSelectedItem. Releasing a touch above the content
 * area closes the popup and clears focus from the given text field, so that field's focus listener
 * sees the focus loss.
 */
package com.meldevel.chyc.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.widget.ArrayWheelAdapter;

/**
 * 修改银行卡对话框
 */
public class Chyc_BankOrLocationChoosePopupWindow extends PopupWindow {
	private View view;
	private TextView tvOk, tvCancel,tvShoudong;
	/**
	 * The wheel holds the only selection state, and its current position indexes into the data
	 * array given to the constructor.
	 */
	private WheelView wv;

	public Chyc_BankOrLocationChoosePopupWindow(Activity context,
			OnClickListener itemsOnClick, String[] data,final EditText edittext) {
		super(context);
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.chyc_view_wheel, null);
		tvOk = (TextView) view.findViewById(R.id.vw_tv_save1);
		tvOk.setOnClickListener(itemsOnClick);
		tvCancel = (TextView) view.findViewById(R.id.vw_tv_cancel1);
		tvCancel.setOnClickListener(itemsOnClick);
		tvShoudong=(TextView) view.findViewById(R.id.shougongshuru);
		tvShoudong.setOnClickListener(itemsOnClick);
		wv = (WheelView) view.findViewById(R.id.vw_wv1);
		// Nine rows are visible and the wheel starts at position 0, so confirming without
		// scrolling picks the first entry.
		wv.setVisibleItems(9);
		wv.setAdapter(new ArrayWheelAdapter<String>(data));
		wv.setCurrentItem(0);
		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 点击空白处时，隐藏掉pop窗口
		view.setOnTouchListener(new OnTouchListener() {
			// Every event returns true, so the popup's view takes all touches, but only ACTION_UP
			// is checked: a drag that starts above the content but ends inside it does not close
			// the popup.
			public boolean onTouch(View v, MotionEvent event) {
				// A touch released above the top edge of vw_rl_content1 closes the popup.
				int height = view.findViewById(R.id.vw_rl_content1).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
						edittext.clearFocus();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Falls back to 0 when the wheel is absent, which a caller cannot tell apart from choosing the
	 * first entry.
	 */
	public int getSelectedItem() {
		if (wv != null)
			return wv.getCurrentItem();
		else
			return 0;
	}
}
