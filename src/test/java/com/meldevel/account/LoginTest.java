package com.meldevel.account;

import static com.meldevel.account.Screens.accounts;
import static com.meldevel.account.Screens.code;
import static com.meldevel.account.Screens.next;
import static com.meldevel.account.Screens.tap;
import static com.meldevel.account.Screens.text;
import static com.meldevel.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.GestureSetActivity;
import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.MainActivity3rd;
import com.meldevel.activity.WelcomeActivity;
import com.meldevel.bean.LocalAccount;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.FindLoginPwdActivity_New;
import com.meldevel.main.activity.FindLoginPwdNextActivity;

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

/** Jobs 2 to 4: logging in, signing out, and a forgotten login password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private String phone;

	@Before
	public void registeredVisitor() throws Exception {
		Screens.freshPhone();
		phone = TestSupport.newPhone();
		TestSupport.register(phone, "abc123");
		TestSupport.signOut();
	}

	private ActivityController<MainActivity3rd> controller;

	private MainActivity3rd mainScreen() throws Exception {
		controller = Robolectric.buildActivity(MainActivity3rd.class).setup();
		MainActivity3rd main = controller.get();
		TestSupport.idleFor(300);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// what the main screen itself asked for
		}
		return main;
	}

	private void logIn(Activity login, String password) {
		type(login, R.id.al_cet_username, phone);
		type(login, R.id.al_cet_pwd, password);
		tap(login, R.id.al_tv_login);
	}

	@Test
	public void logInFromTheAccountTabRemembersTheAccount() throws Exception {
		MainActivity3rd main = mainScreen();
		tap(main, R.id.bm_tv_account);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		Intent asked = TestSupport.nextStarted(1000);
		LoginActivity login = Screens.open(LoginActivity.class, asked);

		logIn(login, "wrong1");
		Screens.waitRefusal("登录密码错误");
		assertNull(ExampleApplication.loginInfo);

		((CheckBox) login.findViewById(R.id.al_cb_remember_pwd)).setChecked(true);
		logIn(login, "abc123");
		assertEquals(GestureSetActivity.class.getName(), TestSupport.nextStarted(3000).getComponent().getClassName());
		assertTrue(login.isFinishing());
		LocalAccount remembered = accounts().getLatestAccount();
		assertEquals("abc123", remembered.getPassword());
		assertTrue(remembered.isAutoLogin());

		controller.pause().stop().restart();
		shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
		controller.resume();
		TestSupport.idleFor(500);
		assertEquals(phone, text(main, R.id.tv_name));
		assertEquals("0.00", text(main, R.id.tv_available_account_total));

		// the remembered accounts: another account clears the field, picking one fills it
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(phone, text(again, R.id.al_cet_username));
		tap(again, R.id.ibtn_show_accounts);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.wa_tv_other_account).performClick();
		assertEquals("", text(again, R.id.al_cet_username));
		tap(again, R.id.ibtn_show_accounts);
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_accounts);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals(phone, text(again, R.id.al_cet_username));

		// the next start logs in with the remembered password
		TestSupport.signOut();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ExampleApplication.loginInfo != null;
			}
		}, 3000);
		assertEquals(phone, ExampleApplication.loginInfo.getNice_name());
	}

	@Test
	public void signOutFromTheAccountTabEndsTheSessionAndShowsTheVisitorView() throws Exception {
		TestSupport.login(phone, "abc123");
		accounts().loginWithAccount(phone, "abc123", true);
		MainActivity3rd main = mainScreen();
		tap(main, R.id.bm_tv_account);
		TestSupport.idleFor(300);
		tap(main, R.id.faic_tv_sign_out);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "100001".equals(TestSupport.call("GetMyhepanM", null).optString("doMsg"));
			}
		}, 3000);
		assertNull(ExampleApplication.loginInfo);
		LocalAccount account = accounts().getLatestAccount();
		assertFalse(account.isHasLogin());
		assertEquals("", account.getPassword());
		TestSupport.idleFor(300);
		assertEquals(View.VISIBLE, main.findViewById(R.id.fh_tv_login).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.fh_tv_register).getVisibility());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.al_tv_forget_pwd);
		final FindLoginPwdActivity_New find = next(FindLoginPwdActivity_New.class);
		type(find, R.id.aflp_et_phone, phone);
		tap(find, R.id.aflp_tv_captical);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !find.findViewById(R.id.aflp_tv_captical).isClickable();
			}
		}, 3000);
		String code = code(phone);

		type(find, R.id.aflp_et_captical, Screens.otherThan(code));
		tap(find, R.id.aflp_tv_next);
		FindLoginPwdNextActivity reset = next(FindLoginPwdNextActivity.class);
		type(reset, R.id.aflpn_et_pwd, "new456");
		type(reset, R.id.aflpn_et_repwd, "new456");
		tap(reset, R.id.aflpn_tv_complete);
		Screens.waitRefusal("验证码错误");
		reset.onBackPressed();

		type(find, R.id.aflp_et_captical, code);
		tap(find, R.id.aflp_tv_next);
		reset = next(FindLoginPwdNextActivity.class);
		type(reset, R.id.aflpn_et_pwd, "new456");
		type(reset, R.id.aflpn_et_repwd, "new456");
		tap(reset, R.id.aflpn_tv_complete);
		Screens.waitToast("密码设置成功，请登录");
		assertTrue(reset.isFinishing());

		logIn(login, "abc123");
		Screens.waitRefusal("登录密码错误");
		logIn(login, "new456");
		Screens.waitFinished(login);
		assertEquals(phone, ExampleApplication.loginInfo.getNice_name());
	}
}
