package com.meldevel.products;

import static com.meldevel.TestSupport.call;
import static com.meldevel.TestSupport.params;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.utils.Constants;
import com.meldevel.utils.Md5Util;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the product tests do as a user: a funded investor, the screens, rows, taps and pulls. */
final class Shop {
	static final String PAY = "123456";

	private Shop() {
	}

	/** A logged-in user with a trade password and the money; the app's list caches emptied. */
	static String investor(String balance) throws Exception {
		String phone = TestSupport.loggedInUser("abc123");
		call("SendMessageM", params("channel", "1"));
		call("ModifiedPayPwd", params("verification_code", TestSupport.server().lastCode(phone),
				"new_password", Md5Util.MD5(PAY)));
		TestSupport.server().operate("deposit", phone, balance);
		Constants.getDQTList = null;
		Constants.getHQTList = null;
		Constants.getOrderList = null;
		Constants.investTabYouPage = 1;
		Constants.getLiuzhuanList = null;
		Constants.investTabLiuzhuanPage = 1;
		return phone;
	}

	static String balance() throws Exception {
		return call("GetMyhepanM", null).getJSONObject("doObject").getString("balance");
	}

	/** A list fragment on a screen of its own, in a parent fragment as the tabs hold it. */
	static FragmentActivity host(final Fragment list) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment parent = new Fragment() {
			@Override
			public View onCreateView(android.view.LayoutInflater i, ViewGroup c, android.os.Bundle b) {
				FrameLayout frame = new FrameLayout(getActivity());
				frame.setId(R.id.fi_vp_content);
				return frame;
			}
		};
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, parent).commitNow();
		parent.getChildFragmentManager().beginTransaction().add(R.id.fi_vp_content, list).commitNow();
		return a;
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T next(Class<T> type) throws Exception {
		return open(type, TestSupport.nextStarted(3000));
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void waitText(final View v, final int id, final String text) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(v, id).equals(text);
			}
		}, 5000);
	}

	static void waitToast(final String text) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 5000);
	}

	/** The list of a pull-to-refresh view, once it shows the number of rows (any, for -1). */
	static ListView rows(View root, int id, final int count) throws Exception {
		final ListView list = ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				int n = list.getAdapter() == null ? 0
						: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
				return count < 0 ? n > 0 : n == count;
			}
		}, 5000);
		return list;
	}

	/** The first row's item, or null. */
	static Object first(ListView list) {
		int at = list.getHeaderViewsCount();
		return list.getAdapter() == null || list.getAdapter().getCount() <= at ? null : list.getItemAtPosition(at);
	}

	/** Taps the row that shows the text, scrolling to it first. */
	static void tapRow(ListView list, int textId, String text) throws Exception {
		for (int i = 0; i < list.getCount(); i++) {
			list.setSelection(i);
			TestSupport.idleFor(50);
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			TextView tv = row == null ? null : (TextView) row.findViewById(textId);
			if (tv != null && tv.getText().toString().startsWith(text)) {
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Pulls the list down (refresh) or, scrolled to its end, up (next page), as a finger does. */
	static void pull(View root, int id, boolean down) throws Exception {
		PullToRefreshListView view = (PullToRefreshListView) root.findViewById(id);
		ListView list = view.getRefreshableView();
		list.setSelection(down ? 0 : list.getCount() - 1);
		TestSupport.idleFor(100);
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = down ? 10 : view.getHeight() - 10, step = down ? 60 : -60;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 12; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 12 * step, 0));
	}

	/** Types the trade password in the screen's dialog and confirms. */
	static void pay(String password) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) d.findViewById(R.id.vdip_et_trade_pwd)).setText(password);
		d.findViewById(R.id.vdip_tv_ok).performClick();
	}

	static JSONObject answer(String method, String... keysAndValues) throws Exception {
		return call(method, params(keysAndValues));
	}
}
