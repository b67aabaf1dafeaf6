package com.meldevel.account;

import static com.meldevel.account.Screens.code;
import static com.meldevel.account.Screens.next;
import static com.meldevel.account.Screens.tap;
import static com.meldevel.account.Screens.text;
import static com.meldevel.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.GestureSetActivity;
import com.meldevel.activity.MainActivity3rd;
import com.meldevel.activity.RegisterActivity4th;
import com.meldevel.activity.RegisterVerifyActivity;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.AgreementActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1: registering from the home tab, with the code the stand-in sends. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void visitor() throws Exception {
		Screens.freshPhone();
	}

	@Test
	public void registerFromTheHomeTabLogsInAndShowsTheAccount() throws Exception {
		MainActivity3rd main = Robolectric.buildActivity(MainActivity3rd.class).setup().get();
		TestSupport.idleFor(300);
		shadowOf(main).getNextStartedActivity();
		tap(main, R.id.fh_tv_register);
		RegisterActivity4th first = next(RegisterActivity4th.class);

		type(first, R.id.et_register_phone, "1234");
		type(first, R.id.et_register_pwd, "abc123");
		tap(first, R.id.tv_register_next);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		tap(first, R.id.tv_register_agreement);
		next(AgreementActivity.class);

		String phone = TestSupport.newPhone();
		type(first, R.id.et_register_phone, phone);
		tap(first, R.id.tv_register_next);
		RegisterVerifyActivity verify = next(RegisterVerifyActivity.class);
		String sms = code(phone);

		// after the countdown the screen offers a voice code, which replaces the SMS one
		assertEquals(View.GONE, verify.findViewById(R.id.ll_vioce_verify).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
		assertEquals(View.VISIBLE, verify.findViewById(R.id.ll_vioce_verify).getVisibility());
		tap(verify, R.id.tv_voice_verify);
		TestSupport.idleFor(300);
		String voice = code(phone);
		type(verify, R.id.et_verify_code, sms.equals(voice) ? Screens.otherThan(voice) : sms);
		tap(verify, R.id.tv_register_next);
		Screens.waitRefusal("验证码错误");

		type(verify, R.id.et_verify_code, voice);
		tap(verify, R.id.tv_register_next);
		Intent gesture = TestSupport.nextStarted(3000);
		assertEquals(GestureSetActivity.class.getName(), gesture.getComponent().getClassName());
		assertEquals(phone, ExampleApplication.loginInfo.getNice_name());
		assertEquals(phone, Screens.accounts().getLatestAccount().getPhone());

		// skipping the gesture lands on the main screen, whose account tab shows the new user
		GestureSetActivity set = Screens.open(GestureSetActivity.class, gesture);
		tap(set, R.id.tv_not_set);
		main = next(MainActivity3rd.class);
		tap(main, R.id.bm_tv_account);
		TestSupport.idleFor(500);
		assertEquals(phone, text(main, R.id.tv_name));
		assertEquals("0.00", text(main, R.id.tv_available_account_total));
	}

	@Test
	public void aTakenPhoneIsRefusedOnTheFirstStep() throws Exception {
		String phone = TestSupport.newPhone();
		TestSupport.register(phone, "abc123");
		RegisterActivity4th first = Robolectric.buildActivity(RegisterActivity4th.class).setup().get();
		type(first, R.id.et_register_phone, phone);
		type(first, R.id.et_register_pwd, "abc123");
		tap(first, R.id.tv_register_next);
		Screens.waitRefusal("该手机号码已注册");
		assertNull(shadowOf(first).getNextStartedActivity());
	}
}
