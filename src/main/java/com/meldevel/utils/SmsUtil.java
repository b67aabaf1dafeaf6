/*
 * Finds a one-time code in recent SMS. getSmsVerificationCode queries the inbox for messages from
 * the last ten minutes and takes the newest body containing the token. getVerificationCode then
 * pulls the first six-character alphanumeric run from that body.
 */
package com.meldevel.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsUtil {
    //短信验证码所在的手机号
    private static final String PHONE_NUMBER = "1069000000000000000";
    //验证码长度
    private static final int VERIFICATION_CODE_LENGTH = 6;

    @SuppressLint("NewApi")
    public static String getSmsVerificationCode(Activity activity) {
        String verificationCode = null;
        // smsToken为短信匹配的token,
        // 加入了"合盘"两个汉字对验证码短信进行筛选
        String smsToken = "合盘";

        Uri inboxUri = Uri.parse("content://sms/inbox");
        String[] projection = new String[]{"address",
                "person",
                "body"};
        //只查询最近十分钟内的短信
        String where = " " + "date"
                + " >  "
                + (System.currentTimeMillis() - 10 * 60 * 1000L);
        // Rows come newest first, so the loop stops at the most recent message that contains the
        // token.
        @SuppressWarnings("deprecation")
        Cursor cur = activity.managedQuery(inboxUri,
                projection, where, new String[]{}, "date desc");
        while (cur.moveToNext()) {
            String body = cur.getString(cur
                    .getColumnIndex("body")).replaceAll(
                    "\n", " ");
            if (body.contains(smsToken)) {
                verificationCode = getVerificationCode(
                        body, VERIFICATION_CODE_LENGTH);
                break;
            }
        }

        // From Ice Cream Sandwich on, a cursor from managedQuery is owned by the activity, which
        // closes it itself; only older releases close it here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            cur.close();
        }

        return verificationCode;
    }

    /**
     * Example with length 6: in "code 12ab34 ok" the run 12ab34 matches, while 1234567 does not,
     * because a seventh alphanumeric follows. The method returns null when no run fits.
     */
    public static String getVerificationCode(String body, int YZMLENGTH) {
        // 验证码的匹配正则，YZMLENGTH位字母或数字，前后都不紧邻字母或数字
        String regex = "(?<![a-zA-Z0-9])([a-zA-Z0-9]{" + YZMLENGTH
                + "})(?![a-zA-Z0-9])";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(body);
        if (m.find()) {
            return m.group(0);
        }
        return null;
    }
}
