/*
 * Shows the login screen, fills the username (and possibly the password) from the most recent or a
 * picked local account, and sends a login request whose result comes back through excuteCallback.
 * onCreate loads the latest account and then runs init, readData and setEvents in that order,
 * because readData and setEvents need the views that init looks up. Text edits keep the login
 * button's color and clickability in step with the inputs. On success the account is saved through
 * LocalAccountManager, the login info is stored on ExampleApplication, and the screen finishes,
 * either opening gesture setup or setting a result code that tells the caller which entry path was
 * used.
 */
package com.meldevel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.bean.LocalAccount;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.LoginInfo;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.FindLoginPwdActivity_New;
import com.meldevel.manager.LocalAccountManager;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.ToastUtil;
import com.meldevel.widget.ClearEditText;
import com.meldevel.widget.ClearEditText.OnFocusChangedListener;
import com.meldevel.widget.ClearEditText.OnTextChangedListener;
import com.meldevel.widget.LocalAccountPopupWindow;
import com.meldevel.widget.LocalAccountPopupWindow.AccountSelectedListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录的activity
 */
public class LoginActivity extends BaseActivity implements OnClickListener, ICallBack {
	private CheckBox cbRememberPwd;
	private ClearEditText cetUsername, cetUserpwd;
	private TextView tvLogin;
	/**
	 * Request parameters for the last login attempt, rebuilt on every valid submit.
	 */
	private Map<String, String> map;
	private LoginInfo loginInfo;
	private Gson gson;
	private SharedPreferences sp;
	private Editor editor;

