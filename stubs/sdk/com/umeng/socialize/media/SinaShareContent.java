/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.media.SinaShareContent (not served by
 * any Maven registry): the content of a Sina share.
 */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
