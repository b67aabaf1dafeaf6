/*
 * Checks the my-investment screens, old and new, against investments made through direct backend
 * calls. investor() logs in a new user, sets a trade password and deposits 50000; invest() then
 * buys products without the UI. The screens are built with Robolectric, and rows or texts are
 * awaited with TestSupport.idleUntil. reset() runs before every test because several screens keep
 * their type filter, rows and page numbers in static fields that would otherwise carry over.
 * offline() and pull() make requests fail and fire the pull-to-refresh listener directly, for the
 * failure cases.
 */
package com.meldevel.myinvest;

import static com.meldevel.TestSupport.call;
import static com.meldevel.TestSupport.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.R;
import com.meldevel.TestBackend;
import com.meldevel.TestSupport;
import com.meldevel.activity.MainActivity3rd;
import com.meldevel.activity.MyInvestActivity_All;
import com.meldevel.activity.MyInvestDQTDetailActivity;
import com.meldevel.activity.MyInvestHQTDetailActivity;
import com.meldevel.activity.MyInvestZXXDetailActivity;
import com.meldevel.fragment.MyInvestDQFragment;
import com.meldevel.fragment.MyInvestDQ_ALLFragment;
import com.meldevel.fragment.MyInvestDQ_Yuyue_Fragment;
import com.meldevel.fragment.MyInvestYXFragment;
import com.meldevel.main.activity.DueInTotalAmountActivity;
import com.meldevel.main.activity.MyInvestActivity;
import com.meldevel.main.activity.MyInvestActivity_New;
import com.meldevel.main.activity.MyInvestActivity_NewDQT_Detail_xieyi;
import com.meldevel.main.activity.MyInvestActivity_NewDQT_SubDetail;
import com.meldevel.main.activity.MyInvestActivity_NewDQT_YuyueDetail;
import com.meldevel.utils.Md5Util;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My investments, from the my-account tab and the side menu, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyInvestTest {
	/**
	 * The plain password is typed into the app's password dialog; its lowercased MD5 is sent in
	 * direct calls.
	 */
	private static final String PAY = "654321";
	private static final String PAY_MD5 = Md5Util.MD5(PAY).toLowerCase();

	@Before
	public void reset() throws Exception {
		// Signing out first keeps the previous test's session from being used before investor logs
		// in a new user.
		TestSupport.signOut();
		// 0 is the type filter these screens start from.
		MyInvestActivity_All.data_type = 0;
		DueInTotalAmountActivity.data_type = 0;
		// The older screens keep their tabs' rows in statics until they are destroyed.
		MyInvestActivity.hkList = MyInvestActivity.jqList = MyInvestActivity_New.hkList = MyInvestActivity_New.jqList = null;
		MyInvestActivity.zbList = MyInvestActivity_New.zbList = null;
		// Page numbers go back to 1, the first page, matching the emptied lists above.
		MyInvestActivity.hkPage = MyInvestActivity.jqPage = MyInvestActivity.zbPage = 1;
		MyInvestActivity_New.hkPage = MyInvestActivity_New.jqPage = MyInvestActivity_New.zbPage = 1;
	}

	/** A logged-in user with a trade password and money on the account. */
	private static void investor() throws Exception {
		String phone = TestSupport.loggedInUser("abc123");
		// The code must be requested first, since lastCode reads the latest code sent to that
		// phone.
		call("SendMessageM", params("channel", "1"));
		call("ModifiedPayPwd", params("verification_code", TestSupport.server().lastCode(phone), "new_password", PAY_MD5));
		// The money is put on the account through the server directly, without a recharge flow.
		TestSupport.server().operate("deposit", phone, "50000");
	}

	private static void invest(String product, String amount) throws Exception {
		JSONObject answer = call("InvestProductM", params("id", product, "amount", amount, "pay_pwd", PAY_MD5, "rate_code", ""));
		// The backend's message is the failure text, so a refused investment says why.
		assertTrue(answer.optString("doMsg"), answer.optBoolean("doStatu"));
	}

	private static String balance() throws Exception {
		return call("GetMyhepanM", null).getJSONObject("doObject").getString("balance");
	}

	/** The next activity the app asked for of that type, built and set up. */
	private static <T extends Activity> T open(Class<T> type) throws Exception {
		Intent intent = TestSupport.nextStarted(3000);
		// Intents for other activities started on the way are dropped until one of the asked type
		// comes.
		while (!type.getName().equals(intent.getComponent().getClassName())) {
			intent = TestSupport.nextStarted(3000);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static View root(Activity screen) {
		// The decor view covers the whole window, so ids anywhere on the screen can be found.
		return screen.getWindow().getDecorView();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Waits until the text view is filled (with the expected text, unless null); its text. */
	private static String loaded(final View root, final int id, final String expected) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				String now = text(root, id);
				return expected == null ? now.length() > 0 : expected.equals(now);
			}
		}, 3000);
		return text(root, id);
	}

	/** The rows of the pull-to-refresh list once it shows that many. */
	private static View[] rows(View root, int id, final int count) throws Exception {
		// The pull-to-refresh view wraps a ListView, which holds the adapter and any header and
		// footer rows.
		final ListView list = ((PullToRefreshListView) root.findViewById(id))
				.getRefreshableView();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is null until the first load; header and footer views are left out
				// of the count, so count is data rows only.
				return list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
			}
		}, 3000);
		// Rows are made afresh with getView(i, null, list) from the wrapped adapter, so index 0 is
		// the first data row.
		Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View[] rows = new View[count];
		for (int i = 0; i < count; i++) {
			rows[i] = adapter.getView(i, null, list);
		}
		return rows;
	}

	private static void tap(View root, int id, View[] rows, int position) {
		ListView list = ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
		// The click position is shifted by the header count, while the id stays the data index.
		list.performItemClick(rows[position], position + list.getHeaderViewsCount(), position);
	}

	private static void choose(View anchor, int option) {
		anchor.performClick();
		// The option is looked for in the latest popup window, which the anchor's click must have
		// opened.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
	}

	/** Points the app at a closed port, so that its requests fail as with no network; false restores. */
	private static void offline(boolean off) {
		if (off) {
			// Port 1 on the loopback address has nothing listening, so every request fails at
			// once.
			System.setProperty(TestBackend.SERVER_PROPERTY, "http://127.0.0.1:1/");
		} else {
			TestSupport.server();
		}
	}

	/** Waits until the app reports a failed request. */
	private static void failed(final int toastsBefore) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Comparing with the toast count from before keeps an earlier identical toast from
				// counting.
				return ShadowToast.shownToastCount() > toastsBefore && "请求失败，请重试...".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 3000);
	}

	/** What the list does when the user pulls it down (refresh) or up past its end (next page). */
	@SuppressWarnings("unchecked")
	private static void pull(View root, int id, boolean up) throws Exception {
		// The listener field is private in PullToRefreshBase, so it is read by reflection and
		// called directly, with no gesture.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshListView view = (PullToRefreshListView) root.findViewById(id);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view);
		if (up) {
			listener.onPullUpToRefresh(view);
		} else {
			listener.onPullDownToRefresh(view);
		}
	}

	@Test
	public void listsEachTypeAfterInvestingAndNothingForANewUser() throws Exception {
		investor();
		MainActivity3rd main = Robolectric.buildActivity(MainActivity3rd.class).setup().get();
		main.findViewById(R.id.bm_tv_account).performClick();
		// The short idle lets the account tab finish showing before its entry is clicked.
		TestSupport.idleFor(50);
		main.findViewById(R.id.myaccount_invest).performClick();
		rows(root(open(MyInvestActivity_All.class)), R.id.new_myinvest_dqt_listview1, 0);
		// An empty list is reported with a toast.
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

		invest("P201", "1000");
		invest("P302", "5000");
		invest("P401", "200");
		main.findViewById(R.id.faim_tv_my_invest).performClick();
		View screen = root(open(MyInvestActivity_All.class));
		View[] rows = rows(screen, R.id.new_myinvest_dqt_listview1, 3);
		// Rows come in reverse order of investing: the P401 loan, then P302, then P201.
		assertEquals("个人消费借款第1期", text(rows[0], R.id.new_myinvest_dqt_list_title));
		assertEquals("招标中", text(rows[0], R.id.new_myinvest_dqt_list_stute));
		assertEquals("定期通3个月", text(rows[1], R.id.new_myinvest_dqt_list_title));
		assertEquals("持有中", text(rows[1], R.id.new_myinvest_dqt_list_stute));
		assertEquals("活期通", text(rows[2], R.id.new_myinvest_dqt_list_title));

		// This filter option leaves only the fixed-term row.
		choose(screen.findViewById(R.id.myinvest_sel), R.id.dialog_dqt_all);
		assertEquals("定期通3个月", text(rows(screen, R.id.new_myinvest_dqt_listview1, 1)[0], R.id.new_myinvest_dqt_list_title));
	}

	@Test
	public void fixedTermAndLoanDetailsWithTheirLoansAndAgreement() throws Exception {
		investor();
		invest("P302", "5000");
		invest("P401", "200");
		View all = root(Robolectric.buildActivity(MyInvestActivity_All.class).setup().get());
		View[] rows = rows(all, R.id.new_myinvest_dqt_listview1, 2);
		tap(all, R.id.new_myinvest_dqt_listview1, rows, 1);
		MyInvestDQTDetailActivity dqt = open(MyInvestDQTDetailActivity.class);
		View d = root(dqt);
		assertEquals("定期通3个月", loaded(d, R.id.myinvest_dqt_detail_title, null));
		assertEquals("5000.00", text(d, R.id.myinvest_dqt_detail_benjin));
		assertEquals("9.5%", text(d, R.id.myinvest_dqt_detail_lilv));
		assertEquals("3个月", text(d, R.id.myinvest_dqt_detail_qixian));
		// The fixed-term holding is spread over two loans.
		assertEquals("投资2个借款项目", text(d, R.id.bianxian_details_label));

		d.findViewById(R.id.bianxian_details).performClick();
		ListView orders = (ListView) open(MyInvestActivity_NewDQT_SubDetail.class).findViewById(R.id.amisd_lv_orders);
		assertEquals(2, orders.getAdapter().getCount());
		View loan = orders.getAdapter().getView(1, null, orders);
		assertEquals("企业经营借款第1期", text(loan, R.id.myinvest_dqt_detail_listitem_tv_title));
		// The second loan holds 2500.00 of the 5000 principal.
		assertEquals("待收本金：2500.00", text(loan, R.id.myinvest_dqt_detail_item_touzi));

		// The agreement address is taken from the backend and the agreement screen is built with
		// it by hand.
		String url = call("GetInvestListDetailM", params("id", dqt.getIntent().getStringExtra("dqt_id")))
				.getJSONObject("doObject").getString("ContractUrl");
		Activity agreement = Robolectric.buildActivity(MyInvestActivity_NewDQT_Detail_xieyi.class,
				new Intent().putExtra("dqt_detail_xieyi", url)).setup().get();
		assertEquals(url, shadowOf((WebView) agreement.findViewById(R.id.dqt_xieyi_webview)).getLastLoadedUrl());
		// The contract is read in full from the address and must state the 5000.00 lent.
		assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("出借金额：5000.00元"));

		tap(all, R.id.new_myinvest_dqt_listview1, rows, 0);
		View zxx = root(open(MyInvestZXXDetailActivity.class));
		assertEquals("个人消费借款第1期", loaded(zxx, R.id.myinvest_dqt_detail_title, null));
		// The loan detail shows its bidding section because the loan is still being bid for.
		assertEquals(View.VISIBLE, zxx.findViewById(R.id.zhaobiao).getVisibility());
		assertEquals("200.00", text(zxx, R.id.myinvest_dqt_detail_zhaobiao_amount));
		assertEquals("13%", text(zxx, R.id.myinvest_dqt_detail_zhaobiao_lilv));
	}

	@Test
	public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
		investor();
		for (int i = 0; i < 11; i++) {
			invest("P201", "1");
		}
		View all = root(Robolectric.buildActivity(MyInvestActivity_All.class).setup().get());
		rows(all, R.id.new_myinvest_dqt_listview1, 10);
		offline(true);
		// The pull-up for page two fails while offline.
		pull(all, R.id.new_myinvest_dqt_listview1, true);
		failed(0);
		offline(false);
		pull(all, R.id.new_myinvest_dqt_listview1, true);
		// Once online, the same pull-up brings the 11th row, so the failed page was asked for
		// again rather than skipped.
		rows(all, R.id.new_myinvest_dqt_listview1, 11);
	}

	@Test
	public void detailsRowOfADetailThatFailedToLoadDoesNothing() throws Exception {
		investor();
		invest("P201", "1000");
		invest("P302", "5000");
		invest("P401", "200");
		View all = root(Robolectric.buildActivity(MyInvestActivity_All.class).setup().get());
		View[] rows = rows(all, R.id.new_myinvest_dqt_listview1, 3);
		offline(true);
		Class<?>[] details = { MyInvestZXXDetailActivity.class, MyInvestDQTDetailActivity.class, MyInvestHQTDetailActivity.class };
		for (int i = 0; i < 3; i++) {
			int toasts = ShadowToast.shownToastCount();
			tap(all, R.id.new_myinvest_dqt_listview1, rows, i);
			Activity detail = open(details[i].asSubclass(Activity.class));
			// The toast count is taken before the tap, so only this detail's failure satisfies the
			// wait.
			failed(toasts);
			detail.findViewById(R.id.bianxian_details).performClick();
			// open took the detail intent, so any further started activity would come from the
			// details row.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
		offline(false);
	}

	/** Exits the holding shown: confirm, then the trade password; the warning that follows, if any. */
	private static String exit(MyInvestHQTDetailActivity screen, String password, boolean refused) throws Exception {
		// The exit button opens a confirmation, and its positive button leads to the password
		// dialog.
		screen.findViewById(R.id.ll_enable).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the password dialog appear before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.vdip_et_trade_pwd)).setText(password);
		dialog.findViewById(R.id.vdip_tv_ok).performClick();
		if (!refused) {
			// On success the screen shows its exit-time label.
			return loaded(root(screen), R.id.tv_end_time_label, "退出时间");
		}
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The warning is a newer alert than the password dialog and must be showing.
				return ShadowAlertDialog.getLatestAlertDialog() != dialog && ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		}, 3000);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return shadowOf(warning).getMessage().toString();
	}

	@Test
	public void redeemsPartOfTheCurrentProductOnceWithTheTradePassword() throws Exception {
		investor();
		invest("P201", "1000");
		invest("P201", "3000");
		View all = root(Robolectric.buildActivity(MyInvestActivity_All.class).setup().get());
		tap(all, R.id.new_myinvest_dqt_listview1, rows(all, R.id.new_myinvest_dqt_listview1, 2), 1);
		Intent holding = TestSupport.nextStarted(3000);
		MyInvestHQTDetailActivity screen = Robolectric.buildActivity(MyInvestHQTDetailActivity.class, holding).setup().get();
		// A second screen on the same holding keeps showing it as held after the first one exits
		// it.
		MyInvestHQTDetailActivity stale = Robolectric.buildActivity(MyInvestHQTDetailActivity.class, holding).setup().get();
		assertEquals("1000.00", loaded(root(screen), R.id.myinvest_dqt_detail_benjin, null));
		loaded(root(stale), R.id.myinvest_dqt_detail_benjin, null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_enable).getVisibility());
		String before = balance();

		// A wrong password is refused, and the balance is unchanged.
		assertEquals("交易密码错误", exit(screen, "000000", true));
		assertEquals(before, balance());
		exit(screen, PAY, false);
		assertEquals(View.GONE, screen.findViewById(R.id.ll_enable).getVisibility());
		// The 1000 returns to the balance: 50000 − 4000 = 46000.00 becomes 47000.00.
		String after = new BigDecimal(before).add(new BigDecimal("1000")).setScale(2).toPlainString();
		assertEquals(after, balance());

		// The outdated screen still offers the exit, and the backend refuses it because the
		// holding is gone.
		assertEquals("退出金额超过持有金额", exit(stale, PAY, true));
		assertEquals(after, balance());
	}

	/** The detail of the user's fixed-term investment in the product of that name. */
	private static JSONObject fixedTerm(String name) throws Exception {
		// Only the first page of 10 is searched, and the holding's ProductID is used as the id for
		// its detail.
		JSONArray held = call("GetInvestListM", params("currPageNum", "1", "pageSize", "10")).getJSONArray("doObject");
		for (int i = 0; i < held.length(); i++) {
			if (name.equals(held.getJSONObject(i).getString("ProductName"))) {
				return call("GetInvestListDetailM", params("id", held.getJSONObject(i).getString("ProductID")))
						.getJSONObject("doObject");
			}
		}
		throw new AssertionError("no investment in " + name);
	}

	private static String comesBack(JSONObject detail) throws Exception {
		// Principal plus the profit still due is what comes back at the end of the term.
		return new BigDecimal(detail.getString("JoinMoney")).add(new BigDecimal(detail.getString("DSProfit"))).toPlainString();
	}

	@Test
	public void dueInAmountsByMonthWithTheMonthPicker() throws Exception {
		investor();
		invest("P301", "1000");
		invest("P304", "2000");
		invest("P201", "500");
		JSONObject oneMonth = fixedTerm("定期通1个月");
		String month = comesBack(oneMonth);
		String year = comesBack(fixedTerm("定期通12个月"));
		MainActivity3rd main = Robolectric.buildActivity(MainActivity3rd.class).setup().get();
		main.findViewById(R.id.bm_tv_account).performClick();
		TestSupport.idleFor(50);
		main.findViewById(R.id.myaccount_next_income).performClick();
		View screen = root(open(DueInTotalAmountActivity.class));
		// The total is the sum of both fixed terms' principal and due profit.
		assertEquals(new BigDecimal(month).add(new BigDecimal(year)).toPlainString(), loaded(screen, R.id.tv_duein_total, null));
		ListView details = (ListView) screen.findViewById(R.id.lv_duein_details);
		assertEquals(2, details.getAdapter().getCount());
		// Row 1 is the 12-month term.
		assertEquals(year, text(details.getAdapter().getView(1, null, details), R.id.ida_tv_amount));

		choose(screen.findViewById(R.id.duein_amount_sel), R.id.psd_tv_three_month);
		// The three-month choice leaves only the 1-month term.
		loaded(screen, R.id.tv_duein_total, month);
		assertEquals(1, details.getAdapter().getCount());
		View row = details.getAdapter().getView(0, null, details);
		assertEquals(month, text(row, R.id.ida_tv_amount));
		// The row's time is the year and month of the end time, its first seven characters.
		assertEquals(oneMonth.getString("EndTime").substring(0, 7), text(row, R.id.ida_tv_time));

		choose(screen.findViewById(R.id.duein_amount_sel), R.id.psd_tv_week);
		// Nothing falls due within a week: 0.00 and no rows.
		loaded(screen, R.id.tv_duein_total, "0.00");
		assertEquals(0, details.getAdapter().getCount());
	}

	private static View fragment(FragmentActivity screen, Class<? extends Fragment> type) {
		// Idling commits pending fragment transactions before the fragments are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Tabs within a fragment are its child fragments.
		List<Fragment> all = new ArrayList<Fragment>(screen.getSupportFragmentManager().getFragments());
		for (int i = 0; i < all.size(); i++) {
			if (type.isInstance(all.get(i))) {
				return all.get(i).getView();
			}
			// Children are added to the same list while it is walked, so nested fragments are
			// searched level by level.
			all.addAll(all.get(i).getChildFragmentManager().getFragments());
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void olderScreensShowTheSameInvestments() throws Exception {
		investor();
		invest("P302", "1000");
		invest("P201", "1000");
		invest("P401", "200");
		// The first holding listed under state 12 is the one exited below.
		String current = call("GetMyInvestListM", params("currPageNum", "1", "pageSize", "10", "state", "12"))
				.getJSONArray("doObject").getJSONObject(0).getString("ProductID");
		assertTrue(call("hqtwithdrawM", params("id", current, "pay_pwd", PAY_MD5)).optBoolean("doStatu"));
		assertTrue(call("AddBespokeM", params("versionID", "V3", "BespokeMoney", "2000", "payPwd", PAY_MD5)).optBoolean("doStatu"));

		View old = root(Robolectric.buildActivity(MyInvestActivity.class).setup().get());
		assertEquals("2000.00", loaded(old, R.id.ami_tv_dj, null));
		assertEquals("定期通3个月", text(rows(old, R.id.fmih_ptrlv, 1)[0], R.id.imih_tv_title));
		assertEquals("活期通", text(rows(old, R.id.fmij_ptrlv, 1)[0], R.id.imij_tv_title));
		old.findViewById(R.id.ami_tv_invest_zb).performClick();
		assertEquals("个人消费借款第1期", text(rows(old, R.id.fmiz_ptrlv, 1)[0], R.id.imiz_tv_title));

		MyInvestActivity_New screen = Robolectric.buildActivity(MyInvestActivity_New.class).setup().get();
		View held = fragment(screen, MyInvestDQFragment.class);
		assertEquals("定期通3个月", text(rows(held, R.id.new_myinvest_dqt_listview, 1)[0], R.id.new_myinvest_dqt_list_title));
		// The reserved tab is a child fragment that appears only after its tab is clicked.
		fragment(screen, MyInvestDQ_ALLFragment.class).findViewById(R.id.new_myinvest_dingqi_yuyuezhong).performClick();
		View reserved = fragment(screen, MyInvestDQ_Yuyue_Fragment.class);
		View[] rows = rows(reserved, R.id.new_myinvest_dqt_listview, 1);
		assertEquals("定期通6个月（下期）", text(rows[0], R.id.new_myinvest_dqt_list_title));
		tap(reserved, R.id.new_myinvest_dqt_listview, rows, 0);
		assertEquals("2000.00", loaded(root(open(MyInvestActivity_NewDQT_YuyueDetail.class)), R.id.myinvest_dqt_detail_yuyue_benjin, null));

		screen.findViewById(R.id.new_myinvest_youxuan).performClick();
		View preferred = fragment(screen, MyInvestYXFragment.class);
		assertEquals("定期通3个月", text(rows(preferred, R.id.fmih_ptrlv, 1)[0], R.id.imih_tv_title));
		assertEquals("活期通", text(rows(preferred, R.id.fmij_ptrlv, 1)[0], R.id.imij_tv_title));
	}

	@Test
	public void aPullUpAfterAFailedRefreshLoadsTheListAgain() throws Exception {
		investor();
		invest("P302", "1000");
		MyInvestActivity_New screen = Robolectric.buildActivity(MyInvestActivity_New.class).setup().get();
		View held = fragment(screen, MyInvestDQFragment.class);
		rows(held, R.id.new_myinvest_dqt_listview, 1);
		offline(true);
		pull(held, R.id.new_myinvest_dqt_listview, false);
		failed(0);
		offline(false);
		invest("P301", "1000");
		pull(held, R.id.new_myinvest_dqt_listview, true);
		// The 1-month product, invested last, is the first of two rows, so the list was loaded
		// again from page one rather than a next page added.
		assertEquals("定期通1个月", text(rows(held, R.id.new_myinvest_dqt_listview, 2)[0], R.id.new_myinvest_dqt_list_title));
	}
}
