/*
 * Robolectric tests of the home tab and the investment centre that mix screen steps with direct
 * server calls through TestSupport.call. Server calls set up state first (trade password, deposit,
 * earlier investments) and are used afterwards to check the outcome (balance, amount left,
 * coupons, investor lists). Activities load in the background, so each helper polls with idleUntil
 * until the loaded content appears before a test reads it. Tests that buy anything must start with
 * investor(), which creates the user, sets the trade password from the SMS code and deposits the
 * money. invest() and tapPay() depend on the payment dialog being the latest dialog shown.
 */
package com.meldevel.home;

import static com.meldevel.TestSupport.call;
import static com.meldevel.TestSupport.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.ActivityInvestmentCenter;
import com.meldevel.activity.AdsDetailActivity;
import com.meldevel.activity.InvestDescriptionActivity;
import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.MainActivity3rd;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.entity.RegularRecord;
import com.meldevel.main.activity.DQTRecordActivity;
import com.meldevel.utils.Md5Util;
import com.meldevel.widget.carousel.CircleProgressBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab and the investment centre, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentCentreTest {
	/**
	 * The trade password in plain text: typed as-is into the payment dialog, but sent MD5-hashed
	 * when set and when investing through the server.
	 */
	private static final String PAY = "123456";

	/** A logged-in user with a trade password and the money on account. Returns the phone. */
	private static String investor(String balance) throws Exception {
		String phone = TestSupport.loggedInUser("abc123");
		// Requests an SMS code so that lastCode can read it back for the password change.
		call("SendMessageM", params("channel", "1"));
		call("ModifiedPayPwd", params("verification_code", TestSupport.server().lastCode(phone),
				"new_password", Md5Util.MD5(PAY)));
		// Puts the balance on the user's account, so purchases in the test have money behind them.
		TestSupport.server().operate("deposit", phone, balance);
		return phone;
	}

	/** The new-user product, as the app sends it. */
	private static JSONObject investNewUserProduct(String amount) throws Exception {
		// P101 is the product whose investor list the centre for version V1 opens later.
		return call("InvestProductM", params("id", "P101", "amount", amount, "pay_pwd", Md5Util.MD5(PAY),
				"rate_code", ""));
	}

	/** The centre of a version as the home tab opens it, once its products are in. */
	private static ActivityInvestmentCenter centre(Intent intent) throws Exception {
		// The root scroll view becoming visible is taken as the sign that the products have
		// loaded; the wait gives up after 5000 ms.
		final ActivityInvestmentCenter centre = Robolectric.buildActivity(ActivityInvestmentCenter.class, intent)
				.setup().get();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return centre.findViewById(R.id.rootScrollView).getVisibility() == View.VISIBLE;
			}
		}, 5000);
		return centre;
	}

	private static ActivityInvestmentCenter centre(String version, String type) throws Exception {
		// Builds the same extras the home tab puts on its intent.
		return centre(new Intent().putExtra("param_product_versionid", version).putExtra("param_product_type", type));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static MainActivity3rd homeTab() throws Exception {
		final MainActivity3rd main = Robolectric.buildActivity(MainActivity3rd.class).setup().get();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				ViewPager banners = (ViewPager) main.findViewById(R.id.vp);
				// Waits until both the banner adapter is set and the fixed-term card has its
				// title, so the cards and banners are ready together.
				return banners.getAdapter() != null
						&& "定期通".equals(text(main.findViewById(R.id.home_dingqi), R.id.tv_item_title_3rd));
			}
		}, 5000);
		return main;
	}

	private static void tapPay(String password) {
		// Assumes the latest dialog is the payment dialog opened by the purchase tap.
		Dialog pay = ShadowDialog.getLatestDialog();
		((EditText) pay.findViewById(R.id.password)).setText(password);
		pay.findViewById(R.id.iWant).performClick();
	}

	/** Buys the amount on the centre with the right password and waits for the success toast. */
	private static void invest(ActivityInvestmentCenter centre, String amount) throws Exception {
		((EditText) centre.findViewById(R.id.et_invest)).setText(amount);
		centre.findViewById(R.id.tv_rush_purchase).performClick();
		tapPay(PAY);
		// Success is detected only through the toast text, so an error dialog would end in the
		// 5000 ms time-out.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "投资成功".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 5000);
	}

	@Test
	public void homeTabOpensEachProductTypeInTheCentre() throws Exception {
		// Signed out, so the home tab is checked as a visitor sees it.
		TestSupport.signOut();
		MainActivity3rd main = homeTab();
		assertEquals("新手专享", text(main.findViewById(R.id.home_newer), R.id.tv_item_title_3rd));
		assertEquals("活期通", text(main.findViewById(R.id.home_huoqi), R.id.tv_item_title_3rd));
		assertTrue(text(main.findViewById(R.id.home_dingqi), R.id.tv_home_item_3rd_rate).contains("8% - 12%"));

		main.findViewById(R.id.home_newer).performClick();
		// The new-user card opens a single-product centre showing the product in a progress
		// circle.
		ActivityInvestmentCenter single = centre(shadowOf(main).getNextStartedActivity());
		assertEquals("新手专享", text(single, R.id.title_text));
		CircleProgressBar circle = (CircleProgressBar) single.findViewById(R.id.circleView);
		assertEquals("定期通X", circle.getTitle());
		assertEquals("12.00", circle.getIncome());
		assertEquals("1个月", circle.getDate());
		assertEquals("新手抢购", text(single, R.id.tv_rush_purchase));

		main.findViewById(R.id.home_dingqi).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Type "3" is what opens the centre in its gallery layout.
		assertEquals("3", intent.getStringExtra("param_product_type"));
		ActivityInvestmentCenter gallery = centre(intent);
		assertEquals("定期通", text(gallery, R.id.title_text));
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.galleryHolder).getVisibility());
		// The button shows the amount left in units of ten thousand, with two decimals.
		assertTrue(text(gallery, R.id.tv_rush_purchase).matches("抢购\\(剩余\\d+\\.\\d\\d万元\\)"));
		assertEquals("到期还本付息", text(gallery, R.id.tv_remittance));
	}

	@Test
	public void centreOpensTheIntroductionAndTheInvestors() throws Exception {
		String phone = investor("1000");
		// An investment is made through the server first, so the investor list has a row to check.
		assertEquals("投资成功", investNewUserProduct("500").optString("doMsg"));
		ActivityInvestmentCenter centre = centre("V1", "1");

		centre.findViewById(R.id.circleView).performClick();
		Intent intro = shadowOf(centre).getNextStartedActivity();
		assertEquals(InvestDescriptionActivity.class.getName(), intro.getComponent().getClassName());
		final InvestDescriptionActivity page = Robolectric.buildActivity(InvestDescriptionActivity.class, intro)
				.setup().get();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The page loads its URL asynchronously, so the test polls until a load has
				// happened.
				return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl() != null;
			}
		}, 5000);
		assertEquals(TestSupport.server().baseUrl() + "page/product-P101.html",
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

		centre.findViewById(R.id.skipToInvestRecord).performClick();
		final DQTRecordActivity records = Robolectric.buildActivity(DQTRecordActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup().get();
		final ListView list = ((PullToRefreshListView) records.findViewById(R.id.regular_fidbr_ptrlv))
				.getRefreshableView();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for more than one item, since the list can hold items that are not
				// investment records.
				return list.getAdapter() != null && list.getAdapter().getCount() > 1;
			}
		}, 5000);
		ListAdapter adapter = list.getAdapter();
		int first = 0;
		// Skips to the first item that is an investment record.
		while (!(adapter.getItem(first) instanceof RegularRecord)) {
			first++;
		}
		View row = adapter.getView(first, null, list);
		// For an 11-digit phone the first three digits are kept, the middle four masked and the
		// last four kept.
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(row, R.id.bibri_item_bider));
		assertEquals("500.00", text(row, R.id.bibri_item_amount));
	}

	@Test
	public void investingWithACouponMovesTheMoney() throws Exception {
		investor("5000");
		// The amount left before buying, so the drop can be checked afterwards.
		double left = leftOfNewUserProduct();
		ActivityInvestmentCenter centre = centre("V1", "1");
		assertEquals("加息券1%", text(centre, R.id.tv_additional_rate));

		invest(centre, "1000");

		JSONObject hepan = call("GetMyhepanM", null).getJSONObject("doObject");
		// What was taken off a red bag of 100 comes back as cash: a leftredBag of 90 gives 10, so
		// the expected balance is 4010.
		double cashBack = 100 - hepan.getDouble("leftredBag");
		assertEquals(4000 + cashBack, hepan.getDouble("balance"), 0.001);
		assertEquals(left - 1000, leftOfNewUserProduct(), 0.001);
		JSONObject mine = call("GetMyInvestListM", params("currPageNum", "1", "pageSize", "10", "state", "0"))
				.getJSONArray("doObject").getJSONObject(0);
		assertEquals("定期通X", mine.getString("ProductName"));
		assertEquals("1000.00", mine.getString("JoinMoney"));
		// The product's 12% plus the 1% coupon shown on the centre.
		assertEquals("13%", mine.getString("rateRage"));
		// The single coupon was used up by this purchase.
		assertEquals(0, call("GetMyjxqListM", null).getJSONArray("doObject").length());
	}

	@Test
	public void aCouponHolderInvestsInAProductThatTakesNoCoupon() throws Exception {
		investor("1000");
		// This product takes no coupon, so the user's one coupon must still be there afterwards.
		ActivityInvestmentCenter centre = centre("V2", "2");
		invest(centre, "100");
		assertEquals(1, call("GetMyjxqListM", null).getJSONArray("doObject").length());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void investorsOpenedAgainPageOnWithoutRepeating() throws Exception {
		investor("7000");
		// Eleven investments of 100 to 1100, 6600 in total, fit within the 7000 deposited and need
		// two pages of 10.
		for (int amount = 100; amount <= 1100; amount += 100) {
			assertTrue(call("InvestProductM", params("id", "P401", "amount", String.valueOf(amount), "pay_pwd",
					Md5Util.MD5(PAY), "rate_code", "")).getBoolean("doStatu"));
		}
		Intent intent = new Intent().putExtra("id", "P401");
		ActivityController<DQTRecordActivity> first = Robolectric.buildActivity(DQTRecordActivity.class, intent).setup();
		investorRows(first.get(), 10);
		// The first screen is destroyed so the second starts again from page one; it must show 10
		// rows, not a repeat that adds up to 20.
		first.destroy();
		DQTRecordActivity again = Robolectric.buildActivity(DQTRecordActivity.class, intent).setup().get();
		investorRows(again, 10);
		// The listener field is private in the library, so it is read by reflection to simulate
		// pulling up for the next page.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		PullToRefreshListView view = (PullToRefreshListView) again.findViewById(R.id.regular_fidbr_ptrlv);
		((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(view)).onPullUpToRefresh(view);
		List<String> shown = investorRows(again, 11);

		List<String> pages = new ArrayList<String>();
		// The expected list is the server's first two pages of 10; the screen must show the same
		// rows in the same order.
		for (String page : new String[] { "1", "2" }) {
			JSONArray rows = call("GetProductApplyListM", params("id", "P401", "currPageNum", page, "pageSize", "10"))
					.getJSONArray("doObject");
			for (int i = 0; i < rows.length(); i++) {
				pages.add(rows.getJSONObject(i).getString("Investor") + " " + rows.getJSONObject(i).getString("JoinMoney"));
			}
		}
		assertEquals(pages, shown);
	}

	/** The investors the records screen lists, once it lists at least the given number. */
	private static List<String> investorRows(DQTRecordActivity screen, final int atLeast) throws Exception {
		// Rows are rebuilt on every poll, since the callable runs repeatedly until at least the
		// given number of records is present.
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.regular_fidbr_ptrlv)).getRefreshableView();
		final List<String> rows = new ArrayList<String>();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				rows.clear();
				ListAdapter adapter = list.getAdapter();
				for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
					if (adapter.getItem(i) instanceof RegularRecord) {
						RegularRecord row = (RegularRecord) adapter.getItem(i);
						rows.add(row.getInvestor() + " " + row.getJoinMoney());
					}
				}
				return rows.size() >= atLeast;
			}
		}, 5000);
		return rows;
	}

	private static double leftOfNewUserProduct() throws Exception {
		JSONArray products = call("FinancingCenterM", params("VersionID", "V1")).getJSONObject("doObject")
				.getJSONArray("ProductList");
		// Relies on the new-user product being first in the V1 list.
		return products.getJSONObject(0).getDouble("LeftAmount");
	}

	@Test
	public void aboveTheBalanceOffersRechargeAndAWrongTradePasswordIsRefused() throws Exception {
		investor("500");
		ActivityInvestmentCenter centre = centre("V1", "1");
		EditText amount = (EditText) centre.findViewById(R.id.et_invest);

		amount.setText("1000");
		centre.findViewById(R.id.tv_rush_purchase).performClick();
		// 1000 is above the 500 balance, so a dialog offers a recharge instead of the payment
		// dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("哎呀，余额不足，赶紧去充一点吧~", text(dialog.getWindow().getDecorView(), R.id.dnl_tv_message));
		dialog.findViewById(R.id.dnl_tv_right).performClick();
		assertEquals(RechargeActivity3rd.class.getName(),
				shadowOf(centre).getNextStartedActivityForResult().intent.getComponent().getClassName());

		amount.setText("100");
		centre.findViewById(R.id.tv_rush_purchase).performClick();
		// A wrong trade password is refused with an alert.
		tapPay("654321");
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null
						&& "交易密码错误".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			}
		}, 5000);
		// The refused purchase must leave the balance at 500.00.
		assertEquals("500.00", call("GetMyhepanM", null).getJSONObject("doObject").getString("balance"));
	}

	@Test
	public void bannersOpenTheirPagesAndTheBellShowsTheChances() throws Exception {
		investor("1000");
		// This investment gives the user one draw chance, which the bell then shows.
		investNewUserProduct("100");
		final MainActivity3rd main = homeTab();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.faic_ll_lingdang).getVisibility() == View.VISIBLE;
			}
		}, 5000);
		main.findViewById(R.id.faic_iv_lingdang).performClick();
		assertEquals("您还有1次抽奖机会   立即抽奖", text(main, R.id.faic_tv_lingdang));
		main.findViewById(R.id.faic_tv_lingdang).performClick();
		assertEquals(TestSupport.server().baseUrl() + "page/choujiang.html",
				shadowOf(main).getNextStartedActivity().getStringExtra("url"));

		ViewPager banners = (ViewPager) main.findViewById(R.id.vp);
		// Jumps to the second banner without animation; idleFor lets the pager lay out its pages.
		banners.setCurrentItem(1, false);
		TestSupport.idleFor(50);
		// Which child holds the current page isn't fixed, so every child with a click listener is
		// tapped and the last started intent is checked.
		for (int i = 0; i < banners.getChildCount(); i++) {
			if (banners.getChildAt(i).hasOnClickListeners()) {
				banners.getChildAt(i).performClick();
			}
		}
		Intent ad = shadowOf(main).getNextStartedActivity();
		assertEquals(AdsDetailActivity.class.getName(), ad.getComponent().getClassName());
		AdsDetailActivity page = Robolectric.buildActivity(AdsDetailActivity.class, ad).setup().get();
		assertEquals(TestSupport.server().baseUrl() + "page/banner2.html",
				shadowOf((WebView) page.findViewById(R.id.aad_wv_content)).getLastLoadedUrl());
	}

	@Test
	public void aVisitorIsSentToLoginToInvest() throws Exception {
		// A visitor is told to log in and sent to the login screen for a result, with no payment
		// dialog.
		TestSupport.signOut();
		ActivityInvestmentCenter centre = centre("V1", "1");
		((EditText) centre.findViewById(R.id.et_invest)).setText("1000");
		centre.findViewById(R.id.tv_rush_purchase).performClick();
		assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(centre).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
