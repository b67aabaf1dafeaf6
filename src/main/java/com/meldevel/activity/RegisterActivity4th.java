/*
 * Collects a phone number and password for registration and keeps the next button enabled only
 * while both fields hold text. On tap it validates them and requests a verification code, and on
 * success opens the verify screen with both values. updateNextButton caches phone and password on
 * every text change, and the click handler and the code callback read those cached values. Once
 * ExampleApplication.loginInfo is set, the screen closes, both after an activity result and on
 * resume.
 */
package com.meldevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.AgreementActivity;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.ToastUtil;
import com.meldevel.widget.ClearEditText;

import java.util.HashMap;

public class RegisterActivity4th extends BaseActivity implements View.OnClickListener {

	private ClearEditText etPhone, etPassword;
	private TextView tvNext;

	private boolean showPassword = false;

	private String phone = "", password = "";

	/**
	 * Backgrounds applied to each field's parent container when focus is lost or gained.
	 */
	private final int unfocusedId = R.drawable.edittext_border_with_radius, focusedId = R.drawable.edittext_border_with_radius_fouced;

	/**
	 * Request code for the login screen. onActivityResult checks loginInfo rather than this code.
	 */
	final public static int REQUEST_LOGIN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_4th);

		initViews();
		setEvents();

		updateNextButton();
	}

	private void initViews() {
		etPhone = (ClearEditText) findViewById(R.id.et_register_phone);
		etPassword = (ClearEditText) findViewById(R.id.et_register_pwd);
		tvNext = (TextView) findViewById(R.id.tv_register_next);
	}

	private void setEvents() {
		etPhone.setOnTextChangedListener(mTextChangedListener);
		etPassword.setOnTextChangedListener(mTextChangedListener);
		etPhone.setOnFocusChangedListener(onFocusChangeListener);
		etPassword.setOnFocusChangedListener(onFocusChangeListener);
	}

	/**
	 * Trims both fields into the cached values. The button turns white and clickable only when
	 * neither is empty, and is greyed and unclickable otherwise.
	 */
	private void updateNextButton() {
		phone = etPhone.getText().toString().trim();
		password = etPassword.getText().toString().trim();

		if (!DataUtil.checkStringIsNull(phone) && !DataUtil.checkStringIsNull(password)) {
			tvNext.setTextColor(getResources().getColor(R.color.white));
			tvNext.setClickable(true);
		} else {
			tvNext.setTextColor(getResources().getColor(R.color.tv_btn_disable));
			tvNext.setClickable(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// After any sub-activity returns, an existing login makes this screen return result code
		// 10 and close.
		if (ExampleApplication.loginInfo != null) {
			setResult(10);
			finish();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also closes the screen when a login was completed while another screen was on top.
		if (ExampleApplication.loginInfo != null) {
			finish();
		}
	}

	private ClearEditText.OnFocusChangedListener onFocusChangeListener = new ClearEditText.OnFocusChangedListener() {

		@Override
		public void onFocusChanged(View v, boolean hasFocus) {
			// The background is set on the parent container, not on the edit text itself.
			View parent = (View) v.getParent();

			if (hasFocus) {
				parent.setBackgroundResource(focusedId);
			} else {
				parent.setBackgroundResource(unfocusedId);
			}
		}

	};

	/**
	 * 文字改变事件监听
	 */
	private ClearEditText.OnTextChangedListener mTextChangedListener = new ClearEditText.OnTextChangedListener() {

		@Override
		public void onTextChanged() {
			updateNextButton();
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_show_pwd:
			// Flips visibility: HideReturnsTransformationMethod shows plain text and the eye icon
			// changes to match. The clicked view must be an ImageView.
			showPassword = !showPassword;
			

			int sourceId;
			
			if (showPassword) {
				etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				sourceId = R.drawable.icon_eye_enable;
			} else {
				etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				sourceId = R.drawable.icon_eye_disable;
			}

			((ImageView) v).setImageResource(sourceId);
			break;
		case R.id.ar_tv_return:
			finish();
			break;
		case R.id.tv_register_next:
			// Accepts an optional "(123)" or "123-" prefix, then 1, one of 3 to 9 and nine
			// digits, e.g. "13812345678"; "10000000000" also matches.
			if(!phone.matches("^(((\\(\\d{3}\\))|(\\d{3}\\-))?1[3-9]\\d{9}|10000000000)$")){
				ToastUtil.showToastShort(this, "请输入正确的手机号");
			}else if (password.length()<6){
				ToastUtil.showToastShort(this, "请设置6-16位登录密码");
			}else{
				getVerificationCode();
			}
			break;
		case R.id.tv_register_agreement:
			startActivity(new Intent(this, AgreementActivity.class));
			break;
		case R.id.ll_login:
			Intent intent = new Intent(this, LoginActivity.class);
			// REORDER_TO_FRONT brings an existing LoginActivity instance forward instead of
			// stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			
			startActivityForResult(intent, REQUEST_LOGIN);
			break;
		}
	}

	private void getVerificationCode() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		// Channel cycles through 1 to 4. With channelIndex 5 it sends 5 % 4 + 1 = 2 and leaves 6.
		// The arithmetic runs before the "" concatenation.
		map.put("channel", (ExampleApplication.getInstance().channelIndex++) % 4 + 1 + "");
		baseCheckInternet(this, "GetCodeM", map, new VerificationCodeCallBack(), true);
	}

	/**
	 * 获取验证码回调
	 */
	private class VerificationCodeCallBack implements ICallBack {

		@Override
		public void excuteCallback(BaseBean baseBean) {
			// Only a successful reply opens the verify screen with phone and password, and this
			// screen stays open beneath it.
			if (baseBean != null && baseBean.isDoStatu()) {
				Intent intent = new Intent(RegisterActivity4th.this, RegisterVerifyActivity.class);
				intent.putExtra("phone_number", phone);
				intent.putExtra("account_password", password);
				startActivity(intent);
			}
		}

	}

}
