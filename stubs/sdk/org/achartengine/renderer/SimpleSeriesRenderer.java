/*
 * Stand-in for the AChartEngine chart library's org.achartengine.renderer.SimpleSeriesRenderer
 * (no Maven registry serves the library), with the gradient members of the variant the app was
 * built with: how one series is drawn (colour or gradient, values over the bars).
 */
package org.achartengine.renderer;

import java.io.Serializable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class SimpleSeriesRenderer implements Serializable {

	private static final long serialVersionUID = 1L;

	private int mColor = Color.BLUE;
	private boolean mDisplayChartValues;
	private float mChartValuesSpacing = 5f;
	private float mChartValuesTextSize = 10f;
	private boolean mGradientEnabled;
	private transient GradientDrawable.Orientation mGradientOri = GradientDrawable.Orientation.TOP_BOTTOM;
	private double mGradientStartValue;
	private int mGradientStartColor;
	private double mGradientStopValue;
	private int mGradientStopColor;

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public boolean isDisplayChartValues() {
		return mDisplayChartValues;
	}

	public void setDisplayChartValues(boolean display) {
		mDisplayChartValues = display;
	}

	public float getChartValuesSpacing() {
		return mChartValuesSpacing;
	}

	public void setChartValuesSpacing(float spacing) {
		mChartValuesSpacing = spacing;
	}

	public float getChartValuesTextSize() {
		return mChartValuesTextSize;
	}

	public void setChartValuesTextSize(float textSize) {
		mChartValuesTextSize = textSize;
	}

	public boolean isGradientEnabled() {
		return mGradientEnabled;
	}

	public void setGradientEnabled(boolean enabled) {
		mGradientEnabled = enabled;
	}

	public GradientDrawable.Orientation getGradientOri() {
		return mGradientOri == null ? GradientDrawable.Orientation.TOP_BOTTOM : mGradientOri;
	}

	/** The direction of the gradient, from the start colour to the stop colour. */
	public void setGradientOri(GradientDrawable.Orientation orientation) {
		mGradientOri = orientation;
	}

	public double getGradientStartValue() {
		return mGradientStartValue;
	}

	public int getGradientStartColor() {
		return mGradientStartColor;
	}

	public void setGradientStart(double start, int color) {
		mGradientStartValue = start;
		mGradientStartColor = color;
	}

	public double getGradientStopValue() {
		return mGradientStopValue;
	}

	public int getGradientStopColor() {
		return mGradientStopColor;
	}

	public void setGradientStop(double stop, int color) {
		mGradientStopValue = stop;
		mGradientStopColor = color;
	}
}
