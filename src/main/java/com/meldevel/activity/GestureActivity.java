/*
 * Unlocks the app with a drawn gesture for the most recently used local account. ContentView
 * reports each pattern to execute, which compares it with the stored gesture. On a match it logs
 * in with the account's saved phone and MD5-hashed password, and excuteCallback stores the
 * returned LoginInfo in ExampleApplication.loginInfo and closes this screen. Five wrong patterns
 * clear the preferences and send the user to LoginActivity. The forget-gesture and other-account
 * links open LoginActivity for a result, and onActivityResult clears the saved gesture before
 * leaving.
 */
package com.meldevel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.bean.LocalAccount;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.LoginInfo;
import com.meldevel.gesture.ContentView;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.interfaces.IGestureCallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.manager.LocalAccountManager;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.EncrypUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.SystemUtil;
import com.meldevel.utils.ToastUtil;
import com.meldevel.web.NetConnectionUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class GestureActivity extends BaseActivity implements IGestureCallBack, View.OnClickListener, ICallBack {

	private TextView tvTitle;// 标题
	private TextView tvWarn;// 提示语句
	private TextView tvForget;// 忘记密码
	private TextView tvOtherAccount;// 其它账号
	private FrameLayout flContent;
	private ContentView view;
	private SharedPreferences sp;// 偏好设置读取
	private SharedPreferences.Editor editor;
	private String password;// 已保存的手势码
	private LoginInfo loginInfo;
	private LocalAccountManager accountManager;
	private Map<String, String> map;// 登录请求参数
	private String userName;// 登录账号
	private String userPwd;// 登录密码
	private Gson gson = GsonUtil.getInstance();
	/**
	 * Starting at 5, the first four wrong patterns count down to 1, and the fifth forces a new
	 * login.
	 */
	private int errorTimes = 5;// 剩余可输入手势码的次数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_gesture);
		accountManager = LocalAccountManager.getInstance(this);
		init();
		readData();
	}

	/**
	 * 实例化控件
	 */
	private void init() {
		flContent = (FrameLayout) findViewById(R.id.gesture_fl_content);
		tvTitle = (TextView) findViewById(R.id.gesture_tv_title);
		tvWarn = (TextView) findViewById(R.id.gesture_tv_warn);
		tvTitle.setText("手势码登录");
		tvWarn.setText("请输入手势码");
		tvForget = (TextView) findViewById(R.id.gesture_tv_forget);
		tvOtherAccount = (TextView) findViewById(R.id.gesture_tv_other_account);
		tvForget.setVisibility(View.VISIBLE);
		tvOtherAccount.setVisibility(View.VISIBLE);
		// ContentView sends each finished pattern to execute through IGestureCallBack;
		// setParentView places it inside flContent.
		view = new ContentView(this, this);
		view.setParentView(flContent);
		sp = getSharedPreference(this);
		// Read once at creation; execute compares every attempt against this copy.
		password = accountManager.getLatestAccount().getGesturePwd();
	}

	@Override
	public void execute(String pwd) {
		// Empty patterns are ignored and do not use an attempt.
		if (DataUtil.checkStringIsNull(pwd)) {
			return;
		}
		// The network check comes before the comparison, so without a connection a wrong pattern
		// uses no attempt.
		if (NetConnectionUtil.checkNetState(GestureActivity.this, true)) {
			if (password != null && pwd != null && password.equals(pwd)) {// 输入密码正确
				autoLogin();
			} else {// 密码错误
				// Reached on the fifth wrong pattern, when errorTimes is 1.
				if (errorTimes < 2) {// 剩余次数少于2,重新登录
					editor = sp.edit();
					// clear removes every key in this preference file, and only the guided flag is
					// then written back, passed through encryptShardPreferencesValue.
					editor.clear();
					editor.putString(SHARED_PREFERENCE_KEY_GUIDED, EncrypUtil.encryptShardPreferencesValue("false"));
					editor.commit();
					finish();
					startActivity(new Intent(GestureActivity.this, LoginActivity.class));
					ToastUtil.showToastShort(this, "由于您的密码输入次数过多，请重新登录");
				} else {// 还有机会输入密码
					errorTimes--;
					tvWarn.setText("密码错误，还可以输入" + errorTimes + "次");
					tvWarn.setTextColor(getResources().getColor(R.color.yellow));
					ToastUtil.showToastShort(this, "手势码错误，请输入正确的手势码");
				}
			}
		} else {
			ToastUtil.showToastLong(this, "网络未连接，请链接网络后重新输入手势码");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gesture_tv_forget:// 忘记密码,跳转登录页面
				LocalAccountManager accountManager = LocalAccountManager.getInstance(this);
				LocalAccount account = accountManager.getLatestAccount();
				// These changes are made on the in-memory account; updateAccount stores them in
				// removeSharedPreferenceKey once LoginActivity returns result 12.
				account.setGesturePwd("");
				account.setUseGesturePwd(false);
				Intent intent = new Intent(GestureActivity.this, LoginActivity.class);
				intent.putExtra("isForgetPwd", true);
				startActivityForResult(intent, 12);
				break;

			case R.id.gesture_tv_other_account:// 其它账号
				Intent intents = new Intent(GestureActivity.this, LoginActivity.class);
				intents.putExtra("isOtherAccount", true);
				startActivityForResult(intents, 13);
				break;

			default:
				break;
		}

	}

	/**
	 * 系统按钮为Back,退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SystemUtil.exitAppByTwiceClick(GestureActivity.this);
		}
		// Returning false leaves every key event unconsumed, Back included.
		return false;
	}

	/**
	 * 读取数据
	 */
	private void readData() {
		LocalAccountManager manager = LocalAccountManager.getInstance(this);
		LocalAccount account = manager.getLatestAccount();
		userName = account.getPhone();
		userPwd = account.getPassword();
	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		// With no stored phone or password, no request is sent and the screen stays open.
		if (DataUtil.checkStringIsNull(userName) || DataUtil.checkStringIsNull(userPwd)) {
			return;
		}
		map = new HashMap<String, String>();
		map.put("login_name", userName);
		// The server gets an MD5 digest of the saved password, not the password itself.
		map.put("login_pwd", Md5Util.MD5(userPwd));
		baseCheckInternet(this, "UserLogin", map, this, true);
	}

	/**
	 * 登录页面返回后的处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ("登录" != null) {
			switch (requestCode) {
				// Request 11 comes from excuteCallback when a reply held no LoginInfo; the screen
				// closes only if LoginActivity has set one since.
				case 11:
					if (ExampleApplication.loginInfo != null) {
						finish();// 此时将手势码activity销毁，让首页显示
					}
					break;

				case 12:
					// Each result is handled only when it equals its request code: 12 opens the
					// gesture setup screen, and 13 just closes this one.
					if (resultCode == 12) {// 跳转到设置手势码页面
						removeSharedPreferenceKey();
						startActivity(new Intent(this, GestureSetActivity.class));
						finish();
					}
					break;
				case 13:
					if (resultCode == 13) {// 其它账号登录后清除手势码
						removeSharedPreferenceKey();
						finish();
					}
					break;
			}
		}
	}

	/**
	 * 清除当前账号的手势码(忘记手势码或者其它账号登录)
	 */
	private void removeSharedPreferenceKey() {
		LocalAccount account = accountManager.getLatestAccount();
		account.setUseGesturePwd(false);
		account.setGesturePwd("");
		accountManager.updateAccount(account);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null && baseBean.isDoStatu()) {
			try {
				loginInfo = gson.fromJson(baseBean.getDoObject(), LoginInfo.class);
				// A successful reply that parses to null sends the user to full login instead of
				// showing the error toast.
				if (loginInfo != null) {
					ExampleApplication.loginInfo = loginInfo;
					finish();// 此时将手势码activity销毁，让首页显示
				} else {
					startActivityForResult(new Intent(this, LoginActivity.class), 11);
				}
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached for a null or failed reply and for a parse exception.
		ToastUtil.showToastShort(this, "数据请求异常，请重试...");
	}

	// 友盟统计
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
		// Releases the gesture view's resources; clearing the reference lets it be collected, and
		// System.gc only asks for a collection.
		view.recycleInfo();
		view = null;
		System.gc();
	}
}
