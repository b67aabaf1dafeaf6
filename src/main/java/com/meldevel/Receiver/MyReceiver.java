/*
 * Handles JPush broadcasts by switching on the intent action. Registration and the arrival of a
 * notification are only logged, custom messages are ignored, and any other action is logged as
 * unhandled. Only a tap on a notification does real work: it starts the app's welcome screen. The
 * NotificationManager is cached in a field on first receipt, and receivingNotification hands it to
 * NotificationHelper.
 */
package com.meldevel.Receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * 自定义接收器
 */

public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "MyReceiver";

    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The manager is looked up once and reused by later broadcasts to this instance.
        if (null == nm) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.i(TAG, "JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                .getAction())) {
            //自定义消息不做处理

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
                .getAction())) {
            Log.i(TAG, "接受到推送下来的通知");


        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                .getAction())) {
            Log.i(TAG, "用户点击打开了通知");
            // Tapping a notification opens WelcomeActivity in the com.meldevel package through an
            // explicit component, the way a launcher tap would.
            ComponentName cn = new ComponentName
                    ("com.meldevel",
                            "com.meldevel.activity.WelcomeActivity");
            Intent mIntent = new Intent();
            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mIntent.setComponent(cn);
            // The receiver's Context is not an Activity, so Android requires
            // FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setAction(Intent.ACTION_MAIN);
            context.startActivity(mIntent);

        } else {
            Log.i(TAG, "Unhandled intent - " + intent.getAction());
        }
    }


    /***
     * [推送透传消息]
     * @param context
     * @param bundle
     */
    private void receivingNotification(Context context, Bundle bundle) {
        // A missing title, message or extra reads as null and is logged as the text "null"; the
        // title and message are then passed to NotificationHelper together with the nm field.
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        Log.i(TAG, " title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        Log.i(TAG, "message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.i(TAG, "extras : " + extras);

        NotificationHelper.showMessageNotification(context, nm, title, message, "1001");

    }

}
