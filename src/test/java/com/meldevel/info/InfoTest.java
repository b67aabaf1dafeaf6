/*
 * Drives the app's notice, message, more-tab, help, settings, feedback, share, update and push
 * screens under Robolectric and checks what each shows, starts or stores. Each test builds its
 * activity and acts on it as a user would. Clicks are real; pulls call the pull-to-refresh
 * library's private listener fields; the network is switched through the ConnectivityManager
 * shadow. It then idles the main looper with TestSupport.idleUntil until rows, toasts, dialogs or
 * badges appear. Expected values come from the same API calls the app makes, or from server
 * operations the test triggers itself, so assertions follow the server's data rather than fixed
 * counts.
 */
package com.meldevel.info;

import static com.meldevel.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.MainActivity3rd;
import com.meldevel.activity.WelcomeActivity;
import com.meldevel.main.activity.AboutUsActivity;
import com.meldevel.main.activity.HelpCenterActivity;
import com.meldevel.main.activity.HomeSafeActivity;
import com.meldevel.main.activity.HomeUserGuidActivity;
import com.meldevel.main.activity.LegalPolicyActivity;
import com.meldevel.main.activity.MessageActivity;
import com.meldevel.main.activity.MoreSetActivity;
import com.meldevel.main.activity.NoticeActivity;
import com.meldevel.main.activity.NoticeDetailActivity;
import com.meldevel.main.activity.SecurityActivity;
import com.meldevel.main.activity.ShareActivity;
import com.meldevel.main.activity.SuggestActivity;
import com.meldevel.main.activity.TariffDescActivity;
import com.meldevel.main.activity.WorkPrincipleActivity;
import com.meldevel.utils.Constants;
import com.meldevel.widget.BadgeView;
import com.umeng.socialize.controller.UMServiceFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Information, settings, update check and push: each job through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	/**
	 * Runs before every test, so each one starts as a visitor. Tests that need an account call
	 * loggedInUser themselves.
	 */
	@Before
	public void visitor() throws Exception {
		TestSupport.signOut();
	}

	@Test
	public void noticesArePagedRefreshedAndOneOpens() throws Exception {
		// Asks for a one-row page only to learn the total rowCount and the newest notice, which
		// the screen's first data row is expected to show.
		JSONObject first = TestSupport.call("GetAnnouncementList", TestSupport.params("currPageNum", "1", "pageSize", "1"))
				.getJSONObject("doObject");
		int all = first.getInt("rowCount");
		JSONObject newest = first.getJSONArray("data_list").getJSONObject(0);
		NoticeActivity screen = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) screen.findViewById(R.id.an_ptrl_list);
		final ListView list = ptr.getRefreshableView();
		// The first load shows a 20-row page, and one pull up must then reach every notice. So the
		// total must lie between 21 and 40. For example, with rowCount 27 the list goes from 20
		// rows to 27. A total over 40 or under 20 never matches, and the wait runs to its limit.
		waitForRows(list, 20);
		pull(ptr, true);
		waitForRows(list, all);
		// A pull up past the last page adds nothing and must say so in a toast. The row count
		// stays at the total.
		pull(ptr, true);
		TestSupport.idleUntil(toast("没有更多数据了"), 3000);
		assertEquals(all, rows(list));
		// Pulling down reloads from the first page, so the list drops back to 20 rows.
		pull(ptr, false);
		waitForRows(list, 20);

		// Click positions count header views, so getHeaderViewsCount() hits the first data row,
		// which is the newest notice fetched above.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		// The click only queues an intent; the detail screen is built from that same intent, so it
		// receives exactly the extras the list sent.
		Intent open = shadowOf(screen).getNextStartedActivity();
		NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
		assertEquals(newest.getString("title"), text(detail, R.id.and_tv_title));
		// The time view may show more after the creation time, so only its prefix is compared with
		// the create time held in Constants.noticeItem after the click.
		assertTrue(text(detail, R.id.and_tv_time).startsWith(Constants.noticeItem.getCreate_time()));
		WebView web = (WebView) detail.findViewById(R.id.and_wv_content);
		// The content reaches the WebView through loadDataWithBaseURL and may be wrapped in more
		// markup, so the test checks containment, not equality.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(newest.getString("content")));
	}

	@Test
	public void messagesListWhatTheUsersJobsLeft() throws Exception {
		// A freshly registered user is expected to have at least one message. The first row is the
		// registration notice that mentions real-name verification.
		TestSupport.loggedInUser("abc123");
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.am_ptrl_list)).getRefreshableView();
		waitForRows(list, 1);
		// Builds the first data row straight from the adapter, skipping headers, rather than
		// relying on children the list has laid out.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("注册成功", ((TextView) row.findViewById(R.id.im_tv_title)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.im_tv_content)).getText().toString().contains("实名认证"));
	}

	@Test
	public void noticesPageOnAfterARefreshWithoutNetwork() throws Exception {
		int all = TestSupport.call("GetAnnouncementList", TestSupport.params("currPageNum", "1", "pageSize", "1"))
				.getJSONObject("doObject").getInt("rowCount");
		NoticeActivity screen = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) screen.findViewById(R.id.an_ptrl_list);
		ListView list = ptr.getRefreshableView();
		waitForRows(list, 20);
		// Removes the active network and keeps the old one so it can be restored. The pull down on
		// the next line then runs offline.
		NetworkInfo connected = network(null);
		pull(ptr, false);
		network(connected);
		// Back online, the list still holds its first 20 rows. Two pulls up must end with all
		// rowCount notices shown, which proves the failed refresh left paging able to reach the
		// end.
		pull(ptr, true);
		waitForRows(list, 20);
		pull(ptr, true);
		waitForRows(list, all);
	}

	@Test
	public void messagesShowOnAPullUpAfterAFirstLoadWithoutNetwork() throws Exception {
		TestSupport.loggedInUser("abc123");
		// The screen's first load runs with no network, so it shows no rows. Once the network is
		// back, a pull up alone must still load the user's message.
		NetworkInfo connected = network(null);
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
		network(connected);
		PullToRefreshListView ptr = (PullToRefreshListView) screen.findViewById(R.id.am_ptrl_list);
		pull(ptr, true);
		waitForRows(ptr.getRefreshableView(), 1);
	}

	@Test
	public void moreTabOpensEachScreenAndAsksVisitorsToLogIn() throws Exception {
		// Opens the more tab, then drain discards whatever starts the main screen queued while
		// launching. After that, opens() sees only each tap's own start.
		MainActivity3rd main = Robolectric.buildActivity(MainActivity3rd.class).setup().get();
		main.findViewById(R.id.bm_tv_more).performClick();
		TestSupport.idleFor(50);
		drain(main);
		opens(main, R.id.fm_ll_report, NoticeActivity.class);
		opens(main, R.id.fm_ll_guide, HomeUserGuidActivity.class);
		opens(main, R.id.fm_ll_help_center, HelpCenterActivity.class);
		opens(main, R.id.fm_ll_suggest, SuggestActivity.class);
		opens(main, R.id.fm_ll_about, AboutUsActivity.class);
		opens(main, R.id.fm_ll_set, MoreSetActivity.class);
		// As a visitor, share and messages both lead to the login screen instead of their own. The
		// last tap leaves a 请先登录 toast.
		opens(main, R.id.fm_ll_share, LoginActivity.class);
		opens(main, R.id.fm_ll_message, LoginActivity.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		// After logging in on the same main activity, the same rows reach their own screens. So
		// the login state is checked at tap time, not when the tab was built.
		TestSupport.loggedInUser("abc123");
		opens(main, R.id.fm_ll_message, MessageActivity.class);
		opens(main, R.id.fm_ll_share, ShareActivity.class);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aNewNoticeMarksMoreAndNoticesUntilItIsRead() throws Exception {
		MainActivity3rd main = Robolectric.buildActivity(MainActivity3rd.class).setup().get();
		// The badge appears only after the main screen's own notice check, so the test waits up to
		// 5 s for it on 更多, then checks 公告 too.
		idleUntil(marked(main, R.id.bm_tv_more), 5000);
		assertTrue(marked(main, R.id.more_guanggao).call());
		readNotices(main);

		// Publishes a new notice through the server. The home screen has not fetched it yet, so
		// the badges stay hidden until the refresh below.
		TestSupport.server().operate("publishNotice", "国庆假期服务安排", "<p>假期期间提现顺延至节后处理。</p>");
		main.findViewById(R.id.bm_tv_home).performClick();
		PullToRefreshScrollView home = (PullToRefreshScrollView) main.findViewById(R.id.fh_ptrsv_content);
		// Calls the home scroll view's refresh listener from the library's private field, as a
		// finger pull would, so the home screen fetches notices again and finds the new one.
		Field pulled = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		pulled.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ScrollView>) pulled.get(home)).onRefresh(home);
		idleUntil(marked(main, R.id.bm_tv_more), 5000);
		assertTrue(marked(main, R.id.more_guanggao).call());
		readNotices(main);

		// An array lets the anonymous receiver set the flag. The test waits for the
		// com.chyc.newguanggao broadcast from the restarted main screen before checking its
		// badges.
		final boolean[] told = { false };
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				told[0] = true;
			}
		}, new IntentFilter("com.chyc.newguanggao"));
		MainActivity3rd again = Robolectric.buildActivity(MainActivity3rd.class).setup().get();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return told[0];
			}
		}, 5000);
		// A short idle lets views handle that broadcast. Then, with every notice already read,
		// neither badge may show on the new main screen.
		TestSupport.idleFor(50);
		assertFalse(marked(again, R.id.bm_tv_more).call() || marked(again, R.id.more_guanggao).call());
	}

	/** Taps 更多, then 公告, as a user reads the notices; both marks hide. */
	private static void readNotices(MainActivity3rd main) throws Exception {
		main.findViewById(R.id.bm_tv_more).performClick();
		TestSupport.idleFor(50);
		opens(main, R.id.fm_ll_report, NoticeActivity.class);
		// Both badges must clear on the tap alone; the notices screen is only started as an intent
		// here, never built.
		assertFalse(marked(main, R.id.bm_tv_more).call() || marked(main, R.id.more_guanggao).call());
	}

	/** Whether the new-notice badge (BadgeView wraps its target in a FrameLayout) shows on a view. */
	private static Callable<Boolean> marked(final Activity activity, final int target) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Looks among the target's siblings, because the badge sits next to the target
				// inside the wrapping parent, not inside the target.
				ViewGroup parent = (ViewGroup) activity.findViewById(target).getParent();
				for (int i = 0; i < parent.getChildCount(); i++) {
					// Only a visible badge counts. A hidden one may stay in the parent after the
					// notices are read.
					if (parent.getChildAt(i) instanceof BadgeView && parent.getChildAt(i).getVisibility() == View.VISIBLE) {
						return true;
					}
				}
				return false;
			}
		};
	}

	@Test
	public void helpAndInformationPagesShowTheirTexts() throws Exception {
		HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
		// Each help row must start its own page. The pages are then built directly below, since
		// starting an intent in Robolectric does not create the activity.
		opens(help, R.id.ahc_ll_work_principle, WorkPrincipleActivity.class);
		opens(help, R.id.ahc_ll_legal_policy, LegalPolicyActivity.class);
		opens(help, R.id.ahc_ll_tariff_desc, TariffDescActivity.class);
		Activity work = Robolectric.buildActivity(WorkPrincipleActivity.class).setup().get();
		java.util.ArrayList<View> shown = new java.util.ArrayList<View>();
		// findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the
		// string, ignoring case. Exactly one view must show the principle text.
		work.getWindow().getDecorView().findViewsWithText(shown, work.getString(R.string.work_principle_content),
				View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		expandsFirstRow(LegalPolicyActivity.class, R.id.alp_lv, R.array.legal_policy_title,
				R.array.legal_policy_content, R.id.ilp_tv_title, R.id.ilp_tv_content);
		expandsFirstRow(TariffDescActivity.class, R.id.atd_lv, R.array.tariff_desc_title,
				R.array.tariff_desc_content, R.id.itd_tv_title, R.id.itd_tv_content);
		expandsFirstRow(HomeSafeActivity.class, R.id.ahs_lv, R.array.home_safe_title,
				R.array.home_safe_content, R.id.ahsi_tv_title, R.id.ahsi_tv_content);
		expandsFirstRow(HomeUserGuidActivity.class, R.id.ahug_lv, R.array.home_guid_title,
				R.array.home_guid_content, R.id.ahugi_tv_title, R.id.ahugi_tv_content);

		SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
		assertEquals("file:///android_asset/PowerSecurity.html",
				shadowOf((WebView) security.findViewById(R.id.asec_wv)).getLastLoadedUrl());
		// Opening the asset proves the page the WebView was told to load is packaged. open throws
		// if the file is missing.
		security.getAssets().open("PowerSecurity.html").close();

		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		org.robolectric.shadows.ShadowTelephonyManager phone = shadowOf(
				(TelephonyManager) about.getSystemService(Context.TELEPHONY_SERVICE));
		// With no SIM, the call button must only toast and start nothing. With a ready SIM, it
		// starts a dial intent for the service number.
		phone.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		about.findViewById(R.id.abu_tv_call).performClick();
		assertEquals("未检测到SIM卡", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(about).getNextStartedActivity());
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		about.findViewById(R.id.abu_tv_call).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void settingsSwitchNoticesAndSoundAndKeepThem() throws Exception {
		MoreSetActivity set = Robolectric.buildActivity(MoreSetActivity.class).setup().get();
		CheckBox notice = (CheckBox) set.findViewById(R.id.ams_cb_notice);
		CheckBox voice = (CheckBox) set.findViewById(R.id.ams_cb_voice);
		// Both switches start on for a fresh install, whose preferences Robolectric resets for
		// every test.
		assertTrue(notice.isChecked() && voice.isChecked());
		voice.performClick();
		// Push notification builder 1 is rewritten by the sound switch: its notificationDefaults
		// is 0 with sound off and DEFAULT_SOUND with sound on.
		assertEquals(0, JPushInterface.getPushNotificationBuilder(1).notificationDefaults);
		voice.performClick();
		assertEquals(android.app.Notification.DEFAULT_SOUND, JPushInterface.getPushNotificationBuilder(1).notificationDefaults);
		notice.performClick();
		// Turning notices off also unchecks the sound switch, makes it unclickable and stops push.
		assertFalse(voice.isChecked() || voice.isClickable());
		assertTrue(JPushInterface.isPushStopped(set));

		// A new screen must read the stored choices, so both switches stay off. Turning notices
		// back on resumes push.
		MoreSetActivity again = Robolectric.buildActivity(MoreSetActivity.class).setup().get();
		notice = (CheckBox) again.findViewById(R.id.ams_cb_notice);
		assertFalse(notice.isChecked() || ((CheckBox) again.findViewById(R.id.ams_cb_voice)).isChecked());
		notice.performClick();
		assertFalse(JPushInterface.isPushStopped(again));
	}

	@Test
	public void feedbackIsKeptOnceAndAnEmptyNoteRefused() throws Exception {
		// Counts the feedback already kept, so the new entry is found at index before, whatever
		// earlier tests left on the server.
		int before = feedback().size();
		SuggestActivity screen = Robolectric.buildActivity(SuggestActivity.class).setup().get();
		// An empty note is refused with a toast. The later size check (before + 1) shows this tap
		// kept nothing.
		screen.findViewById(R.id.as_tv_submit).performClick();
		assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.as_et_content)).setText("希望增加更多期限的产品");
		((EditText) screen.findViewById(R.id.as_et_contact)).setText("feedback@example.com");
		screen.findViewById(R.id.as_tv_submit).performClick();
		TestSupport.idleUntil(toast("提交成功，感谢您的反馈"), 3000);
		// After a successful submit, the screen finishes itself.
		assertTrue(screen.isFinishing());
		List<Map<String, String>> kept = feedback();
		assertEquals(before + 1, kept.size());
		assertEquals("希望增加更多期限的产品", kept.get(before).get("content"));
		assertEquals("feedback@example.com", kept.get(before).get("contact"));
	}

	@Test
	public void sharingGoesThroughTheShareClients() throws Exception {
		ShareActivity screen = Robolectric.buildActivity(ShareActivity.class).setup().get();
		// No share client is installed by default, so the first tap toasts the failure with the
		// not-installed code in brackets.
		screen.findViewById(R.id.as_tv_qq).performClick();
		assertEquals("分享失败 [" + UMServiceFactory.SHARE_FAILED_NOT_INSTALLED + "]", ShadowToast.getTextOfLatestToast());
		// Marks the client installed for this test only. The finally block resets it, so later
		// tests see the default.
		UMServiceFactory.setClientInstalled(true);
		try {
			screen.findViewById(R.id.as_tv_qq).performClick();
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
			assertTrue(UMServiceFactory.getLastSharedMedia().getTargetUrl().startsWith("http"));
		} finally {
			UMServiceFactory.setClientInstalled(false);
		}
	}

	@Test
	public void updateCheckDownloadsANewerVersionAndSaysWhenUpToDate() throws Exception {
		// Set to true beforehand so the wait below can see the start's own version check clear it.
		Constants.hasNewVersion = true;
		MainActivity3rd main = Robolectric.buildActivity(MainActivity3rd.class).setup().get();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !Constants.hasNewVersion; // the start's own check: this version is the latest
			}
		}, 3000);
		main.findViewById(R.id.bm_tv_more).performClick();
		drain(main);
		// Mounted external storage with free blocks registered, so the download has room to save
		// the package.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		// Publishes a newer release, whose package's VERSION entry starts with '2' as checked
		// below. The finally block republishes the current one once the offer is shown, so the
		// second check finds nothing newer.
		TestSupport.server().operate("publishRelease", 2, 1, "修复已知问题");
		AlertDialog offer;
		try {
			main.findViewById(R.id.fm_ll_version).performClick();
			// waitForDialog(null) accepts the first showing alert that is not a progress dialog.
			offer = waitForDialog(null);
		} finally {
			TestSupport.server().operate("publishRelease", 1, 1, "");
		}
		assertEquals("修复已知问题", shadowOf(offer).getMessage().toString());
		assertTrue(Constants.hasNewVersion);
		// Accepting starts the download, which ends in a VIEW intent for the APK. nextStarted
		// waits up to 5 s for that intent.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = TestSupport.nextStarted(5000);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Opens the downloaded file as a zip and reads the first byte of its VERSION entry.
		ZipFile apk = new ZipFile(new File(install.getData().getPath()));
		assertEquals('2', apk.getInputStream(apk.getEntry("VERSION")).read());
		apk.close();

		main.findViewById(R.id.fm_ll_version).performClick();
		// Passing the offer as the dialog to skip makes the wait return only the new up-to-date
		// notice.
		AlertDialog latest = waitForDialog(offer);
		assertEquals("已经是最新版本，无需更新！", shadowOf(latest).getMessage().toString());
		assertFalse(Constants.hasNewVersion);
	}

	@Test
	public void pushBroadcastsReachTheReceiver() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// setPackage limits the broadcast to the app's own receivers.
		Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName());
		received.putExtra(JPushInterface.EXTRA_TITLE, "还款到账");
		app.sendBroadcast(received);
		TestSupport.idleFor(50);
		// A received notification alone must start nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Opening a notification must start the welcome screen with FLAG_ACTIVITY_NEW_TASK. That
		// flag is needed to start an activity from a receiver's non-activity context.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName()));
		Intent start = TestSupport.nextStarted(2000);
		assertEquals(WelcomeActivity.class.getName(), start.getComponent().getClassName());
		assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	// Helpers ---------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	private static List<Map<String, String>> feedback() {
		// Returns the feedback entries the server has kept, in order. Each map holds content and
		// contact.
		return (List<Map<String, String>>) TestSupport.server().operate("feedback");
	}

	/** What a finger pulling the list down (refresh) or up (next page) hands to the screen. */
	@SuppressWarnings("unchecked")
	private static void pull(PullToRefreshListView ptr, boolean up) throws Exception {
		// Reads the list's OnRefreshListener2 from the library's private field and calls it
		// directly, skipping touch handling and the refresh animation.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr);
		if (up) {
			listener.onPullUpToRefresh(ptr);
		} else {
			listener.onPullDownToRefresh(ptr);
		}
	}

	/** Sets the device's network (null: none); returns the one it replaces. */
	private static NetworkInfo network(NetworkInfo info) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reading before setting lets the caller restore the original network afterwards.
		NetworkInfo was = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(info);
		return was;
	}

	private static int rows(ListView list) {
		// No adapter means no rows. Otherwise the header and footer views are subtracted from the
		// adapter count.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void waitForRows(final ListView list, final int count) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Uses exact equality. Overshooting, for example 40 rows when 27 were expected,
				// never matches, and the wait runs to its 3 s limit.
				return rows(list) == count;
			}
		}, 3000);
	}

	private static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Compares only with the latest toast, so an earlier toast with the same text does
				// not count.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** The next alert (not a progress dialog) shown after the given one. */
	private static AlertDialog waitForDialog(final AlertDialog after) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// Skips the given dialog and progress dialogs. A ProgressDialog is itself an
				// AlertDialog and may be the latest one while loading.
				return d != null && d != after && !(d instanceof ProgressDialog) && d.isShowing();
			}
		}, 3000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void opens(Activity from, int row, Class<?> screen) {
		from.findViewById(row).performClick();
		// getNextStartedActivity pops the queue, so each check uses up one start. A tap that
		// starts nothing yields null and fails with a NullPointerException.
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private static void drain(Activity activity) {
		// Each call pops one started intent, and the loop ends when the queue is empty.
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// what the screen asked for before the test's taps
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A list page shows every title of its arrays; tapping the first row opens its text. */
	private static void expandsFirstRow(Class<? extends Activity> screen, int listId, int titles, int contents,
			int titleId, int contentId) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		ListView list = (ListView) activity.findViewById(listId);
		String[] title = activity.getResources().getStringArray(titles);
		// Every title becomes a row, so the list count must equal the title array length.
		assertEquals(title.length, list.getCount());
		// Idling the main looper lets the list lay out its rows, so getChildAt(0) returns the
		// first row's view.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View row = list.getChildAt(0);
		TextView content = (TextView) row.findViewById(contentId);
		assertEquals(title[0], ((TextView) row.findViewById(titleId)).getText().toString());
		assertEquals(activity.getResources().getStringArray(contents)[0], content.getText().toString());
		// Content starts hidden, and a tap on the row must show it.
		assertEquals(View.GONE, content.getVisibility());
		list.performItemClick(row, 0, 0);
		assertEquals(View.VISIBLE, content.getVisibility());
	}
}
