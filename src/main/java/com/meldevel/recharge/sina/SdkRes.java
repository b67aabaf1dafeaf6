/*
 * The fields are public and named after the JSON keys, so renaming one stops it from being filled.
 */
package com.meldevel.recharge.sina;

/**
 * 新浪支付收银台返回的结果（JSON，Gson解析）：head.code为100000时支付成功，
 * signContent为结果串，signature为其签名
 */
public class SdkRes {

	public Head head;
	public String signContent;
	public String signature;

	public static class Head {
		public int code;
		public String msg;
	}
}
