/*
 * Runs the withdrawal form for the card chosen on the previous screen, read from
 * Constants.bankCardInfo in init. Three requests share one callback: the balance on create, an SMS
 * code on tap, and the cash-out after checkData passes. mode is set just before each request, and
 * excuteCallback dispatches on it. Each response is therefore handled as if it answers the most
 * recently started request. A successful code send starts a background countdown that updates the
 * code button through the main-thread handler.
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

public class WithdrawNextActivity extends BaseActivity implements View.OnClickListener, ICallBack {
	
	//默认模式
	private final int MODE_ACCOUNT = 0;				//账户金额
	private final int MODE_CAPTICAL = 1;				//获取验证码
	private final int MODE_COMPLETE = 2;				//提交提现申请
	/**
	 * -1 means no request yet and matches no case in excuteCallback.
	 */
	private int mode = -1;
	
	//数据
	private Gson gson;
	private GetMyHepan hepan;							//和盘信息
	private BankCardListM bankCard;					//银行卡信息
	/**
	 * Stays 0 until the balance response arrives, so until then checkData rejects every amount as
	 * above the balance.
	 */
	private float balance;							//余额
	private Map<String, String> map;				//请求参数
	
	//图片加载
	private DisplayImageOptions options;
	
	//视图
	private ImageView ivBankLogo;
	private TextView tvBankCardNo;
	private TextView tvBalance;
	private EditText etWithdrawAmount, etPwd, etCaptical;
	private TextView tvRealWithdraw;						//实际提现金额
	private TextView tvWarn;					//验证码发送成功提示
	private TextView tvCaptical;
	
	//倒计时
	private int MAX_TIME = 60;
	/**
	 * TimeThread writes this each second; the handler reads it to show the seconds left.
	 */
	private int indexTime = 0;
	/**
	 * Cleared in onDestroy to end the countdown loop; it is never set back to true.
	 */
	private boolean isRunnable = true;
	
	//点击次数
	private int clickIndex = 0;
	
	//控件输入
	private float inputBalance;
	private String inputWithdraw;
	
	/**
	 * Created during construction on the main thread, so messages from TimeThread are handled on
	 * the UI thread. what 0 shows the seconds left; what 1 re-enables the code button.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				
				//获取验证码倒计时
				case 0 :
					tvCaptical.setText(indexTime + "S后重新获取");
					break;
					
				//获取验证码恢复
				case 1 :
					tvCaptical.setText("获取验证码");
					tvCaptical.setClickable(true);
					tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
					break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_with_draw_next);
		init();
		loadAccountInfo();
	}

	private void init() {
		bankCard = Constants.bankCardInfo;
		gson = GsonUtil.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bank_card_default).showImageForEmptyUri(R.drawable.bank_card_default)
				.showImageOnFail(R.drawable.bank_card_default).imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
		imageLoader.displayImage(bankCard.getBank_image(), ivBankLogo, options);
		tvBankCardNo.setText(DataUtil.changeToHiddenSomeCenter(bankCard.getAccount(), 4));
		
		etWithdrawAmount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//用户正在输入的值
				inputWithdraw = etWithdrawAmount.getText().toString().trim();
				tvRealWithdraw.setText("");
				
				// Accepts a positive number with no leading zero and at most two decimals: "12.5"
				// matches; "0.5", "05" and "12.345" do not. The label stays empty unless the
				// amount is above 5.
				if (inputWithdraw.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
					inputBalance = Float.parseFloat(inputWithdraw);
					if (inputBalance > 5) {						//转换的值大于指定值
						if (inputBalance > balance) {
							// An amount above the balance shows the raw balance string instead, or
							// "0.00" when the balance hasn't loaded.
							tvRealWithdraw.setText("￥" + (hepan == null || DataUtil.checkStringIsNull(hepan.getBalance()) ? "0.00" : hepan.getBalance()));
						} else {
							tvRealWithdraw.setText("￥" + DataUtil.formatMoney(inputWithdraw));
						}
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	private void loadAccountInfo() {
		mode = MODE_ACCOUNT;
		baseCheckInternet(this, "GetMyhepan", null, this, true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
			//返回
			case R.id.awda_tv_return:
				finish();
				break;
			
			//获取验证码
			case R.id.awdn_tv_get_captical:
				mode = MODE_CAPTICAL;
				Map<String, String> captchaMap = new HashMap<String, String>();
				// % binds first, then + 1 is integer addition, and only then does + "" make a
				// string: clickIndex 5 gives "2".
				captchaMap.put("channel", clickIndex % 4 + 1 + "");
				baseCheckInternet(this, "SendMessageM", captchaMap, this, true);
				break;
				
			//忘记交易密码
			case R.id.awdn_tv_forget_trade_pwd:
				startActivity(new Intent(this, UpdateTradePasswordActivity_New.class));
				break;
				
			//确认提现
			case R.id.awdn_tv_complete:
				mode = MODE_COMPLETE;
				checkData();
				break;
		}
	}
	
	/**
	 * Stops at the first failing check with a toast. The order is empty fields, amount format, a
	 * password of at least six characters, a six-digit code, then an amount from 5 up to the
	 * loaded balance inclusive. Only then is the cash-out request sent.
	 */
	private void checkData() {
		String money = etWithdrawAmount.getText().toString().trim();
		String tradePwd = etPwd.getText().toString().trim();
		String captical = etCaptical.getText().toString().trim();
		
		if (DataUtil.checkStringIsNull(money)) {			// 提现金额为空
			ToastUtil.showToastShort(this, "请输入提现金额");
		} else if (DataUtil.checkStringIsNull(tradePwd)) {			// 密码为空
			ToastUtil.showToastShort(this, "请输入交易密码");
		} else if (DataUtil.checkStringIsNull(captical)) {			// 验证码为空
			ToastUtil.showToastShort(this, "请输入验证码");
		} else if (!money.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {			// 第一个不为0的数字开头的数字或小数
			ToastUtil.showToastShort(this, "请输入正确的提现金额");
		} else  if(tradePwd.length() < 6) {				//交易密码规则
			ToastUtil.showToastShort(this, "请输入正确的交易密码");
		}  else if (!captical.matches("^[0-9]{6}$")) {					//验证码错误
			ToastUtil.showToastShort(this, "请输入正确的验证码");
		} else {
			//提现金额
			float moneys = Float.parseFloat(money);
			if(moneys < 5) {
				ToastUtil.showToastShort(this, "提现金额不能小于5元");
				return;
			} else if(moneys > balance) {
				ToastUtil.showToastShort(this, "提现金额不能大于您的可提现金");
				return;
			}
			
			map = new HashMap<String, String>();
			map.put("money", money);
			// The trade password is sent as its MD5 hash.
			map.put("pay_pwd", Md5Util.MD5(tradePwd));
			map.put("verification_code", captical);
			map.put("card_no", bankCard.getAccount());
			baseCheckInternet(this, "CashoutM", map, this, true);
		}
	}
	
	@Override
	public void excuteCallback(BaseBean baseBean) {
		// Any exception while handling, such as a balance string that doesn't parse, is caught
		// below and only printed.
		if(baseBean != null && baseBean.isDoStatu()) {
			try {
				switch (mode) {
				case MODE_ACCOUNT:
					hepan = gson.fromJson(baseBean.getDoObject(), GetMyHepan.class);
					handleAccount(hepan);
					break;
					
				case MODE_CAPTICAL:
					// The counter advances only after a successful send, so a failed send retries
					// the same channel.
					clickIndex ++;
					// Disabling the button stops a second countdown from starting while one runs;
					// the handler re-enables it at zero.
					tvCaptical.setClickable(false);
					tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
					tvWarn.setVisibility(View.VISIBLE);
					new TimeThread().start();		//开启倒计时
					break;
					
				case MODE_COMPLETE:
					handleComplete();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Among failures, only a failed code send changes the screen, by hiding the sent
			// notice.
			switch (mode) {
				case MODE_CAPTICAL:
					tvWarn.setVisibility(View.GONE);
					break;
			}
		}
	}

	private void handleComplete() {
		// The dialog can't be cancelled, so the only way out is its button, which closes this
		// screen.
		new AlertDialog.Builder(this).setCancelable(false)
				.setTitle("提示消息").setMessage("您的提现申请已提交，正在等待审核，请注意查收消息")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	private void handleAccount(GetMyHepan hepan) {
		Constants.getMyHepan = hepan;
		tvBalance.setText("￥" + hepan.getBalance());
		// Strips thousands separators before parsing: "1,234.50" becomes 1234.5.
		balance = Float.parseFloat(hepan.getBalance().replace(",", ""));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The thread sees this at its next loop check, up to one second later because of its
		// sleep.
		isRunnable = false;
	}
	
	private class TimeThread extends Thread {
		
		@Override
		public void run() {
			super.run();
			try {
				
				// Trace: at 60 it sends a what 0 message, sleeps a second and drops to 59, and so
				// on down. One second after the message for 1, indexTime is 0, so a what 1 message
				// restores the button and the loop ends.
				indexTime = MAX_TIME;
				while (isRunnable) {
					if (indexTime <= 0) {
						handler.sendEmptyMessage(1);
						break;
					}
					handler.sendEmptyMessage(0);
					Thread.sleep(1000);
					indexTime -= 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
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
}
