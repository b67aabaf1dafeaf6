/*
 * Stand-in for class ak of the gesture-lock library com.zenbevio.secure.d (no Maven registry
 * serves it): the title bar at the top of the gesture-setting layout.
 */
package com.zenbevio.secure.d;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.e.g;

public class ak extends TextView {

	public ak(Context context) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				g.a(context, 48.0F)));
		setGravity(Gravity.CENTER);
		setText("设置手势密码");
		setTextSize(18);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.parseColor("#FE5C0B"));
	}
}
