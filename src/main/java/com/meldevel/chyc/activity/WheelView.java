/*
 * Only the two-argument constructor exists, so this class can be inflated from layout XML but not
 * built from a Context alone.
 */
package com.meldevel.chyc.activity;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 本包的滚轮控件，即com.meldevel.chyc.autobid.WheelView（本包的OnWheelChangedListener等按本包名引用它）
 */
public class WheelView extends com.meldevel.chyc.autobid.WheelView {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
