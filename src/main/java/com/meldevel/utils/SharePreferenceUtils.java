/*
 * Stores and reads strings and booleans in one private preferences file shared by every caller.
 */
package com.meldevel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的SharedPreferences存取（应用自己的设置文件）
 */
public class SharePreferenceUtils {

	/** 存储文件名 */
	private static final String FILE_NAME = "meldevel_preferences";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void keepContent(Context context, String key, String value) {
		// commit writes to disk synchronously and blocks the caller, and its success flag is
		// ignored.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void keepContent(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/** 没有存过时为空串 */
	public static String readString(Context context, String key) {
		// A key stored as a boolean throws ClassCastException here instead of returning the
		// default.
		return getPreferences(context).getString(key, "");
	}

	/** 没有存过时为false */
	public static boolean readBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}
}
