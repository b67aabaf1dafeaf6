/*
 * Drives the app's product screens under Robolectric against the test server that TestSupport
 * talks to, comparing what the screens show with what the server's API reports. Each test first
 * calls investor() to create a funded user with a trade password, then hosts a list fragment or
 * opens a detail activity, acts on it with simulated taps, typing and pull gestures, and waits on
 * the main looper through until() rather than sleeping. Every activity it builds is recorded in
 * opened, so the @After method can tear them down in order. The static list caches in Constants
 * are reset per user, so lists load from the server instead of from an earlier test.
 */
package com.meldevel.products;

import static com.meldevel.TestSupport.call;
import static com.meldevel.TestSupport.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.InvestDQTActivity3rd;
import com.meldevel.activity.InvestHQTActivity3rd;
import com.meldevel.activity.InvestHQTRateActivity;
import com.meldevel.activity.InvestZXXActivity3rd;
import com.meldevel.entity.BidRecord;
import com.meldevel.entity.GetOrderList;
import com.meldevel.entity.RegularRecord;
import com.meldevel.fragment.Chyc_InvestTabZhuanFragment;
import com.meldevel.fragment.InvestDQTFragment;
import com.meldevel.fragment.InvestHQTFragment;
import com.meldevel.fragment.InvestTabYouFragment;
import com.meldevel.fragment.InvestTabYouNewFragment;
import com.meldevel.main.activity.DQTDetailActivity;
import com.meldevel.main.activity.DQTSubscribeActivity;
import com.meldevel.main.activity.InvestDetailActivity;
import com.meldevel.main.activity.LiuzhuanInvestDetailActivity;
import com.meldevel.main.activity.RegularDetailActivity;
import com.meldevel.utils.Constants;
import com.meldevel.utils.Md5Util;
import com.meldevel.widget.BaseProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Product lists, details, investing, loans, transfers and reservations, on the screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
	/**
	 * Plain trade password: screens get it typed in, while direct API calls send Md5Util.MD5(PAY),
	 * the same form ModifiedPayPwd stored.
	 */
	private static final String PAY = "123456";
	/**
	 * Every controller built by open() or host(), kept so the teardown can pause, stop and destroy
	 * each one.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** Closes the screens (their lists stop their timers) and the image loader. */
	@After
	public void closeScreens() {
		// Runs pause, stop and destroy in lifecycle order for each screen, so lists with timers
		// are shut down before the next test starts.
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		// ImageLoader is a process-wide singleton; destroying it keeps one test's loader
		// configuration from carrying into the next.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** A logged-in user with a trade password and money; the app's list caches emptied. */
	private static String investor(String balance) throws Exception {
		// The pay password can only be changed with a verification code, so one is sent first and
		// then read back from the server for this phone.
		String phone = TestSupport.loggedInUser("abc123");
		call("SendMessageM", params("channel", "1"));
		call("ModifiedPayPwd", params("verification_code", TestSupport.server().lastCode(phone), "new_password",
				Md5Util.MD5(PAY)));
		TestSupport.server().operate("deposit", phone, balance);
		// These Constants fields are static and outlive the activities, so without resetting them
		// a list could show rows and page numbers cached for an earlier user.
		Constants.getDQTList = null;
		Constants.getHQTList = null;
		Constants.getOrderList = null;
		Constants.investTabYouPage = 1;
		Constants.getLiuzhuanList = null;
		Constants.investTabLiuzhuanPage = 1;
		return phone;
	}

	/**
	 * Keeps the first three and the characters from index 7 on, as the record lists show phones:
	 * "12345678901" becomes "123****8901".
	 */
	private static String masked(String phone) {
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * Returns {balance, leftredBag} from the account summary, in that order.
	 */
	private static BigDecimal[] money() throws Exception {
		JSONObject o = call("GetMyhepanM", null).getJSONObject("doObject");
		return new BigDecimal[] { new BigDecimal(o.getString("balance")), new BigDecimal(o.getString("leftredBag")) };
	}

	/** Checks that the amount left the balance, less the red envelope cash-back. */
	private static String paid(BigDecimal[] before, String amount) throws Exception {
		// Expected balance = old balance - amount + red envelope used. Example: 5000 before,
		// leftredBag 10 before and 5 now, amount 1000 gives 5000 - 1000 + 5 = 4005. Returns the
		// plain string so callers can compare it with screen text.
		BigDecimal[] now = money();
		assertEquals(before[0].subtract(new BigDecimal(amount)).add(before[1].subtract(now[1])), now[0]);
		return now[0].toPlainString();
	}

	/**
	 * Stands in for the parent page: it supplies a FrameLayout with id fi_vp_content, into which
	 * host() adds the list fragment as a child fragment.
	 */
	public static class Tab extends Fragment {
		@Override
		public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
			FrameLayout frame = new FrameLayout(getActivity());
			frame.setId(R.id.fi_vp_content);
			return frame;
		}
	}

	private static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/**
	 * Fails at once if an intent started by a tap targets a different screen than the test
	 * expects; setup() takes the activity through create, start and resume.
	 */
	private <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c.get();
	}

	private View host(Fragment list) {
		// A bare FragmentActivity hosts Tab in android.R.id.content, and the list goes inside Tab,
		// so the list fragment runs nested in a parent fragment.
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		opened.add(c);
		Tab tab = new Tab();
		// commitNow applies each transaction synchronously, so Tab's frame exists before the child
		// is added and the list's views exist when host() returns.
		c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		tab.getChildFragmentManager().beginTransaction().add(R.id.fi_vp_content, list).commitNow();
		return c.get().getWindow().getDecorView();
	}

	private static View page(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static Intent next() throws Exception {
		// Returns the intent a tap just launched, as fetched by TestSupport.nextStarted; callers
		// pass it to open() or inspect its component.
		return TestSupport.nextStarted(3000);
	}

	/**
	 * Skips header views, so this is the first data row's item, not a pull header.
	 */
	private static Object first(ListView list) {
		return list.getItemAtPosition(list.getHeaderViewsCount());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static BigDecimal amount(View v, int id) {
		// Removes everything except digits and dots, so "可用余额:￥4000.00" and "5,000.00" give
		// 4000.00 and 5000.00.
		return new BigDecimal(text(v, id).replaceAll("[^0-9.]", ""));
	}

	private static void type(View v, int id, String text) {
		((TextView) v.findViewById(id)).setText(text);
	}

	private static void until(Callable<Boolean> condition) throws Exception {
		// All waits go through here: TestSupport.idleUntil is given the condition and 5000.
		TestSupport.idleUntil(condition, 5000);
	}

	private static void waitText(final View v, final int id, final String pattern) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				// The pattern must match the whole text (String.matches), so callers pass
				// "(?s).*x.*" when only part of a multi-line text is known.
				return text(v, id).matches(pattern);
			}
		});
	}

	private static void waitToast(final String text) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The list once it shows the number of rows (any, for -1). */
	private static ListView rows(View root, int id, final int count) throws Exception {
		// Accepts either a PullToRefreshListView or a plain ListView under the id, and counts rows
		// on the inner ListView.
		View v = root.findViewById(id);
		final ListView list = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
		until(new Callable<Boolean>() {
			public Boolean call() {
				// Headers and footers (pull indicators) are not rows. A count of -1 waits for at
				// least one row, any other count waits for exactly that number, so a list that
				// loads too many rows never matches.
				int n = list.getAdapter() == null ? 0
						: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
				return count < 0 ? n > 0 : n == count;
			}
		});
		return list;
	}

	private static void tapRow(ListView list, int textId, String text) throws Exception {
		// Only laid-out rows exist as child views, so each position is scrolled to and given 50 ms
		// to lay out before its child is looked up.
		for (int i = 0; i < list.getCount(); i++) {
			list.setSelection(i);
			TestSupport.idleFor(50);
			// Children are indexed from the first visible position, so position i maps to child i
			// - firstVisible.
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			// Matches by prefix, so a row text that only starts with the wanted title is taken;
			// the first such row in list order wins.
			if (row != null && row.findViewById(textId) != null && text(row, textId).startsWith(text)) {
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Pulls the list down (refresh) or, at its end, up (next page), as a finger does. */
	private static void pull(View root, int id, boolean down) {
		PullToRefreshListView view = (PullToRefreshListView) root.findViewById(id);
		ListView list = view.getRefreshableView();
		// Scrolls to the first row for a refresh or to the last row before the footer for paging,
		// then forces a measure and layout so the list really sits at that edge when the touch
		// arrives.
		list.setSelection(down ? 0 : list.getCount() - 1 - list.getFooterViewsCount());
		list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		long t = SystemClock.uptimeMillis();
		// The finger starts 10 px inside the top or bottom edge and moves 60 px per step, 12 steps
		// in all, so 720 px in total, downwards for a refresh and upwards for the next page.
		float x = view.getWidth() / 2f, y = down ? 10 : view.getHeight() - 10, step = down ? 60 : -60;
		// Events are sent to the PullToRefreshListView wrapper, not the inner list, so the pull
		// handling sees the gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 12; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 12 * step, 0));
	}

	/** Waits for the screens' requests (each shows a progress dialog): an answer is read as the last kind sent. */
	private static void settle() throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				// Done only when no BaseProgressDialog is still showing; dialogs of other types,
				// such as the password dialog, do not block.
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (d instanceof BaseProgressDialog && d.isShowing()) {
						return false;
					}
				}
				return true;
			}
		});
	}

	/** Types the amount, taps the button and confirms with the trade password. */
	private static void invest(Activity a, int amountId, String amount, int buttonId) throws Exception {
		// Settles first so the screen's own loading is done and cannot overwrite the typed amount
		// or the balance checks.
		settle();
		type(page(a), amountId, amount);
		a.findViewById(buttonId).performClick();
		// The purchase button is expected to open the trade-password dialog, which is the latest
		// AlertDialog at this point.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) d.findViewById(R.id.vdip_et_trade_pwd)).setText(PAY);
		d.findViewById(R.id.vdip_tv_ok).performClick();
	}

	@Test
	public void fixedTermListPagesRefreshesAndInvestsFromTheTabbedDetail() throws Exception {
		final String phone = investor("5000");
		BigDecimal[] before = money();
		View root = host(new InvestDQTFragment());
		// The first page holds 6 rows; pulling up past it must give the end-of-list toast rather
		// than more rows.
		ListView list = rows(root, R.id.invert_dqt_fragment, 6);
		pull(root, R.id.invert_dqt_fragment, false);
		waitToast("没有更多数据了");
		tapRow(list, R.id.dqt_tv_title, "定期通1个月");
		// The fixed-term row starts DQTDetailActivity; the test then opens RegularDetailActivity
		// with that intent's extras, so both screens take the same product extras.
		Intent started = next();
		assertEquals(DQTDetailActivity.class.getName(), started.getComponent().getClassName());

		RegularDetailActivity d = open(RegularDetailActivity.class,
				new Intent(started).setClass(RuntimeEnvironment.getApplication(), RegularDetailActivity.class));
		View page = page(d);
		waitText(page, R.id.regular_detail_tv_account_balance, "可用余额:￥5000.00");
		waitText(page, R.id.regular_detail_desc_tzfw, "1000元起投，按1000元的整数倍递增");
		// Remaining amount of the product before investing, so the drop of exactly 1000 can be
		// checked afterwards.
		BigDecimal left = amount(page, R.id.regular_detail_sy_price);
		d.findViewById(R.id.regular_detail_problem).performClick();
		assertTrue(text(page, R.id.regular_fidld_tv_problem).startsWith("1、我有一万元"));

		invest(d, R.id.regular_detail_et_amount, "1000", R.id.regular_detail_tv_bid);
		waitToast("投资成功");
		waitText(page, R.id.regular_detail_tv_account_balance, "可用余额:￥" + paid(before, "1000"));
		assertEquals(left.subtract(new BigDecimal(1000)), amount(page, R.id.regular_detail_sy_price));

		d.findViewById(R.id.regular_detail_record).performClick();
		// The record tab is refreshed explicitly, then the test waits until the newest record
		// shows the investor's masked phone.
		pull(page, R.id.regular_fidbr_ptrlv, true);
		final ListView records = rows(page, R.id.regular_fidbr_ptrlv, -1);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return masked(phone).equals(((RegularRecord) first(records)).getInvestor());
			}
		});

		// A pull-down on the original list reloads from page 1, which now has 5 rows.
		pull(root, R.id.invert_dqt_fragment, true);
		rows(root, R.id.invert_dqt_fragment, 5);
	}

	@Test
	public void currentProductDetailRateChartAndInvest() throws Exception {
		investor("5000");
		BigDecimal[] before = money();
		// The current-product list has one row; tapping it starts InvestHQTActivity3rd, which
		// open() checks.
		tapRow(rows(host(new InvestHQTFragment()), R.id.invert_dqt_fragment, 1), R.id.dqt_tv_title, "活期通");
		InvestHQTActivity3rd h = open(InvestHQTActivity3rd.class, next());
		waitText(page(h), R.id.tv_rest_money, "5000.00");
		BigDecimal left = amount(page(h), R.id.tv_rest_limit);

		h.findViewById(R.id.invest_desc_part).performClick();
		// The description part starts the rate screen; its chart counts as loaded once the
		// ImageView has a drawable.
		final ImageView chart = (ImageView) open(InvestHQTRateActivity.class, next())
				.findViewById(R.id.iv_increate_rate);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return chart.getDrawable() != null;
			}
		});

		invest(h, R.id.et_invest, "3000", R.id.btn_rush_purchase);
		waitToast("投资成功");
		waitText(page(h), R.id.tv_rest_money, paid(before, "3000"));
		assertEquals(left.subtract(new BigDecimal(3000)), amount(page(h), R.id.tv_rest_limit));
	}

	@Test
	public void loanListFilesAndBid() throws Exception {
		String phone = investor("5000");
		BigDecimal[] before = money();
		// Loan rows are matched on fiyi_tv_title and the list must hold exactly 2 loans.
		tapRow(rows(host(new InvestTabYouFragment()), R.id.fiy_ptrl_bid, 2), R.id.fiyi_tv_title, "个人消费借款第1期");
		InvestZXXActivity3rd z = open(InvestZXXActivity3rd.class, next());
		waitText(page(z), R.id.tv_rest_money, "5000.00");
		BigDecimal left = amount(page(z), R.id.tv_rest_limit);
		invest(z, R.id.et_invest, "1000", R.id.btn_rush_purchase);
		// This screen reports success with the amount in its toast instead of the generic success
		// text.
		waitToast("恭喜您，成功投标1000.00元");
		waitText(page(z), R.id.tv_rest_limit, left.subtract(new BigDecimal(1000)).toPlainString());
		waitText(page(z), R.id.tv_rest_money, paid(before, "1000"));

		// Opened with a bare intent, no product extras, and checked tab by tab: description text,
		// 4 rows in fidar_ptrlv, bidder city, then the bid record list.
		View page = page(open(InvestDetailActivity.class, intent(InvestDetailActivity.class)));
		waitText(page, R.id.fidld_tv_desc, "(?s).*家庭装修.*");
		rows(page, R.id.fidar_ptrlv, 4);
		page.findViewById(R.id.aiyd_tv_tab_bider_info).performClick();
		waitText(page, R.id.fidbi_tv_value_living_city, "杭州");
		page.findViewById(R.id.aiyd_tv_tab_bid_record).performClick();
		assertEquals(masked(phone), ((BidRecord) first(rows(page, R.id.fidbr_ptrlv, -1))).getNice_name());
	}

	/** At the app's screen size: the password field sits below the transfer's fields. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void transferListAgreementAndBuy() throws Exception {
		investor("60000");
		tapRow(rows(host(new Chyc_InvestTabZhuanFragment()), R.id.invert_zhuan_bid, -1), R.id.liuzhuan_tv_title,
				"企业经营借款第1期");
		Intent started = next();
		LiuzhuanInvestDetailActivity t = open(LiuzhuanInvestDetailActivity.class, started);
		waitText(page(t), R.id.liuzhuan_detail_tv_title, "企业经营借款第1期");
		BigDecimal price = amount(page(t), R.id.liuzhuan_detail_tv_price);

		t.findViewById(R.id.liuzhuan_detail_xieyi).performClick();
		// The agreement link must launch a screen whose "url" extra points at a bundled asset;
		// opening that asset fails the test if the file is missing.
		assertEquals("file:///android_asset/liuzhuanxieyi.html", TestSupport.nextStarted(1000).getStringExtra("url"));
		RuntimeEnvironment.getApplication().getAssets().open("liuzhuanxieyi.html").close();

		((CheckBox) t.findViewById(R.id.liuzhuan_detail_checkbox)).setChecked(true);
		EditText pwd = (EditText) t.findViewById(R.id.liuzhuan_detail_password);
		// The field must take focus before typing: text goes in through an InputConnection, as a
		// keyboard would send it, instead of setText.
		assertTrue(pwd.requestFocus());
		pwd.onCreateInputConnection(new EditorInfo()).commitText(PAY, 1);
		t.findViewById(R.id.liuzhuan_detail_touzi).performClick();
		waitToast("投资成功");
		// A bought transfer closes its screen, and the full price leaves the 60000 balance.
		assertTrue(t.isFinishing());
		assertEquals(new BigDecimal("60000.00").subtract(price), money()[0]);
		// Asking the server about the same transfer id now gets the already-invested message.
		assertEquals("此标已被投资，请刷新数据", call("GetTransferDetailM", params("id",
				started.getStringExtra("liuzhuan_id"))).getString("doMsg"));
	}

	@Test
	public void reservationFromTheListShowsInMyReservations() throws Exception {
		investor("5000");
		// The next-period product row leads to the reservation screen, not a purchase screen.
		tapRow(rows(host(new InvestDQTFragment()), R.id.invert_dqt_fragment, 6), R.id.dqt_tv_title, "定期通6个月（下期）");
		DQTSubscribeActivity s = open(DQTSubscribeActivity.class, next());
		View page = page(s);
		rows(page, R.id.lv_dqt_types, 1);
		settle();
		// The reservation screen formats the balance with a thousands separator, unlike the other
		// purchase screens.
		assertEquals("5,000.00", text(page, R.id.tv_rest_money));
		invest(s, R.id.et_invest, "2000", R.id.btn_rush_purchase);
		waitToast("预约成功");
		waitText(page, R.id.tv_rest_money, "3,000.00");
		rows(page, R.id.lv_dqt_my_describe, 1);

		// Reads page 1 of the user's reservations; the first entry must be the one just made, for
		// 2000.00.
		JSONObject mine = call("GetReserveListM", params("currPageNum", "1", "pageSize", "10"))
				.getJSONArray("doObject").getJSONObject(0);
		assertEquals("定期通6个月（下期）", mine.getString("ProductName"));
		assertEquals("2000.00", mine.getString("JoinMoney"));
	}

	/** An amount with cents, which the bid checks take, shows its income while typed on each screen. */
	@Test
	public void amountsWithCentsShowTheirIncome() throws Exception {
		investor("5000");
		// Each screen is opened directly by product id. The income is asserted right after setText
		// with no wait, so it must be worked out synchronously from the typed text, including the
		// cents.
		InvestHQTActivity3rd h = open(InvestHQTActivity3rd.class, intent(InvestHQTActivity3rd.class).putExtra("dqt_listitem_id", "P201"));
		waitText(page(h), R.id.tv_rest_money, "5000.00");
		type(page(h), R.id.et_invest, "1000.5");
		assertEquals("60.03", text(page(h), R.id.tv_expect_income));

		DQTSubscribeActivity s = open(DQTSubscribeActivity.class, intent(DQTSubscribeActivity.class).putExtra("version_id", "V3"));
		rows(page(s), R.id.lv_dqt_types, 1);
		settle();
		type(page(s), R.id.et_invest, "2000.5");
		assertEquals("110.03", text(page(s), R.id.tv_expect_income));

		InvestDQTActivity3rd d = open(InvestDQTActivity3rd.class, intent(InvestDQTActivity3rd.class).putExtra("dqt_listitem_id", "P302"));
		waitText(page(d), R.id.tv_rest_money, "5000.00");
		settle();
		type(page(d), R.id.et_invest, "1000.5");
		assertEquals("26.26", text(page(d), R.id.tv_expect_income)); // 9.5% and the welcome coupon's 1%
		DQTDetailActivity t = open(DQTDetailActivity.class, intent(DQTDetailActivity.class).putExtra("dqt_listitem_id", "P302"));
		settle();
		type(page(t), R.id.et_invest, "1000.5");
		assertEquals("23.76", text(page(t), R.id.tv_expect_income));
	}

	/** Fixed-term details opened without network: a tap on purchase once it is back does nothing. */
	@Test
	public void fixedTermPurchaseBeforeTheDetailLoadsDoesNothing() throws Exception {
		investor("5000");
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		// All three screens are created while no network is active, then the network returns
		// before any tap.
		Activity[] screens = { open(InvestDQTActivity3rd.class, intent(InvestDQTActivity3rd.class).putExtra("dqt_listitem_id", "P302")),
				open(DQTDetailActivity.class, intent(DQTDetailActivity.class).putExtra("dqt_listitem_id", "P302")),
				open(RegularDetailActivity.class, intent(RegularDetailActivity.class).putExtra("dqt_listitem_id", "P302")) };
		shadowOf(manager).setActiveNetworkInfo(connected);
		for (int i = 0; i < screens.length; i++) {
			// The first two screens share the et_invest and btn_rush_purchase ids; the third uses
			// the regular_detail ids.
			type(page(screens[i]), i < 2 ? R.id.et_invest : R.id.regular_detail_et_amount, "1000");
			screens[i].findViewById(i < 2 ? R.id.btn_rush_purchase : R.id.regular_detail_tv_bid).performClick();
		}
		TestSupport.idleFor(300);
		// After 300 ms of idling the balance must still be the full 5000.00, so none of the taps
		// started a purchase.
		assertEquals("5000.00", money()[0].toPlainString());
	}

	/** A transfer sold before its screen loads: the screen shows no detail, and its taps buy nothing. */
	@Test
	public void soldTransferScreenTapsDoNothing() throws Exception {
		investor("60000");
		JSONArray offers = call("GetTransferListLM", params("currPageNum", "1", "pageSize", "10")).getJSONArray("doObject");
		// Takes the last transfer on the first page and buys it through the API, so the screen
		// later loads a transfer that is already sold.
		String id = offers.getJSONObject(offers.length() - 1).getString("id");
		assertEquals("投资成功", call("TransferM", params("id", id, "pay_pwd", Md5Util.MD5(PAY))).getString("doMsg"));
		BigDecimal balance = money()[0];
		LiuzhuanInvestDetailActivity t = open(LiuzhuanInvestDetailActivity.class,
				intent(LiuzhuanInvestDetailActivity.class).putExtra("liuzhuan_id", id));
		settle();
		((CheckBox) t.findViewById(R.id.liuzhuan_detail_checkbox)).setChecked(true);
		type(page(t), R.id.liuzhuan_detail_password, PAY);
		t.findViewById(R.id.liuzhuan_detail_touzi).performClick();
		// The two arrow views are tapped as well, and neither may start a purchase or close the
		// screen.
		t.findViewById(R.id.linear_jiantou).performClick();
		t.findViewById(R.id.click_jiantou).performClick();
		TestSupport.idleFor(300);
		assertFalse(t.isFinishing());
		// Compared with the balance after the API purchase, so only a purchase from the screen
		// would change it.
		assertEquals(balance, money()[0]);
	}

	@Test
	public void amountBelowMinimumOrAboveBalanceIsRefusedBeforeAnyCall() throws Exception {
		investor("1000");
		InvestDQTActivity3rd d = open(InvestDQTActivity3rd.class, intent(InvestDQTActivity3rd.class).putExtra("dqt_listitem_id", "P302"));
		waitText(page(d), R.id.tv_rest_money, "1000.00");
		settle();
		// 500 is below the 1000 minimum and must be refused with a toast; 3000 is above the 1000
		// balance and must get the insufficient-balance alert.
		type(page(d), R.id.et_invest, "500");
		d.findViewById(R.id.btn_rush_purchase).performClick();
		waitToast("1,000元起投，您的金额低于1,000元");
		type(page(d), R.id.et_invest, "3000");
		d.findViewById(R.id.btn_rush_purchase).performClick();
		assertEquals("您的余额不足，请先充值", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		TestSupport.idleFor(300);
		// The balance stays at 1000.00 and the account's isNew flag still reads "0", so no
		// purchase went through.
		JSONObject hepan = call("GetMyhepanM", null).getJSONObject("doObject");
		assertEquals("1000.00", hepan.getString("balance"));
		assertEquals("0", hepan.getString("isNew"));
	}

	// Paging the product lists and the investor records on.

	/** A list shown again from its cache pages on after the cached rows instead of repeating page 1. */
	@Test
	public void fixedTermListShownAgainPagesOnAfterItsCache() throws Exception {
		investor("5000");
		// The first host fills the static cache; the second host shows those same 6 rows from it.
		rows(host(new InvestDQTFragment()), R.id.invert_dqt_fragment, 6);
		View again = host(new InvestDQTFragment());
		rows(again, R.id.invert_dqt_fragment, 6);
		// Paging on after the cached rows must reach the end without adding page 1 again, so the
		// count stays at 6.
		pull(again, R.id.invert_dqt_fragment, false);
		waitToast("没有更多数据了");
		rows(again, R.id.invert_dqt_fragment, 6);
	}

	/** After a pull-up found no more records, the next pull-up still asks for that page and shows a new record. */
	@Test
	public void investorRecordsPullUpAfterTheLastPageShowsANewRecord() throws Exception {
		// 20000 covers up to 20 investments of 1000, enough to push the record count to at least
		// 10, one full page of this list.
		investor("20000");
		Map<String, String> invest = params("id", "P303", "amount", "1000", "pay_pwd", Md5Util.MD5(PAY), "rate_code", "");
		// Invests until the product has at least 10 apply records, whatever it held before.
		while (call("GetProductApplyListM", params("id", "P303", "currPageNum", "1", "pageSize", "100"))
				.getJSONArray("doObject").length() < 10) {
			call("InvestProductM", invest);
		}
		View page = page(open(RegularDetailActivity.class, intent(RegularDetailActivity.class).putExtra("dqt_listitem_id", "P303")));
		page.findViewById(R.id.regular_detail_record).performClick();
		rows(page, R.id.regular_fidbr_ptrlv, 10);
		settle();
		// The first pull-up finds no more records; after one more investment a second pull-up must
		// ask for that page again and show the 11th record.
		pull(page, R.id.regular_fidbr_ptrlv, false);
		waitToast("没有更多数据了");
		call("InvestProductM", invest);
		pull(page, R.id.regular_fidbr_ptrlv, false);
		rows(page, R.id.regular_fidbr_ptrlv, 11);
	}

	/** The loan list comes whole: a pull-up shows it as it is now, each loan once. */
	@Test
	public void loanListPullUpShowsTheLoansAsTheyAreNow() throws Exception {
		investor("5000");
		View root = host(new InvestTabYouNewFragment());
		final ListView list = rows(root, R.id.fiy_ptrl_bid, 2);
		// Able balance is shown with thousands separators, which are removed before parsing.
		final BigDecimal left = new BigDecimal(((GetOrderList) first(list)).getAble_balance().replace(",", ""));
		call("OrderOpera", params("order_id", "P401", "amount", "1000", "pay_pwd", Md5Util.MD5(PAY)));
		pull(root, R.id.fiy_ptrl_bid, false);
		until(new Callable<Boolean>() {
			public Boolean call() {
				// compareTo ignores scale, so values such as 4000 and 4000.00 count as equal.
				return left.subtract(new BigDecimal(1000)).compareTo(
						new BigDecimal(((GetOrderList) first(list)).getAble_balance().replace(",", ""))) == 0;
			}
		});
		// After the pull-up the list still has exactly 2 loans, none repeated.
		rows(root, R.id.fiy_ptrl_bid, 2);
	}
}
