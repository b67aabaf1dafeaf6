/*
 * Runs a withdrawal screen: it shows the chosen bank card and current balance, previews the amount
 * as it is typed, requests SMS or voice codes, and submits a withdrawal with the amount, hashed
 * trade password, code and card number. Each server request goes through baseCheckInternet with
 * this activity as the callback, so the reply carries no request type; mode is set just before
 * each request and excuteCallback switches on it. onCreate runs init, then loadAccountInfo, whose
 * reply sets the balance that both the text watcher and checkData compare against. After a code
 * request succeeds, both code buttons stay disabled while a background thread counts down through
 * handler messages.
 */
package com.meldevel.main.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BankCardListM;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetMyHepan;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.Constants;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class WithdrawNextActivity_New extends BaseActivity implements View.OnClickListener, ICallBack {

    private DisplayImageOptions options;

    private ImageView ivBankLogo;

    private TextView tvBankCardNo;

    private TextView tvBalance;

    private TextView tvRealWithdraw;

    private TextView tvCaptical;
    private TextView tvYuyinCaptical;

    private EditText etWithdrawAmount;
    private EditText etPwd;
    private EditText etCaptical;

    private Map<String, String> map;

    private GetMyHepan hepan;

    private Gson gson;

    private BankCardListM bankCard;

    /**
     * Values of mode; excuteCallback uses them to tell which request a reply belongs to.
     */
    private final int MODE_ACCOUNT = 0;
    private final int MODE_CAPTICAL = 1, MODE_COMPLETE = 2, MODE_GET_YUYIN_CAPTICAL = 3;

    /**
     * -1 means no request has been sent yet; a reply in that state matches no case and is ignored.
     */
    private int mode = -1;

    private float inputBalance;

    /**
     * Withdrawable balance parsed from the account reply; it stays 0 until that reply arrives, so
     * every amount above 5 counts as over the balance until then.
     */
    private float balance;

    private String inputWithdraw;

    /**
     * Countdown length in seconds for both code buttons.
     */
    private int MAX_TIME=60;

    /**
     * Written by TimeThread and read by the handler on the main thread to build the button label.
     */
    private int indexTime=0;

    /**
     * Cleared in onDestroy so both countdown threads leave their loops instead of posting to a
     * finished screen.
     */
    private boolean isRunnable=true;

    private TextView tvWarn;

    /**
     * Counts successful SMS code requests; its value modulo 4 picks the channel for the next
     * request.
     */
    private int clickIndex = 0;

    private int yuyin_index = 0;

    /**
     * Same role as clickIndex, for voice code requests.
     */
    private int yuyinClickIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestActivity(this);
        setContentView(R.layout.activity_with_draw_next_new);
        init();
        loadAccountInfo();
    }

    private void init() {
        // Must be set before this screen opens; a null card would throw when its image and account
        // are read below.
        bankCard = Constants.bankCardInfo;

        gson = GsonUtil.getInstance();

        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // The default bank card drawable covers loading, an empty URI and a failed load; images
        // are cached on disk only.
        options =
                new DisplayImageOptions.Builder().showImageOnLoading(
                        R.drawable.bank_card_default).showImageForEmptyUri(
                        R.drawable.bank_card_default).showImageOnFail(R.drawable.bank_card_default)
                        .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false)
                        .cacheOnDisk(true).considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

        tvYuyinCaptical = (TextView) findViewById(R.id.awdn_tv_get_yuyin_captical);
        tvYuyinCaptical.setOnClickListener(this);

        ivBankLogo = (ImageView) findViewById(R.id.awdn_iv_bank_logo);

        tvBankCardNo = (TextView) findViewById(R.id.awdn_tv_card_no);

        tvBalance = (TextView) findViewById(R.id.awdn_tv_balance);

        etWithdrawAmount = (EditText) findViewById(R.id.awdn_et_withdraw_amount);
        tvRealWithdraw = (TextView) findViewById(R.id.awdn_tv_real_withdraw);

        tvWarn = (TextView) findViewById(R.id.awdn_tv_get_captical_success);
        tvCaptical = (TextView) findViewById(R.id.awdn_tv_get_captical);
        etPwd = (EditText) findViewById(R.id.awdn_et_trade_pwd);
        etCaptical = (EditText) findViewById(R.id.awdn_et_captical);

        tvCaptical.setOnClickListener(this);

        // 设置信息
        imageLoader.displayImage(bankCard.getBank_image(), ivBankLogo, options);
        tvBankCardNo.setText(DataUtil.changeToHiddenSomeCenter(bankCard.getAccount(), 4));

        etWithdrawAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit; the preview label is cleared first so an invalid or too
                // small amount leaves it empty.
                inputWithdraw = etWithdrawAmount.getText().toString().trim();
                tvRealWithdraw.setText("");
                // 金额格式不正确时不处理
                if (!inputWithdraw.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
                    return;
                }
                inputBalance = Float.parseFloat(inputWithdraw);
                // Amounts of 5 or less show no preview; for example, with a balance of 100, typing
                // "150" shows the account balance string and "50" shows the formatted input.
                if (inputBalance > 5) {
                    if (inputBalance > balance) {
                        tvRealWithdraw.setText("￥"
                                + (hepan == null || DataUtil.checkStringIsNull(hepan.getBalance()) ? "0.00" : hepan
                                .getBalance()));
                    } else {
                        tvRealWithdraw.setText("￥" + DataUtil.formatMoney(inputWithdraw));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void loadAccountInfo() {
        // mode must be set before the request because excuteCallback reads it when the reply
        // arrives.
        mode = MODE_ACCOUNT;
        baseCheckInternet(this, "GetMyhepan", null, this, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.awda_tv_return:
                finish();
                break;
            case R.id.awdn_tv_get_captical:

                mode = MODE_CAPTICAL;
                Map<String, String> captchaMap = new HashMap<>();
                // The arithmetic is done before the string join, so clickIndex 0 sends "1", 3
                // sends "4" and 4 wraps back to "1".
                captchaMap.put("channel", clickIndex % 4 + 1 + "");
                baseCheckInternet(this, "SendMessageM", captchaMap, this, true);
                break;
            case R.id.awdn_tv_forget_trade_pwd:
                startActivity(new Intent(this, UpdateTradePasswordActivity_New.class));

                break;
            case R.id.awdn_tv_complete:
                mode = MODE_COMPLETE;
                checkData();
                break;
            case R.id.awdn_tv_get_yuyin_captical:
                mode = MODE_GET_YUYIN_CAPTICAL;
                // The map is kept in the field and replaced again by checkData.
                map = new HashMap<>();
                map.put("channel", yuyinClickIndex % 4 + 1 + "");
                baseCheckInternet(this, "GetVoiceCodeLM", map, this, true);
                break;
        }

    }

    /**
     * Checks run in order and stop at the first failure: empty fields, amount format, password of
     * at least 6 characters, a code of exactly 6 digits, a minimum of 5, then the loaded balance.
     */
    private void checkData() {
        String money = etWithdrawAmount.getText().toString().trim();
        String tradePwd = etPwd.getText().toString().trim();
        String captical = etCaptical.getText().toString().trim();
        if (DataUtil.checkStringIsNull(money)) {
            ToastUtil.showToastShort(this, "请输入提现金额");
            return;
        }
        if (DataUtil.checkStringIsNull(tradePwd)) {
            ToastUtil.showToastShort(this, "请输入交易密码");
            return;
        }
        if (DataUtil.checkStringIsNull(captical)) {
            ToastUtil.showToastShort(this, "请输入验证码");
            return;
        }
        if (!money.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
            ToastUtil.showToastShort(this, "请输入正确的提现金额");
            return;
        }

        if (tradePwd.length() < 6) {
            ToastUtil.showToastShort(this, "请输入正确的交易密码");
            return;
        }
        if (!captical.matches("^[0-9]{6}$")) {
            ToastUtil.showToastShort(this, "请输入正确的验证码");
            return;
        }

        float moneys = Float.parseFloat(money);

        // The text watcher previews only amounts above 5, while this check lets exactly 5 through.
        if (moneys < 5) {
            ToastUtil.showToastShort(this, "提现金额不能小于5元");
            return;
        }

        if (moneys > balance) {
            ToastUtil.showToastShort(this, "提现金额不能大于您的可提现金");
            return;
        }

        map = new HashMap<>();
        map.put("money", money);
        // The password is hashed with Md5Util before it is sent; the other fields go as typed.
        map.put("pay_pwd", Md5Util.MD5(tradePwd));
        map.put("verification_code", captical);
        map.put("card_no", bankCard.getAccount());

        baseCheckInternet(this, "CashoutM", map, this, true);

    }

    @Override
    public void excuteCallback(BaseBean baseBean) {
        // Only a non-null reply with a true status is handled as success; any exception thrown
        // while handling it, such as a bad balance string, is printed and the screen stays as it
        // was.
        if (baseBean != null && baseBean.isDoStatu()) {
            try {
                switch (mode) {
                    case MODE_ACCOUNT:
                        hepan = gson.fromJson(baseBean.getDoObject(), GetMyHepan.class);
                        handleAccount(hepan);
                        break;
                    case MODE_GET_YUYIN_CAPTICAL:
                        handleYuyinCaptical();
                        break;
                    case MODE_CAPTICAL:
                        // Counting only successful sends means a failed request is retried on the
                        // same channel.
                        clickIndex++;
                        tvCaptical.setClickable(false);
                        tvYuyinCaptical.setClickable(false);
                        // Both code buttons are locked while either countdown runs; each thread's
                        // finish message unlocks both.
                        tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
                        tvYuyinCaptical
                                .setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
                        tvWarn.setVisibility(View.VISIBLE);
                        new TimeThread().start();
                        break;
                    case MODE_COMPLETE:
                        handleComplete();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On failure only the two code modes hide the sent notice; account and submit failures
            // change nothing.
            switch (mode) {
                case MODE_CAPTICAL:
                    tvWarn.setVisibility(View.GONE);
                    break;
                case MODE_GET_YUYIN_CAPTICAL:
                    tvWarn.setVisibility(View.GONE);
                default:
                    break;
            }
        }

    }

    /**
     * 处理提现申请
     */
    private void handleComplete() {
        // The dialog cannot be dismissed without its button, and that button closes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setTitle("提示消息").setMessage("您的提现申请已提交，正在等待审核，请注意查收消息")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    private void handleAccount(GetMyHepan hepan) {
        // Publishes the loaded account to the shared Constants field.
        Constants.getMyHepan=hepan;
        tvBalance.setText("￥" + hepan.getBalance());
        // Commas are stripped before parsing, so "1,234.50" becomes 1234.5; the label above keeps
        // the original text.
        balance = Float.parseFloat(hepan.getBalance().replace(",", ""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The threads check this flag only at the top of each loop, so they stop within about one
        // second.
        isRunnable=false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session calls are paired with onPause so each visible period is reported.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void handleYuyinCaptical() {
        // Incremented before the UI work so the next voice request uses the next channel even if
        // that work throws.
        yuyinClickIndex++;
        try {
            tvCaptical.setClickable(false);
            tvYuyinCaptical.setClickable(false);
            tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
            tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
            tvWarn.setVisibility(View.VISIBLE);
            new YuyinThread().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class TimeThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                // Starting at 60, it posts message 0 and then sleeps one second, 60 times, showing
                // 60 down to 1; once the count reaches 0 it posts message 1 and ends.
                indexTime=MAX_TIME;
                while (isRunnable){
                    if (indexTime<=0){
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    handler.sendEmptyMessage(0);
                    sleep(1000);
                    indexTime--;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class YuyinThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                // Same countdown as TimeThread on its own counter, posting 2 on each tick and 3
                // when it finishes.
                yuyin_index=MAX_TIME;
                while (isRunnable){
                    if (yuyin_index<=0){
                        handler.sendEmptyMessage(3);
                        return;
                    }
                    handler.sendEmptyMessage(2);
                    sleep(1000);
                    yuyin_index--;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    tvCaptical.setText(indexTime+"S后重新获取");
                    break;
                case 1:
                    // Restores only the SMS label, but re-enables both buttons, including while
                    // the voice countdown may still be running.
                    tvCaptical.setText("短信验证码");
                    tvCaptical.setClickable(true);
                    tvYuyinCaptical.setClickable(true);
                    tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
                    tvYuyinCaptical
                            .setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
                    break;
                case 2:
                    tvYuyinCaptical.setText(yuyin_index+"S后重新获取");
                    break;
                case 3:
                    tvYuyinCaptical.setText("语音验证码");
                    tvCaptical.setClickable(true);
                    tvYuyinCaptical.setClickable(true);
                    tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
                    tvYuyinCaptical
                            .setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
                    break;
                default:
                    break;
            }
        }
    };
}
