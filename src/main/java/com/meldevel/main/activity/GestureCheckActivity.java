/*
 * Checks a gesture pattern against the one stored for the latest local account. ContentView draws
 * the pattern grid inside flContent and passes each finished pattern to execute through
 * IGestureCallBack. A match sets result code 9 and closes the screen. A mismatch only changes the
 * warning text, so the user can try again. The forget and other-account links are hidden on this
 * screen.
 */
package com.meldevel.main.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.bean.LocalAccount;
import com.meldevel.gesture.ContentView;
import com.meldevel.interfaces.IGestureCallBack;
import com.meldevel.manager.LocalAccountManager;
import com.meldevel.utils.DataUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 手势锁验证
 * 
 */
public class GestureCheckActivity extends BaseActivity implements
		IGestureCallBack {
	private TextView tvForget, tvOtherAccount, tvTitle, tvWarn;
	private FrameLayout flContent;

	private ContentView view;
	private SharedPreferences sp;
	private String password;

	private LocalAccountManager accountManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_gesture);
		accountManager=LocalAccountManager.getInstance(this);
		init();
	}

	private void init() {
		flContent = (FrameLayout) findViewById(R.id.gesture_fl_content);
		tvTitle = (TextView) findViewById(R.id.gesture_tv_title);
		tvWarn = (TextView) findViewById(R.id.gesture_tv_warn);
		tvTitle.setText("手势码验证");
		tvWarn.setText("请输入手势码");

		tvForget = (TextView) findViewById(R.id.gesture_tv_forget);
		tvOtherAccount = (TextView) findViewById(R.id.gesture_tv_other_account);
		tvForget.setVisibility(View.GONE);
		tvOtherAccount.setVisibility(View.GONE);

		view = new ContentView(this, this);
		view.setParentView(flContent);

		sp = getSharedPreference(this);
		// getLatestAccount must return an account here, or the next line throws. The stored
		// pattern is read once, so a change saved elsewhere while this screen is open is not seen.
		LocalAccount account=accountManager.getLatestAccount();
		password = account.getGesturePwd();
	}

	@Override
	public void execute(String pwd) {
		// An empty pattern is ignored and the current warning text stays as it is.
		if (DataUtil.checkStringIsNull(pwd)) {
			return;
		}

		// A null stored pattern never matches, so no input can pass the check in that case.
		if (password != null && pwd != null && password.equals(pwd)) {
			setResult(9);
			finish();
		} else {
			tvWarn.setText("密码错误，请重新输入");
		}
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
		// The ContentView is released before the reference is dropped, so its recycleInfo cleanup
		// runs while the object is still reachable.
		view.recycleInfo();
		view = null;
		System.gc();
	}
}
