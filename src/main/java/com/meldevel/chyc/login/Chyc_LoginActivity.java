/*
 * Presents a login form, checks that both fields are non-empty after trimming, and sends the user
 * name with an MD5 hash of the password as a "UserLogin" request through the inherited
 * baseCheckInternet, passing itself as the callback. The reply arrives in excuteCallback, which
 * parses it into LoginInfo, publishes it in the static ExampleApplication.loginInfo and closes the
 * screen, with result code 12 or 13 chosen from the launch extras. Three boolean extras read in
 * init steer behaviour: isFromGuid makes leaving go to MainActivity, while isForgetPwd and
 * isOtherAccount pick the result code and how readData fills the form.
 */
package com.meldevel.chyc.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.LoginInfo;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.MainActivity;
import com.meldevel.main.activity.FindLoginPwdActivity_New;
import com.meldevel.main.activity.RegisterActivityNew;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.ToastUtil;
import com.meldevel.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 */
public class Chyc_LoginActivity extends BaseActivity implements View.OnClickListener,
        ICallBack {
    private ClearEditText cetUsername;
    private ClearEditText cetUserpwd;
    private SharedPreferences sp;
    private CheckBox cbRememberPwd;
    private SharedPreferences.Editor editor;
    private Map<String, String> map;
    private String userName;
    private Gson gson;
    private String userPwd;
    /**
     * Compared with the string "true" in readData; any other value leaves the password field
     * empty.
     */
    private String isRememberPwdChecked = "false";
    private LoginInfo loginInfo;
    private boolean isForgetPwd = false;
    private boolean isUserOtherAccount = false;
    /**
     * When true, the browse button, the back key and a return from registration with login info
     * set all open MainActivity before finishing.
     */
    private boolean isFromGuid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestActivity(this);
        setContentView(R.layout.chyc_activity_login);
        // init must run first, because readData uses the views and intent flags it sets up.
        init();
        readData();
    }

    private void init() {
        isFromGuid = getIntent().getBooleanExtra("isFromGuid", false);
        cbRememberPwd = (CheckBox) findViewById(R.id.chyc_al_cb_remember_pwd);
        cetUsername = (ClearEditText) findViewById(R.id.chyc_al_cet_username);
        cetUserpwd = (ClearEditText) findViewById(R.id.chyc_al_cet_pwd);
        sp = getSharedPreference(this);
        gson = GsonUtil.getInstance();
        // Without this extra or isOtherAccount, a successful login finishes without setting a
        // result code.
        isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
        isUserOtherAccount = getIntent().getBooleanExtra("isOtherAccount",
                false);
    }

    private void checkInputData() {
        userName = cetUsername.getText().toString().trim();
        userPwd = cetUserpwd.getText().toString().trim();

        // Each failed check shows a toast and returns before any request is made.
        if (DataUtil.checkStringIsNull(userName)) {
            ToastUtil.showToastShort(this, "用户名不能为空");
            return;
        }
        if (DataUtil.checkStringIsNull(userPwd)) {
            ToastUtil.showToastShort(this, "密码不能为空");
            return;
        }
        // Rebuilt on every attempt; the password is hashed after trim(), so surrounding spaces are
        // not part of the hash.
        map = new HashMap<String, String>();
        map.put("login_name", userName);
        map.put("login_pwd", Md5Util.MD5(userPwd));
        baseCheckInternet(this, "UserLogin", map, this,
                true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chyc_al_tv_login:
                checkInputData();
                break;
            case R.id.chyc_al_tv_forget_pwd:
                startActivity(new Intent(this, FindLoginPwdActivity_New.class));
                break;
            case R.id.chyc_al_tv_register:
                // Request code 10 is not checked in onActivityResult, so any returning activity is
                // handled the same way.
                startActivityForResult(new Intent(this, RegisterActivityNew.class), 10);
                break;
            case R.id.chyc_al_tv_guangguang:
                if (isFromGuid) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only if login info was set while the other screen ran, such as after registering;
        // otherwise the form stays open.
        if (ExampleApplication.loginInfo != null) {
            if (isFromGuid) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
    }

    /**
     * 根据是否需要记住密码进行填充数据
     */
    private void readData() {
        // If either value is empty, or when switching to another account, the form is left blank.
        if (DataUtil.checkStringIsNull(userName)
                || DataUtil.checkStringIsNull(userPwd) || isUserOtherAccount) {
            return;
        }
        cetUsername.setText(userName);
        // After a password reset, the remember box is cleared and the password is not filled in.
        if (isForgetPwd) {
            cbRememberPwd.setChecked(false);
        } else {
            if (isRememberPwdChecked.equals("true")) {
                cetUserpwd.setText(userPwd);
            } else {
                cbRememberPwd.setChecked(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isFromGuid) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
        // super still runs after the MainActivity start, so default back handling follows.
        return super.onKeyDown(keyCode, event);
    }

    // 手势设置（空实现）
    private void checkToSetGesture() {

    }

    /**
     * Ignores a null bean and a failed status, so the screen stays open for another try. A parse
     * exception shows a toast and the activity is not finished.
     */
    @Override
    public void excuteCallback(BaseBean baseBean) {
        if (baseBean == null) {
            return;
        }
        if (baseBean.isDoStatu()) {
            try {
                loginInfo = gson.fromJson(baseBean.getDoObject(),
                        LoginInfo.class);
                // A null parse result leaves the screen open and shows no toast.
                if (loginInfo != null) {
                    ExampleApplication.loginInfo = loginInfo;
                    checkToSetGesture();
                    // isForgetPwd wins: with both flags set, the result is 12.
                    if (isForgetPwd) {
                        setResult(12);
                    } else if (isUserOtherAccount) {
                        setResult(13);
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
        // Umeng session tracking needs these onResume and onPause calls in pairs for each screen.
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
        // The inherited flag is cleared on destruction, whether or not login succeeded.
        isLoginActivityShowing = false;
    }

}
