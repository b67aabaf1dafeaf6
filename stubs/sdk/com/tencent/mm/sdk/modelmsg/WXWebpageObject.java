/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.modelmsg.WXWebpageObject (not served by
 * any Maven registry): the web page that a shared message points at.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

	public String webpageUrl;
}
