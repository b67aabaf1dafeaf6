/*
 * Shows one fixed-term product's details, pre-fills and checks an investment amount, and submits
 * the purchase. Every request goes through BaseActivity.baseCheckInternet with this activity as
 * the callback, and the Mode field records which request is pending so excuteCallback can route
 * the response. A refresh runs as a chain: product detail (Get_RefreshData), then account info
 * (Get_MyHepan), then the rate-coupon list (Get_Additional_Rate). Account data lives in the shared
 * static Constants.getMyHepan, which updateIncome, check_hongbao, addData and bidCheck all read. A
 * purchase runs bidCheck, then the password dialog, then the vdip_tv_ok click (Get_Commit), which
 * clears the cached account and reloads the detail.
 */
package com.meldevel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldevel.BaseActivity;
import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;
import com.meldevel.entity.AdditionalRateBean;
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
import com.meldevel.utils.DialogUtil;
import com.meldevel.utils.LogUtils;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.ToastUtil;
import com.meldevel.web.HttpConfig;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestDQTActivity3rd extends BaseFragmentActivity implements View.OnClickListener, ICallBack{
	/**
	 * Holds the kind of the request issued last. Each new request overwrites it, so a response is
	 * always handled by the branch of the most recent request, not the one that produced it.
	 */
	private int Mode = 0;
	
	private TextView tvProdName;
	private TextView tvIncomePercent;
	private TextView tvRestLimit;
	private TextView tvDuration;
	private TextView tvDurationUnit;
	private EditText etInvest;
	private Button ibtnPushPurchase;
	private TextView tvExpectIncome;
	private TextView tvBackMoney;
	private TextView tvBackMoneyLabel;
	private TextView tvAddtionalRate;
	private TextView tvStatusOption;
	
	private View vProdDesc;
	private View vInvestHistory;
	private View vAdditionalRate;

	/** 可投余额*/
	private TextView tvRestMoney;
	private TextView tvStatusTitle;

	private final int Get_RefreshData = 1;
	private final int Get_MyHepan = 2;
	private final int Get_Commit = 3;
	private final int Get_Additional_Rate = 4;
	private String id;
	/**
	 * Set by bidCheck from the input field and sent as "amount" when the password is confirmed.
	 */
	private String bidMoney;//投标金额
	String rateCode = "";	//加息卷默认不传
	private GetRegularDetail regularBean;
	private List<AdditionalRateBean> additionalRates;//加息卷信息
	private Gson gson;
	private AlertDialog dialog;
	private EditText etTradePwd;
	private Map<String, String> map;
	private Type type;
	private String version_id;
	/**
	 * Server text that may contain thousands separators; commas are stripped before parsing in
	 * addData.
	 */
	private String balance = "0";//可投余额
	private Drawable draw_new;
	private Drawable draw_rich;
	/**
	 * Index into additionalRates. A value equal to its size picks the trailing "暂不使用" entry added
	 * by getStrArrAdditionalRates; updateIncome and the commit then add no coupon rate and send an
	 * empty rate_code.
	 */
	private int checkedItem = 0;//单选框选中的索引
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_dqt_details_3rd);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// setCompoundDrawables draws nothing unless bounds are set, so bounds are fixed here once,
		// at the drawables' minimum size.
		draw_new = getResources().getDrawable(R.drawable.dqt_new);
		draw_new.setBounds(0, 0, draw_new.getMinimumWidth(),draw_new.getMinimumHeight());
		draw_rich = getResources().getDrawable(R.drawable.dqt_rich);
		draw_rich.setBounds(0, 0, draw_rich.getMinimumWidth(),draw_rich.getMinimumHeight());
		gson = new Gson();
		// The product id, used by every detail and purchase request and passed on to the
		// description and record screens.
		id = getIntent().getStringExtra("dqt_listitem_id");
		version_id = getIntent().getStringExtra("version_id");
		tvProdName = (TextView) findViewById(R.id.tv_prod_type);
		tvIncomePercent = (TextView) findViewById(R.id.tv_income_percent);
		tvRestLimit = (TextView) findViewById(R.id.tv_rest_limit);
		tvDuration = (TextView) findViewById(R.id.tv_duration);
		tvDurationUnit = (TextView) findViewById(R.id.tv_duration_unit);
		tvRestMoney = (TextView) findViewById(R.id.tv_rest_money);
		etInvest = (EditText) findViewById(R.id.et_invest);
		etInvest.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recomputes the figures on every text change, including the programmatic setText
				// in addData.
				updateIncome();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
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
		tvAddtionalRate = (TextView) findViewById(R.id.tv_additional_rate);
		vAdditionalRate= findViewById(R.id.rl_additional_rate);
		
		tvStatusTitle = (TextView) findViewById(R.id.tv_status_title);
		tvStatusOption = (TextView) findViewById(R.id.tv_status_viewotheritem);
		
		vProdDesc.setOnClickListener(this);
		vInvestHistory.setOnClickListener(this);
		vAdditionalRate.setOnClickListener(this);
		tvStatusOption.setOnClickListener(this);
	}
	
	/**
	 * Expected income = amount × (minRate + selected coupon amount) / 100 × duration / 360 when
	 * the unit is "天", otherwise / 12. Example: 10000 at 8 plus a 0.5 coupon over 90 "天" gives
	 * 10000×8.5/100×90/360 = 212.5; over 6 of another unit it gives 425.
	 */
	private void updateIncome() {
		check_hongbao();
		String strApply = etInvest.getText().toString().trim();
		if(!strApply.trim().equals("")){
			float applyFor = Float.valueOf(strApply.trim());// 申请额
			if(regularBean != null){
				float rate = Float.valueOf(regularBean.getMinRate());
				float addtionRate = 0;
				if(regularBean != null && regularBean.canUseAdditionalRateCard() && additionalRates != null && additionalRates.size() > 0){
					// checkedItem equal to the list size means no coupon was chosen, so the extra
					// rate stays 0.
					if(checkedItem < additionalRates.size())
						addtionRate = Float.parseFloat(additionalRates.get(checkedItem).getAmount());
				}
				rate += addtionRate;
				int duration = Integer.valueOf(regularBean.getLockDuring());// 锁定期
				float income = 0;
				if(regularBean.getTermUnit().equals("天")){
					income = applyFor*rate/100*duration/360;// 预期收益
				}else{
					income = applyFor*rate/100*duration/12;// 预期收益
				}
				tvExpectIncome.setText(DataUtil.formatMoney(String.valueOf(income)));
				// The cashback figure needs the account's remaining red-bag amount, so it is only
				// refreshed once account info is loaded.
				if(Constants.getMyHepan != null){
					//变成红包机制，上面的返现是红包计算
					tvBackMoney.setText(DataUtil.formatMoney(DataUtil.calcFaxianAmount(strApply,  Constants.getMyHepan.getLeftredBag(), regularBean.getLimit().getRedcash_proportion())));
				}
			}
		}else{
			// An empty field resets both figures instead of parsing.
			tvBackMoney.setText("0.00");
			tvExpectIncome.setText("0.00");
		}
	}
	
	/**
	 * Starts the refresh chain; the detail response triggers the account and coupon requests in
	 * turn.
	 */
	private void loadData() {
		Mode = Get_RefreshData;
		map = new HashMap<String, String>();
		map.put("id", id);
		BaseActivity.baseCheckInternet(InvestDQTActivity3rd.this,
				"GetProductDetailM", map, InvestDQTActivity3rd.this, true);
	}
	
	/**
	 * Shows the cashback row only when the product allows red cash, getIsBegin is "1" and the
	 * remaining red bag is neither "0" nor "0.00". Before account info loads, the remainder
	 * defaults to "0.00", so the row stays hidden.
	 */
	private void check_hongbao() {
		/**
		 * 变换机制变为现金红包，
		 * 有现金红包且可以显示 显示返现金额
		 */
		if (regularBean != null && regularBean.canUseRedCash()) {
			String leftRedBag = "0.00";
			if (Constants.getMyHepan != null) {
				leftRedBag = Constants.getMyHepan.getLeftredBag();
			}
			if (regularBean.getIsBegin().equals("1")) {
				if ("0".equals(leftRedBag) || "0.00".equals(leftRedBag)) {
					tvBackMoneyLabel.setVisibility(View.GONE);
					tvBackMoney.setVisibility(View.GONE);
				} else {
					tvBackMoneyLabel.setVisibility(View.VISIBLE);
					tvBackMoney.setVisibility(View.VISIBLE);
				}
			} else {
				tvBackMoneyLabel.setVisibility(View.GONE);
				tvBackMoney.setVisibility(View.GONE);
			}
		} else {
			tvBackMoneyLabel.setVisibility(View.GONE);
			tvBackMoney.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		
		// Request code 10 comes from the login launch in onClick; data reloads only if a login now
		// exists.
		if(arg0 == 10){//登录后返回
			ExampleApplication application = (ExampleApplication)getApplication();
			if(ExampleApplication.loginInfo != null){
				loadData();
				check_hongbao();
			}
		}else if(arg0 == 111){//充值界面返回
			loadData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every return to the foreground, including right after onCreate, so the screen
		// always starts from fresh data.
		loadData();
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

	@Override
	public void excuteCallback(BaseBean baseBean) {
		try {
			// Any exception thrown while parsing or updating views is caught below and printed,
			// leaving the screen as it was.
			switch (Mode) {
			case Get_RefreshData:
				if (baseBean != null && baseBean.isDoStatu()) {
					regularBean = gson.fromJson(baseBean.getDoObject(), GetRegularDetail.class);
					check_hongbao();
					addData();
					// Does nothing when logged out, so the chain ends here and the coupon list is
					// never fetched.
					loadAccountInfo(true);
				}
				break;

			case Get_MyHepan:
				if (baseBean != null && baseBean.isDoStatu()) {
					Constants.getMyHepan = gson.fromJson(baseBean.getDoObject(), GetMyHepan.class);
					check_hongbao();
					if (ExampleApplication.loginInfo != null) {
						balance = Constants.getMyHepan.getBalance();
					}
					addData();
				}
				// Moves on to the coupon list whether or not the account request succeeded.
				Mode = Get_Additional_Rate;
				BaseActivity.baseCheckInternet(InvestDQTActivity3rd.this,
						HttpConfig.METHOD_PRO_DETAIL_JXQ_LIST, null, InvestDQTActivity3rd.this, true);
				break;

			case Get_Commit:
				if (baseBean != null && baseBean.isDoStatu()) {
					BidMoneyBean bean = gson.fromJson(baseBean.getDoObject(), BidMoneyBean.class);
					ToastUtil.showToastLong(this, "" + baseBean.getDoMsg());
					Mode = Get_RefreshData;
					// Drops the cached account so no stale balance is used. The reload that
					// follows fetches it again through the chain.
					Constants.getMyHepan = null;
					map = new HashMap<String, String>();
					map.put("id", id);
					BaseActivity.baseCheckInternet(InvestDQTActivity3rd.this,
							"GetProductDetailM", map, InvestDQTActivity3rd.this, true);
				}
				break;
				
			case Get_Additional_Rate://获取可以使用的加息券
				if(baseBean != null && baseBean.isDoStatu()){
					// A TypeToken is needed because Gson cannot recover the element type of a
					// generic List from a plain class.
					type = new TypeToken<List<AdditionalRateBean>>(){}.getType();
					additionalRates = gson.fromJson(baseBean.getDoObject(),type);
					//加息券存在，显示可用加息券，否则隐藏
					if(regularBean != null && regularBean.canUseAdditionalRateCard() && additionalRates != null && additionalRates.size() > 0){
						vAdditionalRate.setVisibility(View.VISIBLE);
						// The label shows the first coupon, matching the default checkedItem of 0.
						tvAddtionalRate.setText("加息券" + additionalRates.get(0).getAmount() + "%");
						updateIncome();
					}else{
						vAdditionalRate.setVisibility(View.GONE);
					}
				}
				break;
				
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills the product views from regularBean and may pre-fill the amount. If logged in without
	 * cached account data, it also starts an account request, which changes Mode.
	 */
	public void addData() {
		ExampleApplication application = (ExampleApplication)getApplication();
		if(ExampleApplication.loginInfo != null){
			if (Constants.getMyHepan != null) {
				balance = Constants.getMyHepan.getBalance();
			}else loadAccountInfo(true);
		}
		
		
		if (regularBean != null) {
			tvProdName.setText(regularBean.getTitleUniform());
			if(regularBean.getIconUrl()!=null){
				if (regularBean.getIconUrl().contains("vip")) {
					tvProdName.setCompoundDrawables(null, null, draw_rich, null);
				} else if (regularBean.getIconUrl().contains("new")) {
					tvProdName.setCompoundDrawables(null, null, draw_new, null);
				}
			}
			tvIncomePercent.setText(regularBean.getMinRate() + "%");
			tvDuration.setText(regularBean.getLockDuring());
			tvDurationUnit.setText(regularBean.getTermUnit());
			// A progress of "100" means fully subscribed (onClick shows "该标已满标" for it), so the
			// status area replaces the purchase area.
			if (!regularBean.getPro().equals("100")) {
				findViewById(R.id.ll_qianggou).setVisibility(View.VISIBLE);
			}else {
				findViewById(R.id.rl_dqt_more_option).setVisibility(View.VISIBLE);
				tvRestLimit.setTextColor(getResources().getColor(R.color.invest_detail_gray));
				tvStatusTitle.setText(regularBean.getDictText());
				
			}
			etInvest.setHint("请输入" + (int)regularBean.getMinAmountStr() + "的整数倍数");
			// Pre-fills only when the field is empty and the balance exceeds one unit. Example:
			// balance "12,345.67" gives 12345; with a unit of 1000 that gives 12 × 1000 = 12000. A
			// maxAmountOnes of "10000" caps it at 10000, and "0" means no cap.
			int numBalance = (int) Double.parseDouble(balance.replace(",", ""));// 可投余额
			if (etInvest.getText().toString().trim().equals("") && numBalance > regularBean.getMinAmountStr()) {
				int defaultInvest = (int) (numBalance/regularBean.getMinAmountStr())*(int)regularBean.getMinAmountStr();//限定单笔投资最小值的投资余额
				int maxInvest = Integer.parseInt(regularBean.getLimit().getMaxAmountOnes());//单笔投资最大限额
				if (maxInvest != 0 && defaultInvest > maxInvest) {//如果单笔投资设置最大限额，且投资余额大于单笔最大限额
					defaultInvest = maxInvest;//则投资余额=单笔最大投资限额
				}
				etInvest.setText(String.valueOf(defaultInvest));
			}
			
			if (Constants.getMyHepan != null) {// 可用余额
				tvRestMoney.setText(Constants.getMyHepan.getBalance());
			}else{
				tvBackMoneyLabel.setVisibility(View.GONE);
				tvBackMoney.setVisibility(View.GONE);
				tvRestMoney.setText("0");
			}
			
			// Drops a ".00" suffix, so "50000.00" becomes "50000"; "0.00" and values without a
			// point are shown unchanged.
			String leftAmount = regularBean.getLeftAmount();
			// 去掉小数点后面的两位00
			if(leftAmount != null && !"".equals(leftAmount) && !"0.00".equals(leftAmount) && leftAmount.contains("."))
				leftAmount = leftAmount.replace(".00", "");
			tvRestLimit.setText(leftAmount);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dqt_subscribe_return:
			finish();
			break;
		case R.id.tv_recharge:
			// Code 111 makes onActivityResult reload after recharging.
			startActivityForResult(new Intent(InvestDQTActivity3rd.this, RechargeActivity3rd.class), 111);
			break;
			
		case R.id.btn_rush_purchase:
			if (ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(this, "请先登录");
				// Code 10 makes onActivityResult reload once login succeeds.
				startActivityForResult(new Intent(InvestDQTActivity3rd.this, LoginActivity.class), 10);
			} else if (regularBean != null) {
				if (regularBean.getPro().equals("100")) {
					ToastUtil.showToastShort(this, "该标已满标");
					return;
				}
				bidCheck();
			}
			break;

		case R.id.rl_prod_desc:
			Intent intent = new Intent(InvestDQTActivity3rd.this, InvestDescriptionActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
			
		case R.id.rl_invest_history:
			Intent intent2 = new Intent(InvestDQTActivity3rd.this, DQTRecordActivity.class);
			intent2.putExtra("id", id);
			startActivity(intent2);
			break;
			
		case R.id.rl_additional_rate:
			// The choices are one entry per coupon plus a final "暂不使用". Picking that last entry
			// sets checkedItem to the list size, which means no coupon.
			DialogUtil.getAdditionalRateDialog(this, getStrArrAdditionalRates(), checkedItem, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					checkedItem = which;
					tvAddtionalRate.setText(getStrArrAdditionalRates()[which]);
					updateIncome();
					dialog.dismiss();
				}
			}).show();
			break;
			
		case R.id.tv_status_viewotheritem:
			finish();
			break;
			
		// This case and the two below use dialog and etTradePwd, which bidCheck creates when it
		// shows the password dialog.
		case R.id.vdip_tv_forget_trade_pwd:
			if (ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(this, "请先登录");
				startActivity(new Intent(InvestDQTActivity3rd.this, LoginActivity.class));
			}else {
				if (dialog.isShowing()) { // 弹框是否正在显示
					dialog.dismiss();
				}
				// 修改交易密码
				startActivity(new Intent(InvestDQTActivity3rd.this, UpdateTradePasswordActivity_New.class));
			}
			break;
			
		case R.id.vdip_tv_cancel:
			dialog.dismiss();
			break;
			
		case R.id.vdip_tv_ok:
			String tradePwd = etTradePwd.getText().toString().trim();
			if (!DataUtil.checkStringIsNull(tradePwd)) {
				dialog.dismiss();
				Mode = Get_Commit;
				map = new HashMap<String, String>();
				map.put("id", id);
				map.put("amount", bidMoney);
				// The password is sent only as a lowercase MD5 hex digest.
				map.put("pay_pwd", Md5Util.MD5(tradePwd).toLowerCase());
				String rateCode = "";
				//未选择加息券时为空字符串
				if(additionalRates != null && additionalRates.size() > 0 && checkedItem <= additionalRates.size() - 1)
					rateCode = additionalRates.get(checkedItem).getRate_code();
				LogUtils.e("rateCode", rateCode);
				map.put("rate_code", rateCode);
				BaseActivity.baseCheckInternet(InvestDQTActivity3rd.this, "InvestProductM", map, InvestDQTActivity3rd.this, true);
			} else {
				ToastUtil.showToastShort(this, "请输入交易密码");
			}
			break;
			
		default:
			break;
		}
	}

	
	/**构造加息券显示字符串数组*/
	private String[] getStrArrAdditionalRates(){
		// One extra slot holds the "no coupon" entry. Example: coupons of 0.5 and 1 give
		// ["加息券0.5%", "加息券1%", "暂不使用"].
		String[] strRates = new String[additionalRates.size() + 1];
		for (int i = 0; i < strRates.length; i++) {//加息券数组字符串
			if(i != strRates.length - 1)
				strRates[i] = "加息券" + additionalRates.get(i).getAmount() + "%";
			else strRates[i] = "暂不使用";//最后一项为不使用加息券
		}
		return strRates;
	}
	
	private void loadAccountInfo(boolean isShowDialog) {
		// Does nothing when logged out; otherwise it switches Mode, so the response feeds the
		// chain in excuteCallback.
		if (ExampleApplication.loginInfo != null) {
			Mode = Get_MyHepan;
			BaseActivity.baseCheckInternet(InvestDQTActivity3rd.this,
					"GetMyhepanM", null, InvestDQTActivity3rd.this, isShowDialog);
		}
	}
	
	/**
	 * 投资前的金额检查
	 */
	private void bidCheck() {
		// The checks run in order: format, minimum, maximum (0 = none), multiple of the unit,
		// loaded account, balance. The first failure shows a message and stops.
		bidMoney = etInvest.getText().toString().trim();
		//计算最大和最小金额
		double minAmount = Float.parseFloat(regularBean.getLimit().getMinAmountOnes());
		double maxAmount = Float.parseFloat(regularBean.getLimit().getMaxAmountOnes());

		// Accepts a positive number with no leading zero and at most two decimals: "100" and
		// "100.5" pass; "0.5", "01" and "100.123" fail.
		if (!bidMoney.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
			ToastUtil.showToastLong(this, "请输入正确的投标金额，且大于" + DataUtil.formatMoneyWithoutCent(String.valueOf(minAmount)) + "元");
		} else {
			double bidAmount = Double.parseDouble(bidMoney);
			if (bidAmount < minAmount) {
				ToastUtil.showToastShort(this, DataUtil.formatMoneyWithoutCent(String.valueOf(minAmount)) + "元起投，您的金额低于" + DataUtil.formatMoneyWithoutCent(String.valueOf(minAmount)) + "元");
			} else if (maxAmount != 0&&bidAmount > maxAmount) {
				ToastUtil.showToastShort(this, "投资上限为" + DataUtil.formatMoneyWithoutCent(String.valueOf(maxAmount)) + "元，您的金额高于" + DataUtil.formatMoneyWithoutCent(String.valueOf(maxAmount)) + "元");
			} else {
				double times = regularBean.getMinAmountStr();
				// The unit is truncated to int before the remainder. Example: a unit of 100 and a
				// bid of 250 leave 50, so the bid is rejected.
				if(bidAmount % (int) times != 0) {
					ToastUtil.showToastLong(this, "该类型标的投标金额需要为" + DataUtil.formatMoneyWithoutCent(String.valueOf(regularBean.getMinAmountStr())) + "的整数倍");
					return;
				}
				
				// Without account data it only starts the account request and returns, so the user
				// has to tap again after it loads.
				if (Constants.getMyHepan == null) {
					loadAccountInfo(true);
					return;
				}
				String balance = Constants.getMyHepan.getBalance();
				// A balance made only of zeros and points, or smaller than the bid, leads to a
				// recharge prompt; recharging returns with code 111.
				if (balance.matches("^[0.]+$")
						|| bidAmount > Double.parseDouble(balance.replace(",", ""))) {
					// 提示充值
					new AlertDialog.Builder(this)
							.setCancelable(true)
							.setTitle("提示信息")
							.setMessage("您的余额不足，请先充值")
							.setPositiveButton("立即充值",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											startActivityForResult(new Intent(InvestDQTActivity3rd.this,
													RechargeActivity3rd.class), 111);
										}
									}).setNegativeButton("取消", null).show();
				} else {
					// A fresh password dialog is built on each successful check; confirming it
					// sends the bid via the vdip_tv_ok case in onClick.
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
