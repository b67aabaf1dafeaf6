/*
 * Runs the same phone-based password recovery as the SMS-only screen, and adds a second button
 * that requests a voice code (GetVoiceCodeFM). A successful request of either kind disables both
 * buttons and starts its own 60-second thread, which posts to the shared handler. The handler
 * relabels only the button that was pressed, but the end of either countdown re-enables both. The
 * mode field tells the shared callback which request answered. Separate counters rotate the
 * channel value for SMS and voice requests.
 */
package com.meldevel.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * A single mode field and a single callback are shared by both code requests, so mode must be set
 * before each request is sent.
 */
public class FindLoginPwdActivity_New extends BaseActivity implements View.OnClickListener, ICallBack {

	private EditText etPhone, etCaptical;
	private Intent intent;
	private Map<String, String> map;
	private final int MODE_CAPTICAL = 0, MODE_COMPLETE = 1;
	/**
	 * Marks a voice-code request, so excuteCallback starts YuyinThread instead of TimeThread.
	 */
	private final int MODE_YUYIN_CAPTICAL = 2;
	private TextView tvCaptical, tvYuyinCaptical;
	private int mode = -1;
	private int MAX_TIME = 60;
	private int indexTime = 0;
	private String phone, captical;
	private boolean isRunnable = true;
	/**
	 * Each counter counts its own successful requests, so SMS and voice channels rotate 1 to 4
	 * independently.
	 */
	private int clickIndex = 0, yuyinClickIndex = 0;
	/**
	 * Seconds left in the voice countdown, kept apart from indexTime so that each thread updates
	 * only its own button label.
	 */
	private int yuyin_index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_find_login_pwd_new);
		init();
	}

	private void init() {
		tvCaptical = (TextView) findViewById(R.id.aflp_tv_captical);
		tvCaptical.setOnClickListener(this);
		etPhone = (EditText) findViewById(R.id.aflp_et_phone);
		etCaptical = (EditText) findViewById(R.id.aflp_et_captical);
		tvYuyinCaptical = (TextView) findViewById(R.id.aflp_tv_yuyin_captical);
		tvYuyinCaptical.setOnClickListener(this);
	}

	/****** 验证电话号码并获取验证码 ******/
	private void checkToGetCaptical() {
		phone = etPhone.getText().toString().trim();
		if (DataUtil.checkStringIsNull(phone)) {
			ToastUtil.showToastShort(this, "请输入手机号码");
		} else if (!phone.matches("^(((\\(\\d{3}\\))|(\\d{3}\\-))?1[3-9]\\d{9}|10000000000)$")) {
			ToastUtil.showToastShort(this, "请输入正确的手机号码");
		} else {
			map = new HashMap<String, String>();
			map.put("phone", phone);
			map.put("channel", (clickIndex % 4 + 1) + "");
			baseCheckInternet(FindLoginPwdActivity_New.this, "RetrievePasswordM", map, FindLoginPwdActivity_New.this, true);
		}
	}

	/****** 检验电话号码，验证码 及进入下一个界面 ******/
	private void checkToNext() {
		phone = etPhone.getText().toString().trim();
		captical = etCaptical.getText().toString().trim();
		if (DataUtil.checkStringIsNull(phone)) {
			ToastUtil.showToastShort(this, "请输入手机号码");
		} else if (DataUtil.checkStringIsNull(captical)) {
			ToastUtil.showToastShort(this, "请输入验证码");
		} else if (!phone.matches("^(((\\(\\d{3}\\))|(\\d{3}\\-))?1[3-9]\\d{9}|10000000000)$")) {
			ToastUtil.showToastShort(this, "请输入正确的手机号码");
		} else if (!captical.matches("^[0-9]{6}$")) {
			ToastUtil.showToastShort(this, "请输入正确的验证码");
		} else {
			Intent intent = new Intent();
			intent.setClass(this, FindLoginPwdNextActivity.class);
			intent.putExtra("verification_code", captical);
			intent.putExtra("phone", phone);
			startActivityForResult(intent, 11);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tvCaptical.setText(indexTime + "S后重新获取");
				break;

			case 1:
				tvCaptical.setText("短信验证码");
				tvCaptical.setClickable(true);
				// Both buttons are re-enabled because both were disabled when this countdown
				// started.
				tvYuyinCaptical.setClickable(true);
				tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
				tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
				break;
			/**
			 * 语音验证吗用到
			 */
			case 2:
				// Messages 2 and 3 come from YuyinThread and mirror 0 and 1 for the voice button.
				tvYuyinCaptical.setText(yuyin_index + "S后重新获取");
				break;
			case 3:
				tvYuyinCaptical.setText("语音验证码");
				tvCaptical.setClickable(true);
				tvYuyinCaptical.setClickable(true);
				tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
				tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
				break;
			default:
				break;
			}
		}
	};

	private class TimeThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// Restarts from MAX_TIME each time a new SMS request succeeds.
				indexTime = MAX_TIME;
				while (isRunnable) {
					if (indexTime > 0) {
						handler.sendEmptyMessage(0);
						Thread.sleep(1000);
						indexTime--;
					} else {
						handler.sendEmptyMessage(1);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aflp_tv_return:
			finish();
			break;
		case R.id.aflp_tv_captical:
			mode = MODE_CAPTICAL;
			checkToGetCaptical();
			break;
		case R.id.aflp_tv_next:
			mode = MODE_COMPLETE;
			checkToNext();
			break;
		case R.id.aflp_tv_yuyin_captical:
			// Set before getYuyinCaptcha so the callback routes the server's answer to the voice
			// branch.
			mode = MODE_YUYIN_CAPTICAL;
			getYuyinCaptcha();
			break;
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null && baseBean.isDoStatu()) {
			switch (mode) {
			// An SMS success locks out both buttons, so a voice request cannot overlap the SMS
			// countdown.
			case MODE_CAPTICAL:
				clickIndex++;
				ToastUtil.showToastCaptchaSuccess(this);
				tvCaptical.setClickable(false);
				tvYuyinCaptical.setClickable(false);
				tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
				tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
				new TimeThread().start();
				break;
			case MODE_YUYIN_CAPTICAL:
				// Counted only on success, so a failed voice request resends the same channel.
				yuyinClickIndex++;
				ToastUtil.showToastYuyinCaptchaSuccess(this);
				tvCaptical.setClickable(false);
				tvYuyinCaptical.setClickable(false);
				tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
				tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
				new YuyinThread().start();
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11 && resultCode == 1) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// One flag stops both countdown threads.
		isRunnable = false;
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
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/** 获取语音验证码 **/
	private void getYuyinCaptcha() {
		phone = etPhone.getText().toString().trim();
		if (DataUtil.checkStringIsNull(phone)) {
			ToastUtil.showToastShort(this, "请输入手机号码");
		} else if (!phone.matches("^(((\\(\\d{3}\\))|(\\d{3}\\-))?1[3-9]\\d{9}|10000000000)$")) {
			ToastUtil.showToastShort(this, "请输入正确的手机号码");
		} else {
			map = new HashMap<String, String>();
			map.put("phone", phone);
			// Uses yuyinClickIndex, so after two voice successes the channel is 2 % 4 + 1 = 3
			// whatever the SMS count is.
			map.put("channel", (yuyinClickIndex % 4 + 1) + "");
			baseCheckInternet(FindLoginPwdActivity_New.this, "GetVoiceCodeFM", map, FindLoginPwdActivity_New.this, true);
		}
	}

	/**
	 * Counts yuyin_index down from MAX_TIME. It posts 2 each second, so the label shows 60 to 1,
	 * and posts 3 when the count reaches 0. It stops early when isRunnable is cleared.
	 */
	private class YuyinThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				yuyin_index = MAX_TIME;
				while (isRunnable) {
					if (yuyin_index > 0) {
						handler.sendEmptyMessage(2);
						Thread.sleep(1000);
						yuyin_index--;
					} else {
						handler.sendEmptyMessage(3);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
