/*
 * Checks the rate coupon lists, the share-for-rewards record screens and the awards screen against
 * data set up through direct calls to the server. investWithTheWelcomeCoupon is the shared setup:
 * it gives a logged-in user a second coupon, a pay password and a deposit, then invests 1000 using
 * one coupon, so later assertions can see a used coupon and an envelope return. Lists are read
 * through rows, which unwraps header adapters so positions refer to data rows, and open taps a
 * button, asserts the started screen and builds it.
 */
package com.meldevel.rewards;

import static com.meldevel.TestSupport.call;
import static com.meldevel.TestSupport.params;
import static com.meldevel.TestSupport.server;
import static com.meldevel.rewards.RedEnvelopTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.MyAdditionalCardActivity;
import com.meldevel.fragment.AwardAllFragment;
import com.meldevel.fragment.AwardHongbaoFragment;
import com.meldevel.main.activity.JiangLiAllActivity;
import com.meldevel.main.activity.MyAdditionalCardsActivity;
import com.meldevel.main.activity.RegardDingqitongActivity;
import com.meldevel.main.activity.RegardHongbaoActivity;
import com.meldevel.main.activity.RegardRecommendActivity;
import com.meldevel.main.activity.RegardZimeitiActivity;
import com.meldevel.main.activity.ShareRegardActivity;
import com.meldevel.utils.Md5Util;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Rate coupons, the share-for-rewards lists and the awards screen. */
@RunWith(RobolectricTestRunner.class)
public class RewardListsTest {

