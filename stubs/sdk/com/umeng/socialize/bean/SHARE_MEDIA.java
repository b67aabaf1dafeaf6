/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA (not served by any
 * Maven registry): the platforms that the app shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, SINA, SMS
}
