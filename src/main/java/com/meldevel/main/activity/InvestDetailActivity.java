/*
 * Shows one loan listing from the application-wide cached order, lets the user estimate returns
 * and place a bid, then refreshes itself from the server. onCreate wires the views and the
 * four-page tab pager, fills the header from the cached order, and asks for the account summary
 * when a user is logged in. That reply sets the balance shown and feeds the bonus hint under the
 * amount box. A bid passes login, full-listing and amount checks in bidCheck, then a
 * trade-password dialog whose confirm sends "OrderOpera". A success reply requests
 * "GetOrderDetailM", whose reply replaces the cached order and redraws the screen.
 */
package com.meldevel.main.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;
import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.adapter.InvestDetailTabViewPagerAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.BidMoneyBean;
import com.meldevel.entity.GetMyHepan;
import com.meldevel.entity.GetOrderDetail;
import com.meldevel.fragment.InvestDetailAuthRecordFragment;
import com.meldevel.fragment.InvestDetailBidRecordFragment;
import com.meldevel.fragment.InvestDetailBiderInfoFragment;
import com.meldevel.fragment.InvestDetailLoanDescFragment;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.thread.ProgressWheelThread;
import com.meldevel.utils.BonusUtil;
import com.meldevel.utils.Constants;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.EncrypUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.ToastUtil;
import com.meldevel.widget.carousel.CircleProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestDetailActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, ICallBack {
	
	/**
	 * Password dialog created by bidCheck; the dialog-button cases in onClick use it, so they
	 * depend on bidCheck having shown it.
	 */
	private AlertDialog dialog;
	
	private Drawable tabDefault, tabSelected;
	private PopupWindow popupWindow;
	private TextView tvTitle, tvRate, tvTime, tvTabLoanDesc, tvTabAuthRecord, tvTabBiderInfo, tvTabBidRecord, tvType, tvAmount, tvBalance;
	private TextView tvBid, tvPopLixi, tvPopBonus, tvPopTotal;
	private TextView yuyue_jiang;
	private EditText etBidAmount, etTradePwd;
	private ViewPager vpInvestInfo;
	private InvestDetailTabViewPagerAdapter adapter;
	private Fragment loanDescFragment, authRecordFragment, biderInfoFragment, bidRecordFragment;
	private List<Fragment> fragmentList;
	private ImageView ivCalc, ivWarnCalc;
	private CircleProgressBar cpbProgress;
	private String typeName = "信用标";
	/**
	 * Previously and currently selected pager pages; both index arrayTab, so they stay within 0 to
	 * 3.
	 */
	private int lastPosition = 0, currPosition = 0;
	private Gson gson;
	/**
	 * Amount text captured when the calculator opens or bidCheck runs; the submit case sends
	 * whatever bidCheck last stored.
	 */
	private String bidMoney;
	
	private String balanceHead = "可用余额:￥";
	/**
	 * Available balance as server text, possibly with thousands commas, which are stripped before
	 * each parse; stays "0" while no user is logged in.
	 */
	private String balance = "0";
	
	/**
	 * Monthly rates as fractions: an annual interest_rate of 12 gives investOfMonth = 12 / 12 /
	 * 100 = 0.01. totalTime is the term from tender_alloted, in months or days depending on
	 * day_flag.
	 */
	private double investOfMonth = 0, bonusOfMonth = 0;
	private int totalTime = 0;
	/**
	 * Type icons indexed by getTypePicId.
	 */
	private int[] arrayType = { R.drawable.type_xin, R.drawable.type_ya, R.drawable.type_ci, R.drawable.type_xiang,
			R.drawable.type_xiang, R.drawable.type_shi, R.drawable.type_ya };
	/**
	 * Tab view ids in pager order; position i here must match the i-th fragment added in init.
	 */
	private int[] arrayTab = { R.id.aiyd_tv_tab_loan_desc, R.id.aiyd_tv_tab_auth_record, R.id.aiyd_tv_tab_bider_info,
			R.id.aiyd_tv_tab_bid_record };
	private SharedPreferences sp;
	private Map<String, String> map;
	private SpannableStringBuilder style;
	private Drawable iconBonus;
	private GetOrderDetail god;
	private GetMyHepan hepan;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_invest_you_detail);
		init();
		addData();
		loadAccountInfo(true);
	}
	
	/**
	 * Looks up views, attaches the amount watcher, builds the pager and prepares the two tab
	 * underline drawables.
	 */
	private void init() {
		sp = BaseActivity.getSharedPreference(this);
		yuyue_jiang=(TextView) findViewById(R.id.aiyd_tv_hongbao);
		tvBalance = (TextView) findViewById(R.id.aiyd_tv_account_balance);
		tvTitle = (TextView) findViewById(R.id.aiyd_tv_title);
		tvRate = (TextView) findViewById(R.id.aiyd_tv_rate);
		tvTime = (TextView) findViewById(R.id.aiyd_tv_time);
		tvAmount = (TextView) findViewById(R.id.aiyd_tv_amount);
		tvType = (TextView) findViewById(R.id.aiyd_tv_type);
		cpbProgress = (CircleProgressBar) findViewById(R.id.aiyd_cpb_progress);
		vpInvestInfo = (ViewPager) findViewById(R.id.aiyd_vp_detail);
		etBidAmount = (EditText) findViewById(R.id.aiyd_et_amount);
		// Recomputes the bonus hint on every text change, so the hint follows the amount as it is
		// typed.
		etBidAmount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				check_hongbao();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		ivCalc = (ImageView) findViewById(R.id.aiyd_iv_calc);
		tvTabLoanDesc = (TextView) findViewById(R.id.aiyd_tv_tab_loan_desc);
		tvTabAuthRecord = (TextView) findViewById(R.id.aiyd_tv_tab_auth_record);
		tvTabBiderInfo = (TextView) findViewById(R.id.aiyd_tv_tab_bider_info);
		tvTabBidRecord = (TextView) findViewById(R.id.aiyd_tv_tab_bid_record);
		tvTabLoanDesc.setOnClickListener(this);
		tvTabAuthRecord.setOnClickListener(this);
		tvTabBiderInfo.setOnClickListener(this);
		tvTabBidRecord.setOnClickListener(this);
		{
			fragmentList = new ArrayList<Fragment>();
			authRecordFragment = new InvestDetailAuthRecordFragment();
			biderInfoFragment = new InvestDetailBiderInfoFragment();
			bidRecordFragment = new InvestDetailBidRecordFragment();
			loanDescFragment = new InvestDetailLoanDescFragment();
			// This add order fixes pages 0 to 3 and must match arrayTab and the tab cases in
			// onClick.
			fragmentList.add(loanDescFragment);
			fragmentList.add(authRecordFragment);
			fragmentList.add(biderInfoFragment);
			fragmentList.add(bidRecordFragment);
		}
		ivWarnCalc = (ImageView) findViewById(R.id.aiyd_iv_warn_calc);
		adapter = new InvestDetailTabViewPagerAdapter(getSupportFragmentManager(), fragmentList);
		vpInvestInfo.setAdapter(adapter);
		vpInvestInfo.setOnPageChangeListener(this);
		tabDefault = getResources().getDrawable(R.drawable.invest_tab_bottom_line);
		tabSelected = getResources().getDrawable(R.drawable.invest_tab_bottom_line_selected);
		// setCompoundDrawables, used in changeTabColor, draws nothing for a drawable without
		// bounds, so the bounds are set once here.
		tabDefault.setBounds(0, 0, tabDefault.getMinimumWidth(), tabDefault.getMinimumHeight());
		tabSelected.setBounds(0, 0, tabSelected.getMinimumWidth(), tabSelected.getMinimumHeight());
		tvBid = (TextView) findViewById(R.id.aiyd_tv_bid);
		gson = GsonUtil.getInstance();
		{
			// The calculator hint is shown until the stored flag decrypts to "true", which the
			// hint's click case writes.
			String warnOrderDetail = EncrypUtil.decryptShardPreferencesValue(sp.getString(BaseActivity.SHARED_PREFERENCE_KEY_WARN_ORDER_DETAIL, ""));
			if (!warnOrderDetail.equals("true")) {
				ivWarnCalc.setVisibility(View.VISIBLE);
				ivWarnCalc.setImageResource(R.drawable.warn_order_detail_calc);
			}
		}
	}
	
	/**
	 * Logged in: requests the account summary with this activity as callback, and excuteCallback
	 * draws the balance. Logged out: draws the current balance directly.
	 */
	private void loadAccountInfo(boolean isShowDialog) {
		if (ExampleApplication.loginInfo != null) {
			BaseActivity.baseCheckInternet(this, "GetMyhepan", null, this, isShowDialog);
		} else {
			addAccountBalance();
		}
	}
	
	private void addAccountBalance() {
		// Only the amount after the prefix gets the orange span, from index balanceHead.length()
		// to the end.
		int start = balanceHead.length();
		String str = balanceHead + balance;
		style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FE5301")), start, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvBalance.setText(style);
	}
	
	private void addData() {
		/** 设置数据 */
		god = ExampleApplication.getOrderDetail;
		if (god == null) {
			tvTitle.setText("暂无数据");
			tvRate.setText("0%");
			tvTime.setText("0天");
			tvAmount.setText("0");
			cpbProgress.setProgressNotInUiThread(0);
		} else {
			tvTitle.setText(god.getOrder_title());
			tvRate.setText(god.getInterest_rate() + "%");
			tvAmount.setText(god.getAble_balance());
			// day_flag "0" or empty labels the term in months, any other value in days:
			// tender_alloted "3" with flag "0" shows "3个月".
			tvTime.setText(god.getTender_alloted() + ((DataUtil.checkStringIsNull(god.getDay_flag()) ? "0" : god.getDay_flag()).equals("0") ? "个月" : "天"));
			tvType.setText("");
			// getTypePicId also sets typeName, so it must run before typeName is shown below.
			Drawable drawable = getResources().getDrawable(getTypePicId(god.getProduct_id()));
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tvType.setCompoundDrawables(drawable, null, null, null);
			tvType.setText(typeName);
			// Only a one- to three-digit whole percentage starts the progress animation; text such
			// as "99.5" leaves the wheel as it is.
			if (god.getOrder_pro().matches("^[0-9]{1,3}$")) {
				new ProgressWheelThread(cpbProgress, Integer.parseInt(god.getOrder_pro())).start();
			}
			// When ishas_bonus is "1", a bonus icon built from the bonus value, "0" when empty, is
			// drawn to the right of the title.
			if (god.getIshas_bonus() != null && god.getIshas_bonus().equals("1")) {
				iconBonus = BonusUtil.createDrawableForInvestItem(this, DataUtil.checkStringIsNull(god.getBonus()) ? "0" : god.getBonus());
				iconBonus.setBounds(0, 0, iconBonus.getMinimumWidth(), iconBonus.getMinimumHeight());
				tvTitle.setCompoundDrawables(null, null, iconBonus, null);
			}
			// Commas are removed and written back into the order so the parse below succeeds; the
			// rate text above was already set with them.
			if (god.getInterest_rate().contains(",")) {//利率
				god.setInterest_rate(god.getInterest_rate().replace(",", ""));
			}
			investOfMonth = Double.parseDouble(god.getInterest_rate()) / 12 / 100;
			bonusOfMonth = Double.parseDouble(DataUtil.checkStringIsNull(god.getBonus()) ? "0" : god.getBonus()) / 12 / 100;
			totalTime = Integer.parseInt(god.getTender_alloted());
			// A fully funded listing greys out the bid button; the bid case in onClick also checks
			// "100" and shows a toast.
			if(god.getOrder_pro().equals("100")){
				tvBid.setClickable(false);
				tvBid.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches clicks by view id: return, calculator, bid, fill-all, the four tabs, the
		// hint, and the password dialog's buttons.
		switch (v.getId()) {
			case R.id.aiyd_tv_return:
				finish();
				break;
			case R.id.aiyd_iv_calc:
				bidMoney = etBidAmount.getText().toString().trim();
				// Only emptiness is checked here; the popup formulas parse this text directly.
				if (DataUtil.checkStringIsNull(bidMoney)) {
					ToastUtil.showToastShort(this, "请输入投标金额");
				} else {
					showPopupWindow(ivCalc);
				}
				break;
			case R.id.aiyd_tv_bid:
				if (ExampleApplication.loginInfo != null) {
					if(god.getOrder_pro().equals("100")){
						ToastUtil.showToastShort(this, "该标已满标");
						return;
					}
					bidCheck();
				} else {
					ToastUtil.showToastShort(this, "请先登录");
					startActivityForResult(new Intent(this, LoginActivity.class), 10);
				}
				break;
			case R.id.aiyd_tv_bid_all://全投
				// The cast applies to the parsed balance, so integer division floors it to a
				// multiple of 50: "1,234.56" becomes 1234, and 1234 / 50 * 50 = 1200.
				int canBidAmount = (int) Double.parseDouble(balance.replace(",", "")) / 50 * 50;
				etBidAmount.setText(canBidAmount + "");
				break;
			case R.id.aiyd_tv_tab_loan_desc:
				// Tab clicks only move the pager; onPageSelected then recolours the tabs.
				if (currPosition != 0) {
					vpInvestInfo.setCurrentItem(0);
				}
				break;
			case R.id.aiyd_tv_tab_auth_record:
				if (currPosition != 1) {
					vpInvestInfo.setCurrentItem(1);
				}
				break;
			case R.id.aiyd_tv_tab_bider_info:
				if (currPosition != 2) {
					vpInvestInfo.setCurrentItem(2);
				}
				break;
			case R.id.aiyd_tv_tab_bid_record:
				if (currPosition != 3) {
					vpInvestInfo.setCurrentItem(3);
				}
				break;
			case R.id.aiyd_iv_warn_calc:
				ivWarnCalc.setVisibility(View.GONE);
				// Storing an encrypted "true" keeps the hint hidden on later visits, matching the
				// check in init.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(BaseActivity.SHARED_PREFERENCE_KEY_WARN_ORDER_DETAIL, EncrypUtil.encryptShardPreferencesValue("true"));
				editor.commit();
				break;
			case R.id.vdip_tv_forget_trade_pwd:
				if (ExampleApplication.loginInfo != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					startActivity(new Intent(this, UpdateTradePasswordActivity_New.class));
				} else {
					ToastUtil.showToastShort(this, "请先登录");
					startActivity(new Intent(this, LoginActivity.class));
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
					map = new HashMap<String, String>();
					// Bid request fields: listing id, the amount bidCheck validated, and the
					// lower-cased MD5 of the trade password.
					map.put("order_id", god.getOrder_id());
					map.put("amount", bidMoney);
					map.put("pay_pwd", Md5Util.MD5(tradePwd).toLowerCase());
					// The reply goes to InvestCallBack, not this activity's excuteCallback, which
					// handles only the account summary.
					BaseActivity.baseCheckInternet(this, "OrderOpera", map, new InvestCallBack(), true);
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity, including login with request 10, reloads the account when a user
		// is now logged in; request 111, from the recharge prompt, first clears the cached
		// summary.
		if (ExampleApplication.loginInfo != null) {
			loadAccountInfo(true);
		}
		if (requestCode == 111) {
			Constants.getMyHepan = null;
			loadAccountInfo(true);
		} 
	}
	
	/** 设置类型图片 */
	private int getTypePicId(String statue) {
		int index;
		if (statue.equals("4")) {
			index = 0;
			typeName = "信用标";
		} else if (statue.equals("3")) {
			index = 1;
			typeName = "抵押标";
		} else if (statue.equals("2")) {
			index = 2;
			typeName = "转让标";
		} else if (statue.equals("47")) {
			index = 4;
			typeName = "专项标";
		} else if (statue.equals("46")) {
			index = 5;
			typeName = "实地认证标";
		} else if (statue.equals("49")) {
			index = 6;
			typeName = "车辆抵押标";
		} else {
			index = 0;
			typeName = "信用标";
		}
		return arrayType[index];
	}
	
	/** 改变tab的颜色 */
	private void changeTabColor() {
		TextView tabLast = (TextView) findViewById(arrayTab[lastPosition]);
		TextView tabCurr = (TextView) findViewById(arrayTab[currPosition]);
		tabLast.setTextColor(Color.parseColor("#454545"));
		tabCurr.setTextColor(Color.parseColor("#8f6096"));
		tabLast.setCompoundDrawables(null, null, null, tabDefault);
		tabCurr.setCompoundDrawables(null, null, null, tabSelected);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public void onPageSelected(int i) {
		currPosition = i;
		changeTabColor();
		// Updated only after recolouring, so the next selection can reset this tab.
		lastPosition = currPosition;
	}
	
	@Override
	public void excuteCallback(BaseBean baseBean) {
		try {
			if (baseBean != null && baseBean.isDoStatu()) {
				hepan = gson.fromJson(baseBean.getDoObject(), GetMyHepan.class);
				Constants.getMyHepan = hepan;
				balance = hepan.getBalance();
				check_hongbao();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		addAccountBalance();
	}
	
	private void bidCheck() {
		// Checks run in order: format, minimum, multiple of the minimum, balance; the first
		// failure shows a message and stops.
		bidMoney = etBidAmount.getText().toString().trim();
		// Accepts a whole number without a leading zero and at most two decimals: "100" and
		// "100.5" pass, "0.5", "050" and "100.123" fail.
		if (!bidMoney.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {//验证数字是最多两位小数点
			ToastUtil.showToastLong(this, "请输入正确的投标金额，且大于" + DataUtil.formatMoney(god.getMinInvest_amount() + "") + "元");
		} else {
			double bidAmount = Double.parseDouble(bidMoney);
			if (bidAmount < god.getMinInvest_amount()) {
				ToastUtil.showToastShort(this, (DataUtil.formatMoney(god.getMinInvest_amount() + "") + "元起投，您的金额低于" + DataUtil.formatMoney(god.getMinInvest_amount() + "") + "元"));
			} else if (bidAmount % (int) god.getMinInvest_amount() != 0) {
				ToastUtil.showToastLong(this, "该类型标的投标金额需要为" + god.getMinInvest_amount() + "的整数倍");
			} else if (balance.matches("^[0.]+$") || bidAmount > Double.parseDouble(balance.replace(",", ""))) {
				new AlertDialog.Builder(this).setCancelable(true).setTitle("提示信息").setMessage("您的余额不足，请先充值").setPositiveButton("立即充值", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivityForResult(new Intent(InvestDetailActivity.this, RechargeActivity3rd.class), 111);
					}
				}).setNegativeButton("取消", null).show();
			} else {
				// The password dialog ignores outside touches; its buttons are handled in onClick,
				// which reads etTradePwd set here.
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
	
	private void showPopupWindow(View parent) {
		// The popup view is inflated once and reused; its three texts are recomputed on every
		// opening.
		if (popupWindow == null) {
			View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_popupwindow_calc, null);
			tvPopLixi = (TextView) view.findViewById(R.id.vpc_tv_lixi);
			tvPopBonus = (TextView) view.findViewById(R.id.vpc_tv_jl);
			tvPopTotal = (TextView) view.findViewById(R.id.vpc_tv_total);
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// day_flag "1" uses the per-day formulas, any other value the monthly instalment formulas.
		if ("1".equals(god.getDay_flag())) {
			tvPopLixi.setText(getDayLixi());
			tvPopBonus.setText(getDayJiangLi());
			// The total is parsed back from the two displayed strings with commas stripped, so it
			// adds the already formatted figures.
			tvPopTotal.setText(DataUtil.formatMoney((Double.parseDouble(tvPopLixi.getText().toString().trim().replace(",", "")) + Double.parseDouble(tvPopBonus.getText().toString().trim().replace(",", ""))) + ""));
		} else {
			tvPopLixi.setText(getMonthLixi());
			tvPopBonus.setText(getMonthJiangLi());
			tvPopTotal.setText(DataUtil.formatMoney((Double.parseDouble(tvPopLixi.getText().toString().trim().replace(",", "")) + Double.parseDouble(tvPopBonus.getText().toString().trim().replace(",", ""))) + ""));
		}
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// A background drawable lets the outside-touch setting above dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent, -25, 4);
	}
	
	/** 动态获取利息 */
	private String getDayLixi() {
		// Simple interest on a 360-day year: 1000 at an annual 12 for 30 days gives 1000 * 0.01 *
		// 12 * 30 / 360 = 10.
		double lixi = Double.parseDouble(bidMoney) * investOfMonth * 12 * totalTime / 360; // 计算利息
		// Half a cent is subtracted before formatting, shifting the shown figure down.
		return DataUtil.formatMoney((lixi - 0.005) + "");
	}
	
	/** 动态获取奖励 */
	private String getDayJiangLi() {
		String s;
		if (god.getIshas_bonus().equals("1")) {
			// Same per-day formula with the bonus rate; listings without the bonus flag show
			// "0.00".
			double jiangli = Double.parseDouble(bidMoney) * bonusOfMonth * 12 * totalTime / 360; // 计算奖励
			s = DataUtil.formatMoney((jiangli - 0.005) + "");
		} else {
			s = "0.00";
		}
		return s;
	}
	
	/** 动态获取利息（月标） */
	private String getMonthLixi() {
		// Equal-instalment payment P * r * (1 + r)^n / ((1 + r)^n - 1), r the monthly rate, n the
		// months: 1000 at r = 0.01 over 12 months pays about 88.85 a month.
		double monthPay = Math.pow((investOfMonth + 1), totalTime) * investOfMonth * Double.parseDouble(DataUtil.checkStringIsNull(bidMoney) ? "0" : bidMoney) / (Math.pow((investOfMonth + 1), totalTime) - 1); // 计算每月还款
		// Interest is total repaid minus principal: 12 * 88.85 - 1000, about 66.19.
		double lixi = totalTime * monthPay - Double.parseDouble(bidMoney); // 计算利息
		return DataUtil.formatMoney((lixi - 0.005) + "");
	}
	
	/** 动态获取奖励（月标） */
	private String getMonthJiangLi() {
		String s;
		if (god.getIshas_bonus().equals("1")) {
			double monthPay = Math.pow((investOfMonth + 1), totalTime) * investOfMonth * Double.parseDouble(bidMoney) / (Math.pow((investOfMonth + 1), totalTime) - 1);
			// The monthly bonus is the instalment at the interest rate plus the bonus rate, minus
			// the instalment at the interest rate alone; the line below multiplies it by the
			// number of months.
			double jiangli = Math.pow((investOfMonth + bonusOfMonth + 1), totalTime) * (investOfMonth + bonusOfMonth) * Double.parseDouble(bidMoney) / (Math.pow((investOfMonth + bonusOfMonth + 1), totalTime) - 1) - monthPay; // 计算每月奖励
			s = DataUtil.formatMoney((jiangli * totalTime - 0.005) + "");
		} else {
			s = "0.00";
		}
		return s;
	}
	
	/**
	 * Handles the bid reply: shows success, with the returned amount when present, clears the
	 * cached account summary, and requests fresh listing details.
	 */
	private class InvestCallBack implements ICallBack {
		@Override
		public void excuteCallback(BaseBean baseBean) {
			try {
				if (baseBean != null && baseBean.isDoStatu()) {
					BidMoneyBean beans = gson.fromJson(baseBean.getDoObject(), BidMoneyBean.class);
					if (DataUtil.checkStringIsNull(beans.getMoney())) {
						ToastUtil.showToastLong(InvestDetailActivity.this, "恭喜您，成功投标");
					} else {
						ToastUtil.showToastLong(InvestDetailActivity.this, "恭喜您，成功投标" + beans.getMoney() + "元");
					}
					Constants.getMyHepan = null;
					map = new HashMap<String, String>();
					map.put("order_id", god.getOrder_id());
					
					BaseActivity.baseCheckInternet(InvestDetailActivity.this, "GetOrderDetailM", map, new RefreshCallBack(), true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Handles the refreshed listing: replaces the cached order, redraws the header, reloads the
	 * account without a progress dialog and clears the amount box.
	 */
	private class RefreshCallBack implements ICallBack {
		@Override
		public void excuteCallback(BaseBean baseBean) {
			try {
				if (baseBean != null && baseBean.isDoStatu()) {
					// This local shadows the field; addData reassigns the field from the cached
					// order it reads.
					GetOrderDetail god = gson.fromJson(baseBean.getDoObject(), GetOrderDetail.class);
					ExampleApplication.getOrderDetail = god;
					addData();
					loadAccountInfo(false);
					etBidAmount.setText("");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(InvestDetailActivity.this);
		// Recomputes the bonus hint on returning to the screen, since the cached account may have
		// changed meanwhile.
		check_hongbao();
	}
	/**
	 * Shows a bonus amount under the input only when the cached account has isBegin "1", the
	 * amount parses, and DataUtil.calcFanxianAmount with the remaining bag amount returns
	 * something other than "0"; each other path clears and hides the hint.
	 */
	private void check_hongbao() {
		if (Constants.getMyHepan != null && Constants.getMyHepan.getIsBegin().equals("1")) {
			if (etBidAmount.getText().toString() != null && !"".equals(etBidAmount.getText().toString())) {
				yuyue_jiang.setVisibility(View.VISIBLE);
				double d_price;
				try {
					d_price = Double.parseDouble(etBidAmount.getText()
							.toString());
				} catch (NumberFormatException e) {
					yuyue_jiang.setText("");
					yuyue_jiang.setVisibility(View.INVISIBLE);
					return;
				}
				String str = DataUtil.calcFanxianAmount(d_price,
						Double.parseDouble(Constants.getMyHepan.getLeftredBag().replace(",", "")));
				if (!str.equals("0")) {
					yuyue_jiang.setText(str);
					yuyue_jiang.setVisibility(View.VISIBLE);
					return;
				}
			}
		}
		yuyue_jiang.setText("");
		yuyue_jiang.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(InvestDetailActivity.this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the hint image and its reference when the activity is destroyed.
		if (ivWarnCalc != null) {
			ivWarnCalc.setImageBitmap(null);
			ivWarnCalc = null;
		}
		System.gc();
	}
}
