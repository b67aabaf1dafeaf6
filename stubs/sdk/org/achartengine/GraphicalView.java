/*
 * Stand-in for the AChartEngine chart library's org.achartengine.GraphicalView (no Maven registry
 * serves the library), in the variant the app was built with: a view placed in a layout, given
 * its chart with setChart, that draws the chart with Canvas (still; no pan or zoom).
 */
package org.achartengine;

import org.achartengine.chart.XYChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GraphicalView extends View {

	private XYChart mChart;
	private Paint mPaint = new Paint();

	public GraphicalView(Context context) {
		super(context);
	}

	public GraphicalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XYChart getChart() {
		return mChart;
	}

	public void setChart(XYChart chart) {
		mChart = chart;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mChart == null) {
			return;
		}
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int width = getWidth() - left - getPaddingRight();
		int height = getHeight() - top - getPaddingBottom();
		if (width > 0 && height > 0) {
			mChart.draw(canvas, left, top, width, height, mPaint);
		}
	}
}
