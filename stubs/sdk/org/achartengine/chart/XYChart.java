/*
 * Stand-in for the AChartEngine chart library's org.achartengine.chart.XYChart (no Maven registry
 * serves the library): an x/y chart drawn with Canvas: margins, title, grid, axes and labels;
 * a subclass draws the series.
 */
package org.achartengine.chart;

import java.text.DecimalFormat;
import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public abstract class XYChart {

	private static final int GRID_COLOR = Color.argb(75, 200, 200, 200);

	protected XYMultipleSeriesDataset mDataset;
	protected XYMultipleSeriesRenderer mRenderer;

	private double mMinX, mMaxX, mMinY, mMaxY;
	private float mLeft, mTop, mRight, mBottom;

	protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		mDataset = dataset;
		mRenderer = renderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return mDataset;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return mRenderer;
	}

	/** Room kept on each side of the outer points, in x units. */
	protected double getXPadding() {
		return 0;
	}

	/** Draws the series inside the chart area; toScreenX and toScreenY place the points. */
	protected abstract void drawSeries(Canvas canvas, Paint paint, float left, float top,
			float right, float bottom);

	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		if (mRenderer.getMarginsColor() != Color.TRANSPARENT) {
			paint.setColor(mRenderer.getMarginsColor());
			canvas.drawRect(x, y, x + width, y + height, paint);
		}
		int[] margins = mRenderer.getMargins();
		mTop = y + margins[0];
		mLeft = x + margins[1];
		mBottom = y + height - margins[2];
		mRight = x + width - margins[3];
		if (mRight <= mLeft || mBottom <= mTop) {
			return;
		}
		calcRange();

		String title = mRenderer.getChartTitle();
		if (title != null && title.length() > 0) {
			paint.setColor(mRenderer.getLabelsColor());
			paint.setTextSize(mRenderer.getChartTitleTextSize());
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(title, x + width / 2f, y + mRenderer.getChartTitleTextSize(), paint);
		}

		drawYLabels(canvas, paint);
		drawXLabels(canvas, paint);

		paint.setColor(mRenderer.getAxesColor());
		paint.setStrokeWidth(1f);
		canvas.drawLine(mLeft, mBottom, mRight, mBottom, paint);
		canvas.drawLine(mLeft, mTop, mLeft, mBottom, paint);

		canvas.save();
		// Values over the bars may rise into the top margin.
		canvas.clipRect(mLeft, y, mRight, mBottom);
		paint.setTextAlign(Paint.Align.CENTER);
		drawSeries(canvas, paint, mLeft, mTop, mRight, mBottom);
		canvas.restore();
	}

	private void calcRange() {
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		if (minX > maxX) {
			minX = 0;
			maxX = 1;
			minY = 0;
			maxY = 1;
		}
		mMinX = mRenderer.isMinXSet() ? mRenderer.getXAxisMin() : minX - getXPadding();
		mMaxX = mRenderer.isMaxXSet() ? mRenderer.getXAxisMax() : maxX + getXPadding();
		mMinY = mRenderer.isMinYSet() ? mRenderer.getYAxisMin() : Math.min(0, minY);
		mMaxY = mRenderer.isMaxYSet() ? mRenderer.getYAxisMax() : maxY;
		if (!(mMaxX > mMinX)) {
			mMaxX = mMinX + 1;
		}
		if (!(mMaxY > mMinY)) {
			mMaxY = mMinY + 1;
		}
	}

	private void drawYLabels(Canvas canvas, Paint paint) {
		int count = Math.max(1, mRenderer.getYLabels());
		paint.setTextSize(mRenderer.getLabelsTextSize());
		paint.setTextAlign(mRenderer.getYLabelsAlign());
		float textX = mRenderer.getYLabelsAlign() == Paint.Align.LEFT ? mLeft + 4 : mLeft - 4;
		for (int i = 0; i <= count; i++) {
			double value = mMinY + (mMaxY - mMinY) * i / count;
			float sy = toScreenY(value);
			if (mRenderer.isShowGrid()) {
				paint.setColor(GRID_COLOR);
				canvas.drawLine(mLeft, sy, mRight, sy, paint);
			}
			paint.setColor(mRenderer.getLabelsColor());
			canvas.drawText(getLabel(value), textX, sy + mRenderer.getLabelsTextSize() / 3, paint);
		}
	}

	private void drawXLabels(Canvas canvas, Paint paint) {
		paint.setTextSize(mRenderer.getLabelsTextSize());
		paint.setTextAlign(mRenderer.getXLabelsAlign());
		paint.setColor(mRenderer.getLabelsColor());
		float textY = mBottom + mRenderer.getLabelsTextSize() + 4;
		Map<Double, String> textLabels = mRenderer.getXTextLabels();
		if (textLabels.isEmpty() && mRenderer.isShowDefaultLabels()) {
			int count = Math.max(1, mRenderer.getXLabels());
			for (int i = 0; i <= count; i++) {
				double value = mMinX + (mMaxX - mMinX) * i / count;
				drawXLabel(canvas, paint, getLabel(value), toScreenX(value), textY);
			}
		}
		for (Map.Entry<Double, String> label : textLabels.entrySet()) {
			double value = label.getKey();
			if (value >= mMinX && value <= mMaxX && label.getValue() != null) {
				drawXLabel(canvas, paint, label.getValue(), toScreenX(value), textY);
			}
		}
	}

	private void drawXLabel(Canvas canvas, Paint paint, String text, float sx, float sy) {
		float angle = mRenderer.getXLabelsAngle();
		if (angle != 0) {
			canvas.save();
			canvas.rotate(angle, sx, sy);
			canvas.drawText(text, sx, sy, paint);
			canvas.restore();
		} else {
			canvas.drawText(text, sx, sy, paint);
		}
	}

	/** Screen x of an x value; valid while draw runs. */
	protected float toScreenX(double x) {
		return (float) (mLeft + (x - mMinX) * (mRight - mLeft) / (mMaxX - mMinX));
	}

	/** Screen y of a y value; valid while draw runs. */
	protected float toScreenY(double y) {
		return (float) (mBottom - (y - mMinY) * (mBottom - mTop) / (mMaxY - mMinY));
	}

	/** Pixels per x unit; valid while draw runs. */
	protected float getXPixelsPerUnit() {
		return (float) ((mRight - mLeft) / (mMaxX - mMinX));
	}

	/** The y value that bars grow from: 0, kept inside the drawn range. */
	protected double getBaseY() {
		return Math.max(mMinY, Math.min(0, mMaxY));
	}

	/** A number as a label: no decimals for a whole number, else up to two. */
	protected static String getLabel(double value) {
		if (value == Math.rint(value)) {
			return String.valueOf(Math.round(value));
		}
		return new DecimalFormat("0.##").format(value);
	}
}
