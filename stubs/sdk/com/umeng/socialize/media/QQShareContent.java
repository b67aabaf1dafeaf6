/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.media.QQShareContent (not served by
 * any Maven registry): the content of a QQ share.
 */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
