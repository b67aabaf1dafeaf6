/*
 * Shows one fixed-term product's details and lets a logged-in user bid on it. Each onResume
 * requests the product detail; its reply is parsed, account info is then requested, and both
 * replies feed addData, which fills the views and the balance. Every request reports to the same
 * excuteCallback, so the Mode field records which request is in flight and decides how the reply
 * is parsed, and each new request overwrites it. A purchase must pass bidCheck (format, minimum,
 * multiple, balance) and then the trade-password dialog, whose OK button sends the amount with the
 * MD5 of the password and reloads the detail on success. Account info is kept in the shared
 * Constants.getMyHepan, which a successful bid clears.
 */
package com.meldevel.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.meldevel.activity.InvestDescriptionActivity;
import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.BidMoneyBean;
import com.meldevel.entity.GetMyHepan;
import com.meldevel.entity.GetRegularDetail;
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

public class DQTDetailActivity extends BaseFragmentActivity implements View.OnClickListener,ICallBack {
	private CircleProgressBar cpbProgress;
	private ImageButton ibtnPushPurchase;
	
	//当前模式：0代表默认状态，1代表刷新详情，2代表获取账户信息，3代表投标
	private int Mode=0;
	
	private TextView tvProdName,tvIncomePercent,tvDuration,tvSchemeLimit,tvRestLimit,
			tvInvestScope,tvRestMoney,tvRecharge;	
	//预期收益,返现红包
	private TextView tvExpectIncome,tvBackMoney,tvBackMoneyLabel;
	private View vProdDesc,vInvestHistory;
	
	private EditText etInvest;
	//通用标志
	private final int Get_RefreshData=1;
	private final int Get_MyHepan=2;
	private final int Get_Commit=3;
	
	//连接对象
	private Map<String, String> map;

	//服务器返回的投标信息
	private GetRegularDetail regularBean;
	private Gson gson;
	
