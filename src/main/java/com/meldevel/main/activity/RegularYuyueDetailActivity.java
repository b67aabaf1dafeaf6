/*
 * Shows the detail of a reservable fixed-term product and lets a logged-in user reserve an amount
 * of it. onCreate binds the views and a three-page tab ViewPager, then asks the server for the
 * product detail. Every server reply comes back through excuteCallback, which chooses how to parse
 * it from the Mode field set just before each request. The detail fills the headline views, and
 * the account balance is then taken from the cached Constants.getMyHepan or fetched. bidCheck
 * validates the amount and opens a trade-password dialog, whose OK click sends the reservation; on
 * success the static callback is told and the detail reloads.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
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
import com.meldevel.entity.GetMyHepan;
import com.meldevel.entity.GetRegularDetail_Yuyue;
import com.meldevel.fragment.Regular_DetailProblemFragment;
import com.meldevel.fragment.Yuyue_Regular_DetailDescFragment;
import com.meldevel.fragment.Yuyue_Regular_DetailRecordFragment;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.interfaces.YuyueCallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.utils.Constants;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegularYuyueDetailActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,ICallBack {
	/**
	 * Kind of the request most recently sent; excuteCallback reads it to pick the parser, so a
	 * newer request overrides the kind of an older one still pending.
	 */
	private int Mode=0;//接口判断标志
	private final int Get_RefreshData=1,Get_MyHepan=2,Get_Commit=3;
	private Map<String,String> map;
	private String version_id;
	private Gson gson;
	/**
	 * Filled from the intent in init; being static, it is shared by every instance.
	 */
	public static String id;
	private SharedPreferences sp;//系统提供的存储方式
	private SpannableStringBuilder style;
	/**
	 * Static, so a callback set through any instance is the one notified after a successful
	 * reservation.
	 */
	private static YuyueCallBack callback;
	/**默认年化收益*/
	private TextView detail_rate;
	/**理财周期*/
	private TextView detail_time;
	/**参与人次*/
	private TextView detail_person;
	/**剩余金额*/
	private TextView detail_sy_price;
	/**标题*/
	private TextView detail_title;
	private TextView detail_edit_price;
	/**立即投标*/
	private TextView detail_bid;
	private ImageView calImage;
	private ViewPager viewPager;
	private TextView detail_desc;
	private TextView detail_record;
	private TextView detail_problem;
	private InvestDetailTabViewPagerAdapter adapter;
	private List<Fragment> list_fragment;
	private Fragment DetailDescFragment;
	private Fragment DetailRecorderFragment;
	private Fragment DetailProblemFragment;
	/**基本详情*/
	private GetRegularDetail_Yuyue regularBean;
	/**
	 * Tab view ids in the same order as the pages added to list_fragment, so a page position
	 * indexes its tab here.
	 */
	private int[] arrayTab={R.id.regular_detail_desc,R.id.regular_detail_record,R.id.regular_detail_problem};
	/**
	 * Page whose tab is currently styled as selected; changeTabColor resets this tab before
	 * styling the new one.
	 */
	private int lastPosition=0;
	private int currPosition=0;
	/**可用金额*/
	private TextView detail_ky_price;
	/**账号余额*/
	private String balance = "0";// 账户余额
	/** 账号余额文字前缀 */
	private String balanceHead = "可用余额:￥";
	/**
	 * Set when "invest all" is pressed before the balance is known; the Get_MyHepan reply consumes
	 * it and fills the amount field.
	 */
	private boolean isALL_T = false;//点击全投按钮
	/**
	 * Captured by bidCheck and sent unchanged when the password is submitted.
	 */
	private String bidMoney;//投标金额
	/** 输入交易密码 */
	private EditText etTradePwd;
	private PopupWindow popupWindow;
	private AlertDialog dialog;
	private TextView tvPopBonus;
	private TextView tvPopTotal;
	private TextView tvPopLixi;
	/**Tab下划线*/
	private Drawable tabDefault;
	private Drawable tabSelected;

	public void setCallback(YuyueCallBack callback) {
		RegularYuyueDetailActivity.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_regular_yuyue_detail);
		init();
		LoadData();
	}

	/**
	 * Requests the product detail keyed by version_id; the reply is handled under Get_RefreshData.
	 */
	private void LoadData() {
		Mode=Get_RefreshData;
		map=new HashMap<String, String>();
		map.put("versionID", version_id);
		BaseActivity.baseCheckInternet(this, "GetProductReserveDetailM", map, this,true);
	}

	private void init() {
		id=getIntent().getStringExtra("dqt_listitem_id");
		version_id=getIntent().getStringExtra("version_id");
		/**GSON工具类*/
		gson=GsonUtil.getInstance();
		/**获取共享首选项*/
		sp = BaseActivity.getSharedPreference(this);
		/**默认年化收益*/
		detail_rate=(TextView) findViewById(R.id.regular_detail_tv_rate);
		/**理财周期*/
		detail_time = (TextView) findViewById(R.id.regular_detail_tv_time);
		/**参与人次*/
		detail_person = (TextView) findViewById(R.id.regular_detail_person);
		/**剩余金额*/
		detail_sy_price = (TextView) findViewById(R.id.regular_detail_sy_price);
		/**产品名称*/
		detail_title = (TextView) findViewById(R.id.regular_detail_tv_title);
		/**投标金额*/
		detail_edit_price= (TextView) findViewById(R.id.regular_detail_et_amount);
		viewPager=(ViewPager) findViewById(R.id.regular_vp_detail_viewpager);
		/**计算器*/
		calImage=(ImageView) findViewById(R.id.regular_detail_iv_calc);
		/**找到Tab相关控件*/
		detail_desc=(TextView) findViewById(R.id.regular_detail_desc);
		detail_record=(TextView) findViewById(R.id.regular_detail_record);
		detail_problem=(TextView) findViewById(R.id.regular_detail_problem);
		detail_desc.setOnClickListener(this);
		detail_record.setOnClickListener(this);
		detail_problem.setOnClickListener(this);
		/**管理页卡*/
		list_fragment=new ArrayList<Fragment>();
		/**账号余额*/
		detail_ky_price=(TextView) findViewById(R.id.regular_detail_tv_account_balance);
		/**Fragment*/
		DetailDescFragment=new Yuyue_Regular_DetailDescFragment();
		DetailRecorderFragment=new Yuyue_Regular_DetailRecordFragment();
		DetailProblemFragment=new Regular_DetailProblemFragment();
		/**添加入页卡*/
		list_fragment.add(DetailDescFragment);
		list_fragment.add(DetailRecorderFragment);
		list_fragment.add(DetailProblemFragment);
		/**创建适配器*/
		adapter=new InvestDetailTabViewPagerAdapter(getSupportFragmentManager(), list_fragment);
		/**设置适配器*/
		viewPager.setAdapter(adapter);
		/**设置监听器*/
		viewPager.setOnPageChangeListener(this);
		/**Tab下划线*/
		tabDefault=getResources().getDrawable(R.drawable.invest_tab_bottom_line);
		tabSelected=getResources().getDrawable(R.drawable.invest_tab_bottom_line_selected);
		// setCompoundDrawables draws using the drawable's bounds, so bounds are set once here;
		// without them the underline would have zero size.
		tabDefault.setBounds(0, 0, tabDefault.getMinimumWidth(),tabDefault.getMinimumHeight());
		tabSelected.setBounds(0, 0, tabSelected.getMinimumWidth(),tabSelected.getMinimumHeight());
	}

	/**
	 * 统计用
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 统计用
	 */
	public void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/**释放内存*/
		System.gc();
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		try {
			switch (Mode) {
			case Get_RefreshData:
				if(baseBean!=null){
					if(baseBean.isDoStatu()){
						/**解析数据*/
						regularBean=gson.fromJson(baseBean.getDoObject(),GetRegularDetail_Yuyue.class);
						addData();
					}
				}
				break;
			case Get_MyHepan:
				if(baseBean!=null){
					if(baseBean.isDoStatu()){
						// Cached globally so addData and the "invest all" button can reuse the
						// balance without another request.
						Constants.getMyHepan=gson.fromJson(baseBean.getDoObject(), GetMyHepan.class);
						ExampleApplication application=(ExampleApplication) getApplication();
						if (application.loginInfo != null) {
							balance = Constants.getMyHepan.getBalance();
							addAccountBalance();
							if (isALL_T) {
								// 点击了全投按钮
								isALL_T = false;
								// Rounds the balance down to a multiple of 1000 by integer
								// division, e.g. "12,345.67" becomes 12345 and then 12000.
								int temp = (int) Double.parseDouble(DataUtil.removeComma(balance));
								detail_edit_price.setText(temp / 1000 * 1000 + "");
							}
						}
					}
				}
				break;
			case Get_Commit:
				if(baseBean!=null){
					if(baseBean.isDoStatu()){
						ToastUtil.showToastLong(this, baseBean.getDoMsg()+"");
						Mode=Get_RefreshData;
						// Clearing the cache forces addData, run by the reload below, to fetch a
						// fresh balance after the reservation.
						Constants.getMyHepan=null;
						/**告诉调用者预约成功*/
						RegularYuyueDetailActivity.callback.YuyueCallback(true);
						/**重载数据*/
						LoadData();
					}
				}
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


	}

	@Override
	public void onPageSelected(int position) {
		// The new position is recorded first so changeTabColor can restyle both tabs, and only
		// then is it remembered as the last one.
		currPosition=position;
		changeTabColor();
		lastPosition=currPosition;
	}

	private void changeTabColor() {
		// Only the previous and current tabs are restyled; if both are the same tab, the selected
		// style wins because it is applied second.
		TextView tabLast= (TextView) findViewById(arrayTab[lastPosition]);
		TextView tabCurr= (TextView) findViewById(arrayTab[currPosition]);
		tabLast.setTextColor(Color.parseColor("#454545"));
		tabCurr.setTextColor(Color.parseColor("#8f6096"));
		tabLast.setCompoundDrawables(null, null, null, tabDefault);
		tabCurr.setCompoundDrawables(null, null, null, tabSelected);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regular_detail_tv_return:
			finish();
			break;
		case R.id.regular_detail_iv_calc:
			// Only checks that an amount was entered; a non-empty amount leads to no further
			// action here.
			bidMoney = detail_edit_price.getText().toString().trim();
			if (DataUtil.checkStringIsNull(bidMoney)) {
				ToastUtil.showToastShort(this, "请输入投标金额");
				return;
			}
			break;
			/** 立即投标 */
		case R.id.regular_detail_tv_bid:
			if (ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(this, "请先登录");
				// After login, onActivityResult reloads the balance whatever the request code.
				startActivityForResult(new Intent(RegularYuyueDetailActivity.this, LoginActivity.class), 10);
				return;
			}
			bidCheck();
			break;
			/**全投*/
		case R.id.regular_detail_tv_bid_all:
			if (ExampleApplication.loginInfo == null) {
				// Remembered so that the balance fetched after login fills the amount field.
				isALL_T = true;
				ToastUtil.showToastShort(this, "请先登录");
				startActivityForResult(new Intent(RegularYuyueDetailActivity.this, LoginActivity.class), 10);
				return;
			}
			if (Constants.getMyHepan != null) {
				/** 如果已有金额，更新一下金额即可 */
				int temp = (int) Double.parseDouble(DataUtil.removeComma(Constants.getMyHepan.getBalance()));
				int average = temp / 1000 * 1000;
				detail_edit_price.setText(average + "");
			} else {
				isALL_T = true;
				loadAccountInfo(true);
			}
			break;
			/**描述*/
		case R.id.regular_detail_desc:
			// setCurrentItem triggers onPageSelected, which restyles the tabs; selecting the
			// current page is skipped.
			if(currPosition!=0){

				viewPager.setCurrentItem(0);
			}
			break;
			/**记录*/
		case R.id.regular_detail_record:
			if(currPosition!=1){
				viewPager.setCurrentItem(1);

			}
			break;
			/**常见问题*/
		case R.id.regular_detail_problem:
			if(currPosition!=2){
				viewPager.setCurrentItem(2);

			}
			break;

			/***************************************** 弹出交易密码 ***********************************************/
			// 忘记交易密码
		case R.id.vdip_tv_forget_trade_pwd:
			if (ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(this, "请先登录");
				startActivity(new Intent(RegularYuyueDetailActivity.this, LoginActivity.class));
				return;
			} else {
				// Closes the password dialog before opening the screen for changing the trade
				// password.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				startActivity(new Intent(RegularYuyueDetailActivity.this, UpdateTradePasswordActivity_New.class));
			}
			break;
		case R.id.vdip_tv_cancel:
			dialog.dismiss();
			break;
			// 提交密码
		case R.id.vdip_tv_ok:
			// Sends AddBespokeM with the amount from the last bidCheck and the lowercase MD5 hex
			// of the password; the reply is handled under Get_Commit.
			String tradePwd = etTradePwd.getText().toString().trim();
			if (DataUtil.checkStringIsNull(tradePwd)) {
				ToastUtil.showToastShort(this, "请输入交易密码");
				return;
			}

			dialog.dismiss();
			Mode= Get_Commit;
			map=new HashMap<String, String>();
			map.put("versionID",version_id);
			map.put("BespokeMoney",bidMoney);
			map.put("payPwd",Md5Util.MD5(tradePwd).toLowerCase());
			BaseActivity.baseCheckInternet(this, "AddBespokeM", map, this, true);
			break;

		default:
			break;
		}
	}
	/***
	 * 检查用户的投标金额是否正确 或余额是否充足
	 */
	private void bidCheck() {
		// Rejects the amount in order: no product data, bad format, below the minimum, not a
		// multiple of the minimum, then more than the balance; only an amount passing every check
		// opens the password dialog.
		bidMoney = detail_edit_price.getText().toString().trim();
		if (regularBean == null) {
			ToastUtil.showToastShort(this, "暂无数据");
			return;
		}

		// 金额格式不正确
		if (!bidMoney.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {	
			ToastUtil.showToastLong(this, "请输入正确的投标金额，且大于"+
					DataUtil.formatMoney(regularBean.getMinAmountStr()+"")+"元");
			return;
		} 
		double bidAmount = Double.parseDouble(bidMoney);
		/**如果投标金额小于起投金额*/
		if (bidAmount < regularBean.getMinAmountStr()) {
			ToastUtil.showToastShort(this, 
					DataUtil.formatMoney(regularBean.getMinAmountStr()+"")+
					"元起投，您的金额低于"+DataUtil.formatMoney(regularBean.getMinAmountStr()+"")+"元");
			return;
		}

		// The minimum is truncated to int before the remainder, e.g. with a minimum of 1000, 2500
		// leaves 500 and is rejected while 3000 passes.
		if (bidAmount % (int) regularBean.getMinAmountStr() != 0) {	
			ToastUtil.showToastLong(this,"该类型标的投标金额需要为"+regularBean.getMinAmountStr()+"的整数倍");
		}else{
			// 金额不能超过余额
			if (balance.matches("^[0.]+$") || bidAmount > Double.parseDouble(balance.replace(",", ""))) {
				new AlertDialog.Builder(this).setCancelable(true).setTitle("提示信息").setMessage("您的余额不足，请先充值").setPositiveButton("立即充值", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Returning from recharge goes through onActivityResult, which refetches
						// the balance.
						startActivityForResult(new Intent(RegularYuyueDetailActivity.this,RechargeActivity3rd.class),111);
					}
				}).setNegativeButton("取消", null).show();
			} else {
				/** 输入交易密码 */
				View v = LayoutInflater.from(RegularYuyueDetailActivity.this).inflate(R.layout.view_dialog_invest_pwd, null);
				etTradePwd = (EditText) v.findViewById(R.id.vdip_et_trade_pwd);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(v);
				dialog = builder.create();
				// Touching outside does not close the dialog, so it closes only through its own
				// buttons.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		}
	}
	private void addData() {
		// With no detail the headline shows placeholders, and the balance is shown from its
		// current value.
		if (regularBean == null) {
			detail_title.setText("暂无数据");
			detail_rate.setText("0%");
			detail_time.setText("0天");
			// 加载账户余额
			addAccountBalance();
		} else {
			/**产品名称*/
			detail_title.setText(regularBean.getTitleUniform());
			/**默认年化利率*/
			if (regularBean.getMinRate().equals(regularBean.getMaxRate())) {
				detail_rate.setText(regularBean.getMinRate() + "%");
			} else {
				detail_rate.setText(regularBean.getMinRate() + "%" + "-" + regularBean.getMaxRate() + "%");
			}

			/**产品期限*/
			detail_time.setText(regularBean.getLockDuring()+"个月");
			/**参与人次*/
			detail_person.setText("已预约 ："+regularBean.getJoinNumber()+"人次");
			/**剩余金额*/ 
			detail_sy_price.setText("剩余 ："+"￥ "+regularBean.getLeftAmount());
			/**获取余额*/
			ExampleApplication application = (ExampleApplication) getApplication();
			// Logged in with a cached account: show it; logged in without one: fetch it; logged
			// out: show the current balance string.
			if (application.loginInfo != null) {
				if (Constants.getMyHepan != null) {
					// 如果已有金额，更新一下金额即可
					balance = Constants.getMyHepan.getBalance();
					// 加载账户余额
					addAccountBalance();
				} else {
					//请求用户注册信息
					loadAccountInfo(true);
				}
			} else {
				// 未登录
				addAccountBalance();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 是否登录
		ExampleApplication application = (ExampleApplication) getApplication();
		// Runs after any started activity returns, including login and recharge, and refetches the
		// balance when a user is now logged in.
		if (application.loginInfo != null) {
			loadAccountInfo(true);
		}

	}

	// 请求用户注册信息
	private void loadAccountInfo(boolean isShowDialog) {
		// 是否登录
		if (ExampleApplication.loginInfo != null) {
			// The reply is handled under Get_MyHepan, which also applies a pending "invest all".
			Mode = Get_MyHepan;
			BaseActivity.baseCheckInternet(this, "GetMyhepan", null, this, isShowDialog);
		} else {
			// 未登录
			if (isALL_T) {
				// Logging in is still needed, so a pending "invest all" is dropped.
				isALL_T = false;
			}
			addAccountBalance();
		}
	}

	/**
	 * 添加账户余额
	 */
	private void addAccountBalance() {
		// Only the balance after the prefix is coloured: the 6-character prefix plus "1,000"
		// colours characters 6 to 11.
		int start = balanceHead.length();
		String str = balanceHead + balance;
		style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FE5301")), start, str.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		detail_ky_price.setText(style);
	}
}
