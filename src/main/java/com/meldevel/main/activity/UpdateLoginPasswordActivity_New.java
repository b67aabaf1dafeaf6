/*
 * Resets the login password with a six-digit code that the user can request by SMS or by voice
 * call, then submits with a new password that is checked locally and sent as an MD5 digest.
 * onClick stores the action in mode before each baseCheckInternet request, and excuteCallback uses
 * it to choose the follow-up. A successful code request of either kind disables both code buttons
 * and starts TimeThread or YuyinThread. Each thread counts down on its own counter and posts to
 * handler for UI updates. A successful reset clears cached login data and the stored account's
 * password before LoginActivity opens.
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
import com.meldevel.bean.LocalAccount;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.manager.LocalAccountManager;
import com.meldevel.utils.Constants;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记/修改登录密码(重置登录密码)
 */
public class UpdateLoginPasswordActivity_New extends BaseActivity implements View.OnClickListener, ICallBack {

    private TextView tvNickName;
    private TextView tvCaptical;
    private TextView tvYuyinCaptical;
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
    private final int MODE_GET_YUYIN_CAPTICAL = 2;
    /**
     * Holds the last tapped action (0 SMS code, 1 submit, 2 voice code); excuteCallback reads it
     * to interpret the next successful reply.
     */
    private int mode = -1;//符合界面操作行为标示

    /**
     * Shared by both countdown threads as their starting value.
     */
    private int MAX_TIME = 60;//获取验证码最大允许等待时间
    private int indexTime = 0;//空闲时间倒数变量

    /**
     * Shared by TimeThread and YuyinThread; cleared in onDestroy so both loops stop.
     */
    private boolean isRunnable = true;//线程运行标示
    private int clickIndex = 0;//点击获取验证码次数
    /**
     * Advances only on a successful voice request and picks the voice channel independently of
     * clickIndex.
     */
    private int yuyinClickIndex = 0;//点击获取语音验证码次数
    /**
     * Written by YuyinThread and kept apart from indexTime, so the two countdowns never overwrite
     * each other's value.
     */
    private int yuyin_index = 0;//语音验证码倒数变量

