/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.sso.UMSsoHandler (not served by any
 * Maven registry): a platform's single-sign-on handler. No client is on the host, so no
 * authorisation ever starts and authorizeCallBack has nothing to finish.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

	/** The request code with which this platform's authorisation answers onActivityResult. */
	public abstract int getRequestCode();

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
