package com.meldevel.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class StringUtil {
    /**
     * 用指定颜色分割显示字符串
     *
     * @param str   需要显示的格式字符串
     * @param split 需要分割的子字符串
     * @param color 指定颜色
     * @return 带颜色的字符串
     */
    public static SpannableString formatColor(String str, String split, int color) {
        // str must contain a specifier such as %s. Example: "共%s元" with "12" gives "共12元",
        // coloring indices 1–3.
        String formatStr = String.format(str, split);
        SpannableString temp = new SpannableString(formatStr);
        // The inserted value is colored, not an equal text elsewhere in the template.
        int start = placeholderIndex(str, split);
        int end = start + split.length();
        temp.setSpan(new ForegroundColorSpan(color), start,
                end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return temp;
    }

    private static int placeholderIndex(String str, String split) {
        char c = 1;
        while (str.indexOf(c) >= 0 || split.indexOf(c) >= 0) {
            c++;
        }
        StringBuilder marker = new StringBuilder();
        for (int i = 0; i < split.length(); i++) {
            marker.append(c);
        }
        int index = String.format(str, marker.toString()).indexOf(c);
        return index >= 0 ? index : String.format(str, split).indexOf(split);
    }
}
