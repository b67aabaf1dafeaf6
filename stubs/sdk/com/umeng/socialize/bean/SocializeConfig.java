/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.bean.SocializeConfig (not served by any
 * Maven registry): the one configuration that holds the SSO handlers by their request code.
 */
package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private static final SocializeConfig CONFIG = new SocializeConfig();

	private Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();

	public static SocializeConfig getSocializeConfig() {
		return CONFIG;
	}

	/** A handler replaces the one of the same kind (same request code). */
	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequestCode(), handler);
	}

	/** The handler whose authorisation answers with this request code, or null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}
}
