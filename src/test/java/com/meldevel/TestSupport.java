package com.meldevel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.meldevel.entity.LoginInfo;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.manager.LocalAccountManager;
import com.meldevel.stubserver.BackendServer;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.web.WebServiceUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the job tests share: the backend stand-in, users on it, and waiting for the app. */
public final class TestSupport {
	private static final Random RANDOM = new Random();

	private TestSupport() {
	}

	public static BackendServer server() {
		return TestBackend.get();
	}

	/** A phone number no other test has used. */
	public static String newPhone() {
		return "13" + String.format("%09d", Math.abs(RANDOM.nextLong() % 1000000000L));
	}

	/** Runs the main looper until the condition holds (requests run on real threads). */
	public static void idleUntil(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for a while, e.g. to let a request that should change nothing finish. */
	public static void idleFor(long millis) throws Exception {
		final long end = System.currentTimeMillis() + millis;
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() >= end;
			}
		}, millis + 1000);
	}

	/** The next activity the app asked for, waiting for it up to the given time. */
	public static Intent nextStarted(long millis) throws Exception {
		final Intent[] started = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		}, millis);
		return started[0];
	}

	/** Calls the stand-in through the app's own network layer (its cookie store); the answer's JSON. */
	public static JSONObject call(String method, Map<String, String> params) throws Exception {
		server();
		String body = WebServiceUtils.getWebServiceResult(method, params);
		if (body == null) {
			throw new AssertionError(method + " failed");
		}
		return new JSONObject(body);
	}

	public static Map<String, String> params(String... keysAndValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** Registers a user on the stand-in as the register screen does (code, then MD5 password). */
	public static void register(String phone, String password) throws Exception {
		signOut();
		call("GetCodeM", params("phone", phone, "channel", "1"));
		JSONObject answer = call("UserRegistNewM", params("phone", phone, "verification_code",
				server().lastCode(phone), "password", Md5Util.MD5(password), "recommendMobile", "",
				"source", "test"));
		if (!answer.optBoolean("doStatu")) {
			throw new AssertionError("register refused: " + answer.optString("doMsg"));
		}
	}

	/** Logs in through the app's network layer and sets the app's login state, as LoginActivity does. */
	public static LoginInfo login(String phone, String password) throws Exception {
		JSONObject answer = call("UserLogin", params("login_name", phone, "login_pwd", Md5Util.MD5(password)));
		if (!answer.optBoolean("doStatu")) {
			throw new AssertionError("login refused: " + answer.optString("doMsg"));
		}
		LoginInfo info = GsonUtil.getInstance().fromJson(answer.optString("doObject"), LoginInfo.class);
		ExampleApplication.loginInfo = info;
		return info;
	}

	/** A new user, registered and logged in. Returns the phone. */
	public static String loggedInUser(String password) throws Exception {
		String phone = newPhone();
		register(phone, password);
		login(phone, password);
		return phone;
	}

	/**
	 * Ends the session and clears the app's shared login state, which outlives a test in the JVM;
	 * the remembered-account manager, a singleton, reloads from the test's own preferences.
	 */
	public static void signOut() throws Exception {
		call("SignOut", null);
		ExampleApplication.loginInfo = null;
		Constants.getMyHepan = null;
		BaseActivity.isLoginActivityShowing = false;
		BaseActivity.isDialogShowing = false;
		Field instance = LocalAccountManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Recreates a main screen, opens its more tab and checks that the home tab does not show under it. */
	public static void recreatedShowsOneTabAtATime(ActivityController<? extends Activity> screen) throws Exception {
		screen.recreate();
		Activity main = screen.get();
		main.findViewById(R.id.bm_tv_more).performClick();
		idleFor(50);
		assertTrue(main.findViewById(R.id.fm_ll_share).isShown());
		assertFalse(main.findViewById(R.id.fh_frame_progress).isShown());
	}
}
