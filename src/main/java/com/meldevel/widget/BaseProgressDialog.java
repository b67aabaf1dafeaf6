/*
 * Dialog with a spinner layout, a title view and a message view, created only through createDialog
 * with a fixed theme. setTitile and setMessage return the dialog so calls can be chained before
 * show.
 */
package com.meldevel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldevel.R;

/**
 * 加载提示框：网络请求期间显示的转圈对话框，标题默认隐藏，提示文字默认为“加载中...”
 */
public class BaseProgressDialog extends Dialog {

	private TextView tvTitle;
	private TextView tvMessage;

	/**
	 * Private, so every instance is built with the BaseProgressDialog style.
	 */
	private BaseProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.view_base_progressdialog);
		tvTitle = (TextView) findViewById(R.id.vbp_tv_title);
		tvMessage = (TextView) findViewById(R.id.vbp_tv_message);
		// 加载中不允许点击外部关闭，返回键仍可关闭
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 创建一个新的加载提示框
	 */
	public static BaseProgressDialog createDialog(Context context) {
		return new BaseProgressDialog(context, R.style.BaseProgressDialog);
	}

	/**
	 * 设置标题，为空时隐藏标题
	 */
	public BaseProgressDialog setTitile(String title) {
		// Null or empty hides the title view instead of leaving a blank line.
		if (title == null || title.length() == 0) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(title);
			tvTitle.setVisibility(View.VISIBLE);
		}
		return this;
	}

	/**
	 * 设置提示文字
	 */
	public BaseProgressDialog setMessage(String message) {
		tvMessage.setText(message);
		return this;
	}
}
