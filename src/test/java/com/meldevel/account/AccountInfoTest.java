package com.meldevel.account;

import static com.meldevel.account.Screens.code;
import static com.meldevel.account.Screens.next;
import static com.meldevel.account.Screens.tap;
import static com.meldevel.account.Screens.type;
import static com.meldevel.account.Screens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.AccountInfoActivity;
import com.meldevel.activity.LoginActivity;
import com.meldevel.main.activity.EmailAuthActivity;
import com.meldevel.main.activity.RealNameAuthActivity;
import com.meldevel.main.activity.UpdateLoginPasswordActivity_New;
import com.meldevel.main.activity.UpdatePhoneActivity;
import com.meldevel.main.activity.UpdateTradePasswordActivity_New;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.Md5Util;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the account details and the security screens reached from them. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {
	private String phone;
	private AccountInfoActivity info;

	@Before
	public void details() throws Exception {
		Screens.freshPhone();
		phone = TestSupport.loggedInUser("abc123");
		Screens.accounts().loginWithAccount(phone, "abc123", true);
		info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		waitText(info, R.id.aai_tv_phone_auth_value, DataUtil.hiddenPhone(phone));
	}

	/** Taps the row; the screen it opens gets the code sent to the user's phone. */
	private <T extends Activity> T withCode(int row, Class<T> type, final int codeButton) throws Exception {
		tap(info, row);
		final T screen = next(type);
		tap(screen, codeButton);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !screen.findViewById(codeButton).isClickable();
			}
		}, 3000);
		return screen;
	}

	@Test
	public void realNameAndEmailShowInTheDetails() throws Exception {
		assertEquals("未认证", Screens.text(info, R.id.aai_tv_real_auth_value));
		tap(info, R.id.aai_rl_auth_name);
		Intent asked = TestSupport.nextStarted(1000);
		RealNameAuthActivity real = Screens.open(RealNameAuthActivity.class, asked);
		type(real, R.id.arna_et_name, "张三");
		type(real, R.id.arna_et_card, "110105194912310021");
		tap(real, R.id.arna_tv_next);
		assertEquals("请填写正确的身份证号码", ShadowToast.getTextOfLatestToast());
		type(real, R.id.arna_et_card, "11010519491231002x");
		tap(real, R.id.arna_tv_next);
		Screens.waitToast("恭喜您，认证成功");
		assertEquals(1, shadowOf(real).getResultCode());
		shadowOf(info).receiveResult(asked, 1, null);
		waitText(info, R.id.aai_tv_real_auth_value, DataUtil.hiddenUserRealAuthInfo("张三(11010519491231002X)"));

		assertEquals("未认证", Screens.text(info, R.id.aai_tv_email_auth_value));
		tap(info, R.id.aai_rl_auth_email);
		asked = TestSupport.nextStarted(1000);
		EmailAuthActivity email = Screens.open(EmailAuthActivity.class, asked);
		String address = phone + "@example.com";
		type(email, R.id.aea_et_email, address);
		tap(email, R.id.aea_tv_next);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		}, 3000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		InputStream mail = new URL(TestSupport.server().lastMailLink(address)).openStream();
		assertTrue(new Scanner(mail, "UTF-8").useDelimiter("\\A").next().contains("邮箱认证成功"));
		mail.close();
		shadowOf(info).receiveResult(asked, shadowOf(email).getResultCode(), null);
		waitText(info, R.id.aai_tv_email_auth_value, phone.substring(0, 3) + "***@example.com");
	}

	@Test
	public void passwordsAndPhoneChangeFromTheDetails() throws Exception {
		UpdateTradePasswordActivity_New trade = withCode(R.id.aai_rl_pwd_trade,
				UpdateTradePasswordActivity_New.class, R.id.autp_tv_captical);
		type(trade, R.id.autp_et_captical, code(phone));
		type(trade, R.id.autp_et_pwd, "trade1");
		type(trade, R.id.autp_et_repwd, "trade1");
		tap(trade, R.id.autp_tv_complete);
		Screens.waitToast("密码修改成功");
		assertEquals("1", TestSupport.call("GetUserAccountInfo", null).optJSONObject("doObject").optString("pay_pwd_set"));

		String newPhone = TestSupport.newPhone();
		UpdatePhoneActivity update = withCode(R.id.aai_rl_auth_phone, UpdatePhoneActivity.class, R.id.aup_tv_get_captical);
		type(update, R.id.aup_et_captical, code(phone));
		type(update, R.id.aup_et_phone, newPhone);
		tap(update, R.id.aup_tv_next);
		Screens.waitToast("恭喜您，修改成功");
		shadowOf(info).receiveResult(new Intent(info, UpdatePhoneActivity.class), 1, null);
		waitText(info, R.id.aai_tv_phone_auth_value, DataUtil.hiddenPhone(newPhone));

		UpdateLoginPasswordActivity_New login = withCode(R.id.aai_rl_pwd_login,
				UpdateLoginPasswordActivity_New.class, R.id.aulp_tv_captical);
		type(login, R.id.aulp_et_captical, code(newPhone));
		type(login, R.id.aulp_et_pwd, "new456");
		type(login, R.id.aulp_et_repwd, "new456");
		tap(login, R.id.aulp_tv_complete);
		Screens.waitToast("密码修改成功,请重新登录");
		next(LoginActivity.class);
		assertEquals("100001", TestSupport.call("GetUserAccountInfo", null).optString("doMsg"));
		assertEquals("该手机号码尚未注册", TestSupport.call("UserLogin", TestSupport.params("login_name", phone,
				"login_pwd", Md5Util.MD5("new456"))).optString("doMsg"));
		TestSupport.login(newPhone, "new456");
	}
}