	private String id;
	private String version_id;
	//交易密码输入框
	private EditText etTradePwd;
	private AlertDialog dialog;
	//投标数据
	private String bidMoney;
	/**
	 * Starts as "0" until account info arrives; it holds the balance text from the server, and
	 * bidCheck strips commas before parsing it.
	 */
	private String balance="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_dqt_details);
		init();
	}
	
	private void init() {
		gson=new Gson();
		// This id is sent with every request and passed on to the description and record screens.
		id = getIntent().getStringExtra("dqt_listitem_id");
		version_id = getIntent().getStringExtra("version_id");
		
		//初始化控件
		tvProdName=(TextView) findViewById(R.id.tv_prod_type);
		tvIncomePercent=(TextView) findViewById(R.id.tv_income_percent);
		tvDuration=(TextView) findViewById(R.id.tv_duration);
		
		cpbProgress=(CircleProgressBar) findViewById(R.id.dqt_cpb_progress);
		
		tvSchemeLimit=(TextView) findViewById(R.id.tv_scheme_limit);
		tvRestLimit=(TextView) findViewById(R.id.tv_rest_limit);
		
		tvInvestScope=(TextView) findViewById(R.id.tv_invest_scope);
		tvRestMoney=(TextView) findViewById(R.id.tv_rest_money);
		tvRecharge=(TextView) findViewById(R.id.tv_recharge);
		
		tvRecharge.setOnClickListener(this);
		
		etInvest=(EditText) findViewById(R.id.et_invest);
		// Expected income is recomputed on every keystroke, not only when editing ends.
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
		
		ibtnPushPurchase=(ImageButton) findViewById(R.id.btn_rush_purchase);
		ibtnPushPurchase.setOnClickListener(this);
		//预期收益,返现红包
		tvExpectIncome=(TextView) findViewById(R.id.tv_expect_income);
		tvBackMoney=(TextView) findViewById(R.id.tv_back_money);
		tvBackMoneyLabel=(TextView) findViewById(R.id.tv_back_money_label);
		//标的详情和投标详情
		vProdDesc=findViewById(R.id.rl_prod_desc);
		vInvestHistory=findViewById(R.id.rl_invest_history);
		
		vProdDesc.setOnClickListener(this);
		vInvestHistory.setOnClickListener(this);
		
		
	}
	//计算收益
	private void updateIncome(){
		// Runs first so the cash-back views' visibility matches the current detail before their
		// text is set.
		check_hongbao();
		String strApply = etInvest.getText().toString().trim();
		if(strApply.trim().equals("")){
			tvBackMoney.setText("0.00");
			tvExpectIncome.setText("0.00");
		}else{
			float applyFor = Float.valueOf(strApply.trim());
			if(regularBean!=null){
				float rate = Float.valueOf(regularBean.getMinRate());
				int duration = Integer.valueOf(regularBean.getLockDuring());
				// Treats the rate as a yearly percentage and the lock period as months, e.g. 10000
				// at rate 8 for 6 months gives 10000*8/100*6/12 = 400.
				float income = applyFor*rate/100*duration/12;
				tvExpectIncome.setText(DataUtil.formatMoney(income+""));
				// Cash-back is only updated once account info is loaded; until then tvBackMoney
				// keeps its previous text.
				if(Constants.getMyHepan!=null){
					tvBackMoney.setText(DataUtil.formatMoney(DataUtil.calcFaxianAmount(strApply, 
							Constants.getMyHepan.getLeftredBag(), regularBean.getLimit().getRedcash_proportion())));
				}
			}
		}
	}
	//调取模式1：刷新数据
	private void loadData(){
		// Set before the request so excuteCallback parses the reply as product detail.
		Mode=1;
		map=new HashMap<String, String>();
		map.put("id", id);		
		BaseActivity.baseCheckInternet(this, "GetProductDetailM", map, this,true);
	}
	private void check_hongbao(){
		if(regularBean != null){
			// The cash-back label and amount show only when isBegin is "1"; with no detail loaded
			// yet they stay hidden.
			if(regularBean.getIsBegin().equals("1")){
				tvBackMoneyLabel.setVisibility(View.VISIBLE);
				tvBackMoney.setVisibility(View.VISIBLE);
			}else{
				tvBackMoneyLabel.setVisibility(View.GONE);
				tvBackMoney.setVisibility(View.GONE);
			}
		}else{
			tvBackMoneyLabel.setVisibility(View.GONE);
			tvBackMoney.setVisibility(View.GONE);
		}
	}
	
	/*
	 * requestCode: 111 充值返回之后刷新数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10 comes from the login screen opened by the purchase button; the reload happens
		// only if login actually set loginInfo.
		if(requestCode==10){
			ExampleApplication application = (ExampleApplication) getApplication();
			if(ExampleApplication.loginInfo!=null){
				loadData();
				check_hongbao();
			}
		}else if(requestCode==111){
			// Code 111 comes from recharge, started by tv_recharge or by the insufficient-balance
			// dialog, so the balance is fetched again.
			loadData();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// Runs on every resume, including the first one after onCreate; onActivityResult runs
		// before this, so a return from login or recharge sends the detail request again here.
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
	
	/*
	 * Mode = 1：获取标的详情
	 * Mode = 2: 获取账户信息
	 * Mode = 3：购买
	 * */
	@Override
	public void excuteCallback(BaseBean baseBean) {
		// Any exception from parsing or view updates is swallowed, leaving the screen as it was.
		try{
			switch(Mode){
			case 1:
				if(baseBean!=null&&baseBean.isDoStatu()){
					regularBean = gson.fromJson(baseBean.getDoObject(), GetRegularDetail.class);
					//继续请求账户信息
					loadAccountInfo(true);
					addData();
				}
				break;
			case 2:
				if(baseBean!=null&&baseBean.isDoStatu()){
					// Stored in Constants.getMyHepan, which updateIncome, addData and bidCheck all
					// read.
					Constants.getMyHepan = gson.fromJson(baseBean.getDoObject(), GetMyHepan.class);
					check_hongbao();
					if(ExampleApplication.loginInfo!=null){
						balance = Constants.getMyHepan.getBalance();
					}
					addData();
				}
				break;
			case 3:
				if(baseBean!=null&&baseBean.isDoStatu()){
					//投标返回
					BidMoneyBean bean=gson.fromJson(baseBean.getDoObject(), BidMoneyBean.class);
					ToastUtil.showToastLong(this, baseBean.getDoMsg()+"");
					// After a successful bid the cached account info is dropped and the detail is
					// refetched in Mode 1; that reply requests account info again, so the balance
					// shown is refreshed.
					Mode=1;
					Constants.getMyHepan = null;
					map=new HashMap<String, String>();
					map.put("id", id);
					BaseActivity.baseCheckInternet(this, "GetProductDetailM", map, this,true);
				}
				break;
			}				
		}catch(Exception e){
		}
	}
	
	/**
	 * 显示详情
	 */
	public void addData() {
		ExampleApplication application = (ExampleApplication) getApplication();
		// When logged in without cached account info this requests it, which also moves Mode to 2.
		if(ExampleApplication.loginInfo!=null){
			if(Constants.getMyHepan != null){
				balance = Constants.getMyHepan.getBalance();
			}else{
				loadAccountInfo(true);
			}
		}
		if(regularBean!=null){
			tvProdName.setText(regularBean.getTitleUniform());
			tvIncomePercent.setText(regularBean.getMinRate()+"%");
			tvDuration.setText(regularBean.getLockDuring());
			//进度条
			if(regularBean.getPro().matches("^[0-9]{1,3}$")){
				new ProgressWheelThread(cpbProgress, Integer.parseInt(regularBean.getPro())).start();
			}
			//如果非满标，去掉抢投按钮的隐藏
			if(!regularBean.getPro().equals("100"))
				findViewById(R.id.ll_qianggou).setVisibility(View.VISIBLE);
			etInvest.setHint("请输入"+regularBean.getMinAmountStr()+"的整数倍数");
			tvSchemeLimit.setText(regularBean.getPlanAmount());
			tvRestLimit.setText(regularBean.getLeftAmount());
			tvRestMoney.setText(Constants.getMyHepan.getBalance());
		}
	}
	@Override
	public void onClick(View v) {
		// Besides the screen's views, the vdip ids belong to the trade-password dialog, whose
		// cases expect bidCheck to have created dialog and etTradePwd.
		switch(v.getId()){
		case R.id.tv_dqt_subscribe_return:
			this.finish();
			break;
			
		case R.id.tv_recharge:// 充值
			startActivityForResult(new Intent(this, RechargeActivity3rd.class), 111);
			break;
			
		case R.id.btn_rush_purchase:// 抢购
			if(ExampleApplication.loginInfo==null){
				ToastUtil.showToastShort(this, "请先登录");
				//登录
				startActivityForResult(new Intent(this, LoginActivity.class),10);
			}else if(regularBean!=null){
				if(regularBean.getPro().equals("100")){
					ToastUtil.showToastShort(this, "该标已满标");
				}else{
					bidCheck();
				}
			}
			break;
			
		case R.id.rl_prod_desc:
			Intent t = new Intent(this,InvestDescriptionActivity.class);
			t.putExtra("id", id);
			startActivity(t);
			break;
			
		case R.id.rl_invest_history:
			Intent intent = new Intent(this,DQTRecordActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		
		case R.id.vdip_tv_forget_trade_pwd:
			if(ExampleApplication.loginInfo==null){
				ToastUtil.showToastShort(this, "请先登录");
				startActivity(new Intent(this,LoginActivity.class));
			}else{
				if(dialog.isShowing()) dialog.dismiss();
				startActivity(new Intent(this,UpdateTradePasswordActivity_New.class));
			}
			
			break;
		case R.id.vdip_tv_cancel: 
			dialog.dismiss();
			break;	
		case R.id.vdip_tv_ok:
			// bidMoney here is the amount bidCheck already validated before opening the dialog.
			String pwd =etTradePwd.getText().toString().trim();
			if(DataUtil.checkStringIsNull(pwd)){
				ToastUtil.showToastShort(this, "请输入交易密码");
				break;
			}
			dialog.dismiss();
			// Set before the request so the reply is handled as a bid result; the password leaves
			// this screen only as a lowercase MD5 hex string.
			Mode=3;
			map=new HashMap<String, String>();
			map.put("id", id);
			map.put("amount", bidMoney);
			map.put("pay_pwd", Md5Util.MD5(pwd).toLowerCase());
			BaseActivity.baseCheckInternet(this, "InvestProductM", map, this,true);
			break;
		}
	}
	
	//加载账户信息
	private void loadAccountInfo(boolean isShowDialog){
		// Does nothing when logged out, leaving Mode unchanged.
		if(ExampleApplication.loginInfo!=null){
			Mode=2;
			BaseActivity.baseCheckInternet(DQTDetailActivity.this, "GetMyhepan",null, DQTDetailActivity.this, isShowDialog);
		}
	}
	
	private void bidCheck(){
		// Checks run in order: format, then minimum, then multiple of the minimum, then balance;
		// the first failure shows a toast or dialog and stops.
		bidMoney=etInvest.getText().toString().trim();
		
		double minAmount=regularBean.getMinAmountStr();
		// Needs a leading non-zero digit and at most two decimals: "100" and "100.5" pass, "0.5",
		// "0100" and "100." fail.
		if(!bidMoney.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")){
			ToastUtil.showToastLong(DQTDetailActivity.this, "请输入正确的投标金额，且大于"+DataUtil.formatMoney(minAmount+"")+"元");
		}
		else{			
			double bidAmount=Double.parseDouble(bidMoney);
			if(bidAmount<minAmount){
				ToastUtil.showToastShort(this, DataUtil.formatMoney(minAmount+"")+"元起投，您的金额低于"+DataUtil.formatMoney(minAmount+"")+"元");
			}
			else if(bidAmount%((int)minAmount)!=0){
				ToastUtil.showToastLong(this, "该类型标的投标金额需要为"+minAmount+"的整数倍");
			}
			else{
				//判断余额是否满
				String balance = Constants.getMyHepan != null ? Constants.getMyHepan.getBalance() : this.balance;
				// The pattern catches zero balances such as "0" or "0.00"; otherwise commas are
				// removed, so "1,200.50" compares as 1200.50.
				if(balance.matches("^[0.]+$")||bidAmount> Double.parseDouble(balance.replace(",", ""))){//余额为零或小于投资额
					AlertDialog.Builder builder = new AlertDialog.Builder(DQTDetailActivity.this);
					builder.setCancelable(true).setTitle("提示信息").setMessage("您的余额不足，请先充值")
					.setPositiveButton("立即充值", new DialogInterface.OnClickListener() {							
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivityForResult(new Intent(DQTDetailActivity.this,
									RechargeActivity3rd.class), 111);								
						}
					}).setNegativeButton("取消", null).show();
				}else{
					
					LayoutInflater inflater = LayoutInflater.from(this);
					// A fresh dialog is built on each attempt and kept in the dialog field so the
					// onClick cases can dismiss it.
					View view=inflater.inflate(R.layout.view_dialog_invest_pwd, null);
					etTradePwd=(EditText) view.findViewById(R.id.vdip_et_trade_pwd);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setView(view);
					dialog=builder.create();
					// An outside touch does not close it; the cancel, OK and forget-password views
					// do.
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}
		}
	}
}
