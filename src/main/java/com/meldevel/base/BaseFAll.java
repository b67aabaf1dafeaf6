/*
 * Contract of three View-returning hooks: one builds a view from a LayoutInflater, the other two
 * take a view and return one.
 */
package com.meldevel.base;

import android.view.LayoutInflater;
import android.view.View;

public interface BaseFAll {
	public View createView(LayoutInflater inflater);
	public View initView(View view);
	public View doMain(View view);
}
