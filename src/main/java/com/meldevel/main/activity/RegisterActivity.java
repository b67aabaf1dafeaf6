/*
 * Drives a phone-number sign-up screen. The user requests an SMS code, then submits the phone, the
 * code and an optional referee phone. On success the activity logs in with the same phone and a
 * fixed password and shows a non-cancelable dialog. The register and code requests both go through
 * baseCheckInternet with this activity as callback, so the isRegister flag, set in onClick just
 * before each request, decides which branch excuteCallback takes. A successful code request starts
 * a background countdown thread that posts messages to the main-thread handler, which keeps the
 * code button disabled and relabelled for sixty seconds.
 */
package com.meldevel.main.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.LoginInfo;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.MetaDataCode;
import com.meldevel.utils.ToastUtil;
import com.meldevel.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		ICallBack {

	private TextView tvCaptcha;
	private CheckBox cbAgreement;
	private ClearEditText cetPhone;
	private ClearEditText cetCaptcha;
	private ClearEditText cetReferee;

	/**
	 * Set by onClick before each request and read by excuteCallback to tell a register response
	 * from a code response, so it must be assigned before the request is sent.
	 */
	private boolean isRegister = false;

	private int MAX_TIME = 60;
	/**
	 * Seconds left: written by the countdown thread and read by the handler to build the button
	 * label.
	 */
	private int index = 0;
	/**
	 * Cleared in onDestroy so that a running countdown loop stops at its next check.
	 */
	private boolean isRunnable = true;

	private Map<String, String> map;
	private String phone;
	private String captcha;
	private String referee;

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private Gson gson;

	private View dialogView;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;

	/**
	 * Counts successful code requests. getCaptcha sends clickIndex % 4 + 1 as the channel, so the
	 * value cycles 1, 2, 3, 4, 1 across resends.
	 */
	private int clickIndex = 0;
	private LoginInfo loginInfo;

	/**
	 * Created on the main thread, so messages from the countdown thread are handled where views
	 * may be touched. Code 0 shows the seconds left; code 1 restores the label, clickability and
	 * normal background.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tvCaptcha.setText(index + "S后重新获取");
				break;
			case 1:
				tvCaptcha.setText("获取验证码");
				tvCaptcha.setClickable(true);
				tvCaptcha
						.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_register);
		init();
	}

	private void init() {
		tvCaptcha = (TextView) findViewById(R.id.register_tv_captcha);
		cbAgreement = (CheckBox) findViewById(R.id.register_cb_agreement);
		cetPhone = (ClearEditText) findViewById(R.id.register_cet_phone);
		cetCaptcha = (ClearEditText) findViewById(R.id.register_cet_captcha);
		cetReferee = (ClearEditText) findViewById(R.id.register_cet_referee);
		sp = getSharedPreference(RegisterActivity.this);
		gson = GsonUtil.getInstance();
	}

	/**
	 * 验证手机号码
	 * 
	 * @return true为验证通过 false为验证不通过
	 */
	private boolean checkPhone() {
		// Stores the trimmed phone in the field that checkReferee, getRegister and autoLogin read
		// later.
		phone = cetPhone.getText().toString().trim();
		if (DataUtil.checkStringIsNull(phone)) {
			ToastUtil.showToastShort(RegisterActivity.this, "请输入手机号");
			return false;
		}
		// Accepts 1, then a digit 3-9, then nine more digits, optionally after a (ddd) or ddd-
		// prefix, or exactly 10000000000. For example, 13812345678 and 010-13812345678 pass, while
		// 12812345678 fails.
		if (!phone.matches("^(((\\(\\d{3}\\))|(\\d{3}\\-))?1[3-9]\\d{9}|10000000000)$")) {
			ToastUtil.showToastShort(RegisterActivity.this, "请输入正确的手机号");
			return false;
		}
		return true;
	}

	/**
	 * 验证验证码
	 * 
	 * @return true为验证通过 false为验证不通过
	 */
	private boolean checkCaptcha() {
		captcha = cetCaptcha.getText().toString().trim();
		if (DataUtil.checkStringIsNull(captcha)) {
			ToastUtil.showToastShort(RegisterActivity.this, "请输入验证码");
			return false;
		}
		// Exactly six digits, so 12345 or 12a456 are rejected.
		if (!captcha.matches("^\\d{6}$")) {
			ToastUtil.showToastShort(RegisterActivity.this, "请输入正确的验证码");
			return false;
		}
		return true;
	}

	/**
	 * 检验推荐人
	 * 
	 * @return true为验证通过 false为验证不通过
	 */
	private boolean checkReferee() {
		referee = cetReferee.getText().toString().trim();
		// An empty referee is allowed and skips the format check; a filled one must match the same
		// pattern as the phone.
		if (!DataUtil.checkStringIsNull(referee)) {
			if (!referee
					.matches("^(((\\(\\d{3}\\))|(\\d{3}\\-))?1[3-9]\\d{9}|10000000000)$")) {
				ToastUtil.showToastShort(RegisterActivity.this, "请输入正确的推荐人手机号码");
				return false;
			}
		}
		// Relies on phone having been refreshed by checkPhone earlier in getRegister; an empty
		// referee never equals the non-empty phone here.
		if (referee.equals(phone)) {
			ToastUtil.showToastShort(RegisterActivity.this, "推荐人手机号码不能和注册手机号码一样");
			return false;
		}
		return true;
	}

	/**
	 * 获取验证码
	 */
	private void getCaptcha() {
		if (checkPhone()) {
			map = new HashMap<String, String>();
			map.put("phone", phone);
			// Arithmetic binds before string concatenation, so with clickIndex 5 this gives 5 % 4
			// + 1 = 2, sent as "2".
			map.put("channel", clickIndex % 4 + 1 + "");
			baseCheckInternet(this, "GetCodeM", map, this, true);
		}
	}

	/**
	 * 注册
	 */
	private void getRegister() {
		// The agreement box is checked before any field, so an unchecked box reports only that.
		if (!cbAgreement.isChecked()) {
			ToastUtil.showToastShort(RegisterActivity.this, "您还未同意示例平台服务协议");
			return;
		}
		
		// Short-circuit order matters: checkPhone runs first and sets phone, which checkReferee
		// then compares against.
		if (!checkPhone() || !checkCaptcha() || !checkReferee()) {
			return;
		}

		map = new HashMap<>();
		map.put("phone", phone);
		map.put("verification_code", captcha);
		
		// Sends an MD5 of a fixed password literal; autoLogin hashes the same literal so that the
		// follow-up login matches.
		map.put("password", Md5Util.MD5("888888"));
		map.put("recommendMobile", referee);
		
		map.put("source", MetaDataCode.getChannel(RegisterActivity.this));
		baseCheckInternet(this, "UserRegistNewM", map, this, true);
	}

	// OnClickListener------------------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ar_tv_return:
			finish();
			break;
		case R.id.register_tv_captcha:
			// Cleared before the request so the response is routed to captchaCallBack.
			isRegister = false;
			getCaptcha();
			break;
		case R.id.ar_tv_agreement:
			startActivity(new Intent(RegisterActivity.this,
					AgreementActivity.class));
			break;
		case R.id.register_tv_register:
			isRegister = true;
			getRegister();
			break;
		// These two cases come from the success dialog and assume createDialog has already set
		// dialog.
		case R.id.drs_tv_later:
			dialog.dismiss();
			finish();
			break;
		case R.id.drs_tv_now:
			Intent it = new Intent(RegisterActivity.this,
					UpdateLoginPasswordActivity_New.class);
			dialog.dismiss();
			startActivity(it);
			finish();
			break;
		default:
			break;
		}
	}

	// CallBack------------------------------------------------------------------------------
	/**
	 * 获取验证码CallBack
	 */
	private void captchaCallBack(BaseBean bean) {
		ToastUtil.showToastCaptchaSuccess(RegisterActivity.this);
		// The button stays disabled until the countdown thread posts message 1.
		tvCaptcha.setClickable(false);
		tvCaptcha
				.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
		new TimeThread().start();
	}

	/**
	 * 注册成功CallBack
	 */
	private void registerCallBack(BaseBean bean) {
		addDataToSharedPreference();
		autoLogin();
	}

	private void addDataToSharedPreference() {

	}

	/**
	 * 网络请求Callback
	 */
	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean == null)
			return;
		// A response with isDoStatu false produces no action, and clickIndex advances only after a
		// successful code request.
		if (baseBean.isDoStatu()) {
			if (isRegister) {
				MobclickAgent.onEvent(this, "register_tv_register"); // 添加友盟统计记录
				registerCallBack(baseBean);
			} else {
				clickIndex++;
				captchaCallBack(baseBean);
			}
		}
	}

	private void createDialog() {
		dialogView = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.view_dialog_register_success, null);
		builder = new AlertDialog.Builder(RegisterActivity.this);
		builder.setView(dialogView);
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.show();
	}

	// Thread------------------------------------------------------------------------------
	private class TimeThread extends Thread {
		public void run() {
			super.run();
			try {
				// Posts code 0, then sleeps one second per step, so the label reads 60 down to 1.
				// When index reaches 0 it posts code 1 to unlock the button. If isRunnable is
				// cleared first, the loop exits without posting 1.
				index = MAX_TIME;
				while (isRunnable) {
					if (index > 0) {
						handler.sendEmptyMessage(0);
						TimeThread.sleep(1000);
						index--;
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
	protected void onDestroy() {
		super.onDestroy();
		// Lets the countdown thread end, though it may still finish its current one-second sleep.
		isRunnable = false;
	}
	
	private void autoLogin() {
		map = new HashMap<>();
		map.put("login_name", phone);
		map.put("login_pwd", Md5Util.MD5("888888"));
		// Uses a separate LoginCallback because this activity's own excuteCallback would treat the
		// login response as a register result while isRegister is still true.
		baseCheckInternet(this, "UserLogin", map, new LoginCallback(), true);
	}
	
	private class LoginCallback implements ICallBack {

		@Override
		public void excuteCallback(BaseBean baseBean) {
			if (baseBean == null)
				return;
			if (baseBean.isDoStatu()) {
				try {
					// The login payload is parsed into LoginInfo and published to
					// ExampleApplication before the dialog appears; a parse failure shows a retry
					// toast instead of the dialog.
					loginInfo = gson.fromJson(baseBean.getDoObject(),
							LoginInfo.class);
					ExampleApplication.loginInfo = loginInfo;
					createDialog();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToastShort(RegisterActivity.this, "登录失败，请稍后重试");
				}

			}
		}

	}
	
	// Base------------------------------------------------------------------------------
	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计用代码
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计用代码
		MobclickAgent.onPause(this);
	}
}
