package com.meldevel.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.meldevel.TestSupport;
import com.meldevel.manager.LocalAccountManager;
import com.meldevel.utils.SystemUtil;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account tests do on the screens as a user: open, type, tap, wait for the answer. */
final class Screens {
	private Screens() {
	}

	/** A visitor on a phone that has no remembered account. */
	static void freshPhone() throws Exception {
		TestSupport.signOut();
		Field instance = LocalAccountManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		SystemUtil.isExit = false;
	}

	static LocalAccountManager accounts() {
		return LocalAccountManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Starts the screen the app asked for, as the system would. */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the app to ask for the screen, then starts it. */
	static <T extends Activity> T next(Class<T> type) throws Exception {
		return open(type, TestSupport.nextStarted(3000));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitToast(final String text) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 3000);
	}

	/** Waits for the warning dialog that shows a refusal's words; closes it. */
	static void waitRefusal(final String words) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing()
						&& words.equals(String.valueOf(shadowOf(d).getMessage()));
			}
		}, 3000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Waits until the view shows the text. */
	static void waitText(final Activity a, final int id, final String text) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		}, 3000);
	}

	static void waitFinished(final Activity a) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		}, 3000);
	}

	/** A six-digit code that is not the given one. */
	static String otherThan(String code) {
		return code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
	}

	/** The code the stand-in last sent to the phone (SMS or voice). */
	static String code(String phone) {
		return TestSupport.server().lastCode(phone);
	}
}
