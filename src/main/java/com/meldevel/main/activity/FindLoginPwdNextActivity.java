/*
 * Second step of resetting a login password. It reads the verification code and phone number from
 * the launching Intent and checks the two typed passwords. It then sends the code, the phone and
 * Md5Util.MD5 of the password as the "SetPasswordM" request through baseCheckInternet. The reply
 * arrives in excuteCallback, which on success shows a toast, sets result code 1 and closes the
 * screen.
 */
package com.meldevel.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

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

public class FindLoginPwdNextActivity extends BaseActivity implements
		OnClickListener, ICallBack {

	private EditText etPwd, etRepwd;
	private String captical, pwd, repwd, phone;
	private Map<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_find_login_pwd_next);
		init();
	}

	private void init() {
		// Both extras come from the screen that starts this one; if either is absent, the field is
		// null and is put into the request map as null.
		captical = getIntent().getStringExtra("verification_code");
		phone = getIntent().getStringExtra("phone");
		etPwd = (EditText) findViewById(R.id.aflpn_et_pwd);
		etRepwd = (EditText) findViewById(R.id.aflpn_et_repwd);
	}

	/**
	 * The checks run in order and only the first failing one shows a toast. For example "abc"
	 * typed twice fails the length check (3 < 6) before equality is tested. Lengths are measured
	 * after trim, so 6 to 18 characters are accepted. The repeat field is only compared with the
	 * first field, never length-checked itself.
	 */
	private void checkData() {
		pwd = etPwd.getText().toString().trim();
		repwd = etRepwd.getText().toString().trim();

		if (DataUtil.checkStringIsNull(pwd)) {
			ToastUtil.showToastShort(this, "请输入登录密码");
		} else if (DataUtil.checkStringIsNull(repwd)) {
			ToastUtil.showToastShort(this, "请再次输入登录密码");
		} else if (pwd.length() < 6) {
			ToastUtil.showToastShort(this, "密码长度最少为6位");
		} else if (pwd.length() > 18) {
			ToastUtil.showToastShort(this, "密码长度最多为18位");
		} else if (!pwd.equals(repwd)) {
			ToastUtil.showToastShort(this, "两次密码输入不一致");
		} else {
			map = new HashMap<String, String>();
			map.put("verification_code", captical);
			map.put("phone", phone);
			// The value from Md5Util.MD5 is sent instead of the typed text.
			map.put("password", Md5Util.MD5(pwd));
			baseCheckInternet(this, "SetPasswordM", map, this, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aflpn_tv_return:
			finish();
			break;
		case R.id.aflpn_tv_complete:
			// 验证密码是否合格
			checkData();
			break;
		default:
			break;
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// A null bean or a failed status leaves the screen open, and this method shows no message
		// for it.
		if (baseBean != null) {
			if (baseBean.isDoStatu()) {
				ToastUtil.showToastLong(this, "密码设置成功，请登录");
				setResult(1);
				finish();
			}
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
	public void onBackPressed() {

		super.onBackPressed();
		setResult(1);
		finish();
	}
}
