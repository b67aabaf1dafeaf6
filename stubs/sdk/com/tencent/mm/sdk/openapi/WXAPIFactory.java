/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not served by any
 * Maven registry). The host has no WeChat: by default WeChat is reported not installed and a
 * send fails. A test that wants the installed case calls setWXAppInstalled(true) itself (and
 * false again afterwards); sent requests are kept so that the test can read the last one.
 * An accepted send plays WeChat's part: it starts the app's own callback screen,
 * <app package>.wxapi.WXEntryActivity, with WeChat's answer in the intent, which handleIntent
 * reads back. The answer is success unless a test's own call of setAnswer says otherwise.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	/** The API level an installed WeChat reports (timeline sharing needs 0x21020001). */
	public static final int INSTALLED_SUPPORT_API = 0x21020001;

	private static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";

	private static boolean wxAppInstalled = false;
	private static int answer = BaseResp.ErrCode.ERR_OK;
	private static SendMessageToWX.Req lastSentReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context.getApplicationContext());
	}

	/** Stand-in only: a test's switch for "WeChat is installed"; the answer is success again. */
	public static void setWXAppInstalled(boolean installed) {
		wxAppInstalled = installed;
		answer = BaseResp.ErrCode.ERR_OK;
		lastSentReq = null;
	}

	/** Stand-in only: the error code that WeChat answers the next sends with (a test's own call). */
	public static void setAnswer(int errCode) {
		answer = errCode;
	}

	/** Stand-in only: the last request that a send accepted, or null. */
	public static SendMessageToWX.Req getLastSentReq() {
		return lastSentReq;
	}

	private static class StandInWXAPI implements IWXAPI {

		private final Context context;

		StandInWXAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return wxAppInstalled;
		}

		@Override
		public boolean isWXAppInstalled() {
			return wxAppInstalled;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return wxAppInstalled;
		}

		@Override
		public int getWXAppSupportAPI() {
			return wxAppInstalled ? INSTALLED_SUPPORT_API : 0;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			if (!wxAppInstalled || req == null) {
				return false;
			}
			lastSentReq = req;
			String app = context.getPackageName();
			Intent intent = new Intent().setComponent(new ComponentName(app, app + ".wxapi.WXEntryActivity"))
					.putExtra(EXTRA_ERR_CODE, answer).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			handler.onResp(resp);
			return true;
		}
	}
}
