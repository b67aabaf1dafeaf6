/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.sso.UMQQSsoHandler (not served by any
 * Maven registry): the QQ handler, made with the app's QQ id and key.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public static final int REQUEST_CODE = 5651;

	private String appId;
	private String appKey;
	private String targetUrl;
	private String title;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int getRequestCode() {
		return REQUEST_CODE;
	}
}
