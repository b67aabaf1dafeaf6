/*
 * Static helpers that read and write string settings in the private preferences file "mysettings",
 * fetching the file from the given context on each call.
 */
package com.meldevel.jpushdemo.ExampleApplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyPreferenceManager {

	private static final String PREFS_NAME = "mysettings";

	private static SharedPreferences mSharedPreferences = null;

	/**
	 * Caches the default preferences once; later calls keep the first instance. getPref and
	 * setPref use the named file instead.
	 */
	public static void init(Context ctx) {
		if (mSharedPreferences == null) {
			mSharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(ctx);
		}
	}

	public static SharedPreferences getMyPreferences(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	public static void setPref(Context ctx, String key, String value) {
		SharedPreferences share = getMyPreferences(ctx);
		SharedPreferences.Editor edt = share.edit();
		edt.putString(key, value);
		// Synchronous write; its result is not checked.
		edt.commit();
	}
	
	public static String getPref(Context ctx, String key) {
		SharedPreferences share = getMyPreferences(ctx);
		// Returns "1" when the key is absent.
		return share.getString(key, "1");
	}
}
