/*
 * Checks whether the cashier plugin is installed and, if it is not, opens the plugin's download
 * link in whatever app handles a VIEW intent. safelyCheck asks the PackageManager for activities
 * answering the cashier action, and install is static so it needs no instance.
 */
package com.meldevel.recharge.sina;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.meldevel.utils.ToastUtil;

/**
 * 新浪支付插件检查与安装
 */
public class PreparePay {

	/** 收银台（支付插件）的Action，与SinaRecharge启动收银台的相同 */
	private static final String CASHIER_ACTION = "com.sinapay.wqb.cashier.desk";

	/** 支付插件下载地址 */
	private static final String PLUGIN_URL = "https://m.payapp.example:8020/sinapay/plugin.apk";

	private Activity activity;

	public PreparePay(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 支付插件是否已安装（有界面能打开收银台）
	 */
	public boolean safelyCheck() {
		Intent intent = new Intent(CASHIER_ACTION);
		// MATCH_DEFAULT_ONLY limits the query to activities that can take this implicit intent
		// when startActivity is called.
		return !activity.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * 安装支付插件：打开下载地址
	 */
	public static void install(Activity activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLUGIN_URL)));
		} catch (ActivityNotFoundException e) {
			ToastUtil.showToastLong(activity, "无法打开下载地址，请稍后再试");
		}
	}
}
