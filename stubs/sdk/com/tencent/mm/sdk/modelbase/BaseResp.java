/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.modelbase.BaseResp (not served by any
 * Maven registry): WeChat's answer to a request of the app, with its error code.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	/** The codes of errCode. */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
}
