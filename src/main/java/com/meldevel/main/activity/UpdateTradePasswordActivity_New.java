/*
 * Lets the user set a new trade password: first obtain a verification code by SMS or by voice
 * call, then submit the code with the password typed twice. Each click stores a mode, so the
 * shared excuteCallback knows which of the three requests (SMS code, voice code, password change)
 * has answered. A successful SMS or voice request locks both code buttons and starts its own
 * countdown thread, TimeThread or YuyinThread, which posts to handler once a second. Message codes
 * 0 and 1 belong to the SMS button, and 2 and 3 to the voice button. When either countdown reaches
 * zero, both buttons are re-enabled.
 */
package com.meldevel.main.activity;

import android.annotation.SuppressLint;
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
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UpdateTradePasswordActivity_New extends BaseActivity implements
		View.OnClickListener, ICallBack {

	private TextView tvNickName, tvCaptical;
	private EditText etCaptical, etPwd, etRepwd;
	private Map<String, String> map;
	private final int MODE_CAPTICAL = 0;
	private final int MODE_COMPLETE = 1;
	private final int MODE_GET_YUYIN_CAPTICAL = 2;
	/**
	 * It is -1 until a click, so an early callback matches no mode.
	 */
	private int mode = -1;
	private String pwd, repwd, captical;
	private TextView tvYuyinCaptical;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tvCaptical.setText(indexTime + "S后重新获取");
				break;
			case 1:
				tvCaptical.setText("短信验证码");
				tvCaptical.setClickable(true);
				tvYuyinCaptical.setClickable(true);
				tvCaptical
						.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
				tvYuyinCaptical
						.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
				break;
			case 2:
				tvYuyinCaptical.setText(yuyin_index + "S后重新获取");
				break;
			case 3:
				tvYuyinCaptical.setText("语音验证码");
				tvCaptical.setClickable(true);
				tvYuyinCaptical.setClickable(true);
				tvCaptical
						.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
				tvYuyinCaptical
						.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);

				break;

			}
		}
	};
	private int MAX_TIME = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_update_trade_password_new);

		init();
	}

	private void init() {
		tvNickName = (TextView) findViewById(R.id.autp_tv_nick_name);
		tvCaptical = (TextView) findViewById(R.id.autp_tv_captical);
		tvCaptical.setOnClickListener(this);
		etCaptical = (EditText) findViewById(R.id.autp_et_captical);
		etPwd = (EditText) findViewById(R.id.autp_et_pwd);
		etRepwd = (EditText) findViewById(R.id.autp_et_repwd);

		tvNickName.setText(getIntent().getStringExtra("phone"));
		tvYuyinCaptical = (TextView) findViewById(R.id.autp_tv_yuyin_captical);

		tvYuyinCaptical.setOnClickListener(this);
	}

	/**
	 * SMS countdown seconds, written by TimeThread and read by handler message 0.
	 */
	private int indexTime = 0;
	/**
	 * Stop flag shared by both countdown threads, cleared in onDestroy.
	 */
	private boolean isRunnable = true;
	/**
	 * SMS and voice requests keep separate success counters, so each rotates its own channel from
	 * 1 to 4 independently.
	 */
	private int clickIndex = 0;
	private int yuyinClickIndex = 0;
	/**
	 * Voice countdown seconds, written by YuyinThread and read by handler message 2.
	 */
	private int yuyin_index = 0;

	/**
	 * Rules run in order: empty code, empty password, empty repeat, six-digit code, length 6 to
	 * 18, matching repeat; the first failure shows a toast and returns without sending a request.
	 */
	private void checkData() {
		captical = etCaptical.getText().toString().trim();
		pwd = etPwd.getText().toString().trim();
		repwd = etRepwd.getText().toString().trim();

		if (DataUtil.checkStringIsNull(captical)) {
			ToastUtil.showToastShort(this, "请输入验证码");
		} else if (DataUtil.checkStringIsNull(pwd)) {
			ToastUtil.showToastShort(this, "请输入交易密码");
		} else if (DataUtil.checkStringIsNull(repwd)) {
			ToastUtil.showToastShort(this, "请再次输入交易密码");
		} else if (!captical
				.matches("^[0-9]{6}$")) {
			ToastUtil.showToastShort(this, "请输入正确的验证码");
		} else if (pwd.length() < 6) {
			ToastUtil.showToastShort(this, "密码长度最少为6位");
		} else if (pwd.length() > 18) {
			ToastUtil.showToastShort(this, "密码长度最多为18位");
		} else if (!pwd.equals(repwd)) {
			ToastUtil.showToastShort(this, "两次密码输入不一致");
		} else {
			map = new HashMap<String, String>();
			map.put("verification_code", captical);
			// The password is sent as its MD5 hash.
			map.put("new_password", Md5Util.MD5(pwd));
			baseCheckInternet(this, "ModifiedPayPwd", map,
					this, true);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.autp_tv_return:
			finish();
			break;
		case R.id.autp_tv_captical:
			mode = MODE_CAPTICAL;
			Map<String, String> captchaMap = new HashMap<String, String>();
			// For example, after three successful SMS sends clickIndex is 3 and the channel is 3 %
			// 4 + 1 = 4.
			captchaMap.put("channel", (clickIndex % 4 + 1) + "");
			baseCheckInternet(this, "SendMessageM", captchaMap,
					this, true);
			break;
		case R.id.autp_tv_complete:
			mode = MODE_COMPLETE;
			checkData();
			break;
		case R.id.autp_tv_yuyin_captical:
			mode = MODE_GET_YUYIN_CAPTICAL;
			// Reuses the map field for the voice request; checkData assigns a new map before the
			// change request.
			map = new HashMap<String, String>();
			// The voice channel rotates by yuyinClickIndex, independent of the SMS counter.
			map.put("channel", (yuyinClickIndex % 4 + 1) + "");
			baseCheckInternet(this, "GetVoiceCodeLM", map, this,
					true);

			break;
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// A null or failed result leaves both buttons as they were, so the user can retry.
		if (baseBean != null && baseBean.isDoStatu()) {
			switch (mode) {
			case MODE_CAPTICAL:// 短信验证码
				clickIndex++;
				tvCaptical.setClickable(false);
				// The voice button is locked as well, so a code cannot be requested by the other
				// method during the SMS countdown.
				tvYuyinCaptical.setClickable(false);
				tvCaptical
						.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
				tvYuyinCaptical
						.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
				new TimeThread().start();
				break;
			case MODE_COMPLETE:
				ToastUtil.showToastLong(this, "密码修改成功");
				finish();
				break;
			case MODE_GET_YUYIN_CAPTICAL:// 语音验证码
				yuyinClickIndex++;
				// Shows a toast confirming the voice code request before the buttons are locked.
				ToastUtil.showToastYuyinCaptchaSuccess(this);
				tvCaptical.setClickable(false);
				tvYuyinCaptical.setClickable(false);
				tvCaptical
						.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
				tvYuyinCaptical
						.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
				new YuyinThread().start();
				break;

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both countdown threads exit at their next isRunnable check; no unlock message is sent.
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

	private class TimeThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				// Starts at 60; message 0 is sent for 60 down to 1, then message 1 once the count
				// reaches 0, after about 60 seconds.
				indexTime = MAX_TIME;
				while (isRunnable) {
					if (indexTime > 0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
						return;
					}
					Thread.sleep(1000);
					indexTime--;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class YuyinThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				// The same countdown as TimeThread, but on yuyin_index with messages 2 and 3, so
				// the voice button's label is the one that changes.
				yuyin_index = MAX_TIME;
				while (isRunnable) {
					if (yuyin_index > 0) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
						return;
					}
					Thread.sleep(1000);
					yuyin_index--;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
