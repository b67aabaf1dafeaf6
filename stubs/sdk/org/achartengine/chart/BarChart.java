/*
 * Stand-in for the AChartEngine chart library's org.achartengine.chart.BarChart (no Maven registry
 * serves the library): bars of each series side by side at each x, in the series' colour or
 * gradient, with the values over them when the series renderer asks for it.
 */
package org.achartengine.chart;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

public class BarChart extends XYChart {

	/** How the bars of several series stand: DEFAULT puts them side by side. */
	public enum Type {
		DEFAULT
	}

	private Type mType;

	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		super(dataset, renderer);
		mType = type;
	}

	public Type getType() {
		return mType;
	}

	@Override
	protected double getXPadding() {
		return 0.5;
	}

	@Override
	protected void drawSeries(Canvas canvas, Paint paint, float left, float top, float right,
			float bottom) {
		int seriesCount = mDataset.getSeriesCount();
		if (seriesCount == 0) {
			return;
		}
		float groupWidth = (float) (getXPixelsPerUnit() / (1 + mRenderer.getBarSpacing()));
		float barWidth = groupWidth / seriesCount;
		float baseY = toScreenY(getBaseY());
		for (int s = 0; s < seriesCount; s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			SimpleSeriesRenderer sr = s < mRenderer.getSeriesRendererCount()
					? mRenderer.getSeriesRendererAt(s) : new SimpleSeriesRenderer();
			for (int i = 0; i < series.getItemCount(); i++) {
				float barLeft = toScreenX(series.getX(i)) - groupWidth / 2 + s * barWidth;
				float barRight = barLeft + barWidth;
				float valueY = toScreenY(series.getY(i));
				float barTop = Math.min(valueY, baseY);
				float barBottom = Math.max(valueY, baseY);
				if (sr.isGradientEnabled()) {
					GradientDrawable gradient = new GradientDrawable(sr.getGradientOri(),
							new int[] { sr.getGradientStartColor(), sr.getGradientStopColor() });
					gradient.setBounds(Math.round(barLeft), Math.round(barTop),
							Math.round(barRight), Math.round(barBottom));
					gradient.draw(canvas);
				} else {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(sr.getColor());
					canvas.drawRect(barLeft, barTop, barRight, barBottom, paint);
				}
				if (sr.isDisplayChartValues()) {
					paint.setColor(sr.isGradientEnabled() ? sr.getGradientStopColor() : sr.getColor());
					paint.setTextSize(sr.getChartValuesTextSize());
					paint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(getLabel(series.getY(i)), (barLeft + barRight) / 2,
							barTop - sr.getChartValuesSpacing(), paint);
				}
			}
		}
	}
}
