/*
 * Lets the user replace the account's mobile number: first request an SMS verification code, then
 * submit that code with a new number. Each click sets the type field to record which request is
 * pending, then calls baseCheckInternet. The result comes back to excuteCallback on this activity,
 * which acts as the ICallBack. A successful code request disables the code button and starts
 * TimeThread, which counts down from MAX_TIME in the background and posts messages to handler so
 * the button changes on the UI thread. A successful number change returns result code 1 and closes
 * the screen.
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
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号
 */
public class UpdatePhoneActivity extends BaseActivity implements
		View.OnClickListener, ICallBack {

	private TextView tvNickName, tvCaptical;
	private EditText etCaptical;
	private EditText etPhone;
	private final int TYPE_CAPTICLA = 0;
	private final int TYPE_NEXT = 1;
	/**
	 * Records which request excuteCallback is answering; it is -1 until the first click, which
	 * matches neither case.
	 */
	private int type = -1;
	private String phone;
	private String captical;
	private Map<String, String> map;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 获取短信验证码的循环计时
				tvCaptical.setText(index + "S后重新获取");
				break;

			case 1:// 恢复按钮可点击
				tvCaptical.setText("获取验证码");
				tvCaptical.setClickable(true);
				tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
				break;
			}
		}
	};

	private int MAX_TIME = 60;
	/**
	 * Seconds left in the current countdown, written by TimeThread and read by handler.
	 */
	private int index = 0;
	/**
	 * Cleared in onDestroy so a running countdown loop stops at its next check.
	 */
	private boolean isRunnable = true;
	/**
	 * Counts successful code requests and picks the channel sent with the next one.
	 */
	private int clickIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_update_phone);

		init();

	}

	private void init() {
		tvNickName = (TextView) findViewById(R.id.aup_tv_nick_nake);
		tvNickName.setText(getIntent().getStringExtra("phone"));
		tvCaptical = (TextView) findViewById(R.id.aup_tv_get_captical);
		tvCaptical.setOnClickListener(this);
		etCaptical = (EditText) findViewById(R.id.aup_et_captical);
		etPhone = (EditText) findViewById(R.id.aup_et_phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aup_tv_return:
			finish();
			break;
		case R.id.aup_tv_get_captical:
			type = TYPE_CAPTICLA;
			Map<String , String > captchaMap = new HashMap<String, String>();
			// The channel cycles 1, 2, 3, 4, 1, and so on: clickIndex 5 gives 5 % 4 + 1 = 2.
			captchaMap.put("channel", (clickIndex%4+1)+"");
			baseCheckInternet(this, "SendMessageM", captchaMap, this,
					true);
			break;
		case R.id.aup_tv_next:
			type = TYPE_NEXT;
			checkInputData();
			break;
		}
	}

	private void checkInputData() {

		captical = etCaptical.getText().toString().trim();
		phone = etPhone.getText().toString().trim();

		// Empty-field checks come before format checks, so a missing field is reported first.
		if (DataUtil.checkStringIsNull(captical)) {
			ToastUtil.showToastShort(this, "请输入验证码");
		} else if (DataUtil.checkStringIsNull(phone)) {
			ToastUtil.showToastShort(this, "请输入新的手机号");
		} else if (!captical
				.matches("^[0-9]{6}$")) {
			ToastUtil.showToastShort(this, "请输入正确的验证码");
		} else if (!phone.matches("^(((\\(\\d{3}\\))|(\\d{3}\\-))?1[3-9]\\d{9}|10000000000)$")) {
			ToastUtil.showToastShort(this, "请输入正确的手机号");
		} else {
			map = new HashMap<String, String>();
			map.put("verification_code", captical);
			map.put("new_mobile", phone);
			baseCheckInternet(this, "ModifiedMobile", map,
					this, true);
		}

	}

	private class TimeThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				// The first message shows 60; after 60 sleeps index reaches 0 and message 1
				// re-enables the button, so it stays locked for about a minute.
				index = MAX_TIME;
				while (isRunnable) {
					if (index > 0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
						return;
					}
					Thread.sleep(1000);
					index--;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// TimeThread stops at its next loop check; no restore message is sent in that case.
		isRunnable = false;
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// A null or failed result changes nothing, so the button stays clickable and clickIndex
		// keeps its current channel.
		if (baseBean != null && baseBean.isDoStatu()) {
			switch (type) {
			case TYPE_CAPTICLA:
				clickIndex++;
				tvCaptical.setClickable(false);
				tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
				new TimeThread().start();
				break;
			case TYPE_NEXT:
				ToastUtil.showToastShort(this, "恭喜您，修改成功");
				// Result code 1 tells the launching activity that the number changed.
				setResult(1);
				finish();
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reported to the analytics agent is paired with the report in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
