/*
 * Robolectric tests that drive the auto-bid screens from end to end. Each test logs a user in
 * through TestSupport, builds activities, taps views and asserts on the texts, toasts and started
 * intents that follow. After any action that sends a request, a test calls done() so the response
 * is in before it asserts. Screens are chained by building the next activity from the intent the
 * previous one started, and results go back through receiveResult. Settings saved on one screen
 * are read back by later screens, so steps within a test must keep their order.
 */
package com.meldevel.autobid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.MainActivity3rd;
import com.meldevel.chyc.autobid.Chyc_AutoBidActivity;
import com.meldevel.chyc.autobid.Chyc_AutoBidSetActivity;
import com.meldevel.chyc.autobid.Chyc_AutoBidSetActivity1;
import com.meldevel.chyc.autobid.WheelView;
import com.meldevel.main.activity.AutoBidActivity;
import com.meldevel.main.activity.AutoBidDescActivity;
import com.meldevel.main.activity.AutoBidSetActivity;
import com.meldevel.main.activity.AutoqueueActivity;
import com.meldevel.widget.BaseProgressDialog;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The auto-bid jobs: settings, switching on and off, the queue, the description page. */
@RunWith(RobolectricTestRunner.class)
public class AutoBidTest {

	@Test
	public void settingsFromTheSideMenuAreSavedAndShownAgain() throws Exception {
		// A fresh user who has saved nothing, so the first assertions read the ranges shown before
		// any save.
		TestSupport.loggedInUser("abc123");
		MainActivity3rd main = Robolectric.buildActivity(MainActivity3rd.class).setup().get();
		main.findViewById(R.id.faim_tv_auto_bid).performClick();
		// The side-menu click only records the intent; building the activity from it is what opens
		// the settings screen.
		Activity set = Robolectric.buildActivity(Chyc_AutoBidSetActivity1.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		done();
		assertEquals("8% - 20%", text(set, R.id.chyc_aabs_et_min_rate));
		assertEquals("1天 - 36月", text(set, R.id.chyc_auto_bid_borrowing_period));
		set.findViewById(R.id.chyc_aabs_et_min_rate).performClick();
		// Rate wheels at indexes 2 and 5, then both term wheels at index 3, give the "10% - 15%"
		// and "1月 - 12月" asserted just below.
		pick(R.id.years_of_start, 2, R.id.years_of_end, 5, R.id.wheel_text_commit);
		set.findViewById(R.id.chyc_auto_bid_borrowing_period).performClick();
		pick(R.id.term_of_start, 3, R.id.term_of_end, 3, R.id.wheel_term_text_commit);
		assertEquals("10% - 15%", text(set, R.id.chyc_aabs_et_min_rate));
		assertEquals("1月 - 12月", text(set, R.id.chyc_auto_bid_borrowing_period));

		// An empty minimum balance is refused with a toast before any request is sent, so no wait
		// follows the save tap.
		type(set, R.id.chyc_aabs_et_min_balance, "");
		set.findViewById(R.id.chyc_aabs_tv_save).performClick();
		assertEquals("请输入保底金额", ShadowToast.getTextOfLatestToast());
		type(set, R.id.chyc_aabs_et_min_balance, "500");
		check(set, R.id.chyc_aabs_cb_car, false);
		check(set, R.id.chyc_autobid_set_on_off, true);
		set.findViewById(R.id.chyc_aabs_tv_save).performClick();
		done();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

		// A new instance with no intent loads from the server, so these checks prove the save
		// persisted beyond the first screen's views.
		Activity again = Robolectric.buildActivity(Chyc_AutoBidSetActivity1.class).setup().get();
		done();
		assertEquals("10% - 15%", text(again, R.id.chyc_aabs_et_min_rate));
		assertEquals("1月 - 12月", text(again, R.id.chyc_auto_bid_borrowing_period));
		assertEquals("500", text(again, R.id.chyc_aabs_et_min_balance));
		// The dqbx box is never touched by this test, so it is expected to stay checked through
		// the save.
		assertTrue(checked(again, R.id.chyc_autobid_set_on_off) && checked(again, R.id.chyc_aabs_cb_dqbx));
		assertFalse(checked(again, R.id.chyc_aabs_cb_car));
	}

	@Test
	public void olderScreensShowTheSettingsAndSwitchAutoBidOnAndOff() throws Exception {
		TestSupport.loggedInUser("abc123");
		Activity chyc = Robolectric.buildActivity(Chyc_AutoBidActivity.class).setup().get();
		done();
		// With no settings saved yet, the stop button is hidden and the popup offers the setup
		// entry.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(View.GONE, chyc.findViewById(R.id.chyc_aab_tv_stop).getVisibility());
		popup.getContentView().findViewById(R.id.chyc_autobid_set_onoff).performClick();
		// The setup screen is started for a result, so its closing has to be delivered back by
		// hand below.
		Intent setUp = shadowOf(chyc).getNextStartedActivityForResult().intent;
		Activity set = Robolectric.buildActivity(Chyc_AutoBidSetActivity.class, setUp).setup().get();
		type(set, R.id.chyc_aabs_et_min_balance, "100");
		check(set, R.id.chyc_aabs_cb_car, false);
		set.findViewById(R.id.chyc_aabs_tv_save).performClick();
		done();
		assertTrue(set.isFinishing());
		// Result code 1 makes the screen reload the settings that were just saved.
		shadowOf(chyc).receiveResult(setUp, 1, null);
		done();
		assertEquals("8% - 20%", text(chyc, R.id.chyc_aabs_min_rate));
		assertEquals("100", text(chyc, R.id.chyc_aab_tv_min_balance));
		assertEquals("1天 - 36月", text(chyc, R.id.chyc_aab_tv_day));
		assertTrue(checked(chyc, R.id.chyc_get_aabs_cb_dqbx) && !checked(chyc, R.id.chyc_get_aabs_cb_car));

		Activity old = Robolectric.buildActivity(AutoBidActivity.class).setup().get();
		done();
		// The older screen shows the same settings in its own format: rate 8.00, balance 100.00,
		// and the term range split into day and month ranges.
		assertEquals("8.00 100.00 1~90 1~36", text(old, R.id.aab_tv_rate) + " " + text(old, R.id.aab_tv_min_balance)
				+ " " + text(old, R.id.aab_tv_day) + " " + text(old, R.id.aab_tv_month));
		assertTrue(text(old, R.id.aab_tv_refund_type).endsWith("到期一次性还本付息"));
		// Stopping asks for confirmation; after the request the screen closes.
		old.findViewById(R.id.aab_tv_stop).performClick();
		confirm("是否停用自动投标功能？");
		done();
		assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
		assertTrue(old.isFinishing());

		old = Robolectric.buildActivity(AutoBidActivity.class).setup().get();
		done();
		// Once stopped, reopening the older screen prompts to switch on, and confirming starts the
		// form for a result.
		confirm("您尚未开启自动投标功能，是否立即开启？");
		Intent setOld = shadowOf(old).getNextStartedActivityForResult().intent;
		Activity form = Robolectric.buildActivity(AutoBidSetActivity.class, setOld).setup().get();
		type(form, R.id.aabs_et_amount, "500");
		type(form, R.id.aabs_et_min_rate, "10");
		type(form, R.id.aabs_et_min_balance, "0");
		check(form, R.id.aabs_cb_day_flag, true);
		check(form, R.id.aabs_cb_xin, true);
		check(form, R.id.aabs_cb_debx, true);
		((Spinner) form.findViewById(R.id.aabs_spinner_day_min)).setSelection(5);
		((Spinner) form.findViewById(R.id.aabs_spinner_day_max)).setSelection(2);
		// The minimum term index 5 is above the maximum index 2, so saving is refused with an
		// alert and the form stays open.
		form.findViewById(R.id.aabs_tv_save).performClick();
		done();
		confirm("最短期限不能大于最长期限");
		assertFalse(form.isFinishing());
		((Spinner) form.findViewById(R.id.aabs_spinner_day_min)).setSelection(0);
		// With the minimum back at index 0, the save goes through and the form finishes.
		form.findViewById(R.id.aabs_tv_save).performClick();
		done();
		assertTrue(form.isFinishing());
		// Even a canceled result makes the screen reload, as the values asserted next show.
		shadowOf(old).receiveResult(setOld, Activity.RESULT_CANCELED, null);
		done();
		// Term indexes 0 to 2 read as "1~14", and the xin box reads as "信用标".
		assertEquals("500.00 10.00 1~14 信用标", text(old, R.id.aab_tv_amount) + " " + text(old, R.id.aab_tv_rate)
				+ " " + text(old, R.id.aab_tv_day) + " " + text(old, R.id.aab_tv_bid_type));
	}

	@Test
	public void queueShowsTheUsersPlaceAndCancellingLeavesIt() throws Exception {
		// The first user's phone is kept so that user can log back in at the end.
		String first = TestSupport.loggedInUser("abc123");
		// The first user joins the short-term queue before a second user is created.
		turnOnForShortTerms();
		// The second user has not switched on yet, so the queue screen shows the not-open image,
		// which leads to the settings screen.
		TestSupport.loggedInUser("abc123");
		MainActivity3rd main = Robolectric.buildActivity(MainActivity3rd.class).setup().get();
		main.findViewById(R.id.faim_tv_auto_queue).performClick();
		Activity queue = Robolectric.buildActivity(AutoqueueActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		done();
		queue.findViewById(R.id.abq_iv_not_open).performClick();
		assertEquals(Chyc_AutoBidSetActivity1.class.getName(),
				shadowOf(queue).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// The second user joins last, so their place must equal the queue length.
		turnOnForShortTerms();
		queue = Robolectric.buildActivity(AutoqueueActivity.class).setup().get();
		done();
		View row = onlyRow(queue);
		Matcher place = Pattern.compile("短期标排队：第(\\d+)位，共(\\d+)位").matcher(text(row, R.id.tv_title));
		assertTrue(place.matches());
		int length = Integer.parseInt(place.group(2));
		assertEquals(length, Integer.parseInt(place.group(1)));
		// Cancelling takes the only row away, so the no-data view appears.
		row.findViewById(R.id.tv_cz).performClick();
		done();
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, queue.findViewById(R.id.abq_iv_no_data).getVisibility());

		TestSupport.login(first, "abc123");
		queue = Robolectric.buildActivity(AutoqueueActivity.class).setup().get();
		done();
		// If the queue held 3 with the second user last, the first user now sees "第2位，共2位"; that
		// user was last before the second joined.
		assertEquals("短期标排队：第" + (length - 1) + "位，共" + (length - 1) + "位", text(onlyRow(queue), R.id.tv_title));
	}

	@Test
	public void everyAutoBidScreenOpensTheDescription() throws Exception {
		TestSupport.loggedInUser("abc123");
		@SuppressWarnings("unchecked")
		Class<? extends Activity>[] screens = new Class[] { Chyc_AutoBidSetActivity1.class,
				Chyc_AutoBidSetActivity.class, Chyc_AutoBidActivity.class, AutoBidActivity.class,
				AutoBidSetActivity.class };
		// Runs parallel to screens by index; both Chyc settings screens use the same link id.
		int[] links = { R.id.chyc_aabs_tv_auto_bid_desc, R.id.chyc_aabs_tv_auto_bid_desc,
				R.id.chyc_aab_tv_auto_bid_desc, R.id.aab_tv_auto_bid_desc, R.id.aabs_tv_auto_bid_desc };
		for (int i = 0; i < screens.length; i++) {
			Activity screen = Robolectric.buildActivity(screens[i]).setup().get();
			done();
			screen.findViewById(links[i]).performClick();
			assertEquals(AutoBidDescActivity.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
		// Built without an intent to check the description page itself and its return tap.
		Activity desc = Robolectric.buildActivity(AutoBidDescActivity.class).setup().get();
		assertEquals("参数说明", text(desc, R.id.aabd_tv_title));
		desc.findViewById(R.id.aabd_tv_return).performClick();
		assertTrue(desc.isFinishing());
	}

	/** What the settings screen sends with the switch on and terms up to a month. */
	private static void turnOnForShortTerms() throws Exception {
		// Sends the settings request directly, with the switch on, rates 8 to 20 and terms of 1 to
		// 30 days, and requires doStatu to be true.
		assertTrue(TestSupport.call("ResetAutoBidNM", TestSupport.params("tender_amount", "-1", "min_balance", "0",
				"order_type", "3,4", "repay_type", "1", "stauts", "1", "min_rate", "8", "max_rate", "20",
				"min_day", "1", "max_day", "30")).optBoolean("doStatu"));
	}

	/** Waits until the request in progress (the app's progress dialog) has come back. */
	private static void done() throws Exception {
		// Polls for up to 5000 ms. It returns at once when no progress dialog is showing,
		// including when no request was started.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return !(d instanceof BaseProgressDialog) || !d.isShowing();
			}
		}, 5000);
	}

	/** Turns both wheels of the latest bottom dialog and taps its confirm text. */
	private static void pick(int start, int startItem, int end, int endItem, int commit) {
		// Assumes the latest dialog is the wheel dialog that the preceding click opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(start)).setCurrentItem(startItem);
		((WheelView) dialog.findViewById(end)).setCurrentItem(endItem);
		dialog.findViewById(commit).performClick();
	}

	/** Checks the latest alert's message and taps its positive button. */
	private static void confirm(String message) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The message must match exactly; the main looper is then idled so the positive button's
		// handler runs before the caller asserts.
		assertEquals(message, shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View onlyRow(Activity queue) {
		// The pull-to-refresh list may wrap its adapter with headers, so it is unwrapped to count
		// only data rows.
		ListView list = ((PullToRefreshListView) queue.findViewById(R.id.an_ptrl_list)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		assertEquals(1, adapter.getCount());
		// Exactly one row is required; its view is built fresh with no view to reuse.
		return adapter.getView(0, null, list);
	}

	private static String text(Activity a, int id) {
		// Searches the whole window, so the same lookup serves activities and row views.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly, without simulated typing.
	 */
	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/**
	 * Sets the state directly instead of tapping; any checked-change listener still runs.
	 */
	private static void check(Activity a, int id, boolean on) {
		((CheckBox) a.findViewById(id)).setChecked(on);
	}

	private static boolean checked(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}
}
