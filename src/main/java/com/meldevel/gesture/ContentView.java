/*
 * Builds a square gesture-password pad whose side is the screen width, with nine node images in a
 * 3x3 grid. The constructor fills the Point list before creating the Drawl, and it hands that same
 * list and the callback to the Drawl, so both views share one set of node positions. setParentView
 * attaches the pair, and recycleInfo releases the Drawl's bitmap. Child index i and list index i
 * always refer to the same node, which onMeasure and onLayout rely on.
 */
package com.meldevel.gesture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.interfaces.IGestureCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码盘：3x3个点加一层画线的Drawl。宽高都等于屏幕宽度，
 * 手指抬起时把经过的点的编号（如"1235"）交给回调
 */
public class ContentView extends ViewGroup {

	private List<Point> list;
	private Drawl drawl;
	private int size;

	public ContentView(Context context, IGestureCallBack callBack) {
		super(context);
		// Falls back to the display width while BaseActivity.widthPixel is still 0 or negative.
		size = BaseActivity.widthPixel > 0 ? BaseActivity.widthPixel : getResources()
				.getDisplayMetrics().widthPixels;
		list = new ArrayList<Point>();
		addChild(context);
		drawl = new Drawl(context, list, callBack);
	}

	/**
	 * 每格为宽度的三分之一，点的图片占格子中间的一半
	 */
	private void addChild(Context context) {
		// Integer division: with size 1080, block is 360 and node is 180, so each image is inset
		// by (360-180)/2 = 90. Node 5 (i = 4, row 1, column 1) then spans 450 to 630 on both axes.
		// With size 1000, block is 333 and a one-pixel strip at the right and bottom stays unused.
		int block = size / 3;
		int node = block / 2;
		for (int i = 0; i < 9; i++) {
			ImageView image = new ImageView(context);
			image.setImageResource(R.drawable.gesture_node_normal);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			addView(image);
			int row = i / 3;
			int col = i % 3;
			int left = col * block + (block - node) / 2;
			int top = row * block + (block - node) / 2;
			list.add(new Point(left, left + node, top, top + node, image, i + 1));
		}
	}

	/**
	 * 把手势盘连同画线层放进父控件
	 */
	public void setParentView(ViewGroup parent) {
		// Both views get the same size-by-size params. The Drawl is added first, so the nine
		// images are drawn over the line layer.
		LayoutParams layoutParams = new LayoutParams(size, size);
		setLayoutParams(layoutParams);
		drawl.setLayoutParams(layoutParams);
		parent.addView(drawl);
		parent.addView(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Point point = list.get(i);
			child.measure(MeasureSpec.makeMeasureSpec(point.getRightX() - point.getLeftX(),
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(point.getBottomY()
					- point.getTopY(), MeasureSpec.EXACTLY));
		}
		// Reports the square size and ignores the parent's specs.
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			Point point = list.get(i);
			getChildAt(i).layout(point.getLeftX(), point.getTopY(), point.getRightX(),
					point.getBottomY());
		}
	}

	/**
	 * 界面销毁时回收画线用的位图
	 */
	public void recycleInfo() {
		drawl.recycleBitmap();
	}
}
