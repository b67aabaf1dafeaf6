/*
 * Thin wrappers over android.util.Log that print only while AppConfig.LOGGING is set.
 * String.valueOf lets any object, including null, be logged.
 */
package com.meldevel.utils;

import android.util.Log;

import com.meldevel.AppConfig;

/**
 * 日志工具类：只有AppConfig.LOGGING为true时才打印
 */
public class LogUtils {

	public static void d(String tag, Object msg) {
		if (AppConfig.LOGGING) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, Object msg) {
		if (AppConfig.LOGGING) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, Object msg) {
		if (AppConfig.LOGGING) {
			// A Throwable message is also passed as the throwable, so its stack trace is logged.
			if (msg instanceof Throwable) {
				Log.e(tag, String.valueOf(msg), (Throwable) msg);
			} else {
				Log.e(tag, String.valueOf(msg));
			}
		}
	}
}
