/*
 * Shows one product's details and lets a logged-in user buy it with a trade password. Every server
 * call goes through BaseActivity.baseCheckInternet with this activity as the ICallBack, and the
 * single Mode field records which request was sent, so excuteCallback knows how to parse the
 * reply. onResume requests the product detail. That reply stores regularBean and chains a balance
 * request into the shared Constants.getMyHepan, and both replies redraw the screen through
 * addData. A purchase runs onClick, then bidCheck, then the password dialog, then a commit
 * request; a successful commit clears the cached balance and reloads the detail.
 */
package com.meldevel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.BidMoneyBean;
import com.meldevel.entity.GetMyHepan;
import com.meldevel.entity.GetRegularDetail;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.DQTRecordActivity;
import com.meldevel.main.activity.UpdateTradePasswordActivity_New;
import com.meldevel.utils.Constants;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class InvestHQTActivity3rd extends BaseFragmentActivity implements View.OnClickListener, ICallBack {

	/**
	 * Tag of the request in flight; excuteCallback switches on it, so each request sets it just
	 * before it is sent.
	 */
	private int Mode = 0;
	private final int Get_RefreshData = 1;
	private final int Get_MyHepan = 2;
	private final int Get_Commit = 3;

	private GetRegularDetail regularBean;
	private TextView tvProdName;// 产品名(定期理财)
	private TextView tvIncomePercent;// xx%(活期理财)
	private TextView tvRestLimit, tvRestMoney;
	private EditText etInvest;// 购买金额
	private TextView tvIncrease;// 累计利息
	private Button btnPushPurchase;// 抢购
	private TextView tvExpectIncome;// 预期收益：

	private View vProdDesc, vInvestHistory;
	private EditText etTradePwd;// 交易密码

	private Gson gson;
	private Map<String, String> map;
	private String id;// 投资标id
	/**
	 * Amount text captured by bidCheck and sent later as the amount when the password dialog is
	 * confirmed.
	 */
	private String bidMoney;

	/**
	 * Trade-password dialog, created only in bidCheck; the vdip_ cases in onClick use it.
	 */
	private AlertDialog dialog;

	/**
	 * Account balance as the server's string, possibly with thousands commas; it stays "0" until a
	 * balance reply arrives for a logged-in user.
	 */
	private String balance = "0";

	private TextView tvStatusTitle, tvStatusOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_hqt_details_3rd);
		init();
	}

	private void init() {
		gson = new Gson();
		// Product id from the launching intent; every request and every child screen here is keyed
		// by it.
		id = getIntent().getStringExtra("dqt_listitem_id");
		tvProdName = (TextView) findViewById(R.id.tv_prod_type);
		tvIncomePercent = (TextView) findViewById(R.id.tv_income_percent);
		tvRestLimit = (TextView) findViewById(R.id.tv_rest_limit);
		tvRestMoney = (TextView) findViewById(R.id.tv_rest_money);
		etInvest = (EditText) findViewById(R.id.et_invest);
		tvIncrease = (TextView) findViewById(R.id.tv_increase);
		tvIncrease.setVisibility(View.VISIBLE);
		tvStatusTitle = (TextView) findViewById(R.id.tv_status_title);
		tvStatusOption = (TextView) findViewById(R.id.tv_status_viewotheritem);
		// Recomputes the expected income on each keystroke.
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
		btnPushPurchase = (Button) findViewById(R.id.btn_rush_purchase);
		btnPushPurchase.setOnClickListener(this);
		tvExpectIncome = (TextView) findViewById(R.id.tv_expect_income);

		vProdDesc = findViewById(R.id.rl_prod_desc);
		vInvestHistory = findViewById(R.id.rl_invest_history);

		vProdDesc.setOnClickListener(this);
		vInvestHistory.setOnClickListener(this);
		tvStatusOption.setOnClickListener(this);

		findViewById(R.id.tv_back_money_label).setVisibility(View.GONE);
		findViewById(R.id.tv_back_money).setVisibility(View.GONE);
		findViewById(R.id.ll_duration).setVisibility(View.GONE);
	}

	/**
	 *更新累计收益
	 */
	private void updateIncome() {
		String strApply = etInvest.getText().toString().trim();
		if (!strApply.trim().equals("")) {
			float applyFor = Float.valueOf(strApply.trim());
			if (regularBean != null) {
				// Income is the amount times the maximum rate divided by 100, e.g. 1000 at rate 5
				// gives 50; nothing is shown until the product detail has arrived.
				float rate = Float.valueOf(regularBean.getMaxRate());// 得到年化收益率
				float income = (applyFor * rate)/100;// 收益
				tvExpectIncome.setText(DataUtil.formatMoney(income + ""));
			}
		} else {
			tvExpectIncome.setText("0.00");
		}
	}

	/**
	 * Requests the product detail; its reply lands in the Get_RefreshData branch.
	 */
	private void loadData() {
		Mode = Get_RefreshData;
		map = new HashMap<String, String>();
		map.put("id", id);
		BaseActivity.baseCheckInternet(this, "hqtDetailM", map, this, true);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Request code 10 is the login screen, so data is reloaded only if login succeeded; 111 is
		// the recharge screen, after which the detail and balance are reloaded.
		if (arg0 == 10) {
			if (((ExampleApplication) getApplication()).loginInfo != null) {// 如果登录成功了
				loadData();
			}
		} else if (arg0 == 111) {
			loadData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloading on every resume keeps the product and balance current after returning from
		// other screens.
		loadData();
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

	@Override
	public void excuteCallback(BaseBean baseBean) {
		try {
			switch (Mode) {
				case Get_RefreshData:
					if (baseBean != null && baseBean.isDoStatu()) {
						// Store the product, then chain a balance request, which switches Mode to
						// Get_MyHepan, and draw what is known so far.
						regularBean = gson.fromJson(baseBean.getDoObject(), GetRegularDetail.class);
						loadAccountInfo(true);// 金额显示问题
						addData();
					}
					break;
				case Get_MyHepan:
					if (baseBean != null && baseBean.isDoStatu()) {
						// Kept in the shared Constants field so addData and bidCheck read the same
						// balance.
						Constants.getMyHepan = gson.fromJson(baseBean.getDoObject(), GetMyHepan.class);
						if (((ExampleApplication) getApplication()).loginInfo != null) {
							balance = Constants.getMyHepan.getBalance();
						}
						addData();
					}
					break;
				case Get_Commit:
					if (baseBean != null && baseBean.isDoStatu()) {
						BidMoneyBean bean = gson.fromJson(baseBean.getDoObject(), BidMoneyBean.class);
						ToastUtil.showToastLong(InvestHQTActivity3rd.this, baseBean.getDoMsg() + "");
						Mode = Get_RefreshData;
						// With the cache cleared, the detail reply that follows triggers a fresh
						// balance request.
						Constants.getMyHepan = null;// 投标或者其他，需及时更新用户信息.
						map = new HashMap<String, String>();
						map.put("id", id);
						BaseActivity.baseCheckInternet(InvestHQTActivity3rd.this, "hqtDetailM", map, InvestHQTActivity3rd.this, true);
					}
					break;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Redraws the product fields from regularBean and the balance after both the detail and
	 * balance replies; if the user is logged in but no balance is cached, it starts a balance
	 * request, which overwrites Mode.
	 */
	public void addData() {
		if (((ExampleApplication) getApplication()).loginInfo != null) {
			if (Constants.getMyHepan != null) {
				balance = Constants.getMyHepan.getBalance();
			} else {
				loadAccountInfo(true);
			}
		}
		if (regularBean != null) {
			tvProdName.setText(regularBean.getTitleUniform());// 产品名称...
			String rate;
			// Shows a single rate when min and max match, otherwise a range such as 4%-6%.
			if (regularBean.getMaxRate().equals(regularBean.getMinRate())) {
				rate = regularBean.getMinRate() + "%";// 年化收益
			} else {
				rate = regularBean.getMinRate() + "%" + "-" + regularBean.getMaxRate() + "%";
			}
			tvIncomePercent.setText(rate);// 年化收益
			// A progress other than "100" shows the purchase area; at "100" the status text and
			// the link to other items are shown instead.
			if (!regularBean.getPro().equals("100")) {// 新抢购
				findViewById(R.id.ll_qianggou).setVisibility(View.VISIBLE);
			} else {// 备案中，进行中的提示
				tvRestLimit.setTextColor(getResources().getColor(R.color.invest_detail_gray));
				findViewById(R.id.rl_hqt_more_option).setVisibility(View.VISIBLE);// 状态文字显示、查看其他标
				tvStatusTitle.setText(regularBean.getDictText());
			}
			// 默认显示整数倍
			int numBalance = (int) Double.parseDouble(balance.replace(",", ""));
			if (etInvest.getText().toString().trim().equals("") && numBalance > regularBean.getMinAmountStr()) {
				etInvest.setText((int) (numBalance / regularBean.getMinAmountStr()) * (int) regularBean.getMinAmountStr() + "");
			}
			// 投资金额提示
			etInvest.setHint("请输入" + (int) regularBean.getMinAmountStr() + "的整数倍数");
			if (Constants.getMyHepan != null) {
				tvRestMoney.setText(Constants.getMyHepan.getBalance());
			} else {
				tvRestMoney.setText("0.00");
			}
			String leftAmount = regularBean.getLeftAmount();
			// Strips ".00" so 5000.00 shows as 5000, while "0.00" is kept as is.
			if (leftAmount != null && !"".equals(leftAmount) && !"0.00".equals(leftAmount) && leftAmount.contains(".")) {
				leftAmount = leftAmount.replace(".00", "");
			}
			tvRestLimit.setText(leftAmount);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; the vdip_ cases belong to the password dialog, which exists only
		// after bidCheck has shown it.
		switch (v.getId()) {
			case R.id.tv_recharge:
				startActivityForResult(new Intent(this, RechargeActivity3rd.class), 111);
				break;
			case R.id.btn_rush_purchase:
				// Not logged in: open login with request code 10 so onActivityResult can reload
				// afterwards.
				if (((ExampleApplication) getApplication()).loginInfo == null) {
					ToastUtil.showToastShort(this, "请先登录");
					startActivityForResult(new Intent(InvestHQTActivity3rd.this, LoginActivity.class), 10);
				} else {
					// 判断是否满标
					if (regularBean == null) {
						break;
					}
					// A product whose progress is "100" is full and cannot be bought.
					if (regularBean.getPro().equals("100")) {
						ToastUtil.showToastShort(this, "该标已满标");
					} else {
						bidCheck();
					}
				}
				break;
			case R.id.rl_prod_desc:
				// 放心计划说明书
				Intent intent = new Intent(this, InvestDescriptionActivity.class);
				intent.putExtra("hqt", true);
				intent.putExtra("id", id);
				startActivity(intent);
				break;
			case R.id.rl_invest_history:
				Intent intent1 = new Intent(this, DQTRecordActivity.class);
				intent1.putExtra("id", id);
				startActivity(intent1);
				break;
			case R.id.tv_hqt_subscribe_return:
				this.finish();
				break;
			case R.id.invest_desc_part:// 活期理财利率说明
				intent = new Intent(InvestHQTActivity3rd.this, InvestHQTRateActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_status_viewotheritem:// 查看其他标
				finish();
				break;
			case R.id.vdip_tv_forget_trade_pwd:
				if (((ExampleApplication) getApplication()).loginInfo == null) {
					ToastUtil.showToastShort(this, "请先登录");
					startActivity(new Intent(InvestHQTActivity3rd.this, LoginActivity.class));
				} else {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					startActivity(new Intent(InvestHQTActivity3rd.this, UpdateTradePasswordActivity_New.class));
				}
				break;
			case R.id.vdip_tv_cancel:
				dialog.dismiss();
				break;
			case R.id.vdip_tv_ok:
				String tradePwd = etTradePwd.getText().toString().trim();
				if (DataUtil.checkStringIsNull(tradePwd)) {
					ToastUtil.showToastShort(this, "请输入交易密码");
				} else {
					dialog.dismiss();
					Mode = Get_Commit;
					map = new HashMap<String, String>();
					map.put("id", id);
					map.put("amount", bidMoney);
					// The password is sent only as its lowercase MD5 digest, together with the
					// amount bidCheck validated.
					map.put("pay_pwd", Md5Util.MD5(tradePwd).toLowerCase());
					map.put("rate_code", "");
					BaseActivity.baseCheckInternet(this, "InvestProductM", map, this, true);
				}

				break;
			default:
				break;
		}
	}

	/**
	 * 投资、充值显示账户可用余额问题在这里体现
	 */
	private void loadAccountInfo(boolean isShowDialog) {
		// Sets Mode to Get_MyHepan so the reply is parsed as the account summary.
		if (((ExampleApplication) getApplication()).loginInfo != null) {// 如果登录成功了
			Mode = Get_MyHepan;// 获取用户个人信息
			BaseActivity.baseCheckInternet(this, "GetMyhepanM", null, this, isShowDialog);
		}
	}

	/**
	 * 投标检测
	 */
	private void bidCheck() {

		// Checks run in order and stop at the first failure: format, minimum, whole multiple,
		// balance; the password dialog is shown only if all of them pass.
		bidMoney = etInvest.getText().toString().trim();
		// The format pattern accepts a positive amount with no leading zero and at most two
		// decimals, e.g. 100 or 100.5, but not 0.5 or 100.123.
		double minAmount = regularBean.getMinAmountStr();
		// 1.常规判断，总投资金额、金额
		if (!bidMoney.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
			/*
			 * 输入金额格式不正确时提示
			 */
			ToastUtil.showToastLong(this, "请输入正确的投标金额，且大于" + DataUtil.formatMoneyWithoutCent(minAmount + "") + "元");
		} else {
			double bidAmount = Double.parseDouble(bidMoney);
			// 2.投标金额不小于最小投标额
			if (bidAmount < minAmount) {
				/**
				 * 低于最小投标额时提示
				 */
				ToastUtil.showToastShort(this, DataUtil.formatMoneyWithoutCent(minAmount + "") + "元起投，您的金额低于" + DataUtil
						.formatMoneyWithoutCent(minAmount + ""
						) + "元");

			} else {
				// 3.检测投标金额是否是最小投标额的整数倍
				if (bidAmount % ((int) minAmount) != 0) {
					// Reached when the remainder is non-zero, e.g. 250 with a minimum of 100
					// leaves 50.
					ToastUtil.showToastLong(this, "该类型标的投标金额需要为" + DataUtil.formatMoneyWithoutCent(minAmount + "") + "的整数倍");
				} else {
					// 4.检测余额 balance
					if (Constants.getMyHepan == null) {
						// Without a cached balance the check ends silently, and the button must be
						// pressed again once the balance reply has arrived.
						return;
					}
					String balance = Constants.getMyHepan.getBalance();
					// The balance counts as insufficient when it is only zeros and dots, such as
					// 0.00, or when it is below the amount once its commas are removed.
					if ((balance.matches("^[0.]+$")) || (bidAmount > Double.parseDouble(balance.replace(",", "")))) {
						/**
						 * 余额不足，提示充值
						 */
						new AlertDialog.Builder(this).setCancelable(true).setTitle("提示信息").setMessage("您的余额不足，请先充值").setPositiveButton("立即充值", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Code 111 makes onActivityResult reload the data after
								// recharging.
								startActivityForResult(new Intent(InvestHQTActivity3rd.this, RechargeActivity3rd.class), 111);
							}
						}).setNegativeButton("取消", null).show();
					} else {
						// A new dialog is built on each pass; outside taps do not close it, so it
						// ends through its cancel or confirm views.
						View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_invest_pwd, null);
						etTradePwd = (EditText) view.findViewById(R.id.vdip_et_trade_pwd);
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setView(view);
						dialog = builder.create();
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
					}
				}
			}
		}
	}

}
