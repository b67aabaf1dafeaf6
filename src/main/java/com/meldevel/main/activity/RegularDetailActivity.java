/*
 * Shows one fixed-term product's detail page and lets a logged-in user buy it. onCreate reads the
 * product id from the launching intent and requests the product detail. The single excuteCallback
 * then interprets each server reply by the current Mode: it renders the product, caches the
 * account in Constants.getMyHepan, or reloads after a purchase. A purchase passes through
 * bidCheck, which checks the amount format, minimum, multiple and balance, then opens a password
 * dialog whose OK button sends the order. A ViewPager holds three fragments whose tab labels are
 * recolored on each page change.
 */
package com.meldevel.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.meldevel.entity.GetRegularDetail;
import com.meldevel.fragment.Regular_DetailDescFragment;
import com.meldevel.fragment.Regular_DetailProblemFragment;
import com.meldevel.fragment.Regular_DetailRecordFragment;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.thread.ProgressWheelThread;
import com.meldevel.utils.Constants;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.ToastUtil;
import com.meldevel.widget.carousel.CircleProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定期宝-标的详情
 * @name RegularDetailActivity
 */
public class RegularDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener, ICallBack {

	private Gson gson;
	private Map<String, String> map;
	/**
	 * Holds the request type of the most recently started network call; excuteCallback reads it to
	 * decide how to parse each reply, so it must be set before every baseCheckInternet call.
	 */
	private int Mode = 0;
	private final int Get_RefreshData = 1;//加载定期宝标的详情
	private final int Get_MyHepan = 2;//获取当前用户信息
	private final int Get_Commit = 3;//提交购买信息

	private TextView detail_desc;
	private TextView detail_record;
	private TextView detail_problem;
	private TextView detail_rate;
	private TextView detail_time;
	private TextView detail_price;
	private TextView detail_edit_price;
	private TextView detail_ky_price;
	private ImageView calImage;
	private TextView detail_person;
	private TextView yuyue_jiang;// 可预约的卡券

	private PopupWindow popupWindow;
	private AlertDialog dialog;
	private TextView tvPopLixi;
	private TextView tvPopBonus;
	private TextView tvPopTotal;
	private SharedPreferences sp;
	private EditText etTradePwd;
	private GetRegularDetail regularBean;
	private CircleProgressBar progressBar;
	private ViewPager viewPager;
	/**
	 * Tab label ids in the same order as the fragments added to list_fragment (desc, record,
	 * problem), so a page index 0–2 selects both the page and its label.
	 */
	private int[] arrayTab = { R.id.regular_detail_desc,
			R.id.regular_detail_record, R.id.regular_detail_problem, };

	private LinearLayout linear_touru;
	private TextView detail_bid; // 购买按钮
	private TextView detail_title; // 投资标的名称

	private InvestDetailTabViewPagerAdapter adapter;
	private List<Fragment> list_fragment;
	private Fragment DetailDescFragment, DetailRecorderFragment,
			DetailProblemFragment;
	private int lastPosition = 0;
	private int currPosition = 0;

	/**
	 * Static, so it is shared by every instance of this activity; each onCreate overwrites it from
	 * the intent, and both the detail reload and the purchase send it.
	 */
	public static String id;
	private String bidMoney;
	private Drawable tabDefault;
	private Drawable tabSelected;
	private TextView detail_sy_price;

	/**
	 * Starts as "0" so the balance line shows zero before the account loads or when not logged in;
	 * later it holds the account's balance string, which may contain commas.
	 */
	private String balance = "0";

