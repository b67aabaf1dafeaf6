/*
 * Colors part of a string with a resource color and shrinks that part to 0.75 of the text size,
 * returning the builder for a TextView.
 */
package com.meldevel.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class TextFormatUtils {//设置有不同含义的部分字体的颜色   size=0.75
    public static SpannableStringBuilder getStringSpan(String string, Context context, int colorId, int start, int end) {
        SpannableStringBuilder spannableInfo = new SpannableStringBuilder(string);
        // A bad range is only logged, and the text comes back unstyled. For a 5-char string, start
        // 2 and end 5 styles chars 2 to 4; end 6 is rejected.
        if (start > spannableInfo.length() || end > spannableInfo.length() || end < start || end < 0) {
            LogUtils.e("Exception", "prams are not fit");
        } else {
            spannableInfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableInfo.setSpan(new RelativeSizeSpan(0.75f), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableInfo;

    }
}