    /**
     * Four message codes arrive here: 0 is an SMS tick, 1 ends the SMS wait, 2 is a voice tick,
     * and 3 ends the voice wait. Either end code re-enables both buttons but resets only its own
     * button's label.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MODE_CAPTICAL://倒数获取验证码
                    tvCaptical.setText(indexTime + "S后重新获取");
                    break;
                case MODE_COMPLETE://完成获取验证码等待时间
                    tvCaptical.setText("短信验证码");
                    tvCaptical.setClickable(true);
                    tvYuyinCaptical.setClickable(true);
                    tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
                    tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
                    break;
                case MODE_GET_YUYIN_CAPTICAL: //倒数获取语音验证码
                    tvYuyinCaptical.setText(yuyin_index + "S后重新获取");
                    break;
                // This code evaluates to 3; it must stay distinct from the other three constants,
                // or the cases would collide.
                case MODE_GET_YUYIN_CAPTICAL+1: //完成获取语音验证码等待时间
                    tvYuyinCaptical.setText("语音验证码");
                    tvCaptical.setClickable(true);
                    tvYuyinCaptical.setClickable(true);
                    tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
                    tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestActivity(this);
        setContentView(R.layout.activity_update_login_password_new);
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

        // Both code buttons route to onClick, which tells them apart by view id.
        tvYuyinCaptical = (TextView) findViewById(R.id.aulp_tv_yuyin_captical);
        tvYuyinCaptical.setOnClickListener(this);
    }

    /**
     * 检验输入数据是否合理
     */
    private void checkData() {
        // Checks run in order and only the first failure is toasted; fields are trimmed, so
        // surrounding spaces don't count toward the code or the password length.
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
            // Built only after every check passes, and holds the digest rather than the typed
            // password.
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
                mode = MODE_CAPTICAL;
                Map<String, String> captchaMap = new HashMap<String, String>();
                // clickIndex 0 gives channel "1" and 6 gives 6 % 4 + 1 = 3, so "3"; the sum is
                // computed before conversion to text.
                captchaMap.put("channel", clickIndex % 4 + 1 + "");
                baseCheckInternet(this, "SendMessageM", captchaMap, this, true);
                break;
            case R.id.aulp_tv_complete://完成新密码验证
                mode = MODE_COMPLETE;
                checkData();
                break;
            case R.id.aulp_tv_yuyin_captical: // 获取语音验证码
                mode = MODE_GET_YUYIN_CAPTICAL;
                // Replaces the map field, so any map built earlier for a submit is discarded.
                map = new HashMap<>();
                // Uses its own counter, so yuyinClickIndex 3 sends "4" whatever clickIndex holds.
                map.put("channel", yuyinClickIndex % 4 + 1 + "");
                baseCheckInternet(this, "GetVoiceCodeLM", map, this, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void excuteCallback(BaseBean baseBean) {
        if (baseBean == null) {
            return;
        }
        // Failed replies leave counters, button states and mode unchanged, so either request can
        // be retried.
        if (baseBean.isDoStatu()) {

            switch (mode) {
                case MODE_COMPLETE://完成新密码输入
                    clearData();
                    ToastUtil.showToastLong(this, "密码修改成功,请重新登录");
                    startActivity(new Intent(UpdateLoginPasswordActivity_New.this, LoginActivity.class));
                    finish();
                    break;
                case MODE_CAPTICAL://点击获取验证码
                    clickIndex = clickIndex + 1;
                    // Both code buttons are disabled, so no voice code can be requested during the
                    // SMS wait.
                    tvCaptical.setClickable(false);
                    tvYuyinCaptical.setClickable(false);
                    tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
                    tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
                    new TimeThread().start();
                    break;
                case MODE_GET_YUYIN_CAPTICAL: // 获取语音验证码成功
                    // The counter advances only on success, so the next voice request uses the
                    // next channel.
                    yuyinClickIndex = yuyinClickIndex + 1;
                    ToastUtil.showToastYuyinCaptchaSuccess(this);
                    // Disables both buttons until YuyinThread posts the voice end code.
                    tvCaptical.setClickable(false);
                    tvYuyinCaptical.setClickable(false);
                    tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
                    tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
                    new YuyinThread().start();
                    break;
            }
        }
    }

    /**
     * Clears the static login caches, then blanks the latest stored account's password and turns
     * off its remember-password, logged-in and gesture-password flags; updateAccount saves the
     * change, so the stored account no longer holds the old password when LoginActivity opens.
     */
    private void clearData() {
        //清空登录后的暂存数据
        ExampleApplication.loginInfo = null;
        Constants.getMyHepan = null;

        //清除本地账户保存的密码与登录状态
        LocalAccountManager manager = LocalAccountManager.getInstance(UpdateLoginPasswordActivity_New.this);
        LocalAccount account = manager.getLatestAccount();
        account.setPassword("");
        account.setRememberPwd(false);
        account.setHasLogin(false);
        account.setUseGesturePwd(false);
        manager.updateAccount(account);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both countdown loops see this at their next check, up to a second later.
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
                // Posts SMS ticks for 60 down to 1 one second apart, then code 1 at 0; it stops
                // silently if isRunnable goes false.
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


    /**
     * 语音倒数计时器线程 验证码
     *
     */
    private class YuyinThread extends Thread {
        public void run() {
            super.run();
            try {
                // Starts at MAX_TIME on yuyin_index and ends by posting code 3, which restores the
                // voice label instead of the SMS label.
                yuyin_index = MAX_TIME;
                while (isRunnable) {
                    if (yuyin_index <= 0) {
                        handler.sendEmptyMessage(MODE_GET_YUYIN_CAPTICAL + 1);
                        break;
                    }
                    handler.sendEmptyMessage(MODE_GET_YUYIN_CAPTICAL);
                    Thread.sleep(1000);
                    yuyin_index = yuyin_index - 1;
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
