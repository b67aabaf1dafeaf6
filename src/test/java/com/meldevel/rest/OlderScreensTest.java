/*
 * Drives the older main screen (main.MainActivity, reached through Chyc_LoginActivity's
 * look-around button) and the Chyc login and main screens under Robolectric, checking what they
 * show against answers fetched directly with TestSupport.call. Before each test, visitor signs out
 * and clears static flags and cached lists in SystemUtil, ExampleApplication and Constants, so
 * every test starts from the same state. The helpers chain together: mainScreen taps through the
 * login screen, open checks the started intent and builds its activity, and rows and waitText idle
 * the looper until asynchronous loads have filled the views the assertions read.
 */
package com.meldevel.rest;

import static com.meldevel.TestSupport.call;
import static com.meldevel.TestSupport.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.AdsDetailActivity;
import com.meldevel.activity.InvestDQTActivity3rd;
import com.meldevel.activity.InvestZXXActivity3rd;
import com.meldevel.activity.LoginActivity;
import com.meldevel.chyc.login.Chyc_LoginActivity;
import com.meldevel.chyc.login.Chyc_MainActivity;
import com.meldevel.fragment.InvestFragment;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.MainActivity;
import com.meldevel.utils.Constants;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.SystemUtil;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.concurrent.Callable;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The older main screens (main.MainActivity and its tabs, the chyc.login screens) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

	@Before
	public void visitor() throws Exception {
		// Static fields outlive any single activity, so they are set here before every test:
		// cached order lists are nulled, the invest tab goes back to page 1 and the exit and
		// first-login flags go back to false.
		TestSupport.signOut();
		SystemUtil.isExit = false;
		ExampleApplication.loginFirst = false;
		Constants.dailyOrder = null;
		Constants.dailyOrder_New = null;
		Constants.getOrderList = null;
		Constants.investTabYouPage = 1;
		Constants.getDQTList = null;
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// The class name is asserted first, so an intent aimed at another screen fails here with a
		// clear message instead of Robolectric building the wrong activity; setup then runs
		// create, start and resume.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** main.MainActivity as Chyc_LoginActivity starts it when the user only looks around. */
	private static MainActivity mainScreen() throws Exception {
		// The login screen is built with isFromGuid true, and the click on chyc_al_tv_guangguang
		// must start MainActivity within the 3000 limit handed to TestSupport.nextStarted, which
		// open then asserts.
		Chyc_LoginActivity login = Robolectric.buildActivity(Chyc_LoginActivity.class,
				new Intent().putExtra("isFromGuid", true)).setup().get();
		login.findViewById(R.id.chyc_al_tv_guangguang).performClick();
		return open(MainActivity.class, TestSupport.nextStarted(3000));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Every wait in this class shares the same 5000 limit passed to TestSupport.idleUntil.
	 */
	private static void until(Callable<Boolean> condition) throws Exception {
		TestSupport.idleUntil(condition, 5000);
	}

	private static void waitText(final View root, final int id, final String part) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return text(root, id).contains(part);
			}
		});
	}

	private static ListView rows(View root, int id) throws Exception {
		// The pull-to-refresh widget wraps a plain ListView, and only that inner list has an
		// adapter and counts.
		final ListView list = ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
		until(new Callable<Boolean>() {
			public Boolean call() {
				// Headers and footers count as items, so the wait lasts until at least one real
				// row exists: with 1 header and 1 footer, a count of 2 keeps waiting and a count
				// of 3 means one loan row has arrived.
				return list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
		return list;
	}

	private static View page(Activity a) {
		return a.getWindow().getDecorView();
	}

	@Test
	public void mainScreenShowsTheDaysLoanAndSwitchesTabs() throws Exception {
		MainActivity main = mainScreen();
		// The title is loaded asynchronously, so the test waits for it before reading the content
		// line, which is only checked once.
		waitText(page(main), R.id.fh_tv_bid_title, "个人消费借款第1期");
		assertTrue(text(page(main), R.id.fh_tv_bid_content).contains("13%  (100 元起投)"));
		ViewPager banners = (ViewPager) main.findViewById(R.id.vp);
		assertEquals(4, banners.getAdapter().getCount());
		// Moving to item 1 and idling lets the pager lay out its neighbouring pages; every child
		// with a click listener is then tapped, and the two started intents are asserted in the
		// order those children were clicked.
		banners.setCurrentItem(1);
		TestSupport.idleFor(50);
		for (int i = 0; i < banners.getChildCount(); i++) {
			if (banners.getChildAt(i).hasOnClickListeners()) {
				banners.getChildAt(i).performClick();
			}
		}
		Intent ad = TestSupport.nextStarted(1000);
		assertEquals(AdsDetailActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("file:///android_asset/banner_auto_bid.html", ad.getStringExtra("url"));
		assertEquals("file:///android_asset/banner_crazy.html", TestSupport.nextStarted(1000).getStringExtra("url"));
		// Opening the asset proves the file named in the banner's url really ships in the app's
		// assets, since AssetManager.open throws IOException when it is missing.
		main.getAssets().open("banner_auto_bid.html").close();

		// The more tab must show its share row and hide the home progress frame; with nobody
		// logged in, the account tab toasts and starts LoginActivity instead, and the home tab
		// brings the progress frame back.
		main.findViewById(R.id.bm_tv_more).performClick();
		TestSupport.idleFor(50);
		assertTrue(main.findViewById(R.id.fm_ll_share).isShown());
		assertFalse(main.findViewById(R.id.fh_frame_progress).isShown());
		main.findViewById(R.id.bm_tv_account).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(1000).getComponent().getClassName());
		main.findViewById(R.id.bm_tv_home).performClick();
		TestSupport.idleFor(50);
		assertTrue(main.findViewById(R.id.fh_frame_progress).isShown());

		// Tapping the home loan opens its detail screen; once that screen is built,
		// ExampleApplication.getOrderDetail must hold order P401.
		main.findViewById(R.id.fh_frame_progress).performClick();
		open(InvestZXXActivity3rd.class, TestSupport.nextStarted(5000));
		assertEquals("P401", ExampleApplication.getOrderDetail.getOrder_id());
	}

	@Test
	public void investTabListsLoansAndFixedTermProductsAndOpensALoan() throws Exception {
		MainActivity main = mainScreen();
		InvestFragment invest = new InvestFragment();
		// commitNow attaches the fragment and creates its views synchronously, so the list below
		// can be looked up right away; the idle then lets its first load start.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.am_fragment, invest).commitNow();
		TestSupport.idleFor(100);
		ListView loans = rows(page(main), R.id.fiy_ptrl_bid);
		// Real rows are the count minus headers and footers; that number must equal the length of
		// doObject in the page-1, size-20 answer to GetOrderListM.
		assertEquals(call("GetOrderListM", params("currPageNum", "1", "pageSize", "20"))
				.getJSONArray("doObject").length(), loans.getCount() - loans.getHeaderViewsCount() - loans.getFooterViewsCount());

		// The zhuan icon must move the content pager to page 1, where the fixed-term list then has
		// to fill with at least one row.
		main.findViewById(R.id.fi_iv_zhuan).performClick();
		assertEquals(1, ((ViewPager) main.findViewById(R.id.fi_vp_content)).getCurrentItem());
		TestSupport.idleFor(100);
		rows(page(main), R.id.invert_dqt_fragment);

		// The first real row sits after the headers; the adapter builds that row's view, and
		// performItemClick gets the same position and id, so the detail chosen must carry the
		// title shown in that row.
		int first = loans.getHeaderViewsCount();
		View row = loans.getAdapter().getView(first, null, loans);
		loans.performItemClick(row, first, loans.getItemIdAtPosition(first));
		open(InvestZXXActivity3rd.class, TestSupport.nextStarted(5000));
		assertEquals(text(row, R.id.fiyi_tv_title), ExampleApplication.getOrderDetail.getOrder_title());
	}

	@Test
	public void accountTabShowsTheBalanceAndTheIncomeChart() throws Exception {
		// The setup sets a pay password using the SMS code the server recorded, deposits 5000 and
		// places two bids (1000 into P302, 2000 into P304), each of which must succeed.
		String phone = TestSupport.loggedInUser("abc123");
		call("SendMessageM", params("channel", "1"));
		call("ModifiedPayPwd", params("verification_code", TestSupport.server().lastCode(phone),
				"new_password", Md5Util.MD5("123456")));
		TestSupport.server().operate("deposit", phone, "5000");
		for (String[] bid : new String[][] { { "P302", "1000" }, { "P304", "2000" } }) {
			assertTrue(call("InvestProductM", params("id", bid[0], "amount", bid[1], "pay_pwd",
					Md5Util.MD5("123456"), "rate_code", "")).getBoolean("doStatu"));
		}
		// The summary is read after both bids and before the screen opens, so the expected balance
		// and months are the server's state the account tab should load.
		JSONObject summary = call("GetMyhepanM", null).getJSONObject("doObject");
		MainActivity main = mainScreen();
		main.findViewById(R.id.bm_tv_account).performClick();
		waitText(page(main), R.id.faic_tv_banlance, summary.getString("balance"));

		JSONArray months = summary.getJSONArray("dueinprofit_list");
		// The chart's first series holds one bar per entry of dueinprofit_list, and the bids above
		// are expected to produce exactly 2 months.
		XYSeries bars = ((GraphicalView) main.findViewById(R.id.faic_gv)).getChart().getDataset().getSeriesAt(0);
		assertEquals(2, months.length());
		assertEquals(months.length(), bars.getItemCount());
		for (int i = 0; i < months.length(); i++) {
			// Each number arrives as a string and is parsed to a double; the 0.001 tolerance
			// absorbs rounding between that parse and the chart's stored y value.
			assertEquals(Double.parseDouble(months.getJSONObject(i).getString("number")), bars.getY(i), 0.001);
		}
	}

	@Test
	public void chycLoginThenChycMainShowsTheDaysProductAndBanners() throws Exception {
		String phone = TestSupport.newPhone();
		TestSupport.register(phone, "abc123");
		// A wrong password first: the login must raise an alert with the server's error message,
		// and dismissing it must leave the login screen open.
		Chyc_LoginActivity login = Robolectric.buildActivity(Chyc_LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.chyc_al_cet_username)).setText(phone);
		((TextView) login.findViewById(R.id.chyc_al_cet_pwd)).setText("wrong1");
		login.findViewById(R.id.chyc_al_tv_login).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// getMessage returns a CharSequence, so String.valueOf turns it into a String for
				// equals; a null message becomes "null" and never matches.
				return d != null && d.isShowing() && "登录密码错误".equals(String.valueOf(shadowOf(d).getMessage()));
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(login.isFinishing());
		((TextView) login.findViewById(R.id.chyc_al_cet_pwd)).setText("abc123");
		login.findViewById(R.id.chyc_al_tv_login).performClick();
		// With the right password, the test waits for ExampleApplication.loginInfo to be set,
		// after which the login screen must be finishing.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return ExampleApplication.loginInfo != null;
			}
		});
		assertTrue(login.isFinishing());

		// Built after the login, the Chyc main screen must show the day's fixed-term product, its
		// button and line, the user's phone and the menu button, then load 3 banners; its progress
		// frame starts InvestDQTActivity3rd for product P301.
		final Chyc_MainActivity main = Robolectric.buildActivity(Chyc_MainActivity.class).setup().get();
		waitText(page(main), R.id.fh_tv_bid_title, "定期通1个月");
		assertEquals("马上加入", text(page(main), R.id.home_button));
		assertEquals("8%  1个月    1000 元起投", text(page(main), R.id.fh_tv_bid_content));
		assertEquals(phone, text(page(main), R.id.tv_name));
		assertTrue(main.findViewById(R.id.ibtn_menu).isShown());
		until(new Callable<Boolean>() {
			public Boolean call() {
				ViewPager banners = (ViewPager) main.findViewById(R.id.vp);
				return banners.getAdapter() != null && banners.getAdapter().getCount() == 3;
			}
		});
		main.findViewById(R.id.fh_frame_progress).performClick();
		Intent invest = TestSupport.nextStarted(1000);
		assertEquals(InvestDQTActivity3rd.class.getName(), invest.getComponent().getClassName());
		assertEquals("P301", invest.getStringExtra("dqt_listitem_id"));
	}

	@Test
	public void olderMainScreensRecreatedShowOneTabAtATime() throws Exception {
		// Both older main screens go through the same recreation check, MainActivity built with
		// the same extra the look-around path passes.
		TestSupport.recreatedShowsOneTabAtATime(Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("isFromGuid", true)).setup());
		TestSupport.recreatedShowsOneTabAtATime(Robolectric.buildActivity(Chyc_MainActivity.class).setup());
	}

	@Test
	public void chycMainShowsOnlyTheChosenTab() throws Exception {
		TestSupport.loggedInUser("abc123");
		Chyc_MainActivity main = Robolectric.buildActivity(Chyc_MainActivity.class).setup().get();
		// Switching through invest, more and account in a row must leave only the account summary
		// visible; going home then hides it again.
		main.clickMyInvestButton();
		main.findViewById(R.id.bm_tv_more).performClick();
		main.findViewById(R.id.bm_tv_account).performClick();
		TestSupport.idleFor(50);
		assertTrue(main.findViewById(R.id.myaccount_summary).isShown());
		assertFalse(main.findViewById(R.id.fm_ll_share).isShown());
		main.findViewById(R.id.bm_tv_home).performClick();
		TestSupport.idleFor(50);
		assertTrue(main.findViewById(R.id.fh_frame_progress).isShown());
		assertFalse(main.findViewById(R.id.myaccount_summary).isShown());
	}

	/** Taps the more tab's share row, then the platform in the share popup. */
	private static void share(MainActivity main, int platform) throws Exception {
		main.findViewById(R.id.fm_ll_share).performClick();
		// The popup is taken from the application shadow's latest popup window, so it must be the
		// one the share row just opened; tapping a platform must close it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(platform).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void moreTabShareReportsTheOutcome() throws Exception {
		MainActivity main = mainScreen();
		main.findViewById(R.id.bm_tv_more).performClick();
		TestSupport.idleFor(50);
		// QQ without a client reports the failure code in the toast; WeChat without a client shows
		// the app's own message instead.
		share(main, R.id.as_tv_qq);
		assertEquals("分享失败 [" + UMServiceFactory.SHARE_FAILED_NOT_INSTALLED + "]", ShadowToast.getTextOfLatestToast());
		share(main, R.id.as_tv_wechat);
		assertEquals("您未安装微信或微信版本过低，请安装最新版微信再进行分享", ShadowToast.getTextOfLatestToast());
		// The installed flag is set through a static call on UMServiceFactory, so the finally puts
		// it back to false even when an assertion fails, keeping later tests without a client.
		UMServiceFactory.setClientInstalled(true);
		try {
			share(main, R.id.as_tv_sim);
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			assertTrue(UMServiceFactory.getLastSharedMedia().getShareContent().endsWith("downloadwechat.html）我们一起这样向前走！"));
		} finally {
			UMServiceFactory.setClientInstalled(false);
		}
	}
}
