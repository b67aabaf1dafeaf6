/*
 * Reads the display metrics of a context's resources to give the screen density, a dp-to-pixel
 * conversion and the screen size in pixels.
 */
package com.meldevel.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class UIUtils {

	/** 屏幕密度（像素/dp），如1.5、2.0 */
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/** dp转像素（四舍五入） */
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 3dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * getDensity(context) + 0.5f);
	}

	/** 屏幕宽高（像素），x为宽，y为高 */
	public static Point getSysScreen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}
}
