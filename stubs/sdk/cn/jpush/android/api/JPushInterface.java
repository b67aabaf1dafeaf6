/*
 * Stand-in for the JPush client SDK's cn.jpush.android.api.JPushInterface (not served by any
 * Maven registry). Only the members that the app calls. No network: init registers nothing,
 * no notification is ever pushed. The "stopped" state is kept in a private SharedPreferences
 * file, as the real client keeps it across starts.
 */
package cn.jpush.android.api;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushInterface {

	/** Broadcast actions of the push client, as a manifest receiver registers them. */
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	/** Extras of those broadcasts. */
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String PREFS = "cn.jpush.android.stand_in";
	private static final String KEY_STOPPED = "push_stopped";

	private static Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();

	public static void init(Context context) {
		// A new application start forgets the builders of an earlier one.
		builders.clear();
	}

	public static void onResume(Context context) {
		// The real client counts sessions here; nothing to count without a server.
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, true).commit();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean(KEY_STOPPED, false);
	}

	public static void setPushNotificationBuilder(Integer notificationBuilderId,
			BasicPushNotificationBuilder builder) {
		builders.put(notificationBuilderId, builder);
	}

	/** Stand-in only: the builder last set under this id, or null; lets a test read it. */
	public static BasicPushNotificationBuilder getPushNotificationBuilder(int notificationBuilderId) {
		return builders.get(notificationBuilderId);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
