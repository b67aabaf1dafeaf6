/*
 * Runs a withdrawal screen for one bank card. On creation it asks the server how much may go to
 * this card, then the user enters an amount, a trade password and a six-digit SMS or voice code
 * before submitting. Every server call goes through baseCheckInternet with this activity as
 * callback, and the single mode field records which request is pending so excuteCallback can route
 * each reply. Submitting is a chain: validate input and fetch the fee, confirm a non-zero fee,
 * send the cash-out, then show a closing dialog and refresh account data into Constants. Two
 * countdown threads update the code buttons through the handler until onDestroy clears isRunnable.
 */
package com.meldevel.main.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BankCardListM;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.CashFeeMBean;
import com.meldevel.entity.GetMyHepan;
import com.meldevel.entity.SameCardBean;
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

/***
 * 用途：用户提现页面(新版)
 *
 */
public class WithdrawNextActivity_New_Same_Card extends BaseActivity implements
        View.OnClickListener, ICallBack {
    //自定义
    private TextView tvBankCardNo, tvBalance,
            tvCaptical, tvWarn, tvRealWithdraw, tvUserBalance, tvYuyinCaptical;
    /**
     * The code field must hold exactly six digits and the password at least six characters before
     * anything is submitted.
     */
    private EditText etWithdrawAmount, etPwd, etCaptical;
    private ImageView ivBankLogo;

    //获取到的数据
    private BankCardListM bankCard;

    //其它自定义
    private SameCardBean sameCardBean;
    private Gson gson;
    /**
     * Account data parsed from the GetMyhepan reply, which is requested only after a successful
     * cash-out.
     */
    private GetMyHepan hepan;//账户信息
    /**
     * Parameter map shared by several requests and replaced with a new map before each one, so
     * earlier parameters are not carried into the next call.
     */
    private Map<String, String> map;

    //自定义变量
    private String inputWithdraw;
    /**
     * inputBalance holds the amount last parsed by the text watcher. balance is the per-card limit
     * parsed in handleSameCardAmount. It stays 0 until that reply arrives or when it fails, so
     * checkData then rejects every amount.
     */
    private float inputBalance, balance;
    private DisplayImageOptions options;//ImageLoader框架的配置项

    //提现信息：金额、交易密码、验证码
    private String money, tradePwd, captical;
    /**
     * Request modes stored in mode before each baseCheckInternet call and matched in
     * excuteCallback to pick the handler for the reply.
     */
    private final int
            MODE_ACCOUNT = 0,//账户信息
            MODE_CAPTICAL = 1,//验证码
            MODE_COMPLETE = 2,//提现申请提交
            MODE_GET_YUYIN_CAPTICAL = 3,//语音验证码
            MODE_SAMECARD_AMOUNT = 4,//算出这张卡可提现余额
            MODE_SHOUXUFEI = 5;//手续费

    /**
     * Mode of the most recently started request; -1 matches no case, so a reply before any request
     * is ignored. A reply is always interpreted under whatever mode was set last.
     */
    private int mode = -1;//调接口模式
    /**
     * Holds whichever info dialog was opened last.
     */
    private AlertDialog alertDialog;

    /**
     * 倒数提示时间
     */
    private int MAX_TIME = 60;

    //是否继续
    private boolean isRunnable = true;

    /**
     * 点击的次数
     */
    private int clickIndex = 0;
    /**
     * Seconds left in the voice-code countdown, written by YuyinThread and read by the handler
     * when it formats the voice button label.
     */
    private int yuyin_index = 0;

    /**
     * 语音验证码点击次数
     */
    private int yuyinClickIndex = 0;

    /**
     * 这张卡能提现的金额
     */
    private String sameCardAmount = "0";

    /**
     * Views are wired in init before the card-amount request, because init loads bankCard, whose
     * account number that request sends as card_no.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestActivity(this);
        setContentView(R.layout.activity_with_draw_next_new);
        init();
        loadAmountWithSameCard();//算出这张卡可提现余额
    }

    private void init() {
        // The screen depends on the static Constants.bankCardInfo: the logo, the masked number and
        // every card_no parameter read from it.
        bankCard = Constants.bankCardInfo;
        gson = GsonUtil.getInstance();

        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // The default bank-card drawable is shown while loading, for an empty URI and on failure;
        // images are cached on disk but not in memory.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bank_card_default) // resource or drawable
                .showImageForEmptyUri(R.drawable.bank_card_default) // resource or drawable
                .showImageOnFail(R.drawable.bank_card_default) // resource or drawable
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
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
        tvUserBalance = (TextView) findViewById(R.id.awdn_tv_user_balance);
        tvYuyinCaptical = (TextView) findViewById(R.id.awdn_tv_get_yuyin_captical);
        tvYuyinCaptical.setOnClickListener(this);

        imageLoader.displayImage(bankCard.getBank_image(), ivBankLogo, options);
        tvBankCardNo.setText(DataUtil.changeToHiddenSomeCenter(bankCard.getAccount(), 4));
        etWithdrawAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The amount-to-receive label is recomputed on every edit: it is cleared first,
                // then filled only when the text is a valid amount above 5.
                inputWithdraw = etWithdrawAmount.getText().toString().trim();
                tvRealWithdraw.setText("");
//                正则表达式：1~2位小数
                if (inputWithdraw.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
                    // The pattern needs a non-zero first digit and allows at most two decimals.
                    // For example, 12.5 and 100 pass, while 0.5, 05 and 1.234 fail and leave the
                    // label empty.
                    inputBalance = Float.parseFloat(inputWithdraw);
                    // Amounts of 5 or less leave the label empty.
                    if (inputBalance > 5) {
                        if (inputBalance > balance) {//输入的钱大于这张卡的余额
                            // When the input exceeds the card limit, the label shows the limit
                            // string instead. For example, typing 800 with a limit of 500 shows
                            // ￥500, or ￥0.00 when the limit string is empty.
                            tvRealWithdraw.setText("￥" + (DataUtil.checkStringIsNull(sameCardAmount) ? "0.00" : sameCardAmount));
                        } else {
                            tvRealWithdraw.setText("￥" + DataUtil.formatMoney(inputWithdraw));
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 获取该相同这张卡的提现金额
     */
    private void loadAmountWithSameCard() {
        // Mode is set first, so the reply reaches handleSameCardAmount whether it succeeds or
        // fails.
        mode = MODE_SAMECARD_AMOUNT;
        map = new HashMap<String, String>();
        map.put("card_no", bankCard.getAccount());
        baseCheckInternet(
                this,
                "SameCardAmountM",
                map,
                this,
                true);
    }

    /**
     * 获取账户信息
     */
    private void loadAccountInfo() {
        mode = MODE_ACCOUNT;
        // Called only from handleComplete, to refresh account data after a successful cash-out.
        baseCheckInternet(this, "GetMyhepan", null, this, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.awda_tv_return:
                finish();
                break;
            case R.id.awdn_tv_get_captical://获取验证码
                mode = MODE_CAPTICAL;
                Map<String, String> captchaMap = new HashMap<>();
                // The channel cycles 1, 2, 3, 4, 1 and so on with each successful SMS send,
                // because clickIndex grows only in excuteCallback's success branch. For example,
                // after five sends clickIndex is 5 and the channel is 2.
                captchaMap.put("channel",(clickIndex % 4 + 1) + "");
                baseCheckInternet(this, "SendMessageM", captchaMap,
                        this, true);
                break;
            case R.id.awdn_tv_forget_trade_pwd:
                startActivity(new Intent(this, UpdateTradePasswordActivity_New.class));
                break;
            case R.id.awdn_tv_complete:
                //提现申请提交
                mode = MODE_SHOUXUFEI;
                // Mode is set before validation, so it stays MODE_SHOUXUFEI even when checkData
                // rejects the input and sends no request.
                checkData();
                break;
            case R.id.awdnn_iv_balance:
                // The info dialogs close on an outside touch; getWarnStyle highlights each heading
                // up to its colon.
                alertDialog = new AlertDialog.Builder(this)
                        .setMessage(getWarnStyle("\n什么是该卡可提金额：\n\n如果您用多张卡充值，需要用多张卡提现。您的单张卡提现会有最高限额。剩余金额，会从另外几张银行卡提现。该卡可提金额，即您这张银行卡可提现的最高金额。\n"))
                        .create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                break;
            case R.id.awdnn_iv_user_balance:
                alertDialog = new AlertDialog.Builder(this)
                        .setMessage(getWarnStyle("\n什么是账户可提金额：\n\n即为您全部可提现的金额。\n"))
                        .create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                break;
            case R.id.awdnn_iv_user_sxf:
                alertDialog = new AlertDialog.Builder(this)
                        .setMessage("\n1、提现手续费5元/笔（每月前3笔提现免费）;\n2、若充值后未进行投资，提现时将收取“充值未投资部分*0.5%”的手续费.\n")
                        .create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                break;
            case R.id.awdn_tv_get_yuyin_captical://发送语音验证码
                mode = MODE_GET_YUYIN_CAPTICAL;
                map = new HashMap<String, String>();
                // The voice channel cycles the same way from yuyinClickIndex, which
                // handleYuyinCaptical advances on each successful request.
                map.put("channel",(yuyinClickIndex % 4 + 1)+"");
                baseCheckInternet(this, "GetVoiceCodeLM", map, this, true);
                break;
        }
    }

    /**
     * 检测提现数据
     */
    private void checkData() {
        // money, tradePwd and captical are kept in fields because submitApply reuses them after
        // the fee step, so the values typed when the button was pressed are the ones sent.
        money = etWithdrawAmount.getText().toString().trim();
        tradePwd = etPwd.getText().toString().trim();
        captical = etCaptical.getText().toString().trim();
        // Checks run in order and stop at the first failure: each input's emptiness, then formats,
        // then the amount range. The fee is requested only when all of them pass.
        if (DataUtil.checkStringIsNull(money)) {
            ToastUtil.showToastShort(this, "请输入提现金额");
        } else if (DataUtil.checkStringIsNull(tradePwd)) {
            ToastUtil.showToastShort(this, "请输入交易密码");
        } else if (DataUtil.checkStringIsNull(captical)) {
            ToastUtil.showToastShort(this, "请输入验证码");
        } else if (!money.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
            ToastUtil.showToastShort(this, "请输入正确的提现金额");
        } else if (tradePwd.length() < 6) {
            ToastUtil.showToastShort(this, "请输入正确的交易密码");
        } else if (!captical.matches("^[0-9]{6}$")) {
            ToastUtil.showToastShort(this, "请输入正确的验证码");
        } else {
            // Range check: 5 is accepted and 4.99 rejected. The upper bound is the per-card
            // balance, so with a limit of 300, 300 passes and 300.01 is refused.
            float moneys = Float.parseFloat(money);
            if (moneys < 5) {
                ToastUtil.showToastShort(this, "提现金额不能小于5元");
            } else if (moneys > balance) {
                ToastUtil.showToastShort(this, "提现金额不能大于您的可提现金");
            } else {
                //查询手续费，如果不为0时给出提示
                map = new HashMap<>();
                map.put("money", money);
                baseCheckInternet(this,
                        "CashFeeM",
                        map,
                        this,
                        true);
            }
        }

    }

    /**
     * 提现申请提交
     */
    private void submitApply() {
        // Sends the amount, the MD5 of the trade password, the code and the card number. Both
        // callers set mode to MODE_COMPLETE first, so the reply reaches handleComplete.
        map = new HashMap<String, String>();
        map.put("money", money);
        map.put("pay_pwd", Md5Util.MD5(tradePwd));
        map.put("verification_code", captical);
        map.put("card_no", bankCard.getAccount());
        baseCheckInternet(this, "CashoutM", map, this, true);
    }

    @Override
    public void excuteCallback(BaseBean baseBean) {
        // Only a non-null reply with a true status takes the success branch. Any exception while
        // parsing or handling it is printed and dropped.
        if (baseBean != null && baseBean.isDoStatu()) {
            try {
                switch (mode) {
                    case MODE_ACCOUNT:
                        hepan = gson.fromJson(baseBean.getDoObject(), GetMyHepan.class);
                        handleAccount(hepan);
                        break;
                    case MODE_CAPTICAL:
                        // A successful SMS send advances the channel counter, disables both code
                        // buttons and starts only the SMS countdown.
                        clickIndex++;
                        tvCaptical.setClickable(false);
                        tvYuyinCaptical.setClickable(false);
                        tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
                        tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
                        tvWarn.setVisibility(View.VISIBLE);
                        new TimeThread().start();
                        break;
                    case MODE_COMPLETE:
                        handleComplete();
                        break;
                    case MODE_GET_YUYIN_CAPTICAL:
                        handleYuyinCaptical();
                        break;
                    case MODE_SAMECARD_AMOUNT://这张卡能提现的金额
                        handleSameCardAmount(baseBean);
                        break;
                    case MODE_SHOUXUFEI:
                        handleCashFeeMBean(baseBean);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On failure only three modes react: the two code requests hide the sent notice, and
            // the card-amount request zeroes the balances. Fee and cash-out failures change
            // nothing here.
            switch (mode) {
                case MODE_CAPTICAL:
                    tvWarn.setVisibility(View.GONE);
                    break;
                case MODE_GET_YUYIN_CAPTICAL:
                    tvWarn.setVisibility(View.GONE);
                    break;
                case MODE_SAMECARD_AMOUNT://这张卡能提现的金额
                    handleSameCardAmount(baseBean);
                    break;
            }
        }
    }

    private void handleComplete() {
        // The dialog can be closed only by its button, which ends the screen. The account refresh
        // below starts at once, without waiting for that button.
        new AlertDialog.Builder(this).setCancelable(false).setTitle("提示消息")
                .setMessage("您的提现申请已提交，正在等待审核，请注意查收消息")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
        loadAccountInfo();
    }

    /**
     * 提现:提现账户
     */
    private void handleAccount(GetMyHepan hepan) {
        // Publishes the refreshed account through the static Constants field.
        Constants.getMyHepan = hepan;
    }

    /**
     * 处理手续费及其提示
     *
     * @param bean
     */
    private void handleCashFeeMBean(BaseBean bean) {
        // The outer try catches parse failures of the fee reply; the withdrawal then stops with
        // only a printed stack trace.
        try {
            CashFeeMBean cfmb = gson.fromJson(bean.getDoObject(),
                    CashFeeMBean.class);
            boolean showDialog = true;
            try {
                // A fee that parses to zero, such as 0.00, skips the dialog. A fee string that
                // fails to parse leaves showDialog true, so the user is still asked to confirm.
                if (Float.parseFloat(cfmb.getCashfee()) == 0) {
                    showDialog = false;
                }
            } catch (Exception e) {
            }
            //“手续费”为0时，不弹出提示框
            if (showDialog) {
                new AlertDialog.Builder(this)
                        .setTitle("提示信息")
                        .setMessage(
                                "本次提现手续费为：" + DataUtil.formatMoney(cfmb.getCashfee()) + "元,是否继续？")
                        .setPositiveButton("继续", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming switches mode before submitting so the cash-out reply
                                // reaches handleComplete; cancelling sends nothing.
                                mode = MODE_COMPLETE;
                                submitApply();
                            }
                        }).setNegativeButton("取消", null).create().show();
            } else {
                mode = MODE_COMPLETE;
                submitApply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 算出这张卡可提现的金额
     *
     * @param bean
     */
    private void handleSameCardAmount(BaseBean bean) {
        // Also called from the failure branch, where bean may be null or have a false status, so
        // the check is repeated here.
        if (bean != null && bean.isDoStatu()) {
            sameCardBean = gson.fromJson(bean.getDoObject(), SameCardBean.class);
            // The limit is shown formatted and parsed into balance after commas are stripped, so
            // 1,234.50 becomes 1234.5. sameCardAmount keeps the unparsed string for the watcher's
            // label.
            sameCardAmount = sameCardBean.getLimit();
            tvBalance.setText("￥" + DataUtil.formatMoney(sameCardAmount + ""));
            balance = Float.parseFloat(sameCardAmount.replace(",", ""));
            // The second figure is the account-wide withdrawable balance. It is only displayed;
            // validation uses the per-card limit.
            tvUserBalance.setText("￥" + DataUtil.formatMoney(sameCardBean.getBalance() + ""));
        } else {
            // On failure both figures show zero, and a balance of 0 makes checkData refuse every
            // withdrawal.
            tvBalance.setText("￥0.0");
            tvUserBalance.setText("￥0.0");
            balance = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends both countdown loops at their next check, within about a second,
        // without posting their reset messages.
        isRunnable = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to MobclickAgent analytics, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 处理语音验证码
     */
    private void handleYuyinCaptical() {
        // The voice counter advances only on success, so the next request uses the next channel.
        // Both buttons are disabled as for SMS, but only the voice countdown runs.
        yuyinClickIndex ++;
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

    private SpannableStringBuilder getWarnStyle(String msg) {
        // The spans run from the start through the first full-width colon, so the leading newline
        // and heading turn orange and 1.2 times larger. Without that colon, indexOf gives -1, end
        // becomes 0 and nothing is styled.
        int start = 0, end = msg.indexOf("：") + 1;
        SpannableStringBuilder style = new SpannableStringBuilder(msg);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5301")),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new RelativeSizeSpan(1.2f), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // indexTime is read when the message is handled, not when it was posted.
                    tvCaptical
                            .setText("" + indexTime + "S"
                                    + "后重新获取");
                    break;
                case 1:
                    tvCaptical.setText("短信验证码");
                    tvCaptical.setClickable(true);
                    tvYuyinCaptical.setClickable(true);
                    tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
                    tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
                    break;
                case 2:
                    tvYuyinCaptical.setText("" + yuyin_index + "S"
                            + "后重新获取");
                    break;
                case 3:
                    tvYuyinCaptical.setText("语音验证码");
                    tvCaptical.setClickable(true);
                    tvYuyinCaptical.setClickable(true);
                    tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
                    tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
                    break;
            }
        }
    };

    /**
     * Seconds left in the SMS countdown, written by TimeThread and read by the handler.
     */
    private int indexTime = 0;

    /**
     * Counts down from MAX_TIME once a second, posting 0 for 60, 59 and so on down to 1. After
     * about 60 seconds it posts 1 to restore the button, unless isRunnable was cleared first.
     */
    private class TimeThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                indexTime = MAX_TIME;
                while (isRunnable) {
                    if (indexTime <= 0) {
                        handler.sendEmptyMessage(1);
                        return;
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                    Thread.sleep(1000);
                    indexTime--;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same countdown as TimeThread but driven by yuyin_index with messages 2 and 3, so only the
     * voice button label counts down.
     */
    private class YuyinThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                yuyin_index = MAX_TIME;
                while (isRunnable) {
                    if (yuyin_index <= 0) {
                        handler.sendEmptyMessage(3);
                        return;
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                    Thread.sleep(1000);
                    yuyin_index--;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
