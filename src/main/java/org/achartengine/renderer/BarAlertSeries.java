/*
 * Collects alert thresholds, each stored as an AlertSeries, in a TreeMap keyed by threshold so
 * that iteration runs from lowest to highest value. It also holds a flag for showing the alert
 * line and a default gradient color.
 */
package org.achartengine.renderer;

import java.io.Serializable;
import java.util.TreeMap;

import org.achartengine.model.AlertSeries;

/**
 * 储存警告系列的类
 * 
 */
public class BarAlertSeries implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private boolean mDisplayAlertLine = false;
	private TreeMap<Double, AlertSeries> mAlertMap = new TreeMap<Double, AlertSeries>();
	/**
	 * This stays 0 until setGradientDefaultColor is called.
	 */
	private int mGradientDefaultColor;
	
	public boolean isDisplayAlertLine() {
		return mDisplayAlertLine;
	}

	public void setDisplayAlertLine(boolean mDisplayAlertLine) {
		this.mDisplayAlertLine = mDisplayAlertLine;
	}

	public void addAlert(double alertValue, int gStartColor, int GStopColor) {
		// A repeated threshold replaces the earlier entry: addAlert(80, a, b) then addAlert(80, c,
		// d) leaves only c and d.
		mAlertMap.put(alertValue, new AlertSeries(alertValue, gStartColor, GStopColor));
	}

	public int getGradientDefaultColor() {
		return mGradientDefaultColor;
	}

	public void setGradientDefaultColor(int mGradientDefaultColor) {
		this.mGradientDefaultColor = mGradientDefaultColor;
	}

	/**
	 * The live map is returned, not a copy, so callers' changes alter this object.
	 */
	public TreeMap<Double, AlertSeries> getmAlertMap() {
		return mAlertMap;
	}

	
}
