/*
 * Handles leaving the app and the gesture-lock check. Exit can come from a double back-press
 * within two seconds or from a confirm dialog; both end in exitSystem. exitSystem finishes every
 * tracked activity and ends the process. When the network check passes, it first sends a sign-out
 * request on a background task. logout sends only the sign-out request. The two
 * checkGestureIsShown overloads open GestureActivity when the latest local account uses a gesture
 * password. The static isExit flag is shared between the first and second press and is cleared by
 * a timer thread.
 */
package com.meldevel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.meldevel.BaseActivity;
import com.meldevel.activity.GestureActivity;
import com.meldevel.bean.LocalAccount;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.manager.LocalAccountManager;
import com.meldevel.web.NetConnectionUtil;
import com.meldevel.web.WebServiceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SystemUtil {// 系统相关判断工具类

    public static Boolean isExit = false;// 是否退出系统
    public static final String EXIT_CANCEL = "再看看";
    public static final String EXIT_MESSAGE_TITLE = "示例金融";
    public static final String EXIT_MESSAGE = "确定退出程序吗？";
    public static final String EXIT_OK = "确定";
    public static final int GESTURE_CODE = 101;

    /**
     * 两次点击退出软件
     *
     * @param context
     */
    public static void exitAppByTwiceClick(final Context context) {
        // The first press sets the flag and starts a 2000 ms timer. A second press before the
        // timer fires exits the app; a press after it starts the cycle again.
        if (!isExit) {
            isExit = true;
            ToastUtil.showToastLong(context, "再按一次退出程序");
            // 两秒后重置退出标志
            final Timer tExit = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    // Cancelling the timer inside its only task ends the timer's background thread
                    // once the flag is reset.
                    tExit.cancel();
                }
            };
            tExit.schedule(task, 2000);
        } else {
            // Passes false, so the network check is asked not to show its toast.
            exitSystem(context, false);
        }

    }

    /**
     * 弹出对话框点击退出软件
     *
     * @param context
     */
    public static void exitAppByClickButton(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(EXIT_MESSAGE_TITLE);
        builder.setMessage(EXIT_MESSAGE);
        builder.setPositiveButton(EXIT_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitSystem(context, false);
            }
        });
        // A null listener means the cancel button only closes the dialog, and the app keeps
        // running.
        builder.setNegativeButton(EXIT_CANCEL, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 退出系统结束进程
     */
    public static void exitSystem(Context context, boolean isNeedToastShow) {
        // 检查是否有网络
        if (NetConnectionUtil.checkNetState(context, isNeedToastShow)) {
            // The sign-out request is sent only when the network check passes. It runs as a
            // background task, and the process ends only after it completes.
            ActivityManagerUtil.getInstance().finishAllActivity();
            new ExitTask() {
                @Override
                protected void onPostExecute(Void result) {
                    // 垃圾回收
                    System.gc();
                    // 退出系统
                    System.exit(0);
                }
            }.execute();
            // Without this return, execution would fall through to the immediate System.exit below
            // and end the process before the sign-out request finishes.
            return;
        }
        // No network: activities are finished and the process exits at once, with no sign-out
        // request.
        ActivityManagerUtil.getInstance().finishAllActivity();
        // 垃圾回收
        System.gc();
        // 退出系统
        System.exit(0);
    }

    /**
     * 退出登录
     */
    public static void logout(Context context, boolean isNeedToastShow) {
        // 检查是否有网络
        if (NetConnectionUtil.checkNetState(context, isNeedToastShow)) {
            // Unlike exitSystem, this finishes no activities and does not exit. With no network,
            // nothing is sent.
            new ExitTask().execute();
        }
    }

    /**
     * 退出任务
     */
    private static class ExitTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Sends the SignOut call with no parameters and ignores its result.
            WebServiceUtils.getWebServiceResult("SignOut", null);
            return null;
        }
    }

    /**
     * 手势界面是否要跳出
     */
    public static void checkGestureIsShown(Activity activity) {
        LocalAccount account = LocalAccountManager.getInstance(activity).getLatestAccount();
        if (null != account && account.isUseGesturePwd()) {
            // GESTURE_CODE (101) is the request code the caller's onActivityResult must match.
            activity.startActivityForResult(new Intent(activity, GestureActivity.class), GESTURE_CODE);
        }
    }

    public static void checkGestureIsShown(Context context, ICallBack callBack) {     //检测手势显示
        BaseActivity.getSharedPreference(context);
        LocalAccount account = LocalAccountManager.getInstance(context).getLatestAccount();
        // Gesture entry needs the two times to be more than 10 000 ms apart and an account using
        // gestures; 12 000 ms apart opens GestureActivity, 8 000 ms runs the callback instead.
        // When the gesture screen opens, the callback is not called here.
        if (Constants.currGestureTime - Constants.lastGestureTime > 10 * 1000 && null != account && account.isUseGesturePwd()) {
            context.startActivity(new Intent(context, GestureActivity.class));
        } else {
            callBack.excuteCallback(null);
        }
    }

}
