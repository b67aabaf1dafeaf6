/*
 * Builds AChartEngine objects for a bar chart: a multi-series renderer with one coloured series
 * renderer per colour, the titles and axis ranges of that renderer, and a dataset with one XY
 * series per title. Renderer and dataset are matched by position, so colors[i] draws the series
 * built from titles[i] and values.get(i).
 */
package com.meldevel.view;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.List;

/**
 * 柱状图的渲染器和数据集的构建工具
 */
public class ChartViewTools {

	/**
	 * 每个颜色一个系列的柱状图渲染器
	 */
	public static XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		// Series renderers are added in array order, which is the order they are matched to
		// dataset series.
		for (int i = 0; i < colors.length; i++) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(colors[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * 图表的标题、坐标轴标题、坐标轴范围和颜色
	 */
	public static void setChartSettings(XYMultipleSeriesRenderer renderer, String title,
			String xTitle, String yTitle, double xMin, double xMax, double yMin, double yMax,
			int axesColor, int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	/**
	 * 每个标题一个系列，values 中同位置的数组是它的值，第 k 个值画在 x = k + 1 处
	 */
	public static XYMultipleSeriesDataset buildBarDataset(String[] titles, List<double[]> values) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		for (int i = 0; i < titles.length; i++) {
			XYSeries series = new XYSeries(titles[i]);
			// values needs at least titles.length arrays; a shorter list makes get throw
			// IndexOutOfBoundsException.
			double[] v = values.get(i);
			for (int k = 0; k < v.length; k++) {
				// x counts from 1, so values {3, 5} become the points (1, 3) and (2, 5).
				series.add(k + 1, v[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}
}
