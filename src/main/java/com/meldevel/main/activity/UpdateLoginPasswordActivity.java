/*
 * Lets a user reset the login password with a six-digit code: tapping the code button asks the
 * server to send a code, and the complete action validates the form and submits the new password
 * as an MD5 digest. Both requests go through baseCheckInternet with this activity as the callback,
 * and excuteCallback branches on the mode field set just before each request. After a successful
 * code request, TimeThread counts down from MAX_TIME in the background and posts messages to
 * handler, so the button's label and clickability change on the UI thread.
 */
package com.meldevel.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.activity.LoginActivity;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记/修改登录密码
 */
public class UpdateLoginPasswordActivity extends BaseActivity implements View.OnClickListener, ICallBack {

    private TextView tvNickName;
    private TextView tvCaptical;
    private EditText etCaptical;
    private EditText etPwd;
    private EditText etRepwd;
    private Map<String, String> map;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private String captical;
    private String pwd;
    private String repwd;

    private final int MODE_CAPTICAL = 0;//获取验证码模式
    private final int MODE_COMPLETE = 1;
    /**
     * Set in onClick just before each request and read by excuteCallback to decide what a
     * successful reply means; if two replies overlap, both are read against the last tapped
     * action.
     */
    private int mode = -1;//符合界面操作行为标示

    private int MAX_TIME = 60;//获取验证码最大允许等待时间
    /**
     * Written by TimeThread and read by handler when it shows the remaining seconds.
     */
    private int indexTime = 0;//空闲时间倒数变量

    /**
     * Cleared in onDestroy so the countdown loop stops once the activity is gone.
     */
    private boolean isRunnable = true;//线程运行标示
    /**
     * Only incremented after a successful send, and used to pick the request channel.
     */
    private int clickIndex = 0;//点击获取验证码次数

    /**
     * Message codes reuse MODE_CAPTICAL for a countdown tick and MODE_COMPLETE for the end of the
     * wait; TimeThread runs off the UI thread, so it posts here instead of touching the views
     * itself.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MODE_CAPTICAL://倒数获取验证码
                    tvCaptical.setText(indexTime + "S后重新获取");
                    break;
                case MODE_COMPLETE://完成获取验证码等待时间
                    tvCaptical.setText("获取验证码");
                    tvCaptical.setClickable(true);
                    tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestActivity(this);
        setContentView(R.layout.activity_update_login_password);
        init();
    }

    /**
     * 初始化方法
     */
    private void init() {
        sp = getSharedPreference(this);
        tvNickName = (TextView) findViewById(R.id.aulp_tv_nick_name);
        tvCaptical = (TextView) findViewById(R.id.aulp_tv_captical);
        tvCaptical.setOnClickListener(this);
        etCaptical = (EditText) findViewById(R.id.aulp_et_captical);
        etPwd = (EditText) findViewById(R.id.aulp_et_pwd);
        etRepwd = (EditText) findViewById(R.id.aulp_et_repwd);
        //昵称默认使用用户手机号
        tvNickName.setText(getIntent().getStringExtra("phone"));
    }

    /**
     * 检验输入数据是否合理
     */
    private void checkData() {
        // Checks run in this order and only the first failure is toasted; all three fields are
        // trimmed first, so leading and trailing spaces never count toward the code or the
        // password length.
        captical = etCaptical.getText().toString().trim();
        pwd = etPwd.getText().toString().trim();
        repwd = etRepwd.getText().toString().trim();
        if (DataUtil.checkStringIsNull(captical)) {
            ToastUtil.showToastShort(this, "请输入验证码");
        } else if (DataUtil.checkStringIsNull(pwd)) {
            ToastUtil.showToastShort(this, "请输入登录密码");
        } else if (DataUtil.checkStringIsNull(repwd)) {
            ToastUtil.showToastShort(this, "请再次输入登录密码");
        } else if (!captical.matches("^[0-9]{6}$")) {
            ToastUtil.showToastShort(this, "请输入正确的验证码");
        } else if (pwd.length() < 6) {
            ToastUtil.showToastShort(this, "密码长度最少为6位");
        } else if (pwd.length() > 18) {
            ToastUtil.showToastShort(this, "密码长度最多为18位");
        } else if (!pwd.equals(repwd)) {
            ToastUtil.showToastShort(this, "两次密码输入不一致");
        } else {
            // Reached only when every check passes; the map carries the Md5Util.MD5 digest of the
            // password, not the typed text.
            map = new HashMap<String, String>();
            map.put("verification_code", captical);
            map.put("new_password", Md5Util.MD5(pwd));
            baseCheckInternet(this, "ModifiedPwdAddCode", map, this, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aulp_tv_return://返回上一界面
                finish();
                break;
            case R.id.aulp_tv_captical://获取验证码
                // Set before the request so the reply is handled as a code request.
                mode = MODE_CAPTICAL;
                Map<String, String> captchaMap = new HashMap<String, String>();
                // The channel cycles 1 to 4 with the number of successful sends: clickIndex 0
                // gives "1", and 5 gives 5 % 4 + 1 = 2, so "2". The arithmetic binds before + "",
                // so the result is the sum as text, not "51".
                captchaMap.put("channel", clickIndex % 4 + 1 + "");
                baseCheckInternet(this, "SendMessageM", captchaMap, this, true);
                break;
            case R.id.aulp_tv_complete://完成新密码验证
                mode = MODE_COMPLETE;
                checkData();
                break;
            default:
                break;
        }
    }

    @Override
    public void excuteCallback(BaseBean baseBean) {
        // A null reply is ignored and nothing on screen changes.
        if (baseBean == null) {
            return;
        }
        // On a failed reply the button stays clickable and the counter is unchanged, so the user
        // can simply try again.
        if (baseBean.isDoStatu()) {

            switch (mode) {
                case MODE_COMPLETE://完成新密码输入
                    clearData();
                    ToastUtil.showToastLong(this, "密码修改成功,请重新登录");
                    startActivity(new Intent(UpdateLoginPasswordActivity.this, LoginActivity.class));
                    finish();
                    break;
                case MODE_CAPTICAL://点击获取验证码
                    // The button stays disabled until TimeThread posts MODE_COMPLETE; the next tap
                    // uses the next channel.
                    clickIndex = clickIndex + 1;
                    tvCaptical.setClickable(false);
                    tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
                    new TimeThread().start();
                    break;
            }
        }
    }

    private void clearData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown loop sees this at its next check, which can be up to a second later
        // because of the sleep in progress.
        isRunnable = false;
    }

    /**
     * 倒数计时线程
     *
     */
    private class TimeThread extends Thread {
        public void run() {
            super.run();
            try {
                // Posts a tick for 60, 59, ... 1 one second apart, then posts MODE_COMPLETE at 0
                // and exits. If isRunnable goes false first, no completion message is sent.
                indexTime = MAX_TIME;
                while (isRunnable) {
                    if (indexTime <= 0) {
                        handler.sendEmptyMessage(MODE_COMPLETE);
                        break;
                    }
                    handler.sendEmptyMessage(MODE_CAPTICAL);
                    Thread.sleep(1000);
                    indexTime = indexTime - 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so Umeng analytics records the time this screen is in the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
