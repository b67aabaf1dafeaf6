/*
 * Stores one gesture node: its bounds, its number (1 to 9 as ContentView assigns them), the
 * ImageView that shows it, and a highlight flag that starts false.
 */
package com.meldevel.gesture;

import android.widget.ImageView;

import com.meldevel.R;

/**
 * 手势密码盘上的一个点：范围（左右上下边界）、中心、编号（1-9），以及显示它的图片
 */
public class Point {

	private int leftX;
	private int rightX;
	private int topY;
	private int bottomY;
	private ImageView image;
	private int num;
	private boolean highLighted = false;

	public Point(int leftX, int rightX, int topY, int bottomY, ImageView image, int num) {
		this.leftX = leftX;
		this.rightX = rightX;
		this.topY = topY;
		this.bottomY = bottomY;
		this.image = image;
		this.num = num;
	}

	public int getLeftX() {
		return leftX;
	}

	public int getRightX() {
		return rightX;
	}

	public int getTopY() {
		return topY;
	}

	public int getBottomY() {
		return bottomY;
	}

	/**
	 * Takes the integer midpoint of the bounds: left 450 and right 630 give 540.
	 */
	public int getCenterX() {
		return (leftX + rightX) / 2;
	}

	public int getCenterY() {
		return (topY + bottomY) / 2;
	}

	public int getNum() {
		return num;
	}

	public ImageView getImage() {
		return image;
	}

	public boolean isHighLighted() {
		return highLighted;
	}

	/**
	 * 高亮时换成选中的图片
	 */
	public void setHighLighted(boolean highLighted) {
		// The flag is stored even when image is null. Only the drawable swap is skipped.
		this.highLighted = highLighted;
		if (image != null) {
			image.setImageResource(highLighted ? R.drawable.gesture_node_highlighted
					: R.drawable.gesture_node_normal);
		}
	}
}
