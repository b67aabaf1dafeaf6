/*
 * Collects an email address, checks that it is non-empty and matches an address pattern, then asks
 * the server to send a verification mail, with this activity as the callback. When the server
 * reports success, a dialog names the logged-in user and the address. Confirming the dialog
 * returns result code 1 to the caller and closes the screen.
 */
package com.meldevel.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/****** 
 * 邮箱认证页面 邮箱格式为xxxx@xxxx.xx 
 ******/
public class EmailAuthActivity extends BaseActivity implements View.OnClickListener, ICallBack {

	private EditText etEmail;
	/**
	 * Set in checkEmail before the request is sent, and read again by excuteCallback to put the
	 * address into the dialog text.
	 */
	private String email;
	private Map<String, String> map;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_email_auth);
		init();
	}

	private void init() {
		etEmail = (EditText) findViewById(R.id.aea_et_email);
	}

	/******
	 * 检护邮箱
	 ******/
	private void checkEmail() {
		email = etEmail.getText().toString().trim();
		if (DataUtil.checkStringIsNull(email)) {
			ToastUtil.showToastShort(this, "请输入邮箱地址");
		} else if (!email.matches("^(\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*)|(\\?)$")) {
			ToastUtil.showToastShort(this, "请输入正确的邮箱地址");
		} else {
			map = new HashMap<String, String>();
			map.put("email", email);
			// The server's answer comes back through excuteCallback on this activity.
			baseCheckInternet(this, "SendEmailVerifyM", map, this, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aea_tv_return:
			finish();
			break;
		case R.id.aea_tv_next:
			checkEmail();
			break;
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// A null bean or a failed status shows nothing, so the user stays on this screen and can
		// try again.
		if (baseBean != null && baseBean.isDoStatu()) {
			builder = new AlertDialog.Builder(EmailAuthActivity.this);
			builder.setTitle("提示信息");
			builder.setMessage("尊敬的合盘用户:" + ExampleApplication.loginInfo.getNice_name() + "\n您好，认证邮件已发送至您的邮箱" + email + "，请您登录邮箱点击验证链接来完成认证吧~");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					setResult(1);
					finish();
				}
			});
			// With back-press and outside-touch cancelling both disabled, the confirm button is
			// the only way out, so result 1 is always set before the screen closes.
			builder.setCancelable(false);
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics needs onResume and onPause paired on every screen to time the session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