	/** The list's own adapter, without the headers and footers around it (or null). */
	private static ListAdapter rows(ListView list) {
		// ListView wraps its adapter in a HeaderViewListAdapter once headers or footers exist;
		// unwrapping makes position 0 the first data row and count the number of data rows, and a
		// null adapter is returned as null.
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static ListView ptr(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	private static String rowText(ListView list, int position, int id) {
		// Each call builds the row view afresh with no convert view, so it reflects the adapter's
		// current data.
		return ((TextView) rows(list).getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		// The intent is taken from the shadow of the tapping activity, so only a screen started by
		// that tap can match.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** A logged-in user with a second coupon (0.5%, 3 days) who put 1000 into P302 with the welcome coupon. */
	private static void investWithTheWelcomeCoupon() throws Exception {
		String phone = TestSupport.loggedInUser("abc123");
		// A second coupon of 0.5% lasting 3 days is added beside the new user's welcome coupon.
		server().operate("coupon", phone, "0.5", 3);
		call("SendMessageM", params("channel", "1"));
		call("ModifiedPayPwd", params("verification_code", server().lastCode(phone), "new_password", Md5Util.MD5("pay123")));
		server().operate("deposit", phone, "1000");
		// The user must hold exactly 2 usable coupons before investing, and the one at index 1 is
		// the coupon spent on the 1000 bid into P302.
		JSONArray usable = call("GetMyjxqListM", null).getJSONArray("doObject");
		assertEquals(2, usable.length());
		assertTrue(call("InvestProductM", params("id", "P302", "amount", "1000", "pay_pwd", Md5Util.MD5("pay123").toLowerCase(),
				"rate_code", usable.getJSONObject(1).getString("rate_code"))).getBoolean("doStatu"));
	}

	@Test
	public void couponsListAndTheOneUsedInInvestingShowsAsUsed() throws Exception {
		investWithTheWelcomeCoupon();
		MyAdditionalCardActivity cards = Robolectric.buildActivity(MyAdditionalCardActivity.class).setup().get();
		final ListView list = (ListView) cards.findViewById(R.id.lv_cards);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		}, 5000);
		// A coupon in use must earn something, so dueinAmount can't be 0.00, and the screen must
		// show the same figure.
		String duein = call("MyjxqM", null).getJSONObject("doObject").getString("dueinAmount");
		assertFalse("0.00".equals(duein));
		assertEquals(duein, ((TextView) cards.findViewById(R.id.tv_expect)).getText().toString());
		// Both coupons are listed: the one at index 1 is the used 1.00 coupon, with the used mark
		// shown and the use-now button gone.
		assertEquals(2, list.getAdapter().getCount());
		View used = list.getAdapter().getView(1, null, list);
		assertEquals("1.00", ((TextView) used.findViewById(R.id.tv_rate)).getText().toString());
		assertEquals(View.VISIBLE, used.findViewById(R.id.iv_used).getVisibility());
		assertEquals(View.GONE, used.findViewById(R.id.tv_use_now).getVisibility());
		// The other coupon, ending in 3 days, must show its deadline in the red text colour.
		View soon = list.getAdapter().getView(0, null, list);
		assertEquals(cards.getResources().getColor(R.color.my_envelop_text_red),
				((TextView) soon.findViewById(R.id.tv_deadline)).getCurrentTextColor());

		// The older coupon screen lists only usable coupons, so it shows just the 0.5% one with
		// its use-now label.
		MyAdditionalCardsActivity older = Robolectric.buildActivity(MyAdditionalCardsActivity.class).setup().get();
		final ListView usableRows = ptr(older, R.id.lv_additional_cards);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(usableRows).getCount() > 0;
			}
		}, 5000);
		assertEquals(1, rows(usableRows).getCount());
		assertEquals("加息券 0.5%", rowText(usableRows, 0, R.id.tv_rate));
		assertEquals("立即使用", rowText(usableRows, 0, R.id.tv_status));
	}

	@Test
	public void shareForRewardsListsShowTheUsersRecords() throws Exception {
		String phone = TestSupport.newPhone();
		TestSupport.register(phone, "abc123");
		String friend = TestSupport.newPhone();
		call("GetCodeM", params("phone", friend, "channel", "1"));
		// Registering the friend with the user's phone as recommendMobile is what makes the
		// recommend screen count 1 person and list the friend's phone.
		call("UserRegistNewM", params("phone", friend, "verification_code", server().lastCode(friend),
				"password", Md5Util.MD5("abc123"), "recommendMobile", phone, "source", "test"));
		TestSupport.login(phone, "abc123");
		// A media reward of 8.8 must appear on the media screen as 8.80元 with its activity name
		// and a state of 是.
		server().operate("mediaReward", phone, "晒单有礼", "微博", "8.8", Boolean.TRUE);
		ShareRegardActivity regard = Robolectric.buildActivity(ShareRegardActivity.class).setup().get();

		Activity hongbao = open(regard, R.id.asr_tv_hongbao, RegardHongbaoActivity.class);
		waitForText(hongbao, R.id.arh_tv_balance, "剩余可用红包\n￥100.00");
		ListView rows = ptr(hongbao, R.id.arh_lv);
		assertEquals("获得新手红包", rowText(rows, 0, R.id.vrhi_tv_type));
		assertEquals("+100.00", rowText(rows, 0, R.id.vrhi_tv_amount));

		Activity recommend = open(regard, R.id.asr_tv_recommend, RegardRecommendActivity.class);
		waitForText(recommend, R.id.arr_tv_person, "1人");
		assertEquals(friend, rowText((ListView) recommend.findViewById(R.id.arr_lv), 0, R.id.vrri_tv_nickname));

		// No fixed-term reward was given, so that screen must show 0.00元.
		Activity fixed = open(regard, R.id.asr_tv_dingqitong, RegardDingqitongActivity.class);
		waitForText(fixed, R.id.ard_tv_amount, "0.00元");

		Activity media = open(regard, R.id.asr_tv_zimeiti, RegardZimeitiActivity.class);
		waitForText(media, R.id.arz_tv_amount, "8.80元");
		ListView mediaRows = ptr(media, R.id.arz_lv);
		assertEquals("晒单有礼", rowText(mediaRows, 0, R.id.vrzi_tv_name));
		assertEquals("是", rowText(mediaRows, 0, R.id.vrzi_tv_state));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void envelopeRecordsShowOnAPullUpAfterAFirstLoadWithoutNetwork() throws Exception {
		TestSupport.loggedInUser("abc123");
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = manager.getActiveNetworkInfo();
		// The active network is removed only while the screen is built, so its first load runs
		// without network, and then put back.
		shadowOf(manager).setActiveNetworkInfo(null);
		RegardHongbaoActivity hongbao = Robolectric.buildActivity(RegardHongbaoActivity.class).setup().get();
		shadowOf(manager).setActiveNetworkInfo(connected);
		PullToRefreshListView ptr = (PullToRefreshListView) hongbao.findViewById(R.id.arh_lv);
		// The pull-up listener is read from PullToRefreshBase's private field and called directly,
		// which loads the records a pull-up would; the balance and first row must then appear.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(ptr)).onPullUpToRefresh(ptr);
		waitForText(hongbao, R.id.arh_tv_balance, "剩余可用红包\n￥100.00");
		assertEquals("获得新手红包", rowText(ptr.getRefreshableView(), 0, R.id.vrhi_tv_type));
	}

	@Test
	public void investingPaysBackFromTheEnvelopesAndTheReturnFilterShowsIt() throws Exception {
		investWithTheWelcomeCoupon();
		ActivityController<RegardHongbaoActivity> screen = Robolectric.buildActivity(RegardHongbaoActivity.class).setup();
		RegardHongbaoActivity hongbao = screen.get();
		// After the coupon investment the balance drops from 100.00 to 95.00.
		waitForText(hongbao, R.id.arh_tv_balance, "剩余可用红包\n￥95.00");
		// The title opens the filter popup; choosing captical_type_all1 must show the return
		// header, and the filtered list must hold exactly one row, a -5.00 investment return.
		hongbao.findViewById(R.id.arh_tv_title).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.captical_type_all1).performClick();
		final View returnHeader = hongbao.findViewById(R.id.arh_ll_title_fanxian);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return returnHeader.getVisibility() == View.VISIBLE;
			}
		}, 5000);
		ListView rows = ptr(hongbao, R.id.arh_lv);
		assertEquals(1, rows(rows).getCount());
		assertEquals("投资返现", rowText(rows, 0, R.id.vrhi_tv_type));
		assertEquals("-5.00", rowText(rows, 0, R.id.vrhi_tv_amount));
		screen.pause().stop().destroy(); // leaving the screen resets its filter
	}

	@Test
	public void theAwardsScreenSwitchesTabsFromItsTitleMenu() throws Exception {
		// The awards screen opens on its all-rewards title; choosing captical_type_all12 from the
		// title menu must close the menu and switch the title.
		JiangLiAllActivity awards = Robolectric.buildActivity(JiangLiAllActivity.class).setup().get();
		TextView title = (TextView) awards.findViewById(R.id.aja_tv_title);
		assertEquals("我的奖励", title.getText().toString());
		title.performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.captical_type_all12).performClick();
		TestSupport.idleFor(50);
		assertFalse(menu.isShowing());
		assertEquals("红包奖励", title.getText().toString());
		// Every fragment present must be one of the two award types, and only the envelope
		// fragment may be visible.
		for (Fragment f : awards.getSupportFragmentManager().getFragments()) {
			assertEquals(f instanceof AwardHongbaoFragment, f.isVisible());
			assertTrue(f instanceof AwardHongbaoFragment || f instanceof AwardAllFragment);
		}
	}
}
