/*
 * Drives two custom views with synthetic touches: the clear button of ClearEditText shows only
 * with focus and text, and a tap on it empties the field; the gesture pad turns each drag into one
 * pattern string for its callback and counts a point once.
 */
package com.meldevel.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.meldevel.gesture.ContentView;
import com.meldevel.interfaces.IGestureCallBack;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The views' own rules that the login and gesture jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	/**
	 * Down time and event time are the same instant and meta state is 0, so callers vary only the
	 * action and position.
	 */
	private static MotionEvent touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void clearButtonShowsWithTextAndFocusAndEmptiesTheField() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ClearEditText field = new ClearEditText(activity);
		FrameLayout root = new FrameLayout(activity);
		root.addView(field, 600, 120);
		activity.setContentView(root);
		// Measuring and layout give the field its 600-pixel width, so the tap at x 590 lands at
		// its right edge, where the icon sits.
		root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 600, 120);
		field.requestFocus();
		// Index 2 of getCompoundDrawables is the right-hand drawable, and it stays null while the
		// field is empty, even with focus.
		assertNull(field.getCompoundDrawables()[2]);
		field.setText("13800000001");
		assertNotNull(field.getCompoundDrawables()[2]);

		field.onTouchEvent(touch(MotionEvent.ACTION_UP, 590, 60));
		assertEquals("", field.getText().toString());
		assertNull(field.getCompoundDrawables()[2]);
	}

	@Test
	public void drawnPathBecomesThePatternOnce() {
		// a screen of the app's measures the display that the pad's drawing layer takes its size from
		Activity activity = Robolectric.buildActivity(com.meldevel.BaseActivity.class).setup().get();
		final List<String> patterns = new ArrayList<String>();
		FrameLayout parent = new FrameLayout(activity);
		ContentView pad = new ContentView(activity, new IGestureCallBack() {
			public void execute(String password) {
				patterns.add(password);
			}
		});
		pad.setParentView(parent);
		// The pad is a 3 by 3 grid of cells block pixels wide, so k * block + block / 2 is the
		// centre of cell k; a 480-pixel width gives block 160 and centres at 80, 240 and 400.
		int block = activity.getResources().getDisplayMetrics().widthPixels / 3;
		View drawl = parent.getChildAt(0);
		// across the top row, back over the first point, then down to the centre
		drawl.onTouchEvent(touch(MotionEvent.ACTION_DOWN, block / 2, block / 2));
		drawl.onTouchEvent(touch(MotionEvent.ACTION_MOVE, block + block / 2, block / 2));
		drawl.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 2 * block + block / 2, block / 2));
		drawl.onTouchEvent(touch(MotionEvent.ACTION_MOVE, block / 2, block / 2));
		drawl.onTouchEvent(touch(MotionEvent.ACTION_MOVE, block + block / 2, block + block / 2));
		drawl.onTouchEvent(touch(MotionEvent.ACTION_UP, block + block / 2, block + block / 2));
		drawl.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
		drawl.onTouchEvent(touch(MotionEvent.ACTION_UP, 0, 0));
		assertEquals(2, patterns.size());
		// Points are numbered from 1 row by row, and the return over point 1 adds nothing, so the
		// path gives 1235.
		assertEquals("1235", patterns.get(0));
		// A tap at the corner touches no point, yet the callback still runs, with an empty string.
		assertEquals("", patterns.get(1));
	}
}
