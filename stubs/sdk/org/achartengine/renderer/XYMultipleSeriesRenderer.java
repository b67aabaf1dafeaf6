/*
 * Stand-in for the AChartEngine chart library's org.achartengine.renderer.XYMultipleSeriesRenderer
 * (no Maven registry serves the library), with the members of the variant the app was built with
 * (setInScroll, setGifStart, setShowDefaultLabels): how an x/y chart is laid out and labelled.
 * The pan, zoom, scroll and legend settings are kept; the stand-in chart view draws a still chart
 * without a legend.
 */
package org.achartengine.renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Keeps a chart's layout and label settings for a single axis scale. AChartEngine lets axis ranges
 * and y labels be set per scale, and its general chart settings come from a base renderer class.
 * This stub keeps just one x range and one y range, and it extends no renderer class.
 */
public class XYMultipleSeriesRenderer implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();

	private String mChartTitle = "";
	private String mXTitle = "";
	private String mYTitle = "";
	private float mChartTitleTextSize = 15f;
	private float mAxisTitleTextSize = 12f;
	private float mLabelsTextSize = 10f;
	private float mLegendTextSize = 12f;
	private int mAxesColor = Color.LTGRAY;
	private int mLabelsColor = Color.LTGRAY;
	private int mMarginsColor = Color.TRANSPARENT;
	private int[] mMargins = new int[] { 20, 30, 10, 20 };

	/**
	 * An unset axis bound is NaN here, and the getters return NaN for it. AChartEngine instead
	 * marks an unset bound as MathHelper.NULL_VALUE (Double.MAX_VALUE) and returns that value. The
	 * isMin and isMax checks below test for NaN.
	 */
	private double mXAxisMin = Double.NaN;
	private double mXAxisMax = Double.NaN;
	private double mYAxisMin = Double.NaN;
	private double mYAxisMax = Double.NaN;
	private int mXLabels = 5;
	private int mYLabels = 5;
	private float mXLabelsAngle;
	private transient Paint.Align mXLabelsAlign = Paint.Align.CENTER;
	private transient Paint.Align mYLabelsAlign = Paint.Align.RIGHT;
	private Map<Double, String> mXTextLabels = new TreeMap<Double, String>();
	private boolean mShowDefaultLabels = true;
	private boolean mShowGrid;
	private boolean mShowLegend = true;
	private boolean mFitLegend;
	private double mBarSpacing;

	private boolean mPanXEnabled = true;
	private boolean mPanYEnabled = true;
	private double[] mPanLimits;
	private boolean mZoomXEnabled = true;
	private boolean mZoomYEnabled = true;
	private float mZoomRate = 1.5f;
	private boolean mInScroll;
	private boolean mGifStart;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public String getChartTitle() {
		return mChartTitle;
	}

	public void setChartTitle(String title) {
		mChartTitle = title;
	}

	public String getXTitle() {
		return mXTitle;
	}

	public void setXTitle(String title) {
		mXTitle = title;
	}

	public String getYTitle() {
		return mYTitle;
	}

	public void setYTitle(String title) {
		mYTitle = title;
	}

	public float getChartTitleTextSize() {
		return mChartTitleTextSize;
	}

	public void setChartTitleTextSize(float textSize) {
		mChartTitleTextSize = textSize;
	}

	public float getAxisTitleTextSize() {
		return mAxisTitleTextSize;
	}

	public void setAxisTitleTextSize(float textSize) {
		mAxisTitleTextSize = textSize;
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}

	public void setLabelsTextSize(float textSize) {
		mLabelsTextSize = textSize;
	}

	public float getLegendTextSize() {
		return mLegendTextSize;
	}

	public void setLegendTextSize(float textSize) {
		mLegendTextSize = textSize;
	}

	public int getAxesColor() {
		return mAxesColor;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	public int getLabelsColor() {
		return mLabelsColor;
	}

	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	public int getMarginsColor() {
		return mMarginsColor;
	}

	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	/** Top, left, bottom, right, in pixels. */
	public int[] getMargins() {
		return mMargins;
	}

	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	public double getXAxisMin() {
		return mXAxisMin;
	}

	public void setXAxisMin(double min) {
		mXAxisMin = min;
	}

	public boolean isMinXSet() {
		return !Double.isNaN(mXAxisMin);
	}

	public double getXAxisMax() {
		return mXAxisMax;
	}

	public void setXAxisMax(double max) {
		mXAxisMax = max;
	}

	public boolean isMaxXSet() {
		return !Double.isNaN(mXAxisMax);
	}

	public double getYAxisMin() {
		return mYAxisMin;
	}

	public void setYAxisMin(double min) {
		mYAxisMin = min;
	}

	public boolean isMinYSet() {
		return !Double.isNaN(mYAxisMin);
	}

	public double getYAxisMax() {
		return mYAxisMax;
	}

	public void setYAxisMax(double max) {
		mYAxisMax = max;
	}

	public boolean isMaxYSet() {
		return !Double.isNaN(mYAxisMax);
	}

	public int getXLabels() {
		return mXLabels;
	}

	public void setXLabels(int xLabels) {
		mXLabels = xLabels;
	}

	public int getYLabels() {
		return mYLabels;
	}

	public void setYLabels(int yLabels) {
		mYLabels = yLabels;
	}

	public float getXLabelsAngle() {
		return mXLabelsAngle;
	}

	public void setXLabelsAngle(float angle) {
		mXLabelsAngle = angle;
	}

	public Paint.Align getXLabelsAlign() {
		return mXLabelsAlign == null ? Paint.Align.CENTER : mXLabelsAlign;
	}

	public void setXLabelsAlign(Paint.Align align) {
		mXLabelsAlign = align;
	}

	public Paint.Align getYLabelsAlign() {
		return mYLabelsAlign == null ? Paint.Align.RIGHT : mYLabelsAlign;
	}

	public void setYLabelsAlign(Paint.Align align) {
		mYLabelsAlign = align;
	}

	/** A text label at x; the text labels are drawn instead of numbers where set. */
	public void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	public Map<Double, String> getXTextLabels() {
		return mXTextLabels;
	}

	public boolean isShowDefaultLabels() {
		return mShowDefaultLabels;
	}

	/** Whether the numeric labels of the x axis are drawn (the y axis always has its numbers). */
	public void setShowDefaultLabels(boolean show) {
		mShowDefaultLabels = show;
	}

	public boolean isShowGrid() {
		return mShowGrid;
	}

	public void setShowGrid(boolean showGrid) {
		mShowGrid = showGrid;
	}

	public boolean isShowLegend() {
		return mShowLegend;
	}

	public void setShowLegend(boolean showLegend) {
		mShowLegend = showLegend;
	}

	public boolean isFitLegend() {
		return mFitLegend;
	}

	public void setFitLegend(boolean fit) {
		mFitLegend = fit;
	}

	/** The gap between bars, as a part of a bar's width. */
	public double getBarSpacing() {
		return mBarSpacing;
	}

	public void setBarSpacing(double spacing) {
		mBarSpacing = spacing;
	}

	public boolean isPanXEnabled() {
		return mPanXEnabled;
	}

	public boolean isPanYEnabled() {
		return mPanYEnabled;
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		mPanXEnabled = enabledX;
		mPanYEnabled = enabledY;
	}

	public double[] getPanLimits() {
		return mPanLimits;
	}

	/** Min x, max x, min y, max y. */
	public void setPanLimits(double[] panLimits) {
		mPanLimits = panLimits;
	}

	public boolean isZoomXEnabled() {
		return mZoomXEnabled;
	}

	public boolean isZoomYEnabled() {
		return mZoomYEnabled;
	}

	public void setZoomEnabled(boolean enabledX, boolean enabledY) {
		mZoomXEnabled = enabledX;
		mZoomYEnabled = enabledY;
	}

	public float getZoomRate() {
		return mZoomRate;
	}

	public void setZoomRate(float rate) {
		mZoomRate = rate;
	}

	public boolean isInScroll() {
		return mInScroll;
	}

	/** Set when the chart sits in a scrolling parent. */
	public void setInScroll(boolean inScroll) {
		mInScroll = inScroll;
	}

	public boolean isGifStart() {
		return mGifStart;
	}

	/** Whether the chart starts with an animation; the stand-in never animates. */
	public void setGifStart(boolean gifStart) {
		mGifStart = gifStart;
	}
}
