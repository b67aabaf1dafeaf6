/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.openapi.IWXAPI (not served by any Maven
 * registry). Only the members that the app calls; WXAPIFactory gives the one implementation.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	int getWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