	/**
	 * Hold the trimmed inputs from the last check; excuteCallback saves these values, so they must
	 * match what was sent.
	 */
	private String userName = "", userPwd = "";
	private boolean showPassword = false;
	private boolean isRememberPwdChecked = false;
	/**
	 * 判断是否是从忘记密码那里进来的
	 */
	private boolean isForgetPwd = false;
	/**
	 * 判断是否要登陆另外的账号：在账号列表中用户删除了当前账号，或者点击添加其他账号按钮
	 */
	private boolean isUserOtherAccount = false;
	/**
	 * Background drawables swapped onto an input's parent when its focus changes.
	 */
	private final int unfocusedId = R.drawable.edittext_border_with_radius;
	private final int focusedId = R.drawable.edittext_border_with_radius_fouced;
	private LocalAccountManager accountManager;
	/**
	 * Account whose data fills the inputs; starts as the latest saved account, is replaced by a
	 * pick from the popup, and is replaced again after a successful login. It may be null when no
	 * account is stored.
	 */
	private LocalAccount account = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_login);
		accountManager = LocalAccountManager.getInstance(this);
		account = accountManager.getLatestAccount();
		init();
		readData();
		setEvents();
	}

	private void init() {
		cbRememberPwd = (CheckBox) findViewById(R.id.al_cb_remember_pwd);
		cetUsername = (ClearEditText) findViewById(R.id.al_cet_username);
		cetUserpwd = (ClearEditText) findViewById(R.id.al_cet_pwd);
		tvLogin = (TextView) findViewById(R.id.al_tv_login);
		sp = getSharedPreference(this);
		gson = GsonUtil.getInstance();
		// Both flags come from the launching Intent and default to false; they decide how readData
		// fills the fields and which result code a successful login returns.
		isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
		isUserOtherAccount = getIntent().getBooleanExtra("isOtherAccount", false);
		// Only the color is set here; the button's clickability is first set when updateNextButton
		// runs after a text change.
		tvLogin.setTextColor(getResources().getColor(R.color.tv_btn_disable));
	}

	private void setEvents() {
		cetUsername.setOnFocusChangedListener(onFocusChangeListener);
		cetUserpwd.setOnFocusChangedListener(onFocusChangeListener);
	}

	private OnFocusChangedListener onFocusChangeListener = new OnFocusChangedListener() {

		@Override
		public void onFocusChanged(View focusedView, boolean hasFocus) {
			// The highlight goes on the parent container, not the edit field itself, so both
			// inputs must sit inside a view that takes the border drawable.
			View parent = (View) focusedView.getParent();
			if (hasFocus) {
				parent.setBackgroundResource(focusedId);
			} else {
				parent.setBackgroundResource(unfocusedId);
			}
		}
	};

	private OnTextChangedListener mTextChangedListener = new OnTextChangedListener() {

		@Override
		public void onTextChanged() {
			updateNextButton();
		}
	};

	private void updateNextButton() {
		userName = cetUsername.getText().toString().trim();
		userPwd = cetUserpwd.getText().toString().trim();
		// For example, a password of only spaces trims to empty, so the button turns to the
		// disabled color and stops taking clicks.
		if (DataUtil.checkStringIsNull(userName) || DataUtil.checkStringIsNull(userPwd)) {
			tvLogin.setTextColor(getResources().getColor(R.color.tv_btn_disable));
			tvLogin.setClickable(false);
		} else {
			tvLogin.setTextColor(getResources().getColor(R.color.white));
			tvLogin.setClickable(true);
		}
	}

	private void checkInputData() {
		userName = cetUsername.getText().toString().trim();
		userPwd = cetUserpwd.getText().toString().trim();
		if (DataUtil.checkStringIsNull(userName)) {
			ToastUtil.showToastShort(this, "用户名不能为空");
		} else if (DataUtil.checkStringIsNull(userPwd)) {
			ToastUtil.showToastShort(this, "密码不能为空");
		} else {
			map = new HashMap<String, String>();
			map.put("login_name", userName);
			// Only the MD5 hash of the password is sent; the reply arrives in excuteCallback
			// because this activity is passed as the callback.
			map.put("login_pwd", Md5Util.MD5(userPwd));
			baseCheckInternet(LoginActivity.this, "UserLogin", map, LoginActivity.this, true);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.al_tv_return:
			finish();
			break;
		case R.id.ibtn_show_accounts:
			LocalAccountPopupWindow window = new LocalAccountPopupWindow(this, new AccountSelectedListener() {
				@Override
				public void onAccountSelected(LocalAccount account) {
					// 保存当前选中account
					LoginActivity.this.account = account;
					// Reloads the inputs from the newly picked account.
					readData();
				}
			});
			final View upView = findViewById(R.id.rl_phone);
			// Matches the dropdown's width to the phone row it hangs below.
			window.setWidth(upView.getWidth());
			window.setHeight(LayoutParams.WRAP_CONTENT);
			window.showAsDropDown(upView);
			break;
		case R.id.ibtn_show_pwd:
			int iconId = R.drawable.icon_eye_disable;
			showPassword = !showPassword;
			if (showPassword) {
				cetUserpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				iconId = R.drawable.icon_eye_enable;
			} else {
				cetUserpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			((ImageView) v).setImageResource(iconId);
			break;
		case R.id.al_tv_forget_pwd:
			intent = new Intent(this, FindLoginPwdActivity_New.class);
			startActivity(intent);
			break;
		case R.id.al_tv_login:
			checkInputData();
			break;
		case R.id.ll_register:
			intent = new Intent(this, RegisterActivity4th.class);
			// 若该界面已存在则移到前台
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// Request code 10; onActivityResult ignores the code and checks only whether a login
			// now exists.
			startActivityForResult(intent, 10);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity that leaves global login info set, for example a registration
		// that also logged in, closes this screen with result 10.
		if (ExampleApplication.loginInfo != null) {// 登录成功
			setResult(10);
			finish();
		}
	}

	private void readData() {
		// Listeners are removed first so the setText calls below do not run updateNextButton
		// partway through filling; they are attached again at the end of each branch.
		cetUsername.setOnTextChangedListener(null);
		cetUserpwd.setOnTextChangedListener(null);
		isRememberPwdChecked = false;
		// When there is no account, userName and userPwd keep their earlier values, which are
		// empty strings on first load.
		if (account != null) {// 账号列表中存在一个账号
			userName = account.getPhone();
			userPwd = account.getPassword();
		}
		// For another account, only the username is filled, and the password field is left as it
		// is.
		if (isUserOtherAccount) {// 登录其他账号，或者删除了最后的一个账号都会到这里
			cetUsername.setText(userName);
			cetUsername.setSelection(userName.length());
			cetUsername.setOnTextChangedListener(mTextChangedListener);
			cetUserpwd.setOnTextChangedListener(mTextChangedListener);
		} else {
			cetUsername.setText(userName);
			cetUsername.setSelection(userName.length());
			if (isForgetPwd) {
				cbRememberPwd.setChecked(false);
			} else {
				if (isRememberPwdChecked) {
					cetUserpwd.setText(userPwd);
					cetUserpwd.setSelection(userPwd.length());
				} else {
					cetUserpwd.setText("");
				}
				cbRememberPwd.setChecked(isRememberPwdChecked);
			}
			cetUsername.setOnTextChangedListener(mTextChangedListener);
			cetUserpwd.setOnTextChangedListener(mTextChangedListener);
		}
	}

	/**
	 * 登陆成功之后检查是否需要设置手势密码
	 */
	private void checkToSetGesture() {
		// Reads the account without a null check, so it needs a non-null account, as it is after
		// loginWithAccount.
		if (DataUtil.checkStringIsNull(account.getGesturePwd()) && account.isFirstTimeLogin()) {
			// 从来没有设置过手势密码，那么跳转到设置手势密码的界面来处理
			Intent intent = new Intent(this, GestureSetActivity.class);
			intent.putExtra("isFromGuid", true);
			startActivity(intent);
		} else {
			accountManager.updateAccount(account);
		}

		// This check is separate from the one above, so both gesture screens can be started in one
		// call.
		if (account.isUseGesturePwd()) {
			Intent intent = new Intent(this, GestureActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null && baseBean.isDoStatu()) {
			try {
				loginInfo = gson.fromJson(baseBean.getDoObject(), LoginInfo.class);
				if (loginInfo != null) {
					boolean isFirstTimeOpen = true;
					// Runs before loginWithAccount writes the account, so it reflects whether this
					// username was stored before this login.
					if (accountManager.isAccountExist(userName)) {
						isFirstTimeOpen = false;
					}
					// 将账号数据更新到数据库
					account = accountManager.loginWithAccount(userName, userPwd,
							cbRememberPwd.isChecked());

					ExampleApplication.loginInfo = loginInfo;
					// A first login on this device goes to gesture setup with no result code set;
					// otherwise the code is 12 for the forgotten-password path, 13 for the
					// other-account path, and RESULT_OK for a plain login.
					if (isFirstTimeOpen) {
						Intent intent = new Intent(this, GestureSetActivity.class);
						intent.putExtra("isFromButtonInside", true);
						intent.putExtra("isFromGuid", true);
						startActivity(intent);
					} else {
						if (isForgetPwd) {
							setResult(12);
						} else if (isUserOtherAccount) {
							setResult(13);
						}else {
							setResult(RESULT_OK);
						}
					}
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToastShort(this, "登录失败，请稍后重试");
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
	protected void onDestroy() {
		super.onDestroy();
		// Clears the inherited flag that marks this screen as visible.
		isLoginActivityShowing = false;
	}

}
