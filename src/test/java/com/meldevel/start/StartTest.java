/*
 * Follows the app from the launcher: the welcome screen sends a first start to the guide and later
 * starts to MainActivity3rd, and a remembered account is logged in during the splash. It also
 * checks the main screen's tabs, its slide menu driven by raw touch events, and the double back
 * press that signs out and ends the process. guideSeen stores the same encrypted preference
 * leaving the guide would, then drains the intents already started. ExitTrap, a SecurityManager
 * installed only for the exit test, turns System.exit into a recorded flag and an exception so the
 * JVM keeps running.
 */
package com.meldevel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.MainActivity3rd;
import com.meldevel.activity.RegisterActivity4th;
import com.meldevel.activity.WelcomeActivity;
import com.meldevel.chyc.autobid.Chyc_GuideActivity;
import com.meldevel.fragment.MoreFragmentNew;
import com.meldevel.fragment.MyAccountFragment;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.manager.LocalAccountManager;
import com.meldevel.utils.Constants;
import com.meldevel.utils.EncrypUtil;
import com.meldevel.utils.SystemUtil;
import com.meldevel.widget.SlideMenu;

import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start's jobs, from the launcher as a user starts the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void visitor() throws Exception {
		// SystemUtil.isExit is static, so it is reset before each test along with the sign-out.
		TestSupport.signOut();
		SystemUtil.isExit = false;
	}

	/** The guide has been seen: what leaving the guide stores. */
	private static void guideSeen() {
		// Creating WelcomeActivity first lets it run its first-start work; the preference then
		// marks the guide as seen, stored encrypted as the app expects.
		Robolectric.buildActivity(WelcomeActivity.class).create();
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		BaseActivity.getSharedPreference(app).edit().putString(BaseActivity.SHARED_PREFERENCE_KEY_GUIDED,
				EncrypUtil.encryptShardPreferencesValue("false")).commit();
		// The loop drains every intent started so far, so later nextStarted calls see only intents
		// the test itself causes.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// what that first start asked for
		}
	}

	@Test
	public void firstStartShowsTheGuideAndTheNextStartSkipsIt() throws Exception {
		// On a first start the welcome screen must start the guide, which has 5 pages.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent guide = TestSupport.nextStarted(3000);
		assertEquals(Chyc_GuideActivity.class.getName(), guide.getComponent().getClassName());

		Chyc_GuideActivity activity = Robolectric.buildActivity(Chyc_GuideActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		// Jumping to the last page, index 4, without animation and clicking every child with a
		// listener must start MainActivity3rd.
		pager.setCurrentItem(4, false);
		TestSupport.idleFor(50);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		assertEquals(MainActivity3rd.class.getName(), TestSupport.nextStarted(1000).getComponent().getClassName());

		// The guide has now been left once, so a second start must go straight to MainActivity3rd
		// within the 4000 limit.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals(MainActivity3rd.class.getName(), TestSupport.nextStarted(4000).getComponent().getClassName());
	}

	@Test
	public void mainScreenSwitchesTabsAndOpensTheSideMenu() throws Exception {
		MainActivity3rd main = Robolectric.buildActivity(MainActivity3rd.class).setup().get();
		main.findViewById(R.id.bm_tv_more).performClick();
		TestSupport.idleFor(50);
		assertTrue(fragment(main, MoreFragmentNew.class).isVisible());

		// Without a login, the account tab must toast and start LoginActivity rather than switch
		// tabs.
		main.findViewById(R.id.bm_tv_account).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		TestSupport.loggedInUser("abc123");
		main.findViewById(R.id.bm_tv_account).performClick();
		TestSupport.idleFor(50);
		assertTrue(fragment(main, MyAccountFragment.class).isVisible());
		assertFalse(fragment(main, MoreFragmentNew.class).isVisible());

		SlideMenu menu = (SlideMenu) main.findViewById(R.id.slide_menu);
		View mark = main.findViewById(R.id.v_mark);
		// The drag starts at x 10 at half the menu's height and moves in steps of 40 up to 400, 10
		// move events, which must open the menu and show the mark.
		int y = menu.getHeight() / 2;
		touch(menu, MotionEvent.ACTION_DOWN, 10, y);
		for (int x = 40; x <= 400; x += 40) {
			touch(menu, MotionEvent.ACTION_MOVE, x, y);
		}
		touch(menu, MotionEvent.ACTION_UP, 400, y);
		assertFalse(menu.isMainScreenShowing());
		assertTrue(mark.isShown());
		// A tap near the right edge, down and up at width - 10, must close the menu and hide the
		// mark again.
		touch(menu, MotionEvent.ACTION_DOWN, menu.getWidth() - 10, y);
		touch(menu, MotionEvent.ACTION_UP, menu.getWidth() - 10, y);
		assertTrue(menu.isMainScreenShowing());
		assertFalse(mark.isShown());
	}

	@Test
	public void theAccountTabRightAfterTheStartShowsAlone() throws Exception {
		TestSupport.loggedInUser("abc123");
		MainActivity3rd main = Robolectric.buildActivity(MainActivity3rd.class).setup().get();
		main.findViewById(R.id.bm_tv_account).performClick();
		TestSupport.idleFor(50);
		assertTrue(fragment(main, MyAccountFragment.class).isVisible());
		assertFalse(fragment(main, MoreFragmentNew.class).isVisible());
	}

	@Test
	public void theMainScreenRecreatedShowsOneTabAtATime() throws Exception {
		TestSupport.recreatedShowsOneTabAtATime(Robolectric.buildActivity(MainActivity3rd.class).setup());
	}

	/** A finger on the screen; the looper then runs the frames and taps that it caused. */
	private static void touch(View v, int action, float x, float y) {
		// Down time and event time are the same, and meta state 0 means no modifier keys; 300 ms
		// of looper time then lets the scroll frames and posted clicks run.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/**
	 * Returns the first fragment of the wanted type and fails the test with an AssertionError when
	 * none is attached.
	 */
	private static <T> T fragment(MainActivity3rd main, Class<T> type) {
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void homeTabShowsBannersAndProductsToAVisitor() throws Exception {
		final MainActivity3rd main = Robolectric.buildActivity(MainActivity3rd.class).setup().get();
		final ViewPager banners = (ViewPager) main.findViewById(R.id.vp);
		// The wait ends once 3 banners and the current-account product title are loaded, both
		// needed before the visitor buttons are checked.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return banners.getAdapter() != null && banners.getAdapter().getCount() == 3
						&& main.findViewById(R.id.home_huoqi).findViewById(R.id.tv_item_title_3rd) != null
						&& "活期通".equals(((TextView) main.findViewById(R.id.home_huoqi)
								.findViewById(R.id.tv_item_title_3rd)).getText().toString());
			}
		}, 5000);

		main.findViewById(R.id.fh_tv_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.fh_tv_register).performClick();
		assertEquals(RegisterActivity4th.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rememberedAccountLogsInDuringTheSplash() throws Exception {
		String phone = TestSupport.newPhone();
		TestSupport.register(phone, "abc123");
		TestSupport.signOut();
		guideSeen();
		// The remembered account is stored with the right password before the splash runs.
		LocalAccountManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
				.loginWithAccount(phone, "abc123", true);

		// The splash must log in within 6000: the main intent carries launched true, loginInfo is
		// set, and the test then waits for Constants.getMyHepan to be filled.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent main = TestSupport.nextStarted(6000);
		assertTrue(main.getBooleanExtra("launched", false));
		assertNotNull(ExampleApplication.loginInfo);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.getMyHepan != null;
			}
		}, 3000);

		// The account tab built from that intent must show the balance the server reports for
		// GetMyhepanM.
		final MainActivity3rd screen = Robolectric.buildActivity(MainActivity3rd.class, main).setup().get();
		screen.findViewById(R.id.bm_tv_account).performClick();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				TextView shown = (TextView) screen.findViewById(R.id.tv_available_account_total);
				return shown != null && shown.getText().length() > 0;
			}
		}, 3000);
		TextView balance = (TextView) screen.findViewById(R.id.tv_available_account_total);
		assertEquals(TestSupport.call("GetMyhepanM", null).getJSONObject("doObject").getString("balance"),
				balance.getText().toString());
	}

	@Test
	public void wrongRememberedPasswordLeavesTheUserLoggedOut() throws Exception {
		String phone = TestSupport.newPhone();
		TestSupport.register(phone, "abc123");
		TestSupport.signOut();
		guideSeen();
		// With a changed password remembered, the splash must still start the main screen, but
		// with launched false and no loginInfo.
		LocalAccountManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
				.loginWithAccount(phone, "changed9", true);

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent main = TestSupport.nextStarted(6000);
		assertFalse(main.getBooleanExtra("launched", false));
		assertNull(ExampleApplication.loginInfo);
	}

	/** System.exit cannot run inside the test JVM: the test goes up to it. */
	private static class ExitTrap extends SecurityManager {
		/**
		 * volatile because the flag is set wherever exit is called and read by the polling
		 * condition.
		 */
		volatile boolean exited;

		@Override
		public void checkExit(int status) {
			// Throwing stops System.exit, so the JVM keeps running and the test can check the
			// flag.
			exited = true;
			throw new SecurityException("exit");
		}

		/**
		 * An empty check allows every other permission, so installing the trap blocks nothing but
		 * exit.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}
	}

	@Test
	public void secondBackWithinTwoSecondsSignsOutAndClosesEveryScreen() throws Exception {
		TestSupport.loggedInUser("abc123");
		MainActivity3rd main = Robolectric.buildActivity(MainActivity3rd.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the toast and must leave the screen open.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		final ExitTrap trap = new ExitTrap();
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(trap);
		try {
			try {
				// An exit thrown during the second press itself is swallowed here, but the flag
				// must still be false, so exit must not happen synchronously.
				main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			} catch (SecurityException tooEarly) {
			}
			// the process ends only once the sign-out has been sent
			assertFalse(trap.exited);
			assertTrue(main.isFinishing());
			// Exit is expected later, from work on the looper; its SecurityException may come out
			// of idleUntil and is caught below, and the finally restores the earlier security
			// manager.
			TestSupport.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return trap.exited;
				}
			}, 3000);
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(trap.exited);
		// The server must then answer GetMyhepanM with doMsg 100001, the answer the test expects
		// once the sign-out has reached it.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "100001".equals(TestSupport.call("GetMyhepanM", null).optString("doMsg"));
			}
		}, 3000);
	}
}
