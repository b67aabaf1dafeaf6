/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.modelmsg.WXMediaMessage (not served by
 * any Maven registry): the shared message (title, text, thumbnail, web page).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public String title;
	public String description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
