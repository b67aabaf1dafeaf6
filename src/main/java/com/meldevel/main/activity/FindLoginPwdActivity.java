/*
 * Starts password recovery by phone. The user requests an SMS code (RetrievePasswordM), and on
 * server success a 60-second countdown thread disables the button and relabels it through the
 * handler. Next checks the phone and a 6-digit code, then opens FindLoginPwdNextActivity for
 * result with request code 11. A result of 1 closes this screen too. One callback serves every
 * request, so the mode field records which button started the call, and isRunnable lets onDestroy
 * stop the countdown thread.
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

/****** 
 * 找回登录密码界面 
 ******/
public class FindLoginPwdActivity extends BaseActivity implements View.OnClickListener, ICallBack {

	private EditText etPhone, etCaptical;
	private Intent intent;
	private Map<String, String> map;
	/**
	 * Only MODE_CAPTICAL is acted on in excuteCallback, because the next step opens another screen
	 * instead of calling the server.
	 */
	private final int MODE_CAPTICAL = 0, MODE_COMPLETE = 1;
	private TextView tvCaptical;
	/**
	 * Stays -1 until a button is pressed.
	 */
	private int mode = -1;
	private int MAX_TIME = 60;
	/**
	 * Seconds left in the countdown. The countdown thread writes it and the handler reads it on
	 * the main thread to build the label.
	 */
	private int indexTime = 0;
	private String phone, captical;
	/**
	 * Cleared in onDestroy, which ends the countdown loop at its next check, at most one second
	 * later.
	 */
	private boolean isRunnable = true;
	/**
	 * Counts successful code requests. The channel sent is clickIndex % 4 + 1, so it cycles 1, 2,
	 * 3, 4; for example, after five successes it is 5 % 4 + 1 = 2.
	 */
	private int clickIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_find_login_pwd);
		init();
	}

	private void init() {
		tvCaptical = (TextView) findViewById(R.id.aflp_tv_captical);
		tvCaptical.setOnClickListener(this);
		etPhone = (EditText) findViewById(R.id.aflp_et_phone);
		etCaptical = (EditText) findViewById(R.id.aflp_et_captical);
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
			baseCheckInternet(FindLoginPwdActivity.this, "RetrievePasswordM", map, FindLoginPwdActivity.this, true);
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
			// Request code 11 is matched in onActivityResult.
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
				tvCaptical.setText("获取验证码");
				tvCaptical.setClickable(true);
				tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Sends message 0 before each one-second sleep, so the label runs from 60 down to 1. When
	 * indexTime reaches 0 it sends 1 and exits. If isRunnable is cleared first, the loop ends
	 * without re-enabling the button.
	 */
	private class TimeThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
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
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// The button is disabled only after the server confirms, so a failed request leaves it
		// clickable.
		if (baseBean != null && baseBean.isDoStatu()) {
			switch (mode) {
			case MODE_CAPTICAL:
				// Incremented only on success, so the next request uses the next channel in the
				// cycle.
				clickIndex++;
				ToastUtil.showToastCaptchaSuccess(this);
				tvCaptical.setClickable(false);
				tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
				new TimeThread().start();
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from the next screen ends the recovery flow here as well.
		if (requestCode == 11 && resultCode == 1) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
}
