/*
 * Shows one investment order taken from ExampleApplication.getOrderDetail, lets the user type an
 * amount, previews expected income and cash-back, checks the bid and submits it with an MD5-hashed
 * trade password. Every network call goes through BaseActivity.baseCheckInternet with this
 * activity as the callback, and the shared Mode field records which request was sent last so that
 * excuteCallback knows how to parse the reply. GetMyhepan loads the balance and red-envelope data
 * into Constants.getMyHepan. OrderOpera submits the bid, and on success GetOrderDetailM reloads
 * the order, which redraws the page and fetches the account again.
 */
package com.meldevel.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;
import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.BidMoneyBean;
import com.meldevel.entity.GetMyHepan;
import com.meldevel.entity.GetOrderDetail;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.thread.ProgressWheelThread;
import com.meldevel.utils.Constants;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.ToastUtil;
import com.meldevel.widget.carousel.CircleProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

// 抢购过程
public class InvestDetailNewActivity extends BaseFragmentActivity implements View.OnClickListener, ICallBack {
	private Gson gson;
	private SharedPreferences sp;

	private AlertDialog dialog;
	private EditText etTradePwd; // 交易密码

	private TextView tvRecharge;

	private TextView tvProdName; // 理财计划名称

	private TextView tvRestMoney; // 余额

	private TextView tvIncomePercent;
	private TextView tvDuration;

	private TextView tvSchemeLimit; // 方案金额
	private TextView tvRestLimit; // 剩余金额

	private TextView tvInvestScope; // 投资范围

	private EditText etInvest; // 投多少

	private TextView tvExpectIncome; // 预期收益

	private TextView tvBackMoney; // 返现
	private TextView tvBackMoneyLabel; // 返现label

	private ImageButton ibtnPushPurchase; // 立即抢购

	private View vProdDesc;
	private View vInvestHistory;

	private GetOrderDetail god;
	private Map<String, String> map;

	/**
	 * Holds which request was sent last. It must be set before each baseCheckInternet call,
	 * because excuteCallback chooses its parsing branch only from this value.
	 */
	private int Mode = 0;
	private final int Get_RefreshData = 1;
	private final int Get_MyHepan = 2;
	private final int Get_Commit = 3;

	private CircleProgressBar cpbProgress;
	private TextView tvDurationLabel;

	/**
	 * The amount text that bidCheck approved. It is kept until the password dialog's confirm
	 * button sends it as "amount".
	 */
	private String bidMoney;

