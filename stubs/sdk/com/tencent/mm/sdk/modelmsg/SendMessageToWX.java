/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.modelmsg.SendMessageToWX (not served by
 * any Maven registry): the share request that the app fills in.
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

	public static class Req {

		/** A chat with one friend. */
		public static final int WXSceneSession = 0;
		/** The user's moments (timeline). */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
