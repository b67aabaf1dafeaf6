/*
 * Holds one alert threshold together with a start and stop color for its gradient, plus a screen
 * start value that is set separately. It is Serializable, so it can be saved or passed along with
 * the renderer that stores it.
 */
package org.achartengine.model;

import java.io.Serializable;

/**
 * 示警区间的起始值与渐变颜色
 *
 */
public class AlertSeries implements Serializable{
	
	/**
	 * A fixed UID keeps saved instances readable after a recompile, as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	public AlertSeries(double alertValue, int gStartColor, int GStopColor){
		this.mAlertStartValue = alertValue;
		this.mGradientStartColor = gStartColor;
		this.mGradientStopColor = GStopColor;
	}

	/**
	 * The constructor does not set this value, so it stays 0.0 until setmAlertScreenStartValue is
	 * called.
	 */
	private double mAlertScreenStartValue;
	private double mAlertStartValue;
	private int mGradientStartColor;
	private int mGradientStopColor;
	
	
	public double getmAlertScreenStartValue() {
		return mAlertScreenStartValue;
	}
	public void setmAlertScreenStartValue(double mAlertScreenStartValue) {
		this.mAlertScreenStartValue = mAlertScreenStartValue;
	}
	public double getmAlertStartValue() {
		return mAlertStartValue;
	}
	public void setmAlertStartValue(double mAlertStartValue) {
		this.mAlertStartValue = mAlertStartValue;
	}
	public int getmGradientStartColor() {
		return mGradientStartColor;
	}
	public void setmGradientStartColor(int mGradientStartColor) {
		this.mGradientStartColor = mGradientStartColor;
	}
	public int getmGradientStopColor() {
		return mGradientStopColor;
	}
	public void setmGradientStopColor(int mGradientStopColor) {
		this.mGradientStopColor = mGradientStopColor;
	}
}