	private GetMyHepan hepan;
	/**
	 * The account balance text from GetMyhepan, which may contain thousands commas. It starts as
	 * "0", so bidCheck reports too little money until the account has loaded.
	 */
	private String balance = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_invest_detail_new);

		// init must run first because addData writes into the views it looks up. The account load
		// then fills in the balance.
		init();
		addData();
		loadAccountInfo(true);
	}

	private void init() {
		sp = BaseActivity.getSharedPreference(this);
		gson = new Gson();

		tvProdName = (TextView) findViewById(R.id.tv_prod_type);

		tvIncomePercent = (TextView) findViewById(R.id.tv_income_percent);
		tvDuration = (TextView) findViewById(R.id.tv_duration);
		cpbProgress = (CircleProgressBar) findViewById(R.id.dqt_cpb_progress);

		tvSchemeLimit = (TextView) findViewById(R.id.tv_scheme_limit);
		tvRestLimit = (TextView) findViewById(R.id.tv_rest_limit);
		tvInvestScope = (TextView) findViewById(R.id.tv_invest_scope);
		tvRestMoney = (TextView) findViewById(R.id.tv_rest_money);
		tvRecharge = (TextView) findViewById(R.id.tv_recharge);
		tvRecharge.setOnClickListener(this);

		etInvest = (EditText) findViewById(R.id.et_invest);
		tvDurationLabel = (TextView) findViewById(R.id.tv_duration_label);
		etInvest.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateIncome();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		ibtnPushPurchase = (ImageButton) findViewById(R.id.btn_rush_purchase);
		ibtnPushPurchase.setOnClickListener(this);

		tvExpectIncome = (TextView) findViewById(R.id.tv_expect_income);

		tvBackMoney = (TextView) findViewById(R.id.tv_back_money);
		tvBackMoneyLabel = (TextView) findViewById(R.id.tv_back_money_label);

		vProdDesc = findViewById(R.id.rl_prod_desc);
		vInvestHistory = findViewById(R.id.rl_invest_history);

		vProdDesc.setOnClickListener(this);
		vInvestHistory.setOnClickListener(this);
	}

	/**
	 * Does nothing when the user is not logged in. Otherwise the reply is handled by the
	 * Get_MyHepan branch of excuteCallback, which calls addData again.
	 */
	private void loadAccountInfo(boolean isShowDialog) {
		if (ExampleApplication.loginInfo != null) {
			Mode = Get_MyHepan;
			BaseActivity.baseCheckInternet(this, "GetMyhepan", null, this, isShowDialog);
		}
	}

	private void addData() {
		// Reads the global order detail each time it runs, so calls after a refresh or an account
		// load redraw the page with current data.
		god = ExampleApplication.getOrderDetail;

		if (null == god) {
			tvProdName.setText("暂无数据");
			tvIncomePercent.setText("0%");
			tvDuration.setText("0天");
			tvSchemeLimit.setText("0");
			cpbProgress.setProgressNotInUiThread(0);
		} else {
			tvProdName.setText(god.getOrder_title());
			tvIncomePercent.setText(god.getInterest_rate() + "%");
			tvSchemeLimit.setText(god.getAmount());
			tvRestLimit.setText(god.getAble_balance());
			tvDuration.setText(god.getTender_alloted());
			// An empty or null day_flag counts as "0", which labels the duration in months. Any
			// other value, for example "1", labels it in days.
			tvDurationLabel.setText(((DataUtil.checkStringIsNull(god.getDay_flag()) ? "0" : god.getDay_flag()).equals("0") ? "个月"
					: "天"));
			// The progress wheel animates only for one to three digits, such as "85". A value like
			// "85.5" leaves the wheel untouched.
			if (god.getOrder_pro().matches("^[0-9]{1,3}$")) {
				new ProgressWheelThread(cpbProgress, Integer.parseInt(god.getOrder_pro())).start();
			}

			// The purchase section is shown unless progress is exactly "100", which means the
			// order is fully subscribed.
			if (!god.getOrder_pro().equals("100")) {
				findViewById(R.id.ll_qianggou).setVisibility(View.VISIBLE);
			}
			// Commas are removed from the stored rate so that Float.valueOf in updateIncome can
			// parse it. The label above has already shown the original text.
			if (god.getInterest_rate().contains(",")) {
				god.setInterest_rate(god.getInterest_rate().replace(",", ""));
			}
			tvRestMoney.setText(balance);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dqt_subscribe_return: // 返回
			InvestDetailNewActivity.this.finish();
			break;
		case R.id.btn_rush_purchase: // 立即抢购
			// An unauthenticated tap opens login with request code 10, and onActivityResult then
			// reloads the account.
			if (null == ExampleApplication.loginInfo) {
				ToastUtil.showToastShort(this, "请先登录");
				startActivityForResult(new Intent(this, LoginActivity.class), 10);
				return;
			}
			if (god.getOrder_pro().equals("100")) {
				ToastUtil.showToastShort(this, "该标已满标");
			} else {
				bidCheck(); // 投标验证
			}
			break;
		case R.id.rl_prod_desc: // 理财计划说明
			startActivity(new Intent(InvestDetailNewActivity.this, InvestDetailDescNewActivity.class));
			break;
		case R.id.rl_invest_history: // 投资记录
			startActivity(new Intent(InvestDetailNewActivity.this, InvestDetailBidRecordNewActivity.class));
			break;

		case R.id.vdip_tv_forget_trade_pwd: // 忘记交易密码
			if (null == ExampleApplication.loginInfo) {
				ToastUtil.showToastShort(this, "请先登录");
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			// The dialog field exists only after bidCheck has built the password dialog.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			startActivity(new Intent(this, UpdateTradePasswordActivity_New.class));
			break;
		case R.id.vdip_tv_cancel: // 取消
			dialog.dismiss();
			break;
		case R.id.vdip_tv_ok: // 确认
			String tradePwd = etTradePwd.getText().toString().trim();
			if (DataUtil.checkStringIsNull(tradePwd)) {
				ToastUtil.showToastShort(this, "请输入交易密码");
				return;
			}
			dialog.dismiss();

			// 投标
			Mode = Get_Commit;
			map = new HashMap<String, String>();
			map.put("order_id", god.getOrder_id());
			map.put("amount", bidMoney);
			// Only the lowercase MD5 hex of the trimmed password is sent, never the plain text.
			map.put("pay_pwd", Md5Util.MD5(tradePwd).toLowerCase());
			BaseActivity.baseCheckInternet(this, "OrderOpera", map, this, true);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Code 10 returns from login. Code 111 returns from recharge, and the cached account is
		// cleared first so the new balance replaces it.
		if (requestCode == 10) {
			loadAccountInfo(true);
		} else if (requestCode == 111) {
			Constants.getMyHepan = null;
			loadAccountInfo(true);
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		switch (Mode) {
		case Get_RefreshData:
			if (baseBean != null && baseBean.isDoStatu()) {
				// Replaces the global order detail and redraws. The account reloads without a
				// progress dialog, and clearing the input fires the text watcher, which resets the
				// income preview.
				GetOrderDetail god = gson.fromJson(baseBean.getDoObject(), GetOrderDetail.class);
				ExampleApplication.getOrderDetail = god;
				addData();
				loadAccountInfo(false);
				etInvest.setText("");
			}
			break;
		case Get_MyHepan:
			if (baseBean != null && baseBean.isDoStatu()) {
				hepan = gson.fromJson(baseBean.getDoObject(), GetMyHepan.class);
				Constants.getMyHepan = hepan;
				// The balance is copied here for bidCheck. check_hongbao runs before addData, so
				// the cash-back views reflect the new red-envelope data.
				balance = hepan.getBalance();
				check_hongbao();
				addData();
			}
			break;
		case Get_Commit:
			if (baseBean != null && baseBean.isDoStatu()) {
				BidMoneyBean beans = gson.fromJson(baseBean.getDoObject(), BidMoneyBean.class);
				// An empty money value in the reply shows the generic success message without an
				// amount.
				if (DataUtil.checkStringIsNull(beans.getMoney())) {
					ToastUtil.showToastLong(this, "恭喜您，成功投标");
				} else {
					ToastUtil.showToastLong(this, "恭喜您，成功投标" + beans.getMoney() + "元");
				}
				// Clearing the cache and switching Mode before the refresh request makes the next
				// callback run the Get_RefreshData branch.
				Constants.getMyHepan = null;// 投完标，更新和盘
				Mode = Get_RefreshData;
				map = new HashMap<String, String>();
				map.put("order_id", this.god.getOrder_id()); // order_id
				BaseActivity.baseCheckInternet(this, "GetOrderDetailM", map, this, true);// 刷新数据
			}
			break;
		}
	}

	private void bidCheck() {
		// 判断输入金额格式是否正确
		bidMoney = etInvest.getText().toString().trim();

		// Accepts a positive number with no leading zero and at most two decimals. For example,
		// "100.5" passes, while "0.5", "01" and "1.234" fail.
		if (!bidMoney.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
			ToastUtil.showToastLong(this,
					"请输入正确的投标金额，且大于" + DataUtil.formatMoney(String.valueOf(god.getMinInvest_amount())) + "元");
			return;
		} else if (Double.parseDouble(bidMoney) < god.getMinInvest_amount()) { // 输入金额是否低于最低购入金额
			ToastUtil.showToastShort(
					this,
					DataUtil.formatMoney(String.valueOf(god.getMinInvest_amount())) + "元起投，您的金额低于"
							+ DataUtil.formatMoney(String.valueOf(god.getMinInvest_amount())) + "元");
			return;
		} else if ((Double.parseDouble(bidMoney) % ((int) god.getMinInvest_amount())) != 0) {
			ToastUtil.showToastLong(this, "该类型标的投标金额需要为" + (god.getMinInvest_amount() + "的整数倍"));
		} else if ((balance.matches("^[0.]+$") || (Double.parseDouble(bidMoney) > Double.parseDouble(balance.replace(
				",", ""))))) {
			new AlertDialog.Builder(this).setCancelable(true).setTitle("提示信息").setMessage("您的余额不足，请先充值")
					.setPositiveButton("立即充值", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Request code 111 makes onActivityResult clear the cached account and
							// reload the balance after recharging.
							startActivityForResult(new Intent(InvestDetailNewActivity.this, RechargeActivity3rd.class),
									111);// 充值界面

						}
					}).setNegativeButton("取消", null).show();
			return;
		} else {
			// 弹出交易密码框
			View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_invest_pwd, null);
			etTradePwd = (EditText) view.findViewById(R.id.vdip_et_trade_pwd);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(view);

			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, including right after onCreate, so the balance stays current after
		// returning from other screens.
		loadAccountInfo(true);
	}

	/**
	 * Recomputes the previews on every keystroke. Income is amount × rate / 100 × duration,
	 * divided by 12 for months or 360 for days. For example, 10000 at 12% over 6 months gives 600.
	 */
	private void updateIncome() {

		check_hongbao();
		String strApply = etInvest.getText().toString().trim();
		// Empty input resets both previews to "0.00" and skips the calculation.
		if (!strApply.trim().equals("")) {
			double applyFor;
			try {
				applyFor = Double.parseDouble(strApply.trim());
			} catch (NumberFormatException e) {
				tvBackMoney.setText("0.00");
				tvExpectIncome.setText("0.00");
				return;
			}
			if (god != null) {
				float rate = Float.valueOf(god.getInterest_rate());
				int duration = Integer.valueOf(god.getTender_alloted());
				float income;
				if (DataUtil.checkStringIsNull(god.getDay_flag()) || god.getDay_flag().equals("0")) {
					income = ((float) applyFor * rate / 100 * duration / 12);
				} else {
					income = ((float) applyFor * rate / 100 * duration / 360);
				}
				tvExpectIncome.setText(DataUtil.formatMoney(String.valueOf(income)));
				// The cash-back text is overwritten only when the account is cached and the
				// remaining red-envelope total is present. Otherwise the text from check_hongbao
				// stays.
				if (null != Constants.getMyHepan) {
					String sTotalRedEnvelop = Constants.getMyHepan.getLeftredBag();// 剩余红包总额

					if (sTotalRedEnvelop != null) {
						tvBackMoney.setText(DataUtil.calcFaxianAmount(strApply, Constants.getMyHepan.getLeftredBag(),
								god.getRedcash_proportion()));
					}
				}

			}
		} else {
			tvBackMoney.setText("0.00");
			tvExpectIncome.setText("0.00");
		}

	}

	/**
	 * Shows cash-back only when the account is cached, isBegin is "1", the input parses and the
	 * computed amount is not "0". In every other case, including a parse failure, both cash-back
	 * views are hidden.
	 */
	private void check_hongbao() {

		if (Constants.getMyHepan != null) {
			if (Constants.getMyHepan.getIsBegin().equals("1")) {
				if (etInvest.getText().toString() != null && !"".equals(etInvest.getText().toString())) {
					tvBackMoney.setVisibility(View.VISIBLE);
					try {
						double d_price = Double.parseDouble(etInvest.getText().toString());
						String str = DataUtil.calcFanxianAmount(d_price,
								Double.parseDouble(Constants.getMyHepan.getLeftredBag().replace(",", "")));
						if (!str.equals("0")) {
							tvBackMoney.setText(str);
							tvBackMoney.setVisibility(View.VISIBLE);
							tvBackMoneyLabel.setVisibility(View.VISIBLE);
							return;
						}
					} catch (NumberFormatException e) {
						// 输入未完成时不显示返现
					}
				}
			}
		}
		// Reached whenever no visible cash-back was set above. This hides any value left over from
		// earlier input.
		tvBackMoney.setVisibility(View.GONE);
		tvBackMoneyLabel.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
