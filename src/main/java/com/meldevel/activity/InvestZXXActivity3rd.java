/*
 * Shows one investment product, lets a logged-in user enter an amount and a trade password, and
 * submits the bid. The product comes from the app-wide ExampleApplication.getOrderDetail, and
 * account data is cached in Constants.getMyHepan. Every request goes through
 * BaseActivity.baseCheckInternet with this activity as the callback. Mode records which request
 * was sent last, so excuteCallback knows how to parse the reply. Account info supplies the
 * balance, which feeds addData. A successful commit refreshes the order detail, which then reloads
 * the account.
 */
package com.meldevel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.meldevel.entity.GetOrderDetail;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.InvestDetailBidRecordNewActivity;
import com.meldevel.main.activity.InvestDetailDescNewActivity;
import com.meldevel.main.activity.UpdateTradePasswordActivity_New;
import com.meldevel.utils.Constants;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class InvestZXXActivity3rd extends BaseFragmentActivity implements
		View.OnClickListener, ICallBack {
	private SharedPreferences sp;
	private Gson gson;

	private TextView tvProdName, tvIncomePercent, tvDuration, tvDurationUnit,
			tvRestLimit, tvRestMoney, tvExpectIncome, tvBackMoney,
			tvBackMoneyLabel;
	private EditText etInvest;
	private EditText etTradePwd;
	private Button ibtnPushPurchase;
	private View vProdDesc, vInvestHistory;

	private TextView tvStatusTitle, tvStatusOption;

	private AlertDialog dialog;

	/**
	 * Product being shown, read from ExampleApplication.getOrderDetail in addData; it is null when
	 * no detail is loaded, and then the purchase button does nothing.
	 */
	private GetOrderDetail god;

	private GetMyHepan hepan;
	private Map<String, String> map;
	/**
	 * Set by bidCheck from the validated input and sent as the amount on commit, so later edits
	 * made while the password dialog is open are not submitted.
	 */
	private String bidMoney;// 保存一下投标金额
	/**
	 * The server's balance string, which may hold thousands commas; it starts as "0" so addData
	 * can parse it before account info arrives.
	 */
	private String balance = "0";

	private final int Get_RefreshData = 1, Get_MyHepan = 2, Get_Commit = 3;
	/**
	 * Only one request is tracked, so each call overwrites Mode, and a reply is parsed as
	 * whichever request type was set last.
	 */
	private int Mode = 0;// 标示ICall的标示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_zxx_detail_3rd);
		// init must run before addData because addData writes into the views it finds;
		// loadAccountInfo later reruns addData with the real balance.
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
		tvDurationUnit = (TextView) findViewById(R.id.tv_duration_unit);
		tvRestLimit = (TextView) findViewById(R.id.tv_rest_limit);
		tvRestMoney = (TextView) findViewById(R.id.tv_rest_money);
		etInvest = (EditText) findViewById(R.id.et_invest);

		etInvest.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				updateIncome();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		ibtnPushPurchase = (Button) findViewById(R.id.btn_rush_purchase);
		ibtnPushPurchase.setOnClickListener(this);
		tvExpectIncome = (TextView) findViewById(R.id.tv_expect_income);
		tvBackMoney = (TextView) findViewById(R.id.tv_back_money);
		tvBackMoneyLabel = (TextView) findViewById(R.id.tv_back_money_label);
		vProdDesc = findViewById(R.id.rl_prod_desc);
		vInvestHistory = findViewById(R.id.rl_invest_history);
		tvStatusTitle = (TextView) findViewById(R.id.tv_status_title);
		tvStatusOption = (TextView) findViewById(R.id.tv_status_viewotheritem);
		vProdDesc.setOnClickListener(this);
		vInvestHistory.setOnClickListener(this);
		tvStatusOption.setOnClickListener(this);
	}

	private void loadAccountInfo(boolean isShowDialog) {
		if (ExampleApplication.loginInfo != null) {
			// Set before the call so the reply is routed to the Get_MyHepan branch; when no one is
			// logged in, nothing is requested and balance keeps its value.
			Mode = Get_MyHepan;
			BaseActivity.baseCheckInternet(this, "GetMyhepan", null, this,
					isShowDialog);
		}
	}

	private void addData() {
		god = ExampleApplication.getOrderDetail;
		if (god == null) {
			tvProdName.setText("暂无数据");
			tvIncomePercent.setText("0%");
			tvDuration.setText("0天");
		} else {

			tvProdName.setText(god.getOrder_title());
			tvIncomePercent.setText(god.getInterest_rate() + "%");
			tvDuration.setText(god.getTender_alloted());
			tvDurationUnit.setText(god.getTermUnit());
			// An Order_pro of "100" is taken as fully subscribed: it shows the status section and
			// greys the remaining limit instead of showing the purchase section.
			if (!god.getOrder_pro().equals("100"))
				findViewById(R.id.ll_qianggou).setVisibility(View.VISIBLE);
			else {
				findViewById(R.id.rl_zxx_more_option).setVisibility(
						View.VISIBLE);
				tvRestLimit.setTextColor(getResources().getColor(
						R.color.invest_detail_gray));
				tvStatusTitle.setText(god.getStatusName());
			}
			// Commas are removed so Float.valueOf in updateIncome can parse the rate.
			if (god.getInterest_rate().contains(",")) {
				god.setInterest_rate(god.getInterest_rate()
						.replace(",", ""));
			}
			// Prefill example: balance "2,550.75" gives 2550, and with a minimum of 100, 2550/100
			// truncates to 25, so the field gets 2500; this happens only when the field is empty
			// and the balance is above the minimum.
			int numBalance = (int) Double.parseDouble(balance.replace(",", ""));
			if (etInvest.getText().toString().trim().equals("")
					&& numBalance > god.getMinInvest_amount())
				etInvest.setText((((int) (numBalance / god.getMinInvest_amount()))
						* ((int) god.getMinInvest_amount())) + "");
			etInvest.setHint("请输入" + (int) god.getMinInvest_amount() + "的整数倍数");
			String leftAmount = god.getAble_balance();
			if (leftAmount != null && !"".equals(leftAmount)) {
				// Drops ".00", so "5000.00" is shown as "5000"; "0.00" is left as it is.
				if (!"0.00".equals(leftAmount) && leftAmount.contains(".")) {
					leftAmount = leftAmount.replace(".00", "");
				}
			}
			tvRestLimit.setText(leftAmount);
			tvRestMoney.setText(balance);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dqt_subscribe_return:
			finish();
			break;
		// A guest is sent to login with request code 10, and onActivityResult then reloads the
		// account; a full product only gets a toast.
		case R.id.btn_rush_purchase:
			if (ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(this, "请先登录");
				Intent intentLogin = new Intent(this, LoginActivity.class);
				startActivityForResult(intentLogin, 10);
			} else if (god != null) {
				if (god.getOrder_pro().equals("100"))
					ToastUtil.showToastShort(this, "该标已满标");
				else
					bidCheck();
			}
			break;
		case R.id.rl_prod_desc:// 标的描述
			Intent intentDesc = new Intent(this,
					InvestDetailDescNewActivity.class);
			startActivity(intentDesc);
			break;
		case R.id.rl_invest_history:// 投标记录
			Intent intentHistory = new Intent(this,
					InvestDetailBidRecordNewActivity.class);
			startActivity(intentHistory);
			break;
		case R.id.tv_status_viewotheritem:// 查看其他产品
			finish();
			break;
		// 弹出框。。。。开始
		case R.id.vdip_tv_forget_trade_pwd:
			if (ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(this, "请先登录");
				Intent intentLogin = new Intent(this, LoginActivity.class);
				startActivity(intentLogin);
			} else {
				if (dialog.isShowing())
					dialog.dismiss();
				Intent intentRegister = new Intent(this,
						UpdateTradePasswordActivity_New.class);
				startActivity(intentRegister);
			}
			break;
		case R.id.vdip_tv_cancel:
			dialog.dismiss();
			break;
		// An empty password leaves the dialog open; otherwise the password is sent as a lowercase
		// MD5 hex digest along with the order id and bidMoney.
		case R.id.vdip_tv_ok:
			String tradePwd = etTradePwd.getText().toString().trim();
			if (DataUtil.checkStringIsNull(tradePwd)) {
				ToastUtil.showToastShort(this, "请输入交易密码");
				return;
			}
			dialog.dismiss();
			// 真正开始投标逻辑...
			Mode = Get_Commit;
			map = new HashMap<String, String>();
			map.put("order_id", god.getOrder_id());
			map.put("amount", bidMoney);
			map.put("pay_pwd", Md5Util.MD5(tradePwd).toLowerCase());
			BaseActivity.baseCheckInternet(this, "OrderOpera", map, this, true);
			break;
		// 弹出框...结束
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10 is the return from login; code 111 is the return from recharge, where the cached
		// account is cleared first so red-bag figures are not reused.
		if (requestCode == 10) {// 登录获取活期余额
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
				// This local shadows the field; addData reads the stored app-wide copy and updates
				// the field from it.
				GetOrderDetail god = gson.fromJson(baseBean.getDoObject(),
						GetOrderDetail.class);
				ExampleApplication.getOrderDetail = god;
				addData();
				// Refreshes the account without a progress dialog, then clears the input, so any
				// prefill is removed until the account reply reruns addData.
				loadAccountInfo(false);
				etInvest.setText("");
			}
			break;
		case Get_MyHepan:
			if (baseBean != null && baseBean.isDoStatu()) {
				hepan = gson.fromJson(baseBean.getDoObject(),
						GetMyHepan.class);
				Constants.getMyHepan = hepan;
				// balance is stored before addData so the prefill and the balance label both use
				// the new figure.
				balance = hepan.getBalance();
				check_hongbao();
				addData();
			}
			break;
		case Get_Commit:
			if (baseBean != null && baseBean.isDoStatu()) {
				BidMoneyBean beans = gson.fromJson(baseBean.getDoObject(),
						BidMoneyBean.class);
				if (DataUtil.checkStringIsNull(beans.getMoney()))
					ToastUtil.showToastLong(this, "恭喜您，成功投标");
				else
					ToastUtil.showToastLong(this, "恭喜您，成功投标"
							+ beans.getMoney() + "元");

				// Clears the cached account and then asks for the order detail again, using the
				// field's order id, so the remaining limit and status update after the bid.
				Constants.getMyHepan = null;
				Mode = Get_RefreshData;
				map = new HashMap<String, String>();
				map.put("order_id", this.god.getOrder_id());
				BaseActivity.baseCheckInternet(this, "GetOrderDetailM", map,
						this, true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 指定投标逻辑
	 */
	private void bidCheck() {
		bidMoney = etInvest.getText().toString().trim();
		// The amount must not start with zero and may have up to two decimals: "100" and "100.5"
		// pass, while "0100", "0.5" and "100.123" fail.
		if (!bidMoney.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
			ToastUtil.showToastLong(
					this,
					"请输入正确的投标金额，且大于"
							+ DataUtil.formatMoney(god.getMinInvest_amount()
									+ "") + "元");
			return;
		}
		double bidAmount = Double.parseDouble(bidMoney);
		if (bidAmount < god.getMinInvest_amount()) {
			ToastUtil.showToastShort(this, DataUtil.formatMoney(god
					.getMinInvest_amount() + "")
					+ "元起投，您的金额低于"
					+ DataUtil.formatMoney(god.getMinInvest_amount() + "") + "元");
			return;
		}
		// With a minimum of 100, 250 leaves a remainder of 50 and is rejected, while 300 passes;
		// any fractional amount also leaves a remainder and is rejected.
		if (bidAmount % ((int) god.getMinInvest_amount()) != 0) {
			ToastUtil.showToastLong(this, "该类型标的投标金额需要为"
					+ god.getMinInvest_amount() + "的整数倍");
			return;
		}
		// 判断余额是否充足的逻辑
		if (balance.matches("^[0.]+$")
				|| bidAmount > Double.parseDouble(balance.replace(",", ""))) {
			new AlertDialog.Builder(this)
					.setCancelable(true)
					.setTitle("提示信息")
					.setMessage("您的余额不足，请先充值")
					.setPositiveButton("立即充值",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intentHepan = new Intent(
											InvestZXXActivity3rd.this,
											RechargeActivity3rd.class);
									startActivityForResult(intentHepan, 111);
								}
							}).setNegativeButton("取消", null).show();
			return;
		}

		// 弹出框
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_dialog_invest_pwd, null);
		etTradePwd = (EditText) view.findViewById(R.id.vdip_et_trade_pwd);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		// Reloads the balance and red-bag visibility each time the screen comes back to the front.
		loadAccountInfo(true);
		check_hongbao();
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

	private void updateIncome() {
		// 加载红包...
		check_hongbao();

		String strApply = etInvest.getText().toString().trim();
		// Anything that is not digits with an optional decimal part, or a leading-dot number,
		// counts as empty, and both figures are shown as 0.00.
		if (!strApply.matches("^(\\d+\\.?\\d*|\\.\\d+)$"))
			strApply = "";
		if (!strApply.trim().equals("")) {
			float applyFor = Float.valueOf(strApply.trim());
			if (god != null) {
				float rate = Float.valueOf(god.getInterest_rate());
				int duration = Integer.valueOf(god.getTender_alloted());
				float income;// 预期收益
				// Monthly example: 10000 at 12% for 3 gives 10000*12/100*3/12 = 300. Daily
				// example: 10000 at 12% for 30 gives 10000*12/100*30/360 = 100.
				if (DataUtil.checkStringIsNull(god.getDay_flag()) || god.getDay_flag().equals("0")) {// 按月计息
					income = applyFor * rate / 100 * duration / 12;
				} else {
					// 按天计算利息
					income = (applyFor * rate / 100 * duration) / 360;
				}

				tvExpectIncome.setText(DataUtil.formatMoney(income + ""));

				// 红包的收益..
				if (Constants.getMyHepan != null) {
					String sTotalRedEnvelop = (Constants.getMyHepan
							.getLeftredBag());
					if (sTotalRedEnvelop != null) {
						// The back-money figure comes from DataUtil.calcFaxianAmount, given the
						// entered amount, the remaining red bag and the product's red-cash
						// proportion.
						tvBackMoney.setText(DataUtil.calcFaxianAmount(
								strApply,
								Constants.getMyHepan.getLeftredBag(),
								god.getRedcash_proportion()));
					}
				}
			}

		} else {// 如果投资本金是空的话..
			tvBackMoney.setText("0.00");
			tvExpectIncome.setText("0.00");
		}
	}

	// 红包功能逻辑..
	private void check_hongbao() {
		// Only sets visibility: the back-money row shows when the product allows red cash,
		// getIsBegin is "1", and the cached remaining red bag is neither "0" nor "0.00". With no
		// cached account, the value defaults to "0.00", so the row stays hidden.
		if (god != null && god.canUseRedCash()) {
			String leftRedBag = "0.00";
			if (Constants.getMyHepan != null) {
				leftRedBag = Constants.getMyHepan.getLeftredBag();
			}
			if (!(god.getIsBegin().equals("1")) || "0".equals(leftRedBag)
					|| "0.00".equals(leftRedBag)) {
				tvBackMoneyLabel.setVisibility(View.GONE);
				tvBackMoney.setVisibility(View.GONE);
				return;
			}

			tvBackMoneyLabel.setVisibility(View.VISIBLE);
			tvBackMoney.setVisibility(View.VISIBLE);
		} else {
			tvBackMoneyLabel.setVisibility(View.GONE);
			tvBackMoney.setVisibility(View.GONE);
		}
	}

}
