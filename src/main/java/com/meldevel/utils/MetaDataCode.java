/*
 * Maps the app's distribution channel to a three-digit code string. getChannel reads the channel
 * name from the application's manifest meta-data and tests it against a fixed chain of exact
 * names. It returns the code of the first match, and falls back to "214" when the name is unknown
 * or cannot be read.
 */
package com.meldevel.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataCode {
    /**
     * Matching is exact and case-sensitive, so any spelling variant falls through to the default.
     * Some names share a code: two map to "207" and two to "225".
     */
    public static String getChannel(Activity context) {
        // This default is kept when no branch matches, and it equals the code of one listed name,
        // so an unmatched channel is reported the same as that one.
        String result = "214";
        try {
            // GET_META_DATA is needed for metaData to be filled in. A package name that cannot be
            // found throws NameNotFoundException, which is caught below.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // getString yields null when the key is absent or not a string, and metaData itself is
            // null when the application declares no meta-data.
            String channel = appInfo.metaData.getString("UMENG_CHANNEL");
            // Every branch calls equals on channel, so a null channel throws NullPointerException
            // here and goes straight to the catch block.
            if (channel.equals("3G安卓市场")) {
                result = "201";
            } else if (channel.equals("91手机助手")) {
                result = "202";
            } else if (channel.equals("360手机助手")) {
                result = "203";
            } else if (channel.equals("android之家")) {
                result = "204";
            } else if (channel.equals("HTC")) {
                result = "205";
            } else if (channel.equals("N多网")) {
                result = "206";
            } else if (channel.equals("OPPO")) {
                result = "207";
            } else if (channel.equals("OPPO可可应用商店")) {
                result = "207";
            } else if (channel.equals("UC市场")) {
                result = "208";
            } else if (channel.equals("安智")) {
                result = "209";
            } else if (channel.equals("安卓市场")) {
                result = "210";
            } else if (channel.equals("安卓园")) {
                result = "211";
            } else if (channel.equals("安卓在线")) {
                result = "212";
            } else if (channel.equals("百度手机助手")) {
                result = "213";
            } else if (channel.equals("官方网站")) {
                result = "214";
            } else if (channel.equals("机锋网")) {
                result = "215";
            } else if (channel.equals("京东商城应用商店")) {
                result = "216";
            } else if (channel.equals("酷传")) {
                result = "217";
            } else if (channel.equals("酷派应用")) {
                result = "218";
            } else if (channel.equals("联通WO")) {
                result = "219";
            } else if (channel.equals("联想")) {
                result = "220";
            } else if (channel.equals("木蚂蚁")) {
                result = "221";
            } else if (channel.equals("三星应用")) {
                result = "222";
            } else if (channel.equals("手机淘宝")) {
                result = "223";
            } else if (channel.equals("刷机精灵")) {
                result = "224";
            } else if (channel.equals("搜狗")) {
                result = "225";
            } else if (channel.equals("搜狗手机市场")) {
                result = "225";
            } else if (channel.equals("豌豆荚")) {
                result = "226";
            } else if (channel.equals("网易应用")) {
                result = "227";
            } else if (channel.equals("小米商店")) {
                result = "228";
            } else if (channel.equals("易用汇")) {
                result = "229";
            } else if (channel.equals("应用宝")) {
                result = "230";
            } else if (channel.equals("应用汇")) {
                result = "231";
            } else if (channel.equals("优亿市场")) {
                result = "232";
            } else if (channel.equals("友盟")) {
                result = "233";
            } else if (channel.equals("新浪粉丝通")) {
                result = "234";
            } else if (channel.equals("十字猫")) {
                result = "235";
            } else if (channel.equals("酷传1")) {
                result = "236";
            } else if (channel.equals("酷传2")) {
                result = "237";
            } else if (channel.equals("酷传3")) {
                result = "238";
            } else if (channel.equals("酷传4")) {
                result = "239";
            } else if (channel.equals("华为应用市场")) {
                result = "240";
            } else if (channel.equals("网易应用中心")) {
                result = "241";
            } else if (channel.equals("搜狐应用中心")) {
                result = "242";
            } else if (channel.equals("天翼空间")) {
                result = "243";
            } else if (channel.equals("百度春华")) {
                result = "244";
            } else if (channel.equals("百度秋实")) {
                result = "245";
            } else if (channel.equals("百度首发")) {
                result = "246";
            } else if (channel.equals("新浪应用中心")) {
                result = "247";
            } else if (channel.equals("新浪扶翼")) {
                result = "248";
            } else if (channel.equals("苏宁应用商店")) {
                result = "249";
            } else if (channel.equals("魅族")) {
                result = "250";
            } else if (channel.equals("pp助手")) {
                result = "251";
            } else if (channel.equals("安卓之家")) {
                result = "252";
            } else if (channel.equals("应用酷")) {
                result = "254";
            } else if (channel.equals("百度无线")) {
                result = "255";
            } else if (channel.equals("ZOL应用中心")) {
                result = "256";
            } else if (channel.equals("历趣市场")) {
                result = "257";
            } else if (channel.equals("非凡软件")) {
                result = "258";
            } else if (channel.equals("大众点评")) {
                result = "259";
            } else if (channel.equals("安卓商店")) {
                result = "260";
            } else if (channel.equals("点入")) {
                result = "261";
            } else if (channel.equals("安粉网")) {
                result = "262";
            } else if (channel.equals("安软市场")) {
                result = "263";
            } else if (channel.equals("花动")) {
                // The codes are not contiguous: the chain jumps from "263" to "270", and "253" is
                // never assigned.
                result = "270";
            } else if (channel.equals("晨酷-1")) {
                result = "281";
            } else if (channel.equals("晨酷-2")) {
                result = "282";
            } else if (channel.equals("晨酷-3")) {
                result = "283";
            }
        } catch (Exception e) {
            // Every failure lands here: unknown package, missing meta-data, missing key. Each one
            // yields the same default as an unmatched name, so a caller cannot tell the two cases
            // apart.
            e.printStackTrace();
            return "214";
        }
        // Reached only without an exception, and still "214" when no branch matched.
        return result;
    }

}
