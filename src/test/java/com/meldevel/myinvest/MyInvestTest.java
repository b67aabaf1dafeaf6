package com.meldevel.myinvest;

import static com.meldevel.TestSupport.call;
import static com.meldevel.TestSupport.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.MainActivity3rd;
import com.meldevel.activity.MyInvestActivity_All;
import com.meldevel.activity.MyInvestDQTDetailActivity;
import com.meldevel.activity.MyInvestZXXDetailActivity;
import com.meldevel.main.activity.MyInvestActivity_NewDQT_Detail_xieyi;
import com.meldevel.main.activity.MyInvestActivity_NewDQT_SubDetail;
import com.meldevel.utils.Md5Util;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My investments, from the my-account tab and the side menu, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyInvestTest {
	private static final String PAY = "654321";

	@Before
	public void reset() throws Exception {
		TestSupport.signOut();
		MyInvestActivity_All.data_type = 0;
	}

	/** A logged-in user with a trade password and money on the account. */
	private static String investor() throws Exception {
		String phone = TestSupport.loggedInUser("abc123");
		call("SendMessageM", params("channel", "1"));
		call("ModifiedPayPwd", params("verification_code", TestSupport.server().lastCode(phone),
				"new_password", Md5Util.MD5(PAY)));
		TestSupport.server().operate("deposit", phone, "50000");
		return phone;
	}

	private static void invest(String product, String amount) throws Exception {
		JSONObject answer = call("InvestProductM", params("id", product, "amount", amount, "pay_pwd",
				Md5Util.MD5(PAY).toLowerCase(), "rate_code", ""));
		assertTrue(answer.optString("doMsg"), answer.optBoolean("doStatu"));
	}

	/** The next activity the app asked for, built and set up. */
	private static <T extends Activity> T open(Class<T> type) throws Exception {
		Intent intent = TestSupport.nextStarted(3000);
		while (!type.getName().equals(intent.getComponent().getClassName())) {
			intent = TestSupport.nextStarted(3000);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The rows a pull-to-refresh list shows once its answer is in. */
	private static View[] rows(PullToRefreshListView ptr) throws Exception {
		final ListView list = ptr.getRefreshableView();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		}, 3000);
		Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View[] rows = new View[adapter.getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = adapter.getView(i, null, list);
		}
		return rows;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Waits until the screen's answer has filled the text view; its text. */
	private static String loaded(final Activity screen, final int id) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(screen, id).length() > 0;
			}
		}, 3000);
		return text(screen, id);
	}

	private static void tap(PullToRefreshListView ptr, View[] rows, int position) {
		ListView list = ptr.getRefreshableView();
		list.performItemClick(rows[position], position + list.getHeaderViewsCount(), position);
	}

	@Test
	public void listsEachTypeAfterInvestingAndNothingForANewUser() throws Exception {
		investor();
		MainActivity3rd main = Robolectric.buildActivity(MainActivity3rd.class).setup().get();
		main.findViewById(R.id.bm_tv_account).performClick();
		TestSupport.idleFor(50);
		main.findViewById(R.id.myaccount_invest).performClick();
		MyInvestActivity_All screen = open(MyInvestActivity_All.class);
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.new_myinvest_dqt_listview1);
		assertEquals(0, rows(list).length);
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

		invest("P201", "1000");
		invest("P302", "5000");
		invest("P401", "200");
		main.findViewById(R.id.faim_tv_my_invest).performClick();
		screen = open(MyInvestActivity_All.class);
		View[] rows = rows((PullToRefreshListView) screen.findViewById(R.id.new_myinvest_dqt_listview1));
		assertEquals(3, rows.length);
		assertEquals("个人消费借款第1期", text(rows[0], R.id.new_myinvest_dqt_list_title));
		assertEquals("招标中", text(rows[0], R.id.new_myinvest_dqt_list_stute));
		assertEquals("定期通3个月", text(rows[1], R.id.new_myinvest_dqt_list_title));
		assertEquals("持有中", text(rows[1], R.id.new_myinvest_dqt_list_stute));
		assertEquals("活期通", text(rows[2], R.id.new_myinvest_dqt_list_title));

		screen.findViewById(R.id.myinvest_sel).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.dialog_dqt_all).performClick();
		list = (PullToRefreshListView) screen.findViewById(R.id.new_myinvest_dqt_listview1);
		final ListView lv = list.getRefreshableView();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount()
						- lv.getFooterViewsCount() == 1;
			}
		}, 3000);
		assertEquals("定期通3个月", text(rows(list)[0], R.id.new_myinvest_dqt_list_title));
	}

	@Test
	public void fixedTermAndLoanDetailsWithTheirLoansAndAgreement() throws Exception {
		investor();
		invest("P302", "5000");
		invest("P401", "200");
		MyInvestActivity_All all = Robolectric.buildActivity(MyInvestActivity_All.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) all.findViewById(R.id.new_myinvest_dqt_listview1);
		View[] rows = rows(list);
		tap(list, rows, 1);
		MyInvestDQTDetailActivity dqt = open(MyInvestDQTDetailActivity.class);
		assertEquals("定期通3个月", loaded(dqt, R.id.myinvest_dqt_detail_title));
		assertEquals("5000.00", text(dqt, R.id.myinvest_dqt_detail_benjin));
		assertEquals("9.5%", text(dqt, R.id.myinvest_dqt_detail_lilv));
		assertEquals("3个月", text(dqt, R.id.myinvest_dqt_detail_qixian));
		assertEquals("投资2个借款项目", text(dqt, R.id.bianxian_details_label));

		dqt.findViewById(R.id.bianxian_details).performClick();
		MyInvestActivity_NewDQT_SubDetail sub = open(MyInvestActivity_NewDQT_SubDetail.class);
		ListView orders = (ListView) sub.findViewById(R.id.amisd_lv_orders);
		assertEquals(2, orders.getAdapter().getCount());
		View loan = orders.getAdapter().getView(1, null, orders);
		assertEquals("企业经营借款第1期", text(loan, R.id.myinvest_dqt_detail_listitem_tv_title));
		assertEquals("待收本金：2500.00", text(loan, R.id.myinvest_dqt_detail_item_touzi));

		String url = call("GetInvestListDetailM", params("id", dqt.getIntent().getStringExtra("dqt_id")))
				.getJSONObject("doObject").getString("ContractUrl");
		MyInvestActivity_NewDQT_Detail_xieyi agreement = Robolectric.buildActivity(
				MyInvestActivity_NewDQT_Detail_xieyi.class, new Intent().putExtra("dqt_detail_xieyi", url))
				.setup().get();
		assertEquals(url, shadowOf((WebView) agreement.findViewById(R.id.dqt_xieyi_webview)).getLastLoadedUrl());
		Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
		assertTrue(page.next().contains("出借金额：5000.00元"));

		tap(list, rows, 0);
		MyInvestZXXDetailActivity zxx = open(MyInvestZXXDetailActivity.class);
		assertEquals("个人消费借款第1期", loaded(zxx, R.id.myinvest_dqt_detail_title));
		assertEquals(View.VISIBLE, zxx.findViewById(R.id.zhaobiao).getVisibility());
		assertEquals("200.00", text(zxx, R.id.myinvest_dqt_detail_zhaobiao_amount));
		assertEquals("13%", text(zxx, R.id.myinvest_dqt_detail_zhaobiao_lilv));
	}
}
