/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.sso.QZoneSsoHandler (not served by any
 * Maven registry): the QZone handler, made with the app's QQ id and key.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	public static final int REQUEST_CODE = 5652;

	private String appId;
	private String appKey;

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	@Override
	public int getRequestCode() {
		return REQUEST_CODE;
	}
}
