/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.media.SmsShareContent (not served by
 * any Maven registry): the content of a SMS share.
 */
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
