/*
 * Stand-in for the AChartEngine chart library's org.achartengine.model.XYMultipleSeriesDataset
 * (no Maven registry serves the library): the series that one chart draws.
 */
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<XYSeries> mSeries = new ArrayList<XYSeries>();

	public synchronized void addSeries(XYSeries series) {
		mSeries.add(series);
	}

	public synchronized int getSeriesCount() {
		return mSeries.size();
	}

	public synchronized XYSeries getSeriesAt(int index) {
		return mSeries.get(index);
	}
}
