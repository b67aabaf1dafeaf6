/*
 * Lets the user set a gesture code by drawing it twice, then stores it on the latest local
 * account. execute handles each drawing: the first valid one waits in password, a matching second
 * one is saved, and the screen then either just closes or opens the main screen, depending on the
 * launch flags read in init. A mismatch clears password so the user starts over. The skip label
 * opens the main screen without saving anything.
 */
package com.meldevel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.meldevel.utils.SystemUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class GestureSetActivity extends BaseActivity implements IGestureCallBack, View.OnClickListener {

	private FrameLayout flContent;
	private TextView tvTitle;
	private TextView tvWarn;
	private ContentView view;

	/**
	 * Null means the first drawing is still awaited; non-null means the next valid drawing is
	 * checked against it.
	 */
	private String password = null; // 存入本次第一次输入密码数据
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private boolean isFromGuid;
	private boolean isFromAccountInfo;
	private boolean isRegister;
	private boolean isFromButtonInside;
	private LocalAccountManager accountManager;
	
	public static final String FLAG_SHOW_PASS = "show_pass";
	// 添加显示按钮
	private TextView tvPassSet;
	/**
	 * Defaults to true, so the skip label shows unless the launching intent passes false under
	 * FLAG_SHOW_PASS.
	 */
	private boolean showPass = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_gesture);
		accountManager = LocalAccountManager.getInstance(this);
		init();
	};

	private void init() {
		isFromGuid = this.getIntent().getBooleanExtra("isFromGuid", false);
		isFromAccountInfo = this.getIntent().getBooleanExtra("isFromAccount", false);
		isRegister = this.getIntent().getBooleanExtra("isRegister", false);
		isFromButtonInside = this.getIntent().getBooleanExtra("isFromButtonInside", false);
		
		showPass = this.getIntent().getBooleanExtra(FLAG_SHOW_PASS, true);
		
		flContent = (FrameLayout) findViewById(R.id.gesture_fl_content);
		tvTitle = (TextView) findViewById(R.id.gesture_tv_title);
		tvWarn = (TextView) findViewById(R.id.gesture_tv_warn);
		tvPassSet = (TextView) findViewById(R.id.tv_not_set);		
		tvPassSet.setOnClickListener(this);		
		
		tvTitle.setText("设置手势码 方便又安全");
		tvWarn.setText("请绘制您的手势登录码");
		tvWarn.setTextColor(getResources().getColor(R.color.yellow));
		tvPassSet.setVisibility(View.VISIBLE);
		view = new ContentView(this, this);
		view.setParentView(flContent);
		sp = getSharedPreference(this);
		
		// Runs after the label was made visible above, so the intent flag has the final say.
		if (!showPass) {
			tvPassSet.setVisibility(View.INVISIBLE);
		}
	}


	// 两次输入的密码都正确后，跳转界面
	@Override
	public void execute(String pwd) {
		if (!DataUtil.checkStringIsNull(pwd)) {
			// A drawing shorter than 4 characters is rejected without touching password, so a
			// pending first entry survives a short attempt during confirmation.
			if (pwd.length() < 4) {
				// 至少连接四个点
				ToastUtil.showToastShort(GestureSetActivity.this, "至少选择4个点，请重新输入");
			} else {
				// 添加到SharedPreferences中
				if (password == null) {
					password = pwd;
					tvWarn.setText("请再次输入手势密码");
				} else if (pwd.equals(password)) {
					ToastUtil.showToastShort(this, "手势码设置成功");
					addDataToSharedPreference();
					// Set before both exit paths, so a caller waiting for a result gets code 8
					// whether the screen only finishes or goes on to the main screen.
					setResult(8);
					Intent intent = new Intent(this, MainActivity3rd.class);
					// An in-app button passes only isFromGuid; the account-info path just closes;
					// the guide path also asks for show_account unless this is a registration.
					if (isFromButtonInside) {
						intent.putExtra("isFromGuid", isFromGuid);
					} else {
						if (isFromAccountInfo) {
							finish();
							return;
						} else {
							if (isFromGuid) {
								intent.putExtra("isFromGuid", isFromGuid);
								if (!isRegister) {
									intent.putExtra("show_account", true);
								}
							}
						}
					}
					// Clears any activities above an existing main screen instead of stacking a
					// second one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					this.finish();
				} else {
					ToastUtil.showToastShort(GestureSetActivity.this, "两次密码输入不一致，请重新输入");
					tvWarn.setText("请绘制您的手势登录码");
					password = null;
				}
			}
		}
	}

	// 保存到本地
	private void addDataToSharedPreference() {
		// Turns gesture use on and saves the confirmed code on the most recent account, not a
		// chosen one.
		LocalAccount account = accountManager.getLatestAccount();
		account.setUseGesturePwd(true);
		account.setGesturePwd(password);
		accountManager.updateAccount(account);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the gesture view release its resources before the reference is dropped.
		view.recycleInfo();
		view = null;
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SystemUtil.exitAppByTwiceClick(this);
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Skipping leaves the account unchanged and passes on only the guide flag.
		case R.id.tv_not_set:
			Intent intent = new Intent(this, MainActivity3rd.class);
			if (isFromGuid) {
				intent.putExtra("isFromGuid", isFromGuid);
			} 
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();			
		}
	}
}
