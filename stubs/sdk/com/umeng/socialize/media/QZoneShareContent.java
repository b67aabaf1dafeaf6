/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.media.QZoneShareContent (not served by
 * any Maven registry): the content of a QZone share.
 */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
