/*
 * Entry screen that shows an animated welcome image, optionally logs in the latest saved account,
 * and then picks the next screen. When the decrypted guided flag is "false", it starts SplashTimer
 * for the auto-login case or a WelcomeThread otherwise; any other value opens the guide screen.
 * The login callback and SplashTimer share startTime and finishTime, and the timer holds the
 * splash until the callback has answered.
 */
package com.meldevel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.bean.LocalAccount;
import com.meldevel.chyc.autobid.Chyc_GuideActivity;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetMyHepan;
import com.meldevel.entity.LoginInfo;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.manager.LocalAccountManager;
import com.meldevel.thread.WelcomeThread;
import com.meldevel.utils.Constants;
import com.meldevel.utils.EncrypUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.Md5Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * app的第一个activity，即程序的入口
 */
public class WelcomeActivity extends BaseActivity {

	private Bitmap bitmap;
	private ImageView ivWelcome;

	private String isFirst = "";

	private SharedPreferences sp;

	/**
	 * Both stay 0 until they are set. A nonzero finishTime tells SplashTimer that the login
	 * request has answered, and volatile lets the polling thread see the value the callback
	 * writes.
	 */
	private volatile long finishTime = 0,startTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestActivity(this);

		setContentView(R.layout.activity_welcome);
		init();
	}

	private void init() {
		ivWelcome = (ImageView) findViewById(R.id.aw_iv_welcome);
		sp = BaseActivity.getSharedPreference(this);

		ivWelcome.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.welcone_anim));
		// 自动登陆
		final LocalAccountManager accountManager = LocalAccountManager.getInstance(this);
		final LocalAccount account = accountManager.getLatestAccount();
		// Auto-login runs only for a stored account that is flagged for it. The password is sent
		// as its MD5 hash, and startTime marks the start of the request for the splash timing.
		if (account != null && account.isAutoLogin()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("login_name", account.getPhone());
			map.put("login_pwd", Md5Util.MD5(account.getPassword()));
			startTime = System.currentTimeMillis();
			baseCheckInternet(this, "UserLogin", map, new ICallBack() {
				@Override
				public void excuteCallback(BaseBean bb) {
					// This is set before the success check, so a failed or null reply still
					// releases SplashTimer. Only a parsed LoginInfo updates the saved account and
					// ExampleApplication.loginInfo.
					finishTime = System.currentTimeMillis();
					if (bb != null && bb.isDoStatu()) {
						try {
							LoginInfo mLoginInfo = GsonUtil.getInstance()
									.fromJson(bb.getDoObject(), LoginInfo.class);
							//登陆成功，将更新本地数据库，更新最后登陆用户信息
							if(mLoginInfo != null){
								accountManager.loginWithAccount(account.getPhone(), account.getPassword(), true);
								ExampleApplication.loginInfo = mLoginInfo;
							}
							
							// The test reads the static field, not mLoginInfo, so a loginInfo
							// already held also triggers GetMyhepanM. Its parsed reply is stored
							// in Constants.getMyHepan.
							if(ExampleApplication.loginInfo != null){
								//每次登陆成功都获取一次
								BaseActivity.baseCheckInternet(WelcomeActivity.this, "GetMyhepanM",
										null, new ICallBack() {										
											@Override
											public void excuteCallback(BaseBean bb) {
												if (bb != null && bb.isDoStatu()) {
													try {
														Constants.getMyHepan = new Gson().fromJson(bb.getDoObject(), GetMyHepan.class);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
										}, false);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}, true);

		}
		// 判断是不是第一次进入
		isFirst = EncrypUtil.decryptShardPreferencesValue(sp
				.getString(SHARED_PREFERENCE_KEY_GUIDED, ""));
		// Only the exact decrypted value "false" skips the guide, and any other value opens
		// Chyc_GuideActivity.
		if (isFirst.equals("false")) {
			if(account != null && account.isAutoLogin()){
				// SplashTimer is used only when the login request above was sent, because it waits
				// for finishTime and only that request's callback sets it.
				new Thread(new SplashTimer()).start();
			}else{
				new WelcomeThread(WelcomeActivity.this).start();
			}
			
		} else {
			startActivity(new Intent(WelcomeActivity.this,
					Chyc_GuideActivity.class));
			finish();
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
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		}
		if (ivWelcome != null) {
			ivWelcome.setImageBitmap(null);
			ivWelcome = null;
		}
		System.gc();
	}
	
	// 用来控制登陆启动页显示时间的计时类
	private class SplashTimer implements Runnable {
		@Override
		public void run() {
			// Checks every 100 ms until the login callback records finishTime.
			while(finishTime == 0){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Holds the splash for at least 2100 ms from the start of the request. If login took
			// 800 ms, it sleeps 1300 ms, refreshes finishTime and leaves the loop. A reply after
			// 2100 ms skips the wait.
			while(finishTime - startTime < 2100){
				try {
					Thread.sleep(2100 - (finishTime - startTime));
					finishTime = System.currentTimeMillis();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Intent intent = new Intent(WelcomeActivity.this, MainActivity3rd.class);
			// The launched extra is added only when ExampleApplication.loginInfo holds a login
			// result.
			if (ExampleApplication.loginInfo != null) {
				intent.putExtra("launched", true);
			}
			finish();
			startActivity(intent);
		}		
	}
}
