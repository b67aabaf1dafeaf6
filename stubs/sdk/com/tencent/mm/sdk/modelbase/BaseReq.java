/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.modelbase.BaseReq (not served by any
 * Maven registry): a request that WeChat hands to the app's callback screen. The app reads none
 * of its members.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
