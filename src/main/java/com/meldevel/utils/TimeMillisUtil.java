/*
 * Turns "yyyy-MM-dd HH:mm:ss" strings into epoch milliseconds, gives the difference of two such
 * strings in whole seconds, and formats a count of seconds as HH:mm:ss.
 */
package com.meldevel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间毫秒差值计算
 */
public class TimeMillisUtil {
    private static SimpleDateFormat sdf;

    /**
     * 根据日期获取long型中的毫秒
     *
     * @param time
     * @return
     */
    private static long getTimeMillis(String time) {
        try {
            if (time != null && !("".equals(time))) {
                // One formatter is created lazily and reused by every later call.
                if (sdf == null) {
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }
                Date data = sdf.parse(time);
                return data.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null, empty or unparsable input all give 0, so a bad timestamp makes the difference come
        // out as the other time's full epoch value.
        return 0L;
    }
    /**
     * 根据两个日期的毫秒算出时间差（单位为秒）
     */
    public static long getTimeReduce(String oldTime, String newTime) {
        long result = 0L;
        try {
            // Timestamps 90 500 ms apart give 90, because integer division drops the remainder.
            result = (getTimeMillis(newTime) - getTimeMillis(oldTime)) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 以格式列出时间差
     */
    public static String getFormatTime(long oldTime) {
        try {
            // Example: 3725 seconds gives hour 1, minute 62 % 60 = 2, second 5, printed as
            // "01:02:05". Hours above 99 simply print more digits.
            int hour = (int) (oldTime / 3600);
            int minute = (int) (oldTime / 60 % 60);
            int second = (int) (oldTime % 60);
            return (hour > 9 ? hour : "0"+hour) +":"+(minute > 9 ? minute : "0"+minute)+":"+(second > 9 ? second : "0"+second);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
