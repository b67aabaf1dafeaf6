/*
 * Opens the dialer with the service number filled in, but only when the SIM reports READY. Any
 * other state returns false and, on request, shows a toast describing that state. The result
 * reflects the SIM check only: it is true even when no dialer could be started.
 */
package com.meldevel.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

/**
 * 拨打客服电话
 */
public class CallUtil {

	/** 客服电话 */
	private static final String SERVICE_PHONE = "4000000000";

	/**
	 * 检查SIM卡状态，可用时打开拨号界面并填好客服电话
	 * 
	 * @param isNeedToastShow SIM卡不可用时是否提示
	 * @return SIM卡是否可用
	 */
	public static boolean checkSIMCardState(Context context, boolean isNeedToastShow) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing TelephonyManager is treated as an unknown SIM state, which fails the check.
		int state = tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState();
		if (state != TelephonyManager.SIM_STATE_READY) {
			if (isNeedToastShow) {
				ToastUtil.showToastShort(context, getSimStateText(state));
			}
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE));
		// NEW_TASK lets a non-Activity context, such as the application context, start the dialer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			if (isNeedToastShow) {
				ToastUtil.showToastShort(context, "无法拨打电话，客服电话：" + SERVICE_PHONE);
			}
		}
		return true;
	}

	private static String getSimStateText(int state) {
		switch (state) {
		case TelephonyManager.SIM_STATE_ABSENT:
			return "未检测到SIM卡";
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			return "SIM卡已锁定，无法拨打电话";
		default:
			return "SIM卡状态未知，无法拨打电话";
		}
	}
}
