/*
 * Stand-in for the AChartEngine chart library's org.achartengine.model.XYSeries (no Maven
 * registry serves the library): one titled series of (x, y) points, in the order added.
 */
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYSeries implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mTitle;
	private List<Double> mX = new ArrayList<Double>();
	private List<Double> mY = new ArrayList<Double>();

	public XYSeries(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public synchronized void add(double x, double y) {
		mX.add(x);
		mY.add(y);
	}

	public synchronized int getItemCount() {
		return mX.size();
	}

	public synchronized double getX(int index) {
		return mX.get(index);
	}

	public synchronized double getY(int index) {
		return mY.get(index);
	}
}
