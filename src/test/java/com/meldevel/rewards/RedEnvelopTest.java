/*
 * Covers the red envelope screens: the list and its links for a new user's welcome envelope, and
 * sharing envelopes through WeChat with the balance checked on the server after each attempt. A
 * share is driven by tapping the WeChat row; when WXAPIFactory reports WeChat installed, the app's
 * answer comes back as an intent to WXEntryActivity, which shareToAFriend builds and lets finish.
 * leftRedBag reads the remaining envelope money straight from the server, and the after-test hook
 * puts WXAPIFactory back to not installed because several tests switch it on.
 */
package com.meldevel.rewards;

import static com.meldevel.TestSupport.call;
import static com.meldevel.TestSupport.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.ActivityInvestmentCenter;
import com.meldevel.activity.AdsDetailActivity;
import com.meldevel.activity.MyRedEnvelopActivity;
import com.meldevel.activity.ShareRedEnvelopActivity;
import com.meldevel.utils.SharePreferenceUtils;
import com.meldevel.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Red envelopes: the list, its links, and sharing envelopes through WeChat. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopTest {

	@After
	public void noWeChat() {
		// Runs even when a test fails, so a test that set WeChat installed cannot make later tests
		// see it as present.
		WXAPIFactory.setWXAppInstalled(false);
	}

	/**
	 * Package-private and static so RewardListsTest can import it; the text must match exactly,
	 * not just contain the value, within the 5000 limit.
	 */
	static void waitForText(final Activity a, final int id, final String text) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) a.findViewById(id)).getText().toString());
			}
		}, 5000);
	}

	private static String page(String url) throws Exception {
		// The \A delimiter matches only the start of input, so next() returns the whole body in
		// one token; an empty body makes next() throw NoSuchElementException.
		Scanner in = new Scanner(new URL(url).openStream(), "UTF-8");
		try {
			return in.useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	static String leftRedBag() throws Exception {
		// The remaining envelope money as the server formats it, compared as a string such as
		// 100.00 or 88.00.
		return call("MyRedBagM", null).getJSONObject("doObject").getString("leftAmount");
	}

	@Test
	public void aNewUsersWelcomeEnvelopeListsAndLeadsToItsPageAndToInvesting() throws Exception {
		TestSupport.loggedInUser("abc123");
		MyRedEnvelopActivity a = Robolectric.buildActivity(MyRedEnvelopActivity.class).setup().get();
		// A new logged-in user starts with a 100.00 welcome envelope and 0.00 spent.
		waitForText(a, R.id.tv_redenvelop, "100.00");
		assertEquals("0.00", ((TextView) a.findViewById(R.id.tv_waste)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.lv_detail);
		// getView(0) builds the first row, which must show the welcome amount.
		assertEquals(2, list.getAdapter().getCount()); // the expiry date's amount and the footer
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("100.00", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());

		// The recommend link starts AdsDetailActivity, whose WebView must load exactly the url
		// carried in the intent; that page, fetched directly, must contain the expected text.
		a.findViewById(R.id.tv_recommend).performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		String url = page.getStringExtra("url");
		AdsDetailActivity ads = Robolectric.buildActivity(AdsDetailActivity.class, page).setup().get();
		assertEquals("红包推荐", ((TextView) ads.findViewById(R.id.aad_tv_title)).getText().toString());
		assertEquals(url, shadowOf((WebView) ads.findViewById(R.id.aad_wv_content)).getLastLoadedUrl());
		assertTrue(page(url).contains("0.5%返现"));

		// The version id stored in preferences beforehand must travel into the investment center's
		// intent, together with product type 3.
		SharePreferenceUtils.keepContent(a, "preferences_xs_version_id", "V1");
		a.findViewById(R.id.tv_invest).performClick();
		Intent invest = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityInvestmentCenter.class.getName(), invest.getComponent().getClassName());
		assertEquals("V1", invest.getStringExtra("param_product_versionid"));
		assertEquals("3", invest.getStringExtra("param_product_type"));
	}

	private static ShareRedEnvelopActivity shareScreen(String count, String amount) {
		// LEFT_MONEY is given as 100.00, matching the welcome balance, and count and amount are
		// typed into the fields before any tap.
		Intent intent = new Intent().putExtra(ShareRedEnvelopActivity.LEFT_MONEY, "100.00");
		ShareRedEnvelopActivity a = Robolectric.buildActivity(ShareRedEnvelopActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.cet_redenvelop_count)).setText(count);
		((EditText) a.findViewById(R.id.cet_redenvelop_amount)).setText(amount);
		return a;
	}

	@Test
	public void withoutWeChatSharingShowsTheAppsMessageAndCostsNothing() throws Exception {
		TestSupport.loggedInUser("abc123");
		// With WeChat not installed, the tap must end in the app's toast and the balance must stay
		// at 100.00, so nothing is deducted.
		shareScreen("2", "10").findViewById(R.id.ll_weixin).performClick();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "您未安装微信或微信版本过低，请安装最新版微信再进行分享".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 5000);
		assertEquals("100.00", leftRedBag());
	}

	/** Taps 微信好友 and lets the callback screen that WeChat starts with its answer run; its intent. */
	private static Intent shareToAFriend(ShareRedEnvelopActivity a) throws Exception {
		a.findViewById(R.id.ll_weixin).performClick();
		// WeChat's answer arrives as a started intent for WXEntryActivity; building that activity
		// must make it finish straight away, and the 300 idle lets the work it triggers run.
		Intent answer = TestSupport.nextStarted(5000);
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
		TestSupport.idleFor(300);
		return answer;
	}

	@Test
	public void aSharedEnvelopeGoesToWeChatAndIsRecordedOnce() throws Exception {
		TestSupport.loggedInUser("abc123");
		WXAPIFactory.setWXAppInstalled(true);
		// Sharing 2 envelopes worth 12 in all to a chat session takes 100.00 - 12 = 88.00, and the
		// newest type-0 record is the share.
		Intent answer = shareToAFriend(shareScreen("2", "12"));
		SendMessageToWX.Req req = WXAPIFactory.getLastSentReq();
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
		assertTrue(page(link).contains("2个红包，共12.00元"));
		assertEquals("88.00", leftRedBag());
		assertEquals("分享红包", call("RedBagRecordM", params("currPageNum", "1", "pageSize", "20", "type", "0"))
				.getJSONObject("doObject").getJSONObject("modelList").getJSONArray("data_list")
				.getJSONObject(0).getString("OperationType"));

		// the same answer handed over again changes nothing
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		TestSupport.idleFor(300);
		assertEquals("88.00", leftRedBag());
	}

	@Test
	public void aCancelledShareShowsTheFailureWindow() throws Exception {
		TestSupport.loggedInUser("abc123");
		WXAPIFactory.setWXAppInstalled(true);
		// A user-cancel answer must show the failure window and hide the share dialog.
		WXAPIFactory.setAnswer(BaseResp.ErrCode.ERR_USER_CANCEL);
		ShareRedEnvelopActivity a = shareScreen("1", "5");
		shareToAFriend(a);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_share_fail).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rl_share_dialog).getVisibility());
	}

	@Test
	public void theScreenAndTheServerRefuseSharesBeyondTheMoneyLeft() throws Exception {
		TestSupport.loggedInUser("abc123");
		// 101 exceeds the 100.00 left, so the screen refuses with a toast before any request; the
		// server is then asked directly and must also answer doStatu false.
		shareScreen("2", "101").findViewById(R.id.ll_weixin).performClick();
		assertEquals("分享的红包金额不可超过红包余额，且须为1的整数倍哟", ShadowToast.getTextOfLatestToast());

		assertFalse(call("ShareMyRedBagM", params("number", "1", "totalAmount", "101")).getBoolean("doStatu"));
	}
}
