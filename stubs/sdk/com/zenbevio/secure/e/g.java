/*
 * Stand-in for class g of the gesture-lock library com.zenbevio.secure.e (no Maven registry serves
 * it), with the two helpers that LockPatternLayout calls: a colour by resource name and dp to px.
 */
package com.zenbevio.secure.e;

import android.content.Context;
import android.graphics.Color;

public class g {

	/** Light grey, for a colour name that the app's resources lack. */
	private static final int DEFAULT_COLOR = Color.parseColor("#F2F2F2");

	/** The colour resource of this name in the app's package. */
	@SuppressWarnings("deprecation")
	public static int d(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
		if (id == 0) {
			return DEFAULT_COLOR;
		}
		return context.getResources().getColor(id);
	}

	/** Density-independent pixels to pixels. */
	public static int a(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
