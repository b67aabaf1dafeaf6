package com.meldevel.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.*;
import com.meldevel.bean.LocalAccount;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.*;
import com.meldevel.manager.LocalAccountManager;
import com.meldevel.utils.DataUtil;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, on the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * JUnit makes a new instance for each test, so each test registers its own number and does not
	 * meet one taken by another test.
	 */
	private String phone = TestSupport.newPhone();

	@Before
	public void visitorOnAFreshPhone() throws Exception {
		TestSupport.signOut();
	}

	@Test
	public void registerFromTheHomeTab() throws Exception {
		MainActivity3rd main = Robolectric.buildActivity(MainActivity3rd.class).setup().get();
		tap(main, R.id.fh_tv_register);
		RegisterActivity4th first = next(RegisterActivity4th.class);
		// A four-digit phone is rejected on the screen with a toast, before any request is sent.
		type(first, R.id.et_register_phone, "1234");
		type(first, R.id.et_register_pwd, "abc123");
		tap(first, R.id.tv_register_next);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		tap(first, R.id.tv_register_agreement);
		// next consumes the started intent, so the verify screen asked for later is the next one
		// found.
		next(AgreementActivity.class);
		type(first, R.id.et_register_phone, phone);
		tap(first, R.id.tv_register_next);
		RegisterVerifyActivity verify = next(RegisterVerifyActivity.class);
		String sms = code(phone);

		// after the countdown a voice code can be asked for; it replaces the SMS one
		assertEquals(View.GONE, verify.findViewById(R.id.ll_vioce_verify).getVisibility());
		// Advances the looper's clock by 35 seconds without waiting that long, which is enough to
		// pass the code countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
		assertEquals(View.VISIBLE, verify.findViewById(R.id.ll_vioce_verify).getVisibility());
		tap(verify, R.id.tv_voice_verify);
		TestSupport.idleFor(300);
		String voice = code(phone);
		// Types a code that must be refused. This is the SMS code, which the voice code has
		// replaced. If the two happen to match, it is the voice code with its first digit changed
		// to 9, or to 0 when it is already 9, e.g. 523456 becomes 923456.
		type(verify, R.id.et_verify_code, sms.equals(voice) ? (voice.charAt(0) == '9' ? "0" : "9") + voice.substring(1) : sms);
		tap(verify, R.id.tv_register_next);
		refusal("验证码错误");
		type(verify, R.id.et_verify_code, voice);
		tap(verify, R.id.tv_register_next);
		GestureSetActivity set = next(GestureSetActivity.class);
		// Registering records the phone as the latest remembered account.
		assertEquals(phone, accounts().getLatestAccount().getPhone());

		tap(set, R.id.tv_not_set);
		main = next(MainActivity3rd.class);
		tap(main, R.id.bm_tv_account);
		// Waits for the account tab to finish its load; a new user's available total is 0.00.
		waitText(main, R.id.tv_available_account_total, "0.00");
		assertEquals(phone, text(main, R.id.tv_name));
	}

	@Test
	public void aPhoneWithANewerPrefixGetsItsCode() throws Exception {
		// Keeps the 11 digits and changes only the prefix, e.g. 13123456789 becomes 19123456789.
		String newer = "19" + phone.substring(2);
		RegisterActivity4th first = Robolectric.buildActivity(RegisterActivity4th.class).setup().get();
		type(first, R.id.et_register_phone, newer);
		type(first, R.id.et_register_pwd, "abc123");
		tap(first, R.id.tv_register_next);
		next(RegisterVerifyActivity.class);
		assertNotNull(code(newer));

		final String other = "16" + phone.substring(2);
		RegisterActivityNew older = Robolectric.buildActivity(RegisterActivityNew.class).setup().get();
		type(older, R.id.register_cet_phone, other);
		tap(older, R.id.register_tv_captcha);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return code(other) != null;
			}
		});
	}

	@Test
	public void aTakenPhoneIsRefused() throws Exception {
		TestSupport.register(phone, "abc123");
		RegisterActivity4th first = Robolectric.buildActivity(RegisterActivity4th.class).setup().get();
		type(first, R.id.et_register_phone, phone);
		type(first, R.id.et_register_pwd, "abc123");
		tap(first, R.id.tv_register_next);
		refusal("该手机号码已注册");
		// After the refusal the screen must not move on.
		assertNull(shadowOf(first).getNextStartedActivity());
	}

	@Test
	public void logInFromTheAccountTab() throws Exception {
		TestSupport.register(phone, "abc123");
		TestSupport.signOut();
		ActivityController<MainActivity3rd> c = Robolectric.buildActivity(MainActivity3rd.class).setup();
		tap(c.get(), R.id.bm_tv_account);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// The intent is kept so the login result can be handed back to the main screen below.
		Intent asked = TestSupport.nextStarted(1000);
		LoginActivity login = open(LoginActivity.class, asked);
		logIn(login, "wrong1");
		refusal("登录密码错误");
		((CheckBox) login.findViewById(R.id.al_cb_remember_pwd)).setChecked(true);
		logIn(login, "abc123");
		next(GestureSetActivity.class);
		assertTrue(login.isFinishing());
		assertTrue(accounts().getLatestAccount().isAutoLogin());

		// Takes the main screen through the stop and restart it would see while the login screen
		// covered it, then delivers the result before resuming.
		c.pause().stop().restart();
		shadowOf(c.get()).receiveResult(asked, Activity.RESULT_OK, null);
		c.resume();
		waitText(c.get(), R.id.tv_available_account_total, "0.00");
		assertEquals(phone, text(c.get(), R.id.tv_name));

		// the remembered accounts
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.al_cet_username, "");
		tap(login, R.id.ibtn_show_accounts);
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_accounts);
		// Picking the first remembered account fills the username field with it.
		list.performItemClick(null, 0, 0);
		assertEquals(phone, text(login, R.id.al_cet_username));

		// the next start logs in with the remembered password
		TestSupport.signOut();
		// Only the welcome screen is built; the test waits up to three seconds for loginInfo to be
		// set.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ExampleApplication.loginInfo != null;
			}
		}, 3000);
	}

	@Test
	public void signOutFromTheAccountTab() throws Exception {
		TestSupport.register(phone, "abc123");
		TestSupport.login(phone, "abc123");
		// Stores the password locally so the test can check that signing out clears it.
		accounts().loginWithAccount(phone, "abc123", true);
		MainActivity3rd main = Robolectric.buildActivity(MainActivity3rd.class).setup().get();
		tap(main, R.id.bm_tv_account);
		TestSupport.idleFor(300);
		tap(main, R.id.faic_tv_sign_out);
		dialog("是否退出?");
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "100001".equals(TestSupport.call("GetMyhepanM", null).optString("doMsg"));
			}
		}, 3000);
		assertNull(ExampleApplication.loginInfo);
		assertFalse(accounts().getLatestAccount().isHasLogin());
		assertEquals("", accounts().getLatestAccount().getPassword());
		TestSupport.idleFor(300);
		assertTrue(main.findViewById(R.id.fh_tv_login).isShown());
	}

	@Test
	public void resetAForgottenPassword() throws Exception {
		TestSupport.register(phone, "abc123");
		TestSupport.signOut();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.al_tv_forget_pwd);
		FindLoginPwdActivity_New find = next(FindLoginPwdActivity_New.class);
		type(find, R.id.aflp_et_phone, phone);
		askCode(find, R.id.aflp_tv_captical);
		type(find, R.id.aflp_et_captical, code(phone));
		tap(find, R.id.aflp_tv_next);
		FindLoginPwdNextActivity reset = next(FindLoginPwdNextActivity.class);
		type(reset, R.id.aflpn_et_pwd, "new456");
		type(reset, R.id.aflpn_et_repwd, "new456");
		tap(reset, R.id.aflpn_tv_complete);
		toast("密码设置成功，请登录");

		// The login screen is still open under the reset screens, so the old password is tried on
		// it first.
		logIn(login, "abc123");
		refusal("登录密码错误");
		logIn(login, "new456");
		waitFinished(login);
		assertEquals(phone, ExampleApplication.loginInfo.getNice_name());
	}

	@Test
	public void gestureLockSetAskedForChangedAndCheckedOff() throws Exception {
		loggedIn();
		GestureSetActivity set = Robolectric.buildActivity(GestureSetActivity.class,
				new Intent().putExtra("isFromGuid", true)).setup().get();
		draw(set, 1, 2, 3);
		assertEquals("至少选择4个点，请重新输入", ShadowToast.getTextOfLatestToast());
		// A first pattern followed by a different second one is refused; the next two equal draws
		// succeed.
		draw(set, 1, 2, 3, 6);
		draw(set, 1, 2, 3, 5);
		assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		draw(set, 1, 2, 3, 6);
		draw(set, 1, 2, 3, 6);
		assertEquals("手势码设置成功", ShadowToast.getTextOfLatestToast());
		next(MainActivity3rd.class);
		// its requests are answered before the sign-out, so none of them meets a closed session
		TestSupport.idleFor(1000);

		// coming back, the main screen asks for it; it logs in with the kept password
		TestSupport.signOut();
		// signOut cleared loginInfo, but the locally remembered pattern and password stay.
		Robolectric.buildActivity(MainActivity3rd.class).setup();
		GestureActivity lock = next(GestureActivity.class);
		draw(lock, 1, 2, 3, 4);
		// One wrong pattern leaves four tries.
		assertEquals("密码错误，还可以输入4次", text(lock, R.id.gesture_tv_warn));
		draw(lock, 1, 2, 3, 6);
		waitFinished(lock);
		assertNotNull(ExampleApplication.loginInfo);

		AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		waitText(info, R.id.aai_tv_nice_name_value, phone);
		tap(info, R.id.aai_ll_gesture_update);
		GestureUpdateActivity update = next(GestureUpdateActivity.class);
		// The old pattern is drawn first, then the new one twice; patterns are stored as their
		// point numbers in order, so 7, 8, 9, 6 is kept as 7896.
		draw(update, 1, 2, 3, 6);
		draw(update, 7, 8, 9, 6);
		draw(update, 7, 8, 9, 6);
		assertEquals("手势码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("7896", accounts().getLatestAccount().getGesturePwd());

		// Turning the lock off asks for the pattern, and the check screen's result code 9 is
		// handed back to the details screen by hand.
		tap(info, R.id.aai_iv_gesture_switch);
		Intent asked = TestSupport.nextStarted(1000);
		GestureCheckActivity check = open(GestureCheckActivity.class, asked);
		draw(check, 1, 2, 3, 6);
		assertEquals("密码错误，请重新输入", text(check, R.id.gesture_tv_warn));
		draw(check, 7, 8, 9, 6);
		assertEquals(9, shadowOf(check).getResultCode());
		shadowOf(info).receiveResult(asked, 9, null);
		assertFalse(accounts().getLatestAccount().isUseGesturePwd());
		assertEquals(View.GONE, info.findViewById(R.id.aai_ll_gesture_update).getVisibility());
	}

	@Test
	public void fiveWrongPatternsLeadToLogin() throws Exception {
		loggedIn();
		LocalAccount account = accounts().getLatestAccount();
		account.setUseGesturePwd(true);
		// 1236 is the pattern 1, 2, 3, 6, so drawing 1, 2, 3, 4 is wrong each time.
		account.setGesturePwd("1236");
		GestureActivity lock = Robolectric.buildActivity(GestureActivity.class).setup().get();
		for (int i = 0; i < 5; i++) {
			draw(lock, 1, 2, 3, 4);
		}
		assertEquals("由于您的密码输入次数过多，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(lock.isFinishing());
		next(LoginActivity.class);
	}

	@Test
	public void realNameAndEmailInTheAccountDetails() throws Exception {
		AccountInfoActivity info = accountDetails();
		assertEquals("未认证", text(info, R.id.aai_tv_real_auth_value));
		tap(info, R.id.aai_rl_auth_name);
		Intent asked = TestSupport.nextStarted(1000);
		RealNameAuthActivity real = open(RealNameAuthActivity.class, asked);
		type(real, R.id.arna_et_name, "张三");
		type(real, R.id.arna_et_card, "110105194912310021");
		tap(real, R.id.arna_tv_next);
		assertEquals("请填写正确的身份证号码", ShadowToast.getTextOfLatestToast());
		String card = idCard();
		type(real, R.id.arna_et_card, card);
		tap(real, R.id.arna_tv_next);
		toast("恭喜您，认证成功");
		shadowOf(info).receiveResult(asked, shadowOf(real).getResultCode(), null);
		// The row shows the masked form that DataUtil gives for the name and card, so the expected
		// text is built the same way.
		waitText(info, R.id.aai_tv_real_auth_value, DataUtil.hiddenUserRealAuthInfo("张三(" + card + ")"));

		assertEquals("未认证", text(info, R.id.aai_tv_email_auth_value));
		tap(info, R.id.aai_rl_auth_email);
		asked = TestSupport.nextStarted(1000);
		EmailAuthActivity email = open(EmailAuthActivity.class, asked);
		String address = phone + "@example.com";
		type(email, R.id.aea_et_email, address);
		tap(email, R.id.aea_tv_next);
		dialog("认证邮件已发送至您的邮箱" + address);
		// the user opens the link in the mail
		URL link = new URL(TestSupport.server().lastMailLink(address));
		assertTrue(new Scanner(link.openStream(), "UTF-8").useDelimiter("\\A").next().contains("邮箱认证成功"));
		shadowOf(info).receiveResult(asked, shadowOf(email).getResultCode(), null);
		waitText(info, R.id.aai_tv_email_auth_value, phone.substring(0, 3) + "***@example.com");
	}

	@Test
	public void accountDetailsRowsWaitForTheFirstLoad() throws Exception {
		loggedIn();
		Field loaded = AccountInfoActivity.class.getDeclaredField("accountInfo");
		loaded.setAccessible(true);
		// Clears the static cache of account details through reflection, so the screen has to load
		// them again.
		loaded.set(null, null); // as in a new process
		// The app keeps its own login state while the server session is gone.
		TestSupport.call("SignOut", null); // the session ended on the server: the load is refused
		AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		TestSupport.idleFor(300);
		tap(info, R.id.aai_rl_auth_phone);
		tap(info, R.id.aai_rl_pwd_login);
		tap(info, R.id.aai_rl_pwd_trade);
		// Drains every activity the three taps asked for; each one must be the login screen.
		for (Intent asked; (asked = shadowOf(info).getNextStartedActivity()) != null;) {
			assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
		}
	}

	@Test
	public void passwordsAndPhoneChangeFromTheAccountDetails() throws Exception {
		AccountInfoActivity info = accountDetails();
		tap(info, R.id.aai_rl_pwd_trade);
		UpdateTradePasswordActivity_New trade = next(UpdateTradePasswordActivity_New.class);
		askCode(trade, R.id.autp_tv_captical);
		type(trade, R.id.autp_et_captical, code(phone));
		type(trade, R.id.autp_et_pwd, "trade1");
		type(trade, R.id.autp_et_repwd, "trade1");
		tap(trade, R.id.autp_tv_complete);
		toast("密码修改成功");
		assertEquals("1", TestSupport.call("GetUserAccountInfo", null).getJSONObject("doObject").get("pay_pwd_set"));

		String newPhone = TestSupport.newPhone();
		tap(info, R.id.aai_rl_auth_phone);
		Intent asked = TestSupport.nextStarted(1000);
		UpdatePhoneActivity update = open(UpdatePhoneActivity.class, asked);
		askCode(update, R.id.aup_tv_get_captical);
		// The phone change is confirmed with a code sent to the old number.
		type(update, R.id.aup_et_captical, code(phone));
		type(update, R.id.aup_et_phone, newPhone);
		tap(update, R.id.aup_tv_next);
		toast("恭喜您，修改成功");
		shadowOf(info).receiveResult(asked, shadowOf(update).getResultCode(), null);
		waitText(info, R.id.aai_tv_phone_auth_value, DataUtil.hiddenPhone(newPhone));

		tap(info, R.id.aai_rl_pwd_login);
		UpdateLoginPasswordActivity_New login = next(UpdateLoginPasswordActivity_New.class);
		askCode(login, R.id.aulp_tv_captical);
		// After the change, codes go to the new number.
		type(login, R.id.aulp_et_captical, code(newPhone));
		type(login, R.id.aulp_et_pwd, "new456");
		type(login, R.id.aulp_et_repwd, "new456");
		tap(login, R.id.aulp_tv_complete);
		toast("密码修改成功,请重新登录");
		next(LoginActivity.class);
		// Changing the login password ends the session; the new phone and password then log in.
		assertEquals("100001", TestSupport.call("GetUserAccountInfo", null).get("doMsg"));
		TestSupport.login(newPhone, "new456");
	}

	/**
	 * Sets up three kinds of login state at once: the server session, the app's static login info,
	 * and the locally remembered account with its password.
	 */
	private void loggedIn() throws Exception {
		TestSupport.register(phone, "abc123");
		TestSupport.login(phone, "abc123");
		accounts().loginWithAccount(phone, "abc123", true);
	}

	private AccountInfoActivity accountDetails() throws Exception {
		loggedIn();
		AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		// The masked phone row is the sign that the details have loaded.
		waitText(info, R.id.aai_tv_phone_auth_value, DataUtil.hiddenPhone(phone));
		return info;
	}

	private void logIn(Activity login, String password) {
		type(login, R.id.al_cet_username, phone);
		type(login, R.id.al_cet_pwd, password);
		tap(login, R.id.al_tv_login);
	}

	/** A good (15-digit) ID number of this test's own. */
	private String idCard() {
		long n = Long.parseLong(phone.substring(2));
		// Builds a 15-digit number from the phone's last nine digits. For 13123456789, n is
		// 123456789, so n % 28 is 1, giving 02, and n / 28 is 4409171, giving 171; the result is
		// 110105900102171.
		return String.format("1101059001%02d%03d", 1 + n % 28, n / 28 % 1000);
	}

	private static LocalAccountManager accounts() {
		return LocalAccountManager.getInstance(RuntimeEnvironment.getApplication());
	}

	private static String code(String phone) {
		return TestSupport.server().lastCode(phone);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Fails when the app asked for a different screen than the test expects.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the app to ask for the screen, then starts it as the system would. */
	private static <T extends Activity> T next(Class<T> type) throws Exception {
		return open(type, TestSupport.nextStarted(3000));
	}

	/**
	 * Sets the text directly, as if typed, without key events.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Draws through the points (1 to 9, row by row) on the screen's gesture pad. */
	private static void draw(Activity a, int... points) {
		// The pad is the first child of the frame, and its 3 by 3 grid uses blocks one third of
		// the screen width wide.
		View pad = ((FrameLayout) a.findViewById(R.id.gesture_fl_content)).getChildAt(0);
		int block = BaseActivity.widthPixel / 3;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= points.length; i++) {
			// For point n, p is n - 1, so with a 720-pixel width and 240-pixel blocks, point 6 is
			// at column 2, row 1, which is x 600, y 360.
			int p = points[Math.min(i, points.length - 1)] - 1;
			// Sends DOWN on the first point, MOVE through the rest and a final UP on the last one,
			// so the loop runs once more than there are points.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Event times rise by one millisecond per step from the same down time.
			MotionEvent e = MotionEvent.obtain(t, t + i, action, p % 3 * block + block / 2, p / 3 * block + block / 2, 0);
			pad.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** Taps the code button; the code is sent when the button stops taking taps. */
	private static void askCode(final Activity a, final int button) throws Exception {
		tap(a, button);
		until(new Callable<Boolean>() {
			public Boolean call() {
				// A disabled button means the request went through and the countdown has started.
				return !a.findViewById(button).isClickable();
			}
		});
	}

	private static void waitText(final Activity a, final int id, final String text) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}

	private static void waitFinished(final Activity a) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	private static void toast(final String text) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits for a dialog that says the words, and presses OK. */
	private static void dialog(final String words) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// contains lets the words be part of a longer message; refusal below checks the
				// whole message.
				return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(words);
			}
		});
		// Presses OK and runs the looper, so the button's handler finishes before the test goes
		// on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The warning dialog with the stand-in's words. */
	private static void refusal(String words) throws Exception {
		dialog(words);
		// Unlike dialog, this requires the message to be exactly the words.
		assertEquals(words, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	private static void until(Callable<Boolean> condition) throws Exception {
		// Every wait in these tests has the same three-second limit.
		TestSupport.idleUntil(condition, 3000);
	}
}
