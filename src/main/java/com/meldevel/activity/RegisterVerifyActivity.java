/*
 * Runs the second registration step: it takes the phone number and raw password from the Intent,
 * shows the phone masked, and starts a 30-second resend countdown. It fills in the SMS code
 * whenever the SMS content provider changes. On "next", the code and the optional referee are
 * validated, and then the account is registered. A successful registration triggers an automatic
 * login, whose result is stored in ExampleApplication.loginInfo before GestureSetActivity opens.
 * The countdown state lives in the time field, which resetTime and refreshTime share through
 * timeHandler. The SMS observer registered in onCreate is removed in onDestroy.
 */
package com.meldevel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.LoginInfo;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.manager.LocalAccountManager;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.MetaDataCode;
import com.meldevel.utils.SmsUtil;
import com.meldevel.utils.ToastUtil;
import com.meldevel.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * "注册"-验证手机界面
 */
public class RegisterVerifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys under which the caller passes the raw password and the phone number.
     */
    public static final String KEY_PASSWORD = "account_password";
    public static final String KEY_PHONE = "phone_number";
    private TextView tvPhone;
    private View vPhone, vVoiceVerify;// 电话视图
    private ClearEditText cetVerifyCode, cetReferee;// 验证码输入框,推荐人电话输入框
    private TextView tvVerifyBtn, tvComplete;
    private Gson gson;
    /**
     * Seconds left in the resend countdown; resetTime sets it to MAX_TIME and refreshTime
     * decrements it once per second.
     */
    private int time;
    private String phone = "", password = "";
    private String verificationCode = "", referee = "";
    private int MAX_TIME = 30;
    private final int TYPE_VERIFY_REALNAME_CODE = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_verify);
        // 获取注册用户手机号
        phone = getIntent().getStringExtra(KEY_PHONE);
        // The password stays unhashed here; it is MD5-hashed only when put into the request maps
        // of registAccount and autoLogin.
        password = getIntent().getStringExtra(KEY_PASSWORD);

        /**
         * 注册短信消息接收监听者
         */
        getContentResolver().registerContentObserver(Uri.parse("content://sms"),
                true, contentObserver);
        // initViews must run before initData, because initData writes tvPhone and resetTime
        // touches vPhone, vVoiceVerify and tvVerifyBtn.
        initViews();
        initData();
    }

    private void initViews() {
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        vPhone = findViewById(R.id.ll_phone);
        vVoiceVerify = findViewById(R.id.ll_vioce_verify);
        cetVerifyCode = (ClearEditText) findViewById(R.id.et_verify_code);
        tvVerifyBtn = (TextView) findViewById(R.id.tv_register_verify);
        cetReferee = (ClearEditText) findViewById(R.id.et_other_phone);
        tvComplete = (TextView) findViewById(R.id.tv_register_next);

    }

    private void initData() {
        gson = GsonUtil.getInstance();
        tvPhone.setText(DataUtil.hiddenPhone(phone));
        // Starts the countdown as soon as the screen opens, so the send button stays disabled at
        // first.
        resetTime();
    }

    /**
     * Message 0 from contentObserver arrives here; the code is read through SmsUtil, and the field
     * is written only when a code comes back, so a failure or null leaves the user's input
     * untouched.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String codestr = null;
            try {
                codestr = SmsUtil.getSmsVerificationCode(RegisterVerifyActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (codestr != null)
                cetVerifyCode.setText(codestr);
        }
    };

    private ContentObserver contentObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * 重置时间
     */
    private void resetTime() {
        // The first tick is posted one second later; trace: 30 shows "30秒后重发" then becomes 29, …
        // down to 1; at 0 the button is re-enabled, so the countdown lasts about 31 seconds.
        time = MAX_TIME;
        vPhone.setVisibility(View.VISIBLE);
        vVoiceVerify.setVisibility(View.GONE);
        tvVerifyBtn.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
        tvVerifyBtn.setClickable(false);
        timeHandler.postDelayed(timeRunnable, 1000);
    }

    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };

    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            refreshTime();
        }
    };

    private void refreshTime() {
        tvVerifyBtn.setText(time + "秒后重发");
        if (time == 0) {
            // Drops any tick still queued, so the countdown cannot keep running after it reaches
            // zero.
            timeHandler.removeCallbacks(timeRunnable);

            tvVerifyBtn.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
            tvVerifyBtn.setText("发送验证码");
            // Once the countdown ends, the phone row is swapped for the voice-verification row.
            vPhone.setVisibility(View.GONE);
            vVoiceVerify.setVisibility(View.VISIBLE);
            tvVerifyBtn.setClickable(true);
        } else {
            time--;
            timeHandler.postDelayed(timeRunnable, 1000);
        }
    }

    /**
     * Also stores the trimmed input in verificationCode for registAccount; only exactly six digits
     * pass, so "12345" or "12a456" get the error toast and empty input gets the prompt.
     */
    private boolean checkVerificationCode() {
        verificationCode = cetVerifyCode.getText().toString().trim();
        if (DataUtil.checkStringIsNull(verificationCode)) {
            ToastUtil.showToastShort(this, "请输入验证码");
        } else if (verificationCode.matches("^\\d{6}$")) {
            return true;
        } else {
            ToastUtil.showToastShort(this, "请输入正确的验证码");
        }
        return false;
    }

    /**
     * The referee is optional: empty input passes; otherwise it must be an 11-digit number
     * starting with 1 and 3–9, optionally prefixed by "(ddd)" or "ddd-", or exactly 10000000000;
     * in both cases it must not equal the registering phone.
     */
    private boolean checkReferee() {
        referee = cetReferee.getText().toString().trim();
        if (DataUtil.checkStringIsNull(referee)
                || referee.matches("^(((\\(\\d{3}\\))|(\\d{3}\\-))?1[3-9]\\d{9}|10000000000)$")) {
        	if(referee.equals(phone)){
        		ToastUtil.showToastShort(this, "推荐人手机号码不能和注册手机号码一样");
        	}else{
        		return true;
        	}
        } else {
            ToastUtil.showToastShort(this, "请输入正确的推荐人手机号码");
        }
        return false;
    }

    private void registAccount() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("verification_code", verificationCode);
        map.put("password", Md5Util.MD5(password));
        map.put("recommendMobile", referee);
        // The install channel comes from MetaDataCode; the referee is sent as an empty string when
        // none was entered.
        map.put("source", MetaDataCode.getChannel(this));

        baseCheckInternet(this, "UserRegistNewM",
                map, new RegisterCallBack(), true);
    }

    /**
     * Called only from RegisterCallBack after a successful registration, using the same phone and
     * the same MD5 of the password.
     */
    private void autoLogin() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_name", phone);
        params.put("login_pwd", Md5Util.MD5(password));
        baseCheckInternet(this, "UserLogin", params,
                new LoginCallback(), true);
    }

    private void getVerificationCode() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        // Rotates the SMS channel through 1–4: index 0 sends "1" and index 5 sends "2"; the
        // counter lives on the application instance, so it persists across screens.
        map.put("channel", (ExampleApplication.getInstance().channelIndex%4+1)+"");
        ExampleApplication.getInstance().channelIndex++;
        baseCheckInternet(this, "GetCodeM",
                map, new VerificationCodeCallBack(), true);
        // Restarts the countdown after each send, disabling the button again.
        resetTime();
    }

    private void getVioceVerificationCode() {
        // Voice codes use their own counter, vioceChannelIndex, so SMS and voice rotate
        // independently.
        resetTime();
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("channel", (ExampleApplication.getInstance().vioceChannelIndex%4+1)+"");
        ExampleApplication.getInstance().vioceChannelIndex++;
        baseCheckInternet(this, "GetVoiceCodeM",
                map, new VioceVerificationCodeCallBack(), true);
    }

    /**
     * The response to a code request is ignored; the user just waits for the SMS or call.
     */
    private class VerificationCodeCallBack implements ICallBack {
        @Override
        public void excuteCallback(BaseBean baseBean) {
        }
    }

    private class VioceVerificationCodeCallBack implements ICallBack {
        @Override
        public void excuteCallback(BaseBean baseBean) {
        }
    }

    private class RegisterCallBack implements ICallBack {
        @Override
        public void excuteCallback(BaseBean baseBean) {
            // Null or failed responses return silently and leave the user on this screen.
            if (baseBean == null || !baseBean.isDoStatu()) return;
            Toast.makeText(RegisterVerifyActivity.this, "恭喜您，注册成功啦～", Toast.LENGTH_SHORT).show();
            autoLogin();
        }
    }

    private class LoginCallback implements ICallBack {
        @Override
        public void excuteCallback(BaseBean baseBean) {
            // Null or failed login responses return silently, so no account is saved.
            if (baseBean == null || !baseBean.isDoStatu()) return;
            LocalAccountManager manager = LocalAccountManager
                    .getInstance(RegisterVerifyActivity.this);
            // The account is saved before the response is parsed, so it stays saved even if
            // parsing below fails and the error toast shows.
            manager.loginWithAccount(phone, password, true);
            try {
                LoginInfo info = gson.fromJson(baseBean.getDoObject(),
                        LoginInfo.class);
                // Static application field through which other screens read the logged-in user.
                ExampleApplication.loginInfo = info;
                Intent intent = new Intent(RegisterVerifyActivity.this,
                        GestureSetActivity.class);
                intent.putExtra("isRegister", true);
                intent.putExtra("isFromGuid", true);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToastShort(RegisterVerifyActivity.this, "登录失败，请稍后重试");
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ar_tv_return:
                finish();
                break;
            case R.id.tv_register_next:
                // The code is checked first, and the referee only if the code is valid, so at most
                // one toast appears per tap.
                if (checkVerificationCode()) {
                    if (checkReferee()) {
                        registAccount();
                    }
                }
                break;
            case R.id.tv_voice_verify:
                getVioceVerificationCode();
                break;
            case R.id.tv_register_verify:
                getVerificationCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops SMS changes from reaching the handler after the activity is
        // destroyed.
        getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
