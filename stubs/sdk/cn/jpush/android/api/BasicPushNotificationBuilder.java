/*
 * Stand-in for the JPush client SDK's cn.jpush.android.api.BasicPushNotificationBuilder (not
 * served by any Maven registry): the notification style the app sets (icon, defaults).
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

	/** Status-bar icon resource. */
	public int statusBarDrawable;
	/** Notification.DEFAULT_* flags (sound, vibration), 0 for none. */
	public int notificationDefaults;

	public BasicPushNotificationBuilder(Context context) {
	}
}
