/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.sso.SinaSsoHandler (not served by any
 * Maven registry): the Sina Weibo handler.
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

	public static final int REQUEST_CODE = 5650;

	@Override
	public int getRequestCode() {
		return REQUEST_CODE;
	}
}
