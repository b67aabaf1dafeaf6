/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.sso.SmsHandler (not served by any Maven
 * registry): the SMS share handler.
 */
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {

	public static final int REQUEST_CODE = 5653;

	@Override
	public int getRequestCode() {
		return REQUEST_CODE;
	}
}
