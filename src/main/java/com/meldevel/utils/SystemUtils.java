package com.meldevel.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class SystemUtils {// 系统相关工具类

	/** 关闭输入法
	 * @param mContext
	 * @param myEditText
	 */
	public static void closeKeyBoard(Context mContext, View myEditText ) {
		//关闭键盘
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view's window token is needed, so the view must be attached to a window.
		imm.hideSoftInputFromWindow(myEditText.getWindowToken(), 0);

	}
	/**
	 * 关闭键盘
	 *
	 * @param mcontext
	 */
	public static void closeKeyBoard(final Context mcontext) {
		InputMethodManager im = (InputMethodManager) (mcontext).getSystemService(Context.INPUT_METHOD_SERVICE);
		// For an Activity the keyboard is hidden through its window token. Other contexts fall back to
		// toggleSoftInput, which flips the current state.
		if (mcontext instanceof Activity) {
			im.hideSoftInputFromWindow(((Activity) mcontext).getWindow().getDecorView().getWindowToken(), 0);
			return;
		}
		im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 打开键盘
	 *
	 * @param mcontext
	 */
	public static void openKeyBoard(final Context mcontext) {
		final Timer mTimer = new Timer();
		// This runs once, 200 ms later, on the Timer's background thread.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {// 显示键盘
				InputMethodManager imm = (InputMethodManager) (mcontext).getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				mTimer.cancel();
			}
		}, 200);
	}
}
