package com.meldevel.account;

import static com.meldevel.account.Screens.accounts;
import static com.meldevel.account.Screens.next;
import static com.meldevel.account.Screens.tap;
import static com.meldevel.account.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.AccountInfoActivity;
import com.meldevel.activity.GestureActivity;
import com.meldevel.activity.GestureSetActivity;
import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.MainActivity3rd;
import com.meldevel.bean.LocalAccount;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.GestureCheckActivity;
import com.meldevel.main.activity.GestureUpdateActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the gesture lock, drawn with the finger on the screens' pads. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {
	private String phone;

	@Before
	public void loggedIn() throws Exception {
		Screens.freshPhone();
		phone = TestSupport.loggedInUser("abc123");
		accounts().loginWithAccount(phone, "abc123", true);
	}

	/** Draws through the points (1 to 9, row by row) on the screen's pad. */
	private static void draw(Activity a, int... points) {
		View pad = ((FrameLayout) a.findViewById(R.id.gesture_fl_content)).getChildAt(0);
		int block = BaseActivity.widthPixel / 3;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= points.length; i++) {
			int p = points[Math.min(i, points.length - 1)] - 1;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i, action, p % 3 * block + block / 2, p / 3 * block + block / 2, 0);
			pad.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	@Test
	public void setAskedForOnReturnChangedAndCheckedOff() throws Exception {
		GestureSetActivity set = Robolectric.buildActivity(GestureSetActivity.class,
				new Intent().putExtra("isFromGuid", true)).setup().get();
		draw(set, 1, 2, 3);
		assertEquals("至少选择4个点，请重新输入", ShadowToast.getTextOfLatestToast());
		draw(set, 1, 2, 3, 6);
		draw(set, 1, 2, 3, 5);
		assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		draw(set, 1, 2, 3, 6);
		draw(set, 1, 2, 3, 6);
		assertEquals("手势码设置成功", ShadowToast.getTextOfLatestToast());
		next(MainActivity3rd.class);
		assertEquals("1236", accounts().getLatestAccount().getGesturePwd());

		// coming back: the main screen asks for the pattern, which logs in with the kept password
		TestSupport.signOut();
		Robolectric.buildActivity(MainActivity3rd.class).setup();
		final GestureActivity lock = next(GestureActivity.class);
		draw(lock, 1, 2, 3, 4);
		assertEquals("密码错误，还可以输入4次", text(lock, R.id.gesture_tv_warn));
		draw(lock, 1, 2, 3, 6);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ExampleApplication.loginInfo != null && lock.isFinishing();
			}
		}, 3000);

		// from the account details: change it, then switch it off after checking it
		AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		Screens.waitText(info, R.id.aai_tv_nice_name_value, phone);
		tap(info, R.id.aai_ll_gesture_update);
		GestureUpdateActivity update = next(GestureUpdateActivity.class);
		draw(update, 1, 2, 3, 6);
		draw(update, 7, 8, 9, 6);
		draw(update, 7, 8, 9, 6);
		assertEquals("手势码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("7896", accounts().getLatestAccount().getGesturePwd());

		tap(info, R.id.aai_iv_gesture_switch);
		Intent asked = TestSupport.nextStarted(1000);
		GestureCheckActivity check = Screens.open(GestureCheckActivity.class, asked);
		draw(check, 1, 2, 3, 6);
		assertEquals("密码错误，请重新输入", text(check, R.id.gesture_tv_warn));
		draw(check, 7, 8, 9, 6);
		assertTrue(check.isFinishing());
		assertEquals(9, shadowOf(check).getResultCode());
		shadowOf(info).receiveResult(asked, 9, null);
		LocalAccount account = accounts().getLatestAccount();
		assertFalse(account.isUseGesturePwd());
		assertEquals("", account.getGesturePwd());
		assertEquals(View.GONE, info.findViewById(R.id.aai_ll_gesture_update).getVisibility());
	}

	@Test
	public void fiveWrongPatternsLeadToLoginWithThePassword() throws Exception {
		LocalAccount account = accounts().getLatestAccount();
		account.setUseGesturePwd(true);
		account.setGesturePwd("1236");
		accounts().updateAccount(account);
		GestureActivity lock = Robolectric.buildActivity(GestureActivity.class).setup().get();
		for (int i = 0; i < 5; i++) {
			draw(lock, 1, 2, 3, 4);
		}
		assertEquals("由于您的密码输入次数过多，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(lock.isFinishing());
		next(LoginActivity.class);
	}
}