	private SpannableStringBuilder style;
	private String balanceHead = "可用余额:￥";
	/**
	 * Set when the user asks to invest the whole balance before the account is known; the
	 * Get_MyHepan reply consumes it by filling in the rounded amount.
	 */
	private boolean isALL_T = false;// 判断是否全投

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_regular_detail);
		// init must run first because it reads id from the intent, and LoadData sends that id.
		init();
		LoadData();
	}
	
	
	/**
	 * 初始化数据<br>
	 * 1.查询定期宝详情
	 */
	private void LoadData() {
		// 先查询定期宝详情
		Mode = Get_RefreshData;
		// The map is rebuilt for each request; the detail request carries only the product id.
		map = new HashMap<String, String>();
		map.put("id", id);
		BaseActivity.baseCheckInternet(this, "GetProductDetailM", map, this,
				true);
	}

	/**
	 * Shows or hides the bonus label for the typed amount; it runs on every text change, on
	 * resume, and after account data arrives.
	 */
	private void check_hongbao() {
		// Needs cached account data whose getIsBegin is "1" and a non-empty amount; in any other
		// case the label is cleared and hidden.
		if (Constants.getMyHepan != null
				&& Constants.getMyHepan.getIsBegin().equals("1")
				&& detail_edit_price.getText().toString() != null && !""
						.equals(detail_edit_price.getText().toString())) {
			double d_price;
			// Non-numeric input such as "." hides the label instead of throwing.
			try {
				d_price = Double.parseDouble(detail_edit_price.getText()
						.toString());
			} catch (NumberFormatException e) {
				yuyue_jiang.setText("");
				yuyue_jiang.setVisibility(View.INVISIBLE);
				return;
			}
			// The remaining red-bag value is parsed after its commas are stripped; a result of "0"
			// is treated as no bonus.
			String amount = DataUtil.calcFanxianAmount(d_price,
					Double.parseDouble(Constants.getMyHepan.getLeftredBag()
							.replace(",", "")));
			if (!amount.equals("0")) {
				yuyue_jiang.setText(amount);
				yuyue_jiang.setVisibility(View.VISIBLE);
			} else {
				yuyue_jiang.setText("");
				yuyue_jiang.setVisibility(View.INVISIBLE);
			}
		} else {
			yuyue_jiang.setText("");
			yuyue_jiang.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 初始化页面控件<br>
	 * 1、获取标的id
	 * 2、展示标的信息
	 */
	private void init() {
		
		linear_touru = (LinearLayout) findViewById(R.id.regular_linear_touru);
		yuyue_jiang = (TextView) findViewById(R.id.dqt_jiang);

		Intent it = getIntent();
		// Read before any request is sent; this is the value stored in the static id.
		id = it.getStringExtra("dqt_listitem_id");

		gson = GsonUtil.getInstance();
		sp = BaseActivity.getSharedPreference(this);

		detail_rate = (TextView) findViewById(R.id.regular_detail_tv_rate);
		detail_time = (TextView) findViewById(R.id.regular_detail_tv_time);
		detail_price = (TextView) findViewById(R.id.regular_detail_tv_amount);
		detail_person = (TextView) findViewById(R.id.regular_detail_person);
		detail_sy_price = (TextView) findViewById(R.id.regular_detail_sy_price);

		// 普通理财标详情
		detail_title = (TextView) findViewById(R.id.regular_detail_tv_title);
		detail_edit_price = (TextView) findViewById(R.id.regular_detail_et_amount);
		// Only onTextChanged does work, so the bonus label tracks each keystroke.
		detail_edit_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				check_hongbao();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		detail_bid = (TextView) findViewById(R.id.regular_detail_tv_bid);
		viewPager = (ViewPager) findViewById(R.id.regular_vp_detail_viewpager);
		calImage = (ImageView) findViewById(R.id.regular_detail_iv_calc);// 计算并且显示
		progressBar = (CircleProgressBar) findViewById(R.id.regular_cpb_progress);

		detail_desc = (TextView) findViewById(R.id.regular_detail_desc);
		detail_record = (TextView) findViewById(R.id.regular_detail_record);
		detail_problem = (TextView) findViewById(R.id.regular_detail_problem);

		detail_desc.setOnClickListener(this);
		detail_record.setOnClickListener(this);
		detail_problem.setOnClickListener(this);

		list_fragment = new ArrayList<Fragment>();
		detail_ky_price = (TextView) findViewById(R.id.regular_detail_tv_account_balance);// 可用余额

		DetailDescFragment = new Regular_DetailDescFragment();
		DetailRecorderFragment = new Regular_DetailRecordFragment();
		DetailProblemFragment = new Regular_DetailProblemFragment();

		list_fragment.add(DetailDescFragment);
		list_fragment.add(DetailRecorderFragment);
		list_fragment.add(DetailProblemFragment);

		adapter = new InvestDetailTabViewPagerAdapter(getSupportFragmentManager(),
				list_fragment);

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		// Bounds are set once here because setCompoundDrawables does not size the drawable itself;
		// without them the tab underline would not be drawn at its intrinsic size.
		tabDefault = this
				.getResources().getDrawable(R.drawable.invest_tab_bottom_line);
		tabSelected = this
				.getResources()
				.getDrawable(R.drawable.invest_tab_bottom_line_selected);
		tabDefault.setBounds(0, 0, tabDefault.getMinimumWidth(),
				tabDefault.getMinimumHeight());
		tabSelected.setBounds(0, 0, tabSelected.getMinimumWidth(),
				tabSelected.getMinimumHeight());

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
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
		// Runs after the superclass teardown and only requests a collection; the system decides
		// whether to do one.
		System.gc();
	}

	/*
	 * 网络请求回调
	 */
	@Override
	public void excuteCallback(BaseBean baseBean) {
		try {
			// Any exception thrown while parsing or updating the UI is swallowed by the catch
			// below, so a bad reply leaves the screen unchanged.
			switch (Mode) {
			case Get_RefreshData:
				if (null != baseBean && baseBean.isDoStatu()) {
					// Only successful replies are parsed; on failure regularBean keeps its
					// previous value and nothing is redrawn.
					regularBean = gson.fromJson(baseBean.getDoObject(),
							GetRegularDetail.class);
					addData();
				}
				break;

			case Get_MyHepan:
				if (null != baseBean && baseBean.isDoStatu()) {
					// The account is stored globally, so other screens and later visits reuse it
					// until it is set back to null.
					Constants.getMyHepan = gson.fromJson(
							baseBean.getDoObject(), GetMyHepan.class);
					check_hongbao();
					if (ExampleApplication.loginInfo != null) {
						balance = Constants.getMyHepan.getBalance();
						addAccountBalance();

						if (isALL_T == true) {
							isALL_T = false;
							// Rounds the balance down to a whole thousand, e.g. 2500.5 becomes 2
							// after the division, which truncates to 2000; a balance under 1000
							// gives 0.
							int price = ((int) (Double.parseDouble(DataUtil
									.removeComma(balance)) / 1000)) * 1000;
							detail_edit_price.setText(String.valueOf(price));
						}
					}
				}
				break;
			case Get_Commit:
				if (null != baseBean && baseBean.isDoStatu()) {
					BidMoneyBean bean = gson.fromJson(baseBean.getDoObject(),
							BidMoneyBean.class);
					ToastUtil.showToastLong(this,
							String.valueOf(baseBean.getDoMsg()));
					// 如果购买成功，重新加载账户信息
					Mode = Get_RefreshData;
					Constants.getMyHepan = null;
					map = new HashMap<String, String>();
					map.put("id", id);
					BaseActivity.baseCheckInternet(this, "GetProductDetailM",
							map, this, true);
				}
				break;
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * lastPosition is updated only after repainting, so changeTabColor can reset the previously
	 * selected label first.
	 */
	@Override
	public void onPageSelected(int position) {

		currPosition = position;
		changeTabColor();
		lastPosition = currPosition;
	}

	/**
	 * 改变标签颜色
	 */
	private void changeTabColor() {
		// When last and current are the same index, both calls target one label and the selected
		// style, applied second, wins.
		TextView tabLast = (TextView) findViewById(arrayTab[lastPosition]);
		TextView tabCurr = (TextView) findViewById(arrayTab[currPosition]);

		tabLast.setTextColor(Color.parseColor("#454545"));
		tabCurr.setTextColor(Color.parseColor("#8f6096"));

		tabLast.setCompoundDrawables(null, null, null, tabDefault);
		tabCurr.setCompoundDrawables(null, null, null, tabSelected);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regular_detail_tv_return:// 返回
			this.finish();
			break;
		case R.id.regular_detail_iv_calc:// 计算
			bidMoney = detail_edit_price.getText().toString().trim();
			// Only warns on an empty amount; no calculation happens in this branch.
			if (DataUtil.checkStringIsNull(bidMoney)) {
				ToastUtil.showToastShort(this, "请输入投标金额");
			}
			break;
		case R.id.regular_detail_tv_bid:// 点击购买
			if (ExampleApplication.loginInfo == null) {

				ToastUtil.showToastShort(this, "请先登录");
				// Request code 10; onActivityResult reloads the account for any request code once
				// the user is logged in.
				startActivityForResult(
						new Intent(RegularDetailActivity.this,
								LoginActivity.class), 10);

			} else if (regularBean != null) {
				// A progress of exactly "100" means the product is full; if regularBean is still
				// null the tap does nothing.
				if (regularBean.getPro().equals("100")) {
					ToastUtil.showToastShort(this, "该标已满标");
				} else {
					bidCheck();
				}
			}
			break;
		case R.id.regular_detail_tv_bid_all:// 全投
			if (ExampleApplication.loginInfo == null) {
				// Remembered across the login screen, so the account reply after login fills in
				// the whole-balance amount.
				isALL_T = true;
				ToastUtil.showToastShort(this, "请先登录");
				startActivityForResult(
						new Intent(RegularDetailActivity.this,
								LoginActivity.class), 10);
			} else {
				if (Constants.getMyHepan != null) {

					// Same round-down to thousands as the Get_MyHepan case, using the cached
					// balance.
					int price = ((int) (Double.parseDouble(DataUtil
							.removeComma(Constants.getMyHepan.getBalance())) / 1000)) * 1000;
					detail_edit_price.setText(String.valueOf(price));
				} else {
					isALL_T = true;
					// No cached account yet, so fetch it; the reply applies the rounded amount
					// because isALL_T is set.
					loadAccountInfo(true);
				}
			}
			break;
		case R.id.regular_detail_desc:// 详情
			if (currPosition != 0) {
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.regular_detail_record:// 记录
			if (currPosition != 1) {
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.regular_detail_problem:// 问答
			if (currPosition != 2) {
				viewPager.setCurrentItem(2);
			}
			break;
		case R.id.vdip_tv_forget_trade_pwd:// 忘记密码
			if (ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(this, "请先登录");
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				// Closes the password dialog before leaving, so it is not left open when the user
				// returns.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				startActivity(new Intent(this,
						UpdateTradePasswordActivity_New.class));
			}
			break;
		case R.id.vdip_tv_cancel:// 取消
			dialog.dismiss();
			break;
		case R.id.vdip_tv_ok:// 确定
			// 获取交易密码
			String tradePwd = etTradePwd.getText().toString().trim();

			if (DataUtil.checkStringIsNull(tradePwd)) {
				ToastUtil.showToastShort(this, "请输入交易密码");
				// Leaves the dialog open so the user can type the password.
				break;
			} else {
				dialog.dismiss();
				// 提交购买数信息
				Mode = Get_Commit;
				// Sends the amount last validated by bidCheck, which stored it in bidMoney, not a
				// fresh read of the field.
				map = new HashMap<String, String>();
				map.put("id", id);
				map.put("amount", bidMoney);
				// The password is sent as the lowercase hex form of its MD5 digest, never as plain
				// text.
				map.put("pay_pwd", Md5Util.MD5(tradePwd).toLowerCase());

				BaseActivity.baseCheckInternet(this, "InvestProductM", map,
						this, true);
			}
			break;
		}
	}

	/**
	 * 投标操作检测
	 */
	private void bidCheck() {
		bidMoney = detail_edit_price.getText().toString().trim();
		// Accepts a number with no leading zero and at most two decimals: "100" and "100.5" pass,
		// while "0.5", "0100" and "100.555" fail.
		if (!bidMoney.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
			ToastUtil.showToastLong(
					this,
					"请输入正确的投标金额，且大于"
							+ DataUtil
									.formatMoney(String.valueOf(regularBean
											.getMinAmountStr())) + "元");
		} else {
			double bidAmount = Double.parseDouble(bidMoney);
			// getMinAmountStr is a number, compared directly with the parsed amount.
			if (bidAmount < regularBean.getMinAmountStr()) {
				ToastUtil.showToastShort(
						this,
						DataUtil.formatMoney(String.valueOf(regularBean
								.getMinAmountStr()))
								+ "元起投，您的金额低于"
								+ DataUtil.formatMoney(String.valueOf(regularBean
										.getMinAmountStr())) + "元");
			} else if (bidAmount % (int) (regularBean.getMinAmountStr()) != 0) {
				ToastUtil.showToastLong(this, "该类型标的投标金额需要为"
						+ regularBean.getMinAmountStr() + "的整数倍");
				return;
			} else if (balance.matches("^[0.]+$")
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
										// Request code 111; on return, onActivityResult refreshes
										// the account so the new balance is used.
										startActivityForResult(
												new Intent(
														RegularDetailActivity.this,
														RechargeActivity3rd.class),
												111);
									}
								}).setNegativeButton("取消", null).show();
			} else {
				// A new dialog and password field are created on each valid purchase attempt,
				// replacing the previous ones held in dialog and etTradePwd.
				View view = LayoutInflater.from(this).inflate(
						R.layout.view_dialog_invest_pwd,
						null);

				etTradePwd = (EditText) view
						.findViewById(R.id.vdip_et_trade_pwd);

				AlertDialog.Builder mbuilder = new AlertDialog.Builder(this);
				mbuilder.setView(view);
				dialog = mbuilder.create();
				// Only the dialog's own buttons close it, not a tap outside.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		}
	}

	/**
	 * 加载定期宝详情
	 */
	private void addData() {

		// This branch shows placeholders and a zero progress bar when there is no product data.
		if (null == regularBean) {
			detail_title.setText("暂无数据");
			detail_rate.setText("0%");
			detail_time.setText("0天");
			detail_price.setText("0");
			addAccountBalance();
			progressBar.setProgressNotInUiThread(0);
		} else {

			detail_title.setText(regularBean.getTitleUniform());
			// 增加判断是最大利率还是最小利率
			if (regularBean.getMinRate()
					.equals(regularBean.getMaxRate())) {
				detail_rate.setText(regularBean.getMinRate() + "%");
				// 如果不相等 则用 - 连接
			} else {
				detail_rate.setText(regularBean.getMinRate() + "%-"
						+ regularBean.getMaxRate() + "%");
			}
			detail_price.setText(regularBean.getPlanAmount());
			detail_time.setText(regularBean.getLockDuring() + "个月");
			detail_person.setText("已加入: " + regularBean.getJoinNumber() + "人次");
			detail_sy_price.setText("剩余(元): " + regularBean.getLeftAmount());

			ExampleApplication application = (ExampleApplication) getApplication();
			// Logged-in users see the cached balance if there is one, or a fresh fetch otherwise;
			// anyone else sees the current balance field, "0" by default.
			if (application.loginInfo != null) {
				if (Constants.getMyHepan != null) {
					balance = Constants.getMyHepan.getBalance();
					addAccountBalance();
				} else {
					loadAccountInfo(true);
				}
			} else {
				// 如果没有登录 输入项显示零
				addAccountBalance();
			}

			// Only a one- to three-digit progress value animates the wheel; any other string
			// leaves it as it is.
			if (regularBean.getPro().matches("^[0-9]{1,3}$")) {
				new ProgressWheelThread(progressBar, Integer
						.parseInt(regularBean.getPro())).start();
			}
			// 满标以后 购买按钮变灰 不能点击
			if (regularBean.getPro().equals("100")) {
				// A full product disables the buy button; otherwise the investment input row is
				// made visible.
				detail_bid.setClickable(false);
				detail_bid.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
			} else {
				linear_touru.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 登录、充值界面回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		ExampleApplication application = (ExampleApplication) getApplication();
		// Runs for both the login and the recharge results, refreshing the account whenever the
		// user is now logged in.
		if (application.loginInfo != null) {
			loadAccountInfo(true);
		}
	}

	/**
	 * 加载当前用户账户信息，未登录时只显示余额
	 * 
	 * @param isShowDialog
	 */
	private void loadAccountInfo(boolean isShowDialog) {
		if (ExampleApplication.loginInfo != null) {
			Mode = Get_MyHepan;
			BaseActivity.baseCheckInternet(this, "GetMyhepan", null, this,
					isShowDialog);
		} else {
			// Without a login the pending whole-balance request is dropped, and the current
			// balance string is still shown.
			if (isALL_T == true) {
				isALL_T = false;
			}
			addAccountBalance();

		}
	}

	/**
	 * 添加余额
	 */
	private void addAccountBalance() {

		// Only the amount after the prefix is colored: the prefix has 6 characters, so with
		// balance "0" the span covers index 6 up to 7.
		int start = balanceHead.length();
		String text = balanceHead + balance;
		style = new SpannableStringBuilder(text);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FE5301")),
				start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		detail_ky_price.setText(style);
	}

}
