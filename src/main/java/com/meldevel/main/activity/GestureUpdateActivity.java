/*
 * Changes the gesture code in three stages, each driven by a pattern that ContentView reports to
 * execute. First the pattern must equal the code stored for the latest account. Then a new code of
 * at least 4 characters is entered twice. pwdOne and pwdTwo record which stage has been reached.
 * When the second entry matches, the account is updated through LocalAccountManager and the screen
 * closes.
 */
package com.meldevel.main.activity;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.bean.LocalAccount;
import com.meldevel.gesture.ContentView;
import com.meldevel.interfaces.IGestureCallBack;
import com.meldevel.manager.LocalAccountManager;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class GestureUpdateActivity extends BaseActivity implements
		IGestureCallBack {
	/**
	 * oldPwd is loaded once in init. pwdOne becomes non-empty once the old code is verified.
	 * pwdTwo holds the first entry of the new code until it is confirmed or rejected.
	 */
	private String oldPwd = null;
	private String pwdOne = null;
	private String pwdTwo = null;

	private TextView tvTitle, tvWarn;
	private FrameLayout flContent;

	private ContentView view;
	private SharedPreferences sp;
	private Editor editor;
	private LocalAccountManager accountManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_gesture);
		accountManager = LocalAccountManager.getInstance(this);
		init();
	}

	private void init() {
		flContent = (FrameLayout) findViewById(R.id.gesture_fl_content);

		tvTitle = (TextView) findViewById(R.id.gesture_tv_title);
		tvWarn = (TextView) findViewById(R.id.gesture_tv_warn);

		tvTitle.setText("修改手势码");
		tvWarn.setText("请输入原手势码");

		view = new ContentView(this, this);
		view.setParentView(flContent);

		sp = getSharedPreference(this);
		LocalAccount account = accountManager.getLatestAccount();
		oldPwd = account.getGesturePwd();
	}

	@Override
	public void execute(String gesturePwd) {
		if (DataUtil.checkStringIsNull(gesturePwd)) {
			return;
		}

		// Stage one: a wrong old code leaves pwdOne empty, so the next pattern is checked against
		// the old code again.
		if (DataUtil.checkStringIsNull(pwdOne)) {
			if (gesturePwd.equals(oldPwd)) {
				pwdOne = gesturePwd;
				tvWarn.setText("请输入新手势码");
			} else {
				ToastUtil.showToastShort(this, "原手势码输入错误，请重新输入");
			}
		} else {
			// The 4-character minimum applies only to the new code; the old code is compared
			// without any length check.
			if (gesturePwd.length() < 4) {
				ToastUtil.showToastShort(this, "至少选择4个点，请重新输入");
			} else {
				if (pwdTwo == null) {
					pwdTwo = gesturePwd;
					tvWarn.setText("请再次输入手势码");
				} else {
					// On a mismatch only pwdTwo is cleared, so the old code is not asked for
					// again. For example, "1234" followed by "1235" resets pwdTwo, and the next
					// pattern becomes the new first entry.
					if (gesturePwd.equals(pwdTwo)) {
						ToastUtil.showToastShort(this, "手势码修改成功");
						addDataToSharedPreference();
						finish();
					} else {
						ToastUtil.showToastShort(this, "两次密码输入不一致，请重新输入");
						tvWarn.setText("请输入手势码");
						pwdTwo = null;
					}
				}
			}
		}
	}

	/**
	 * Reloads the latest account, turns gesture use on and stores pwdTwo, which at this point
	 * equals the confirmed second entry.
	 */
	private void addDataToSharedPreference() {
		LocalAccount account = accountManager.getLatestAccount();
		account.setUseGesturePwd(true);
		account.setGesturePwd(pwdTwo);
		accountManager.updateAccount(account);
	}

	@Override
	public void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		view.recycleInfo();
		view = null;
		System.gc();
	}
}
