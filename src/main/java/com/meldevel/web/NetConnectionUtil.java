/*
 * Reports whether the active network is connected and can show a short toast when it is not.
 */
package com.meldevel.web;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meldevel.utils.ToastUtil;

/**
 * 网络连接检查
 */
public class NetConnectionUtil {

	/**
	 * @param showToast 无网络时是否提示
	 * @return 是否有可用网络
	 */
	public static boolean checkNetState(Context context, boolean showToast) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and having no active network both count as not connected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		if (!connected && showToast) {
			ToastUtil.showToastShort(context, "网络不可用，请检查网络设置");
		}
		return connected;
	}
}
