/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not served by any
 * Maven registry). The host has no WeChat: by default WeChat is reported not installed and a
 * send fails. A test that wants the installed case calls setWXAppInstalled(true) itself (and
 * false again afterwards); sent requests are kept so that the test can read the last one.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	/** The API level an installed WeChat reports (timeline sharing needs 0x21020001). */
	public static final int INSTALLED_SUPPORT_API = 0x21020001;

	private static boolean wxAppInstalled = false;
	private static SendMessageToWX.Req lastSentReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI();
	}

	/** Stand-in only: a test's switch for "WeChat is installed". */
	public static void setWXAppInstalled(boolean installed) {
		wxAppInstalled = installed;
		lastSentReq = null;
	}

	/** Stand-in only: the last request that a send accepted, or null. */
	public static SendMessageToWX.Req getLastSentReq() {
		return lastSentReq;
	}

	private static class StandInWXAPI implements IWXAPI {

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
			return true;
		}
	}
}
