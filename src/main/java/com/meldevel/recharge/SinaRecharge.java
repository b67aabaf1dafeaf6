/*
 * Starts an app payment through an external cashier app and checks the signed result it returns.
 * checkAppIsInstalled either goes on to pay or offers to install the plugin. startAppPay signs the
 * order content with the MD5 key for the current mode, shows the progress dialog and launches the
 * cashier by intent action. The caller must pass the activity result to payRes. payRes parses the
 * result, verifies its signature with the scheme chosen by signType, records an analytics event on
 * success and reports the outcome in a dialog.
 */
package com.meldevel.recharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.meldevel.entity.GoodsData;
import com.meldevel.recharge.sina.GeneratePayDatasTools;
import com.meldevel.recharge.sina.PartnerConfig;
import com.meldevel.recharge.sina.PreparePay;
import com.meldevel.recharge.sina.RequestParameterUtil;
import com.meldevel.recharge.sina.SdkRes;
import com.meldevel.recharge.sina.WeiBoRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SinaRecharge {
	// 定义环境常量
	public static final int MODE_ONLINE = 0;
	public static final int MODE_DEBUG = 1;
	public static final int MODE_TEST = 2;
	// 当前环境
	private int mode = MODE_ONLINE;
	// 当前应用签名类型。1：MD5，4：RSA签名
	private String signType = "1";

	private Activity activity;
	private ProgressDialog sinaProgressDialog;

	public SinaRecharge(Activity activity, ProgressDialog sinaProgressDialog) {
		this.activity = activity;
		this.sinaProgressDialog = sinaProgressDialog;
	}

	public void checkAppIsInstalled(GoodsData goods) {
		PreparePay mPreparePay = new PreparePay(activity);
		if (mPreparePay.safelyCheck()) {
			startAppPay(goods);
		} else {
			verNote();
		}
	}

	// 启动应用支付
	private void startAppPay(GoodsData goods) {
		String md5Key = PartnerConfig.getMD5_KEY(mode);
		WeiBoRequest weiBoRequest = GeneratePayDatasTools.normalPayData(
				activity, mode, signType, goods);
		String signMsg = RequestParameterUtil.getSign(
				weiBoRequest.getSignContent(), weiBoRequest.getSignType(),
				md5Key);
		sinaProgressDialog.show();
		// The mode is sent again inside the bundle, so the cashier runs in the same environment
		// that the key was chosen for.
		startSdkToPay(weiBoRequest.getSignContent(), signMsg, mode);
	}

	// 启动收银台
	private void startSdkToPay(String info, String signMsg, int mode) {
		Intent i = new Intent();
		i.setAction("com.sinapay.wqb.cashier.desk");
		Bundle b = new Bundle();
		// The order content and its signature travel as one query-style string, with signMsg
		// appended as the last parameter.
		b.putString("order_info", info + "&signMsg=" + signMsg);
		b.putInt("mode", mode);// 传递当前支付环境
		b.putInt("type", 0);// 0：应用支付
		i.putExtras(b);
		// The result comes back to the activity's onActivityResult under request code 2003;
		// routing it to payRes is up to that activity.
		activity.startActivityForResult(i, 2003);
	}

	private void verNote() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("安全提示")
				.setMessage("请先安装安全支付插件！")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PreparePay.install(activity);
					}
				});
		builder.show();
	}

	private void showResMsg(final String msg, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Of the messages payRes shows, only the success one contains this word,
						// so only a verified payment closes the activity when confirmed.
						if (msg.contains("成功")) {
							activity.finish();
						}
					}
				});
		builder.show();
	}

	public void payRes(int resultCode, Intent data, String pKey, GoodsData goods) {
		// data must be non-null here, since getExtras is called on it directly.
		if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
			Bundle b = data.getExtras();
			Gson gson = new Gson();
			SdkRes res = gson.fromJson(b.getString("result"), SdkRes.class);
			// 100000 is the only head code treated as success; anything else is reported as the
			// user giving up.
			if (res.head.code == 100000) {
				boolean verifySignatureResult;
				// signType is fixed at "1", so the MD5 branch runs and pKey is not consulted.
				if ("4".equals(signType)) {
					verifySignatureResult = RequestParameterUtil.checkSign(
							res.signContent, res.signature, pKey);
				} else {
					verifySignatureResult = RequestParameterUtil.checkMd5Sign(
							res.signContent, res.signature,
							PartnerConfig.getMD5_KEY(mode));
				}
				if (verifySignatureResult) {
					// The progress dialog shown in startAppPay is dismissed on this verified path.
					sinaProgressDialog.dismiss();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("tradeAmount", goods.getPrice() + "");
					map.put("tradeType", "sina");
					MobclickAgent.onEvent(activity, "ar_tv_recharge",
							map);
					showResMsg("支付成功", "提示");
				} else {
					showResMsg("信息来源不明", "提示");
				}
			} else {
				showResMsg("放弃付款，支付失败", "提示");
			}
		} else {
			showResMsg("支付失败", "提示");
		}
	}

	public String getPublicKey() {
		String publicKey = "";
		// A key is returned only in MODE_ONLINE; every other mode gets an empty string.
		if (mode == MODE_ONLINE)
			publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQClu4oOmzXb5nMtkNOkI+YGLb0Zkox3ZlWOw2I2HlZQS423///5OzmjCRNpxX361vhwqqtDfZn5jvH6yCWVggWxevuYA7VUvdxxlvo7OBV0ZgaAdPZSj0+BSJZZYRlf552MXNi8nMGTNtmpmFiP3tTRGzBdWPxPL57+4KdCKr2nawIDAQAB";
		return publicKey;
	}

}
