/*
 * Shows a pushed message as a status-bar notification; tapping it starts WelcomeActivity as a
 * launcher-style entry. One int id is derived from notifyId and used twice: as the PendingIntent
 * request code and as the notification id. A repeated id therefore replaces both the earlier
 * intent and the earlier notification. On API 26 and later, the channel is created the first time
 * it is missing, before the builder is tied to it.
 */
package com.meldevel.Receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.meldevel.R;
import com.meldevel.activity.WelcomeActivity;

/**
 * 把推送下来的消息显示为通知栏通知，点击通知打开应用（{@link WelcomeActivity}）
 */
public class NotificationHelper {

	/**
	 * Channel the builder is bound to on API 26 and later; it is created under this id on first
	 * use.
	 */
	private static final String CHANNEL_ID = "push_message";

	/**
	 * @param nm 为空时自己取
	 * @param notifyId 通知的编号，同一编号的新通知替换旧的
	 */
	public static void showMessageNotification(Context context, NotificationManager nm,
			String title, String message, String notifyId) {
		if (nm == null) {
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if (TextUtils.isEmpty(title)) {
			title = context.getString(R.string.app_name);
		}
		// A numeric notifyId is used as is, so "42" gives 42. Any other string, such as "abc",
		// falls back to its hashCode. Null makes parseInt throw and then gives 0.
		int id;
		try {
			id = Integer.parseInt(notifyId);
		} catch (Exception e) {
			id = notifyId == null ? 0 : notifyId.hashCode();
		}

		Intent intent = new Intent(context, WelcomeActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same request code and
		// replaces its extras. FLAG_IMMUTABLE is only added where the platform defines it.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// getNotificationChannel returns null until the channel exists, so creation happens
			// once per install rather than on every message.
			if (nm.getNotificationChannel(CHANNEL_ID) == null) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息",
						NotificationManager.IMPORTANCE_DEFAULT));
			}
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// setAutoCancel removes the notification once the user taps it.
		builder.setSmallIcon(R.drawable.icon)
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(message)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		nm.notify(id, builder.build());
	}
}
