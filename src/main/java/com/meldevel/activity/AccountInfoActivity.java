/*
 * Shows the account security screen: nickname, masked real name, phone and email, a last-login
 * label and a gesture-lock switch. onCreate binds the views in init and then requests
 * GetUserAccountInfo through baseCheckInternet; the reply arrives in excuteCallback, which parses
 * it with Gson into the static accountInfo and lets addData fill the rows. Pull-to-refresh repeats
 * the request without a dialog. Gesture state comes not from that reply but from the latest
 * LocalAccount, which addDataToGestureSwitch reads and addGestureStatueToSharedpreference writes.
 * onClick starts child screens under request codes 1, 9 and 19, and onActivityResult reloads or
 * redraws according to that code.
 */
package com.meldevel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.bean.LocalAccount;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetUserAccountInfo;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.EmailAuthActivity;
import com.meldevel.main.activity.GestureCheckActivity;
import com.meldevel.main.activity.GestureUpdateActivity;
import com.meldevel.main.activity.RealNameAuthActivity;
import com.meldevel.main.activity.UpdateLoginPasswordActivity_New;
import com.meldevel.main.activity.UpdatePhoneActivity;
import com.meldevel.main.activity.UpdateTradePasswordActivity_New;
import com.meldevel.manager.LocalAccountManager;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 账号详情
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener, ICallBack {

    private TextView tvNiceName, tvRealName, tvPhone, tvEmail,
            tvLastLoginTime, tvIsRealAuth, tvIsEmailAuth,
            tvIsPhoneAuth, tvIsGestureOn;


    private RelativeLayout rlRealAuth, rlPhoneAuth, rlEmailAuth,
            rlLoginPwd, rlTradePwd, rlGesture;

    private Gson gson;

    private Intent intent;
    /**
     * Left-hand status icons for the auth and gesture labels: iconRight when a value is on record,
     * iconWrong when it is not.
     */
    private Drawable iconRight, iconWrong;

    /**
     * This field is static, so it is shared by every instance and outlives this screen. It stays
     * null until a load succeeds.
     */
    private static GetUserAccountInfo accountInfo;

    /**
     * Copy of the latest account's gesture flag, refreshed only by addDataToGestureSwitch; it
     * decides whether tapping the switch asks for a check or turns the lock on.
     */
    private boolean isGestureOn = false;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private LinearLayout llGestureUpdate;

    private LocalAccountManager accountManager;

    private PullToRefreshScrollView prsv;

    private ImageView ivGestureSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestActivity(this);
        setContentView(R.layout.activity_account_info);
        accountManager = LocalAccountManager.getInstance(this);
        init();
        // The first load shows the progress dialog; refreshes pass false because the
        // pull-to-refresh header already shows progress.
        loadAccountInfo(true);
    }

    /***
     * [初始化view]
     */
    private void init() {
        tvNiceName = (TextView) findViewById(R.id.aai_tv_nice_name_value);
        tvIsRealAuth = (TextView) findViewById(R.id.aai_tv_real_auth_key);
        tvRealName = (TextView) findViewById(R.id.aai_tv_real_auth_value);
        tvIsPhoneAuth = (TextView) findViewById(R.id.aai_tv_phone_auth_key);
        tvPhone = (TextView) findViewById(R.id.aai_tv_phone_auth_value);
        tvIsEmailAuth = (TextView) findViewById(R.id.aai_tv_email_auth_key);
        tvEmail = (TextView) findViewById(R.id.aai_tv_email_auth_value);
        tvLastLoginTime = (TextView) findViewById(R.id.aai_tv_last_login_time);
        tvIsGestureOn = (TextView) findViewById(R.id.aai_tv_gesture_key);

        rlRealAuth = (RelativeLayout) findViewById(R.id.aai_rl_auth_name);
        rlPhoneAuth = (RelativeLayout) findViewById(R.id.aai_rl_auth_phone);
        rlEmailAuth = (RelativeLayout) findViewById(R.id.aai_rl_auth_email);
        rlGesture = (RelativeLayout) findViewById(R.id.aai_rl_gesture);
        rlLoginPwd = (RelativeLayout) findViewById(R.id.aai_rl_pwd_login);
        rlTradePwd = (RelativeLayout) findViewById(R.id.aai_rl_pwd_trade);

        //添加监听
        rlRealAuth.setOnClickListener(this);
        rlPhoneAuth.setOnClickListener(this);
        rlEmailAuth.setOnClickListener(this);
        rlGesture.setOnClickListener(this);
        rlLoginPwd.setOnClickListener(this);
        rlTradePwd.setOnClickListener(this);

        // setOnClickListener makes a view clickable, so this call must come after it to keep the
        // gesture row disabled.
        rlGesture.setClickable(false);


        llGestureUpdate = (LinearLayout) findViewById(R.id.aai_ll_gesture_update);
        llGestureUpdate.setOnClickListener(this);

        ivGestureSwitch = (ImageView) findViewById(R.id.aai_iv_gesture_switch);

        prsv = (PullToRefreshScrollView) findViewById(R.id.aai_ptrsv_content);

        //处理认证状态图标
        iconRight = getResources().getDrawable(R.drawable.icon_ai_right);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon is sized
        // to its minimum dimensions once here and reused for every label.
        iconRight.setBounds(0, 0, iconRight.getMinimumWidth(), iconRight.getMinimumHeight());
        iconWrong = getResources().getDrawable(R.drawable.icon_ai_wrong);
        iconWrong.setBounds(0, 0, iconWrong.getMinimumWidth(), iconWrong.getMinimumHeight());

        gson = GsonUtil.getInstance();

        sp = getSharedPreference(this);

        prsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The spinner started here is stopped in excuteCallback, which calls
                // onRefreshComplete for every reply it receives.
                loadAccountInfo(false);
            }
        });

    }

    /***
     * [加载账号基本信息]
     */
    private void loadAccountInfo(boolean isShowDialog) {
        // The screen passes itself as the ICallBack with no parameters, so the reply is handled in
        // excuteCallback.
        baseCheckInternet(this, "GetUserAccountInfo", null, this, isShowDialog);
    }

    /**
     * [加载数据]
     */
    private void addData() {
        // addData does nothing while accountInfo is null, leaving the rows as they were.
        if (null != accountInfo) {
            //判断昵称是否为null
            if (DataUtil.checkStringIsNull(accountInfo.getNice_name())) {
                tvNiceName.setText("");
            } else {
                tvNiceName.setText(accountInfo.getNice_name());
            }
            //判断真实姓名
            if (DataUtil.checkStringIsNull(accountInfo.getReal_auth())) {
                // An empty real name marks the row with iconWrong and keeps it clickable so the
                // user can start authentication; once set, the name is masked and greyed, and the
                // row is disabled.
                tvRealName.setText("未认证");
                rlRealAuth.setClickable(true);
                tvIsRealAuth.setCompoundDrawables(iconWrong, null, null, null);

            } else {
                //隐藏真实姓名
                tvRealName.setText(DataUtil.hiddenUserRealAuthInfo(accountInfo.getReal_auth()));
                rlRealAuth.setClickable(false);
                tvRealName.setTextColor(Color.parseColor("#969696"));
                tvIsRealAuth.setCompoundDrawables(iconRight, null, null, null);
            }
            //判断是否绑定手机
            if (DataUtil.checkStringIsNull(accountInfo.getMobile_phone())) {
                tvPhone.setText("未认证");
                rlPhoneAuth.setClickable(false);
                tvPhone.setTextColor(Color.parseColor("#969696"));
                tvIsPhoneAuth.setCompoundDrawables(iconWrong, null, null, null);
            } else {
                tvPhone.setText(DataUtil.hiddenPhone(accountInfo.getMobile_phone()));
                rlPhoneAuth.setClickable(false);
                tvPhone.setTextColor(Color.parseColor("#969696"));
                tvIsPhoneAuth.setCompoundDrawables(iconRight, null, null, null);
            }
            //邮箱认证
            if (DataUtil.checkStringIsNull(accountInfo.getMail())) {
                tvEmail.setText("未认证");
                rlEmailAuth.setClickable(true);
                tvIsEmailAuth.setCompoundDrawables(iconWrong, null, null, null);
            } else {
                tvEmail.setText(DataUtil.changeToHiddenSomeCenterForEmail(accountInfo.getMail(), 3));
                rlEmailAuth.setClickable(false);
                tvEmail.setTextColor(Color.parseColor("#969696"));
                tvIsEmailAuth.setCompoundDrawables(iconRight, null, null, null);
            }
            //登录时间
            if (DataUtil.checkStringIsNull(accountInfo.getLogin_pwd())) {
                tvLastLoginTime.setText("");
            } else {
                tvLastLoginTime.setText(accountInfo.getLogin_pwd());
            }

            // The gesture switch is redrawn from the local account on every load, independent of
            // the server reply.
            addDataToGestureSwitch();

        }
    }

    @Override
    public void onClick(View v) {
        //获取当前用户
        LocalAccount account = accountManager.getLatestAccount();
        // The account read above is used only by the gesture cases.
        switch (v.getId()) {
            case R.id.aai_tv_return:
                //返回
                finish();
                break;
            // Request code 1 is shared with the phone and email screens; onActivityResult reloads
            // only when the child also returns result code 1.
            case R.id.aai_rl_auth_name:
                //跳转到实名认证页面
                startActivityForResult(new Intent(this, RealNameAuthActivity.class), 1);

                break;
            case R.id.aai_rl_auth_phone:
                //跳转到手机认证页面
                if (null == accountInfo) {
                    // Before the first successful load the rows are still clickable from
                    // setOnClickListener, so these guards stop a null accountInfo from being read.
                    break;
                }
                this.intent = new Intent(this, UpdatePhoneActivity.class);
                // The child screen gets the masked phone number, or the nickname when no phone is
                // stored; the same choice is made for both password screens below.
                this.intent.putExtra("phone", DataUtil.checkStringIsNull(accountInfo.getMobile_phone()) ? accountInfo.getNice_name() : DataUtil.hiddenPhone(accountInfo.getMobile_phone()));
                startActivityForResult(this.intent, 1);
                break;
            case R.id.aai_rl_auth_email:
                //跳转到邮箱认证页面
                startActivityForResult(new Intent(this, EmailAuthActivity.class), 1);

                break;
            case R.id.aai_rl_pwd_login:
                //修改登录密码
                if (null == accountInfo) {
                    break;
                }
                this.intent = new Intent(this, UpdateLoginPasswordActivity_New.class);
                this.intent.putExtra("phone", DataUtil.checkStringIsNull(accountInfo.getMobile_phone()) ? accountInfo.getNice_name() : DataUtil.hiddenPhone(accountInfo.getMobile_phone()));
                startActivity(this.intent);
                break;
            case R.id.aai_rl_pwd_trade:
                //修改交易密码
                if (null == accountInfo) {
                    break;
                }
                this.intent = new Intent(this, UpdateTradePasswordActivity_New.class);
                this.intent.putExtra("phone", DataUtil.checkStringIsNull(accountInfo.getMobile_phone()) ? accountInfo.getNice_name() : DataUtil.hiddenPhone(accountInfo.getMobile_phone()));
                startActivity(this.intent);
                break;
            case R.id.aai_rl_gesture:
                // No stored pattern opens the set screen under code 19, whose result only redraws
                // the switch; an existing pattern goes to the update screen with no result
                // expected.
                if (DataUtil.checkStringIsNull(account.getGesturePwd())) {
                    //手势未设置，显示设置页面
                    startActivityForResult(new Intent(this, GestureSetActivity.class), 19);
                } else {
                    //已经存在手势，进入手势修改页面
                    startActivity(new Intent(this, GestureUpdateActivity.class));
                }
                break;
            case R.id.aai_iv_gesture_switch:
                // Turning the lock off first goes through GestureCheckActivity; only a result code
                // of 9 actually clears it in onActivityResult.
                if (isGestureOn) {
                    startActivityForResult(new Intent(this, GestureCheckActivity.class), 9);
                } else {
                    if (DataUtil.checkStringIsNull(account.getGesturePwd())) {
                        //未设置，显示设置页面
                        Intent intent = new Intent(this, GestureSetActivity.class);
                        intent.putExtra("isFromAccount", true);
                        intent.putExtra("show_pass", false);
                        startActivityForResult(intent, 19);
                    } else {
                        // Turning it on with a pattern already stored needs no check: the flag is
                        // saved and the switch redrawn at once.
                        addGestureStatueToSharedpreference(true);
                    }
                }
                break;
            case R.id.aai_ll_gesture_update:
                if (DataUtil.checkStringIsNull(account.getGesturePwd())) {
                    Intent intent = new Intent(this, GestureSetActivity.class);
                    // This path passes isFromGuid, while the switch path passes isFromAccount and
                    // show_pass; both use request code 19.
                    intent.putExtra("isFromGuid", true);
                    startActivityForResult(intent, 19);
                } else {
                    startActivity(new Intent(this, GestureUpdateActivity.class));
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void excuteCallback(BaseBean baseBean) {
        // A null or failed reply skips parsing, so earlier data and views stay as they were.
        if (null != baseBean && baseBean.isDoStatu()) {
            try {
                accountInfo = gson.fromJson(baseBean.getDoObject(), GetUserAccountInfo.class);
                addData();
            } catch (Exception e) {
                // Parse or display errors are printed and swallowed; the refresh is still
                // completed below.
                e.printStackTrace();
            }
        }

        // Runs on every reply, including the first load with the dialog, so a pending
        // pull-to-refresh never stays stuck.
        prsv.onRefreshComplete();

    }

    /***
     * [根据手势开关状态刷新界面]
     */
    private void addDataToGestureSwitch() {
        LocalAccount account = accountManager.getLatestAccount();
        isGestureOn = account.isUseGesturePwd();
        // When on, the switch shows its on image, the label gets iconRight and the update row
        // appears; when off, the update row is hidden.
        if (isGestureOn) {
            ivGestureSwitch.setImageResource(R.drawable.icon_ai_toggle_on);
            tvIsGestureOn.setCompoundDrawables(iconRight, null, null, null);
            llGestureUpdate.setVisibility(View.VISIBLE);
        } else {
            ivGestureSwitch.setImageResource(R.drawable.icon_ai_toggle_off);
            tvIsGestureOn.setCompoundDrawables(iconWrong, null, null, null);
            llGestureUpdate.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the icon references so the destroyed screen no longer holds them.
        iconRight = null;
        iconWrong = null;
    }

    /***
     * [把手势开关状态存储到当前账号中]
     * @param isChecked
     */
    private void addGestureStatueToSharedpreference(boolean isChecked) {
        LocalAccount account = accountManager.getLatestAccount();
        account.setUseGesturePwd(isChecked);
        // Turning off also erases the stored pattern by setting it to an empty string; turning on
        // keeps the existing one.
        if (!isChecked) {
            account.setGesturePwd("");
        }
        // The account is saved before redrawing, so addDataToGestureSwitch reads back the new
        // value.
        accountManager.updateAccount(account);
        addDataToGestureSwitch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, returning from RealNameAuthActivity with result 1 reloads with a dialog;
        // any other result leaves the screen as is.
        if (requestCode == 1 && resultCode == 1) {
            loadAccountInfo(true);
        } else if (requestCode == 9) {
            //关闭
            if (resultCode == 9) {
                // Result 9 from the check screen turns the lock off and clears the pattern; any
                // other result just redraws, restoring the on state.
                addGestureStatueToSharedpreference(false);
            } else {
                addDataToGestureSwitch();
            }
        } else if (requestCode == 19) {
            //设置手势
            addDataToGestureSwitch();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics page tracking, paired with onPause below.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
