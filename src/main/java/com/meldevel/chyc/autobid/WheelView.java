/*
 * Custom view that draws strings from an ArrayWheelAdapter around a centre row, with currentItem
 * as the selection. A drag adds up in offset; each time offset passes half a row, setCurrentItem
 * steps by one and offset moves back by a row. Listeners therefore hear every single step. Release
 * snaps offset to zero without animation. A tap that never exceeds the touch slop selects the
 * tapped row counted from the centre. In cyclic mode, indices wrap in drawing, dragging and
 * setCurrentItem.
 */
package com.meldevel.chyc.autobid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meldevel.widget.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列的选项，中间一行为当前项。上下拖动切换当前项，松手后停在最近的一项；
 * 点击中间行上下的选项直接选中它。当前项每次改变都会通知OnWheelChangedListener。
 */
public class WheelView extends View {

	/**
	 * Text size in sp; itemHeight is derived from it in init.
	 */
	private static final int TEXT_SIZE_SP = 18;
	private ArrayWheelAdapter<?> adapter;
	private int currentItem = 0;
	/**
	 * Sets the wanted height in onMeasure and how many neighbour rows onDraw paints.
	 */
	private int visibleItems = 5;
	private boolean cyclic = false;
	/**
	 * Listeners are called in the order they were added; none are ever removed.
	 */
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint textPaint;
	private Paint linePaint;
	private int itemHeight;
	/** 拖动中未满一行的偏移，向下为正 */
	private float offset = 0;
	/**
	 * lastY gives the per-event move delta; downY is kept for the touch-slop test.
	 */
	private float lastY, downY;
	private boolean isDragging = false;
	private int touchSlop;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
				getResources().getDisplayMetrics()));
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#dddddd"));
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		// For example, 18sp at density 2 with default font scale is 36px, so itemHeight = (int)
		// 79.2 = 79.
		itemHeight = (int) (textPaint.getTextSize() * 2.2f);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Shrinks currentItem to fit the new adapter: current 7 with 5 items becomes 4, and an empty
	 * adapter gives 0. This clamp does not call the listeners.
	 */
	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		offset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Not validated; 0 measures zero rows of height when the height is not exact.
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.cyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项。循环模式下越界的下标按取模处理，否则忽略越界的下标
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Java's % keeps the sign of the dividend, hence the second add-and-mod. With 5 items,
			// -1 gives (-1 + 5) % 5 = 4 and 7 gives (2 + 5) % 5 = 2.
			index = ((index % count) + count) % count;
		}
		// Listeners fire only when the index actually changes; the redraw happens either way.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			// Width is at least that of five zeros, widened to the longest non-null item.
			float max = textPaint.measureText("00000");
			for (int i = 0; i < getItemsCount(); i++) {
				String text = adapter.getItem(i);
				if (text != null) {
					max = Math.max(max, textPaint.measureText(text));
				}
			}
			// itemHeight is added as horizontal margin. AT_MOST caps the wanted width at the given
			// size; UNSPECIFIED takes it as is.
			int wanted = (int) max + itemHeight + getPaddingLeft() + getPaddingRight();
			width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(
					wanted, width) : wanted;
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// For example, itemHeight 79 with 5 visible items wants 395 plus vertical padding.
			int wanted = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(
					wanted, height) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		// 中间选中行的上下两条线
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f,
				linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f,
				linePaint);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// One extra row on each side: with 5 visible items, half is 3 and rows -3 to 3 are drawn,
		// so a row can slide in during a drag.
		int half = visibleItems / 2 + 1;
		// ascent is negative and descent positive, so this shift puts the text's visual middle on
		// y rather than its baseline.
		float baseline = -(textPaint.descent() + textPaint.ascent()) / 2f;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				if (!cyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + offset;
			// Fades rows by distance from the centre. With half 3 the divisor is 3.5 rows, so row
			// 2 at rest has distance 2 / 3.5 ≈ 0.57 and alpha (int) (255 × 0.43) ≈ 109. The 0.2
			// floor keeps alpha at least 51.
			float distance = Math.abs(y - centerY) / (itemHeight * (half + 0.5f));
			textPaint.setColor(i == 0 && Math.abs(offset) < itemHeight / 2f ? Color
					.parseColor("#333333") : Color.parseColor("#999999"));
			textPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance)));
			canvas.drawText(text, centerX, y + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = getItemsCount();
		// Returning false for an empty or disabled wheel leaves ACTION_DOWN unconsumed, so the
		// rest of that gesture is not delivered here.
		if (count == 0 || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			downY = lastY;
			isDragging = false;
			if (getParent() != null) {
				// Stops scrolling parents from taking over vertical moves until the gesture ends.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// Until the finger moves past the slop nothing scrolls, so a small wobble still counts
			// as a tap on release.
			if (!isDragging && Math.abs(event.getY() - downY) > touchSlop) {
				isDragging = true;
			}
			if (isDragging) {
				offset += event.getY() - lastY;
				// 每移过半行换一项；非循环模式下到头后不再移动
				while (offset > itemHeight / 2f) {
					// Trace with itemHeight 80: offset 50 is past 40, so the previous item is
					// selected and offset becomes -30. At the first item, when not cyclic, offset
					// is zeroed instead.
					if (!cyclic && currentItem == 0) {
						offset = 0;
						break;
					}
					setCurrentItem(currentItem - 1);
					offset -= itemHeight;
				}
				while (offset < -itemHeight / 2f) {
					// The same on the way up: offset -50 selects the next item and becomes 30. At
					// the last item, when not cyclic, offset is zeroed.
					if (!cyclic && currentItem == count - 1) {
						offset = 0;
						break;
					}
					setCurrentItem(currentItem + 1);
					offset += itemHeight;
				}
				invalidate();
			}
			// Updated even before dragging starts, so movement inside the slop is never added to
			// offset.
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!isDragging && event.getAction() == MotionEvent.ACTION_UP) {
				// Counts rows from the centre: height 400, itemHeight 80 and a tap at y = 330 give
				// round(130 / 80) = 2, so currentItem + 2. Out of range is ignored unless cyclic.
				int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
				if (rows != 0) {
					setCurrentItem(currentItem + rows);
				}
			}
			isDragging = false;
			// ACTION_CANCEL never selects; both it and ACTION_UP drop any partial offset and snap
			// to the current item.
			offset = 0;
			invalidate();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			return true;
		}
		// Other actions, such as extra pointers, fall through to View's default handling.
		return super.onTouchEvent(event);
	}
}
