/*
 * Drives an investment purchase screen. It loads a product list from the server, shows either one
 * progress circle or a looping gallery of products, and fills the amount field, expected income,
 * cash-back and purchase button for whichever product is current. getData may first cache user
 * status in Constants.getMyHepan and the rate coupons in additionalRates, then calls loadData,
 * whose reply arrives in excuteCallback and feeds setText. Gallery and carousel callbacks change
 * currentIndex and currentBean and rerun setText. A purchase click checks the amount against
 * limits and balance, then opens one of three dialogs that share the field d, and a successful
 * invest call reloads everything.
 */
package com.meldevel.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.activity.InvestDescriptionActivity;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.base.BaseFragment;
import com.meldevel.entity.AdditionalRateBean;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetMyHepan;
import com.meldevel.entity.InvestmentCenterBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.DQTRecordActivity;
import com.meldevel.utils.AppPageUtil;
import com.meldevel.utils.Constants;
import com.meldevel.utils.DialogUtil;
import com.meldevel.utils.LogUtils;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.SharePreferenceUtils;
import com.meldevel.utils.SystemUtils;
import com.meldevel.utils.TextFormatUtils;
import com.meldevel.utils.ToastUtil;
import com.meldevel.web.HttpConfig;
import com.meldevel.widget.carousel.Carousel;
import com.meldevel.widget.carousel.CircleProgressBar;
import com.meldevel.widget.gallery.GalleryFlow;
import com.meldevel.widget.gallery.ImageAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ICallBack so that the product-list reply requested by loadData lands in
 * excuteCallback. The carousel listener interfaces route taps and finished flings to setState and
 * onFlingComplete.
 */
public class FragmentInvestmentCenter extends BaseFragment implements
		ICallBack, Carousel.OnCarsouleTouchListener, Carousel.OnFlingCompleteListener {
	private final String TAG = getClass().getSimpleName();
	private PullToRefreshScrollView rootScrollView;
	private CircleProgressBar circleView;
	private InvestmentCenterBean centerBean;
	/**
	 * Rate coupons filled by getJXQ. checkedItem indexes into this list, and an index equal to its
	 * size stands for the extra "暂不使用" entry that getStrArrAdditionalRates appends.
	 */
	private List<AdditionalRateBean> additionalRates;
	private final int STARTPOSITION = 0;
	/**
	 * Index of the current product in centerBean's product list. The gallery reduces its large
	 * adapter position modulo the list size to get this value.
	 */
	private int currentIndex = 0;
	ViewPager vPage;
	/**
	 * Id swapped onto the confirm button in showDialog2, so that button's second click can be told
	 * apart from its first R.id.iWant click.
	 */
	private final int IMMEDIATELYPURCHASEID = 10000;
	private RelativeLayout circleViewholder, carouselLayoutHolder,
			galleryHolder;
	private LinearLayout carouselHolder;
	private GalleryFlow customGallery;
	/** 预期收益 **/
	private TextView tv_expect_income;
	/** 返现 **/
	private TextView tv_back_money;
	/** 开始计息日期 **/
	private TextView tv_date_of_incomeStart;
	/** 汇款方式 **/
	private TextView tv_remittance;
	/** 立即抢购 **/
	private Button tv_rush_purchase;
    /** 福利 **/
	private TextView tv_benefit1, tv_benefit2, tv_benefit3, tv_benefit4;
	/**
	 * Balance from the last product-list reply. setText uses it to prefill the amount, and onClick
	 * uses it to choose between the top-up dialog and the limit dialog.
	 */
	private double balance;
	/** 买入金额 **/
	private EditText et_invest;
	private RelativeLayout rl_additional_rate;
	private TextView tvAddtionalRate;
	private View diver;
	
	private TextView title_text;
	private TextView tv_back_money_label;
	/**
	 * Set by setPurchaseButtonState and read through getPurchaseButtonEnable. When it is false, a
	 * purchase click does nothing at all.
	 */
	private boolean isEnable;
	private Carousel carousel;
	/**
	 * Product shown in the form. setText reads DR, DRHold, DB, rate and return values from this
	 * field rather than from its argument, so every caller assigns it before calling setText.
	 */
	private InvestmentCenterBean.ProductBean currentBean;
	View viewPagerContainer;
	PopupWindow guideWindows;

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_invest_center, null);
	}

	@Override
	public View initView(View view) {
		init(view);
		rootScrollView.setVisibility(View.INVISIBLE);
		if(getActivity().getIntent()!=null){
			 if("3".equals(getActivity().getIntent().getStringExtra("param_product_type"))){
				 title_text.setText("定期通");
			 }else if("2".equals(getActivity().getIntent().getStringExtra("param_product_type"))){
				 title_text.setText("活期通");
			 }else if("1".equals(getActivity().getIntent().getStringExtra("param_product_type"))){
				 title_text.setText("新手专享");
			 }
		}
		return view;
	}
	
	@Override
	public View doMain(View view) {
		try {
			getData(true);
		} catch (Exception e) {
			LogUtils.e(TAG, e.toString());
		}
		return view;
		
	}
	
	/**
	 * Chains the requests. When logged in with no cached status, it fetches GetMyhepanM first; on
	 * success it caches the result and continues through getJXQ whatever the product type. A null
	 * reply, a failed status or a parse error falls back to loadData with no coupons. With status
	 * already cached, only type "3" loads coupons first. When logged out it goes straight to
	 * loadData. isShowDiaolog is passed to each request.
	 */
	private void getData(final boolean isShowDiaolog){
		if(ExampleApplication.loginInfo!=null){
			if(Constants.getMyHepan==null){
				BaseActivity.baseCheckInternet(getActivity(), "GetMyhepanM", null, new ICallBack() {
					
					@Override
					public void excuteCallback(BaseBean baseBean) {
						if (baseBean != null) {
							if(baseBean.isDoStatu()){
								try {
									  Constants.getMyHepan = new Gson().fromJson(baseBean.getDoObject(), GetMyHepan.class);
									  getJXQ(isShowDiaolog);
									  return;
								} catch (Exception e) {
									LogUtils.e(TAG, e.toString());
									e.printStackTrace();
								}
							}
						}
						loadData(isShowDiaolog);
						
					}
				}, false);
			}else{
				if(getActivity().getIntent()!=null){
					if("3".equals(getActivity().getIntent().getStringExtra("param_product_type"))){
						getJXQ(isShowDiaolog);
					}else{
						loadData(isShowDiaolog);
					}
				}else{
					loadData(isShowDiaolog);
				}
			}
		}else{
			loadData(isShowDiaolog);
		}
	}
	/**
	 * 获取加息券的规则
	 */
	private void getJXQ(final boolean isShowDiaolog){
		// Any non-null reply is parsed as the coupon list. If the list is non-empty, the row shows
		// and the first coupon is preselected; otherwise the row hides. A null reply runs neither
		// of these steps nor loadData.
		BaseActivity.baseCheckInternet(getActivity(), HttpConfig.METHOD_PRO_DETAIL_JXQ_LIST, null, new ICallBack() {
			
			@Override
			public void excuteCallback(BaseBean baseBean) {
				if (baseBean != null) {
					additionalRates = new Gson().fromJson(baseBean.getDoObject(), new TypeToken<List<AdditionalRateBean>>(){}.getType());
					if(additionalRates!=null&&additionalRates.size()>0){
						rl_additional_rate.setVisibility(View.VISIBLE);
						diver.setVisibility(View.VISIBLE);
						tvAddtionalRate.setText("加息券"+additionalRates.get(0).getAmount()+"%");
						checkedItem = 0;
					}else{
						rl_additional_rate.setVisibility(View.GONE);
						diver.setVisibility(View.GONE);
					}
					loadData(isShowDiaolog);
				}
			}
		}, true);
	}
	/**
	 * Rebuilds the whole form for one product: the hint, the prefilled amount, expected income,
	 * cash-back, button state, dates, benefit ticks and the coupon row.
	 */
	private void setText(InvestmentCenterBean.ProductBean productBean) {
		double aR = stringToDouble(centerBean.getRedBagAmount());
		String addtionalYield = getRateAmount();
		// getRateAmount returns null when no coupon is chosen, and stringToDouble turns that into
		// 0. A coupon amount of "0.5" becomes 0.005 here.
		double dAddtionalYield = stringToDouble(addtionalYield) / 100;
		double minAmount = stringToDouble(productBean.getMinAmount());
		double timesAmount = stringToDouble(productBean.getTimesAmount());
		double leftAmount = stringToDouble(productBean.getLeftAmount());
		//计算出余额中timesAmount的最大整数倍
		double smallIntBalance = balance - (balance % timesAmount);
		// Cleared first, so a product that matches none of the branches below leaves an empty
		// field. The income formula then falls back to the hint, and the hints set here contain
		// text, so that fallback parses to 0.
		et_invest.setText("");
		double dr = stringToDouble(currentBean.getDR());
		double drHold = stringToDouble(currentBean.getDRHold());
		double db = stringToDouble(currentBean.getDB());
		LogUtils.e("IsNewUserProject()===", productBean.getIsNewUserProject());
		if("1".equals(productBean.getIsNewUserProject())){//如果为新手专享，显示起投金额,上限db
			et_invest.setHint(String.format("%.0f", minAmount)+"起投,上限"+String.format("%.0f", db)+"元");
		}else{
			et_invest.setHint(String.format("%.0f", minAmount)+"起投,"+String.format("%.0f", timesAmount)+"的整数倍");
		}
		//最大可买钱数在 最小可买钱数和 此期剩余可买钱数之间
		if (smallIntBalance >= minAmount
				&& smallIntBalance <= leftAmount) {
			et_invest.setText(String.format("%.0f", smallIntBalance));
			if(("1").equals(productBean.getIsNewUserProject())){//如果为新手专享
				if(ExampleApplication.loginInfo!=null&&Constants.getMyHepan!=null ){
					if("0".equals(Constants.getMyHepan.getIsNew())){//如果为新手，超过了db时填入db
						if(smallIntBalance >=db){
							et_invest.setText(String.format("%.0f", db));
						}
				     }else{//如果不为新手，清空，不填入
				    	 et_invest.setText("");
			        }
				}else{//如果没登录，清空，不填入
					et_invest.setText("");
				}
			}
			// 如果不是新手专享，按照最大投资金额填入
		}else if(smallIntBalance >= minAmount
				&& smallIntBalance > leftAmount){
			// 如果最大可投金额大于该期项目的剩余可投金额
			//如果剩余能投资的金额大于0，填入剩余可以投资的金额
			if(leftAmount > 0){
				et_invest.setText(String.format("%.0f", leftAmount));
			}
			if(("1").equals(productBean.getIsNewUserProject())){//如果为新手专享
				if(ExampleApplication.loginInfo!=null&&Constants.getMyHepan!=null ){
					if("0".equals(Constants.getMyHepan.getIsNew())){//如果为新手，填入db
						et_invest.setText(String.format("%.0f", db));
				     }else{//如果不为新手，清空，不填入
				    	 et_invest.setText("");
			        }
				}else{//如果没登录，清空，不填入
					et_invest.setText("");
				}
			}
		}
		// Exact equality of DR and DRHold clears the field whatever the branches above filled in.
		if((dr-drHold) ==0){
			et_invest.setText("");
		}
		// Expected income is (InterestMaxRate / 100 + coupon / 100) × amount × the parsed
		// ReturnCash value. Example: rate 8, coupon 0.5 and amount 10000 with a ReturnCash value
		// of 0.1 give 0.085 × 10000 × 0.1 = 85.00.
		double addtinal_rate = currentBean.getInterestMaxRate() / 100.0;
		double in_investAmont = getEditTextRealDouble(et_invest);
		
		double days = stringToDouble(currentBean.getReturnCash());
		
		tv_expect_income.setText(String.format("%.2f",
				(addtinal_rate + dAddtionalYield) * in_investAmont * days));
		// Cash-back shows when the flag is neither empty nor "0". It is the amount / 200, capped
		// at RedBagAmount. Example: 10000 / 200 = 50 with a red bag of 30 shows 30.00.
		if(!"0".equals(productBean.getIsHasRedCash())&&!TextUtils.isEmpty(productBean.getIsHasRedCash()) ){
			tv_back_money_label.setVisibility(View.VISIBLE);
			tv_back_money_label.setText("返现:");
			tv_back_money.setVisibility(View.VISIBLE);
			 tv_back_money.setText(String.format("%.2f",(in_investAmont / 200) > aR ? aR
						 : in_investAmont / 200));
		}else{
			tv_back_money_label.setVisibility(View.GONE);
			tv_back_money.setVisibility(View.GONE);
		}
		
		setPurchaseButtonState(productBean, leftAmount);
		tv_date_of_incomeStart.setText(productBean.getBeginDate());
		tv_remittance.setText(productBean.getSettleMethod());
		setBenefitState(productBean);
		// The coupon row is redone for each product and shows only for flag "1" when coupons are
		// loaded. checkedItem is reset to 0 on every call, so switching products drops an earlier
		// coupon choice.
		if("1".equals(productBean.getIsHasJXQ())){
			if(additionalRates!=null&&additionalRates.size()>0){
				rl_additional_rate.setVisibility(View.VISIBLE);
				diver.setVisibility(View.VISIBLE);
				tvAddtionalRate.setText("加息券"+additionalRates.get(0).getAmount()+"%");
				checkedItem = 0;
			}else{
				rl_additional_rate.setVisibility(View.GONE);
				diver.setVisibility(View.GONE);
			}
		}else{
			rl_additional_rate.setVisibility(View.GONE);
			diver.setVisibility(View.GONE);
		}
		
				
		// Puts the cursor after whatever text the branches above left in the field.
		et_invest.setSelection(et_invest.getText().length());
	}
	/**
	 * Each of the four flags gets the mark icon when it equals "1" and the x icon for any other
	 * value, null included.
	 */
	private void setBenefitState(InvestmentCenterBean.ProductBean productBean) {
		if("1".equals(productBean.getIsHasRedCash())){
			tv_benefit1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_mark), null,null, null);
		}else{
			tv_benefit1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_x), null,null, null);
		}
		 if("1".equals(productBean.getIsHasJXQ())){
			 tv_benefit2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_mark), null,null, null);
		}else{
			tv_benefit2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_x), null,null, null);
		}
		 if("1".equals(productBean.getIsHasDraw())){
			 tv_benefit3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_mark), null,null, null);
		}else{
			tv_benefit3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_x), null,null, null);
		}
		 if("1".equals(productBean.getIsHasFirstReward())){
			 tv_benefit4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_mark), null,null, null);
		}else{
			tv_benefit4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_x), null,null, null);
		}
		
	}
	/**
	 * 设置按钮状态
	 * 
	 * @param productBean
	 * @param leftAmount
	 *            剩余额度
	 */
	private void setPurchaseButtonState(
			InvestmentCenterBean.ProductBean productBean, double leftAmount) {
		// 按钮是否可以点击
		isEnable = true;
		// Can_invest is parsed through stringToDouble and truncated to int. A missing value
		// therefore reads as 0 and shows the product as sold out. Values other than 0 and 1 leave
		// the button's look unchanged but keep it enabled.
		int isSale = (int) stringToDouble(productBean.getCan_invest());
		if (isSale == 0) {
			tv_rush_purchase
					.setBackgroundResource(R.drawable.btn_solid_gray_shape_inset);
			tv_rush_purchase.setTextColor(getResources().getColor(
					R.color.gray_text));
			tv_rush_purchase.setText("已抢完");
			isEnable = false;
		} else {
			if (isSale == 1) {
				tv_rush_purchase
						.setBackgroundResource(R.drawable.btn_solid_orange_shape_inset);
				tv_rush_purchase.setTextColor(Color.WHITE);
				// Products are matched by their literal names. For the new-user product, a cached
				// isNew of "1" greys the button out and disables it; without cached status the
				// button stays enabled.
				if ("定期通X".equals(productBean.getName())) {
					tv_rush_purchase.setText("新手抢购");
					// 已不是新手时按钮置灰且不可点击
					if(Constants.getMyHepan!=null){
						LogUtils.d("Constants.getMyHepan.getIsNew()", "====="+Constants.getMyHepan.getIsNew());
						if("1".equals(Constants.getMyHepan.getIsNew())){
							tv_rush_purchase.setBackgroundResource(R.drawable.btn_solid_gray_shape_inset);
							tv_rush_purchase.setTextColor(getResources().getColor(R.color.gray_text));
							isEnable = false;
						}else{
							tv_rush_purchase.setBackgroundResource(R.drawable.btn_solid_orange_shape_inset);
							tv_rush_purchase.setTextColor(Color.WHITE);
						}
					}else{
						tv_rush_purchase.setBackgroundResource(R.drawable.btn_solid_orange_shape_inset);
						tv_rush_purchase.setTextColor(Color.WHITE);
					}
				} else if ("定期通V".equals(productBean.getName())) {
					tv_rush_purchase.setText("土豪抢购");
				} else {
					// Example: leftAmount 25000 shows "抢购(剩余2.50万元)", with the span from index 2
					// to the end coloured white. A negative leftAmount leaves the button text
					// unchanged.
					if (leftAmount > 0) {
						String text = "抢购(剩余"
								+ String.format("%.2f", leftAmount / 10000)
								+ "万元)";
						tv_rush_purchase.setText(TextFormatUtils
								.getStringSpan(text, getActivity(),
										android.R.color.white, 2, text.length()));
					} else if (leftAmount == 0) {
						tv_rush_purchase.setText("预约下一期");
					}
				}
			}
		}
	}

	/**
	 * The VersionID value comes straight from the intent extra and can be null if the extra is
	 * missing. The reply goes to this fragment's excuteCallback.
	 */
	private void loadData(boolean isShowDioalog) {
		Map<String, String> maps = new HashMap<String, String>();
		if(getActivity().getIntent()!=null){
			maps.put("VersionID", getActivity().getIntent().getStringExtra("param_product_versionid"));
		}
		BaseActivity.baseCheckInternet(getActivity(),
				HttpConfig.METHOD_FINANCING_CENTERM, maps, this, isShowDioalog);
	}

	/**
	 * Request code handed to the login check; onActivityResult uses it to refresh user status
	 * after a login.
	 */
	public static final int TAG_LOGIN = 112;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.al_tv_return:
			getActivity().onBackPressed();
			break;
		// 产品详情
		case R.id.circleView:
			// Opens the details for the product at currentIndex, guarded against a missing or
			// empty list.
			if (centerBean != null && centerBean.getProductList() != null
					&& centerBean.getProductList().size() > 0) {
				Intent intent = new Intent(getActivity(),
						InvestDescriptionActivity.class);
				intent.putExtra("id", centerBean.getProductList()
						.get(currentIndex).getProduct_id());
				startActivity(intent);
			}
			break;
		// 加息券
		case R.id.rl_additional_rate:
			// Lists the coupons plus a final "暂不使用" entry. Picking an entry stores its index and
			// sets the row text, and the row's TextWatcher then reruns chageExpectIncom. Picking
			// the last entry makes getRateAmount return null, so no coupon is applied and no
			// rate_code is sent.
			DialogUtil.getAdditionalRateDialog(getActivity(),
					getStrArrAdditionalRates(), checkedItem,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							checkedItem = which;
							tvAddtionalRate.setText(getStrArrAdditionalRates()[which]);
							dialog.dismiss();
						}
					}).show();
			break;

		case R.id.tv_rush_purchase:
			// 是否能够抢购，未登录时跳转登录
			if(getPurchaseButtonEnable()){
				if (AppPageUtil.checkIsNeedSkipToLogin(getActivity(), true,
						TAG_LOGIN)) {
					return;
				}
				
				// An empty field falls back to the hint. Because the hint holds text it parses to
				// 0, so investString becomes "0.0", and the invest <= 0 check below shows the
				// format toast.
				double hint = getHint();
				String investString = TextUtils.isEmpty(et_invest.getText().toString().replace(" ", ""))?String.valueOf(hint):et_invest.getText().toString().replace(" ", "");
				if (hint <= 0&&TextUtils.isEmpty(investString)) {
					ToastUtil.showToastShortHighView(getActivity(), "请输入金额");
					return;
				}
				double db = stringToDouble(currentBean.getDB());
				double dr = stringToDouble(currentBean.getDR());
				double drhold = stringToDouble(currentBean.getDRHold());
				double leftAmount = stringToDouble(currentBean.getLeftAmount());
				double minAmount = stringToDouble(currentBean.getMinAmount());
				double timesAmount = stringToDouble(currentBean.getTimesAmount());
				double invest = stringToDouble(investString);
				LogUtils.d("invest",invest);
				LogUtils.d("dr",dr);
				LogUtils.d("drHold",drhold);
				LogUtils.d("db",db);
				LogUtils.d("leftAmount",leftAmount);
				LogUtils.d("leftAmount",leftAmount);
				String tipTxt = "";
				if (invest <= 0) {
					ToastUtil.showToastShortHighView(getActivity(),"请输入正确的金额格式");
					return;
				}
				// 限定金额不足
				tipTxt = "我要投";
				// The cap is the smallest of the personal room left (DR − DRHold), DB and
				// leftAmount, truncated to int for this comparison. Example: DR 50000, DRHold
				// 45000, DB 20000 and left 80000 give a cap of 5000, so 6000 opens the first
				// message. Ties pick the earliest matching branch.
				if (invest > (int) getMinCount(dr-drhold, db,leftAmount)) {
					String content = null;
					String investAmount = String.valueOf(getMinCount(dr-drhold, db,leftAmount));
					if(getMinCount(dr-drhold, db,leftAmount) == (dr-drhold)){
						content = "您最多还可投资"+String.format("%.0f", stringToDouble(investAmount))+"元~\n" + "【" +currentBean.getName() + "】投资上限为"+String.format("%.0f", dr)+"元";
					}else if(getMinCount(dr-drhold, db,leftAmount) == db){
						content = "【" + currentBean.getName() + "】投资上限为"+String.format("%.0f", stringToDouble(investAmount))+"元哦~";
					}else if(getMinCount(dr-drhold, db,leftAmount) == leftAmount){
						content = "本期产品仅剩"+String.format("%.0f", stringToDouble(investAmount))+"元啦~\n先下手为强！";
					}
					// 账号余额小于最小额度时只把该额度填入输入框
					boolean isCharge = balance < getMinCount(dr-drhold, db,leftAmount) ? true : false;
					showDialog2(content, tipTxt, investAmount, isCharge);
					return;
				}
				// 余额不足
				if(invest > balance){
					showDialog1();
					return;
				}
				// 如果剩余投资的金额 等于要投资的金额
				if(invest == leftAmount&&invest<=balance){
				}else{
					// 投资额小于剩余可投资金额
					if(invest <= balance && invest <= leftAmount){
						if(invest < minAmount){
							ToastUtil.showToastShortHighView(getActivity(), "该产品起投金额为"+String.format("%.0f", minAmount)+"元哟");
							return;
						}else if(invest >= minAmount){
							if((invest%timesAmount) != 0){
								ToastUtil.showToastShortHighView(getActivity(), "该产品起投金额为"+String.format("%.0f", minAmount)+"元,且为"+String.format("%.0f", timesAmount)+"的整数倍哟");
								return;
							}
						}
					}
				}
			// Passes the typed text, or "0.0"-style fallback text, unchanged as the amount.
			showDialog3(investString, tipTxt);
		}
			break;
		// 查看投资记录
		case R.id.skipToInvestRecord:
			// The record screen gets the current product's id; before the first load there is
			// none, and a toast is shown instead.
			if (currentBean != null) {
				Intent intent = new Intent(getActivity(),
						DQTRecordActivity.class);
				intent.putExtra("id", currentBean.getProduct_id());
				startActivity(intent);
			} else {
				ToastUtil.showToastShort(getActivity(), "没有商品ID");
			}
			break;
		default:
			break;
		}
	}
	    Dialog d;
		/**
		 * Builds size + 1 labels, with "暂不使用" last. It relies on additionalRates being non-null.
		 */
		private String[] getStrArrAdditionalRates() {
			String[] strArr = new String[additionalRates.size()+1];
			for (int i = 0; i < strArr.length; i++) {
				if(i != (strArr.length-1)){
				  strArr[i] = "加息券"+additionalRates.get(i).getAmount()+"%";
				}else{
				  strArr[i] = "暂不使用";
				}
			}
			return strArr;
		}
	/**
	 * Dialog choice index. A value equal to additionalRates.size() means no coupon.
	 */
	private int checkedItem = 0;
	
	/**
	 * The password is sent as a lowercase MD5 hex string. rate_code is filled only for flag "1"
	 * with checkedItem inside the list. A successful reply toasts and reloads through getData. Any
	 * reply, failed or not, dismisses the dialog and clears d.
	 */
	private void showDialog3(final String investString, final String tipTxt) {
		d = DialogUtil.createPayDialog(getActivity(), null,
    			"投资金额:"+investString+"元",tipTxt, new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						EditText et = (EditText) d.findViewById(R.id.password);
						String passWord = et.getText().toString();
						if (TextUtils.isEmpty(passWord)) {
							ToastUtil.showToastShort(getActivity(), "请输入交易密码");
						}else{
							Map<String, String> map = new HashMap<String, String>();
							map.put("id", currentBean.getProduct_id());
							map.put("amount", investString);
							//确定购买
						    map.put("pay_pwd", Md5Util.MD5(passWord).toLowerCase()); 
						    String rate_code = "";
						    if("1".equals(currentBean.getIsHasJXQ())&&additionalRates!=null&&additionalRates.size()>0&&checkedItem<=(additionalRates.size()-1)){
								  rate_code = additionalRates.get(checkedItem).getRate_code();
						    }
						    map.put("rate_code", rate_code);
							BaseActivity.baseCheckInternet(getActivity(), HttpConfig.METHOD_INVEST_PRODUCT_M, map, new ICallBack(){

								@Override
								public void excuteCallback(BaseBean baseBean) {
									if(baseBean!=null){
										   if(baseBean.isDoStatu()){
											   ToastUtil.showToastLong(getActivity(), String.valueOf(baseBean.getDoMsg()));
											   getData(true);
										   }
									}
									d.dismiss();
									d = null;
								}
								
							}, true);
						}
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						d.dismiss();
						d=null;
					}
				});
    	SystemUtils.openKeyBoard(getActivity());
	}

	/**
	 * Returns 0 when the hint is missing or is not a plain number.
	 */
	private double getHint(){
		String hintString = "";
		if(et_invest.getHint()!=null){
			hintString = et_invest.getHint().toString().replace(" ", "");
		}
		double hint = 0;
		try {
			hint = Double.parseDouble(hintString);
		} catch (Exception e) {
		}
		return hint;
	}
	
	/**
	 * Works in two stages. The first R.id.iWant click either closes the dialog and writes the cap
	 * into the field (isCharge), or relabels the button, swaps the message for the password layout
	 * and changes the button's id. The second click, now with IMMEDIATELYPURCHASEID, submits
	 * investAmount, which is String.valueOf of the cap, for example "5000.0".
	 */
	private void showDialog2(String msg, String tipTxt,	final String investAmount, final boolean isCharge) {
		SystemUtils.closeKeyBoard( getActivity());
		LogUtils.d("amount====================",investAmount);
    	d = DialogUtil.createEditDialog(getActivity(), msg,"投资金额:"+investAmount+"元",tipTxt, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(arg0.getId() == R.id.iWant){
					if(isCharge){
						d.dismiss();
						d=null;
						et_invest.setText(String.format("%.0f", Double.parseDouble(investAmount)));
					}else{
						((TextView)arg0).setText("秒抢");
						d.findViewById(R.id.content).setVisibility(View.GONE);
						d.findViewById(R.id.investLayout).setVisibility(View.VISIBLE);
						arg0.setId(IMMEDIATELYPURCHASEID);
						SystemUtils.openKeyBoard(getActivity());
					}
				}else if(arg0.getId() == IMMEDIATELYPURCHASEID){
					EditText et = (EditText) d.findViewById(R.id.password);
					String passWord = et.getText().toString();
					if (TextUtils.isEmpty(passWord)) {
						ToastUtil.showToastShort(getActivity(), "请输入交易密码");
					}else{
						Map<String, String> map = new HashMap<String, String>();
						map.put("id", currentBean.getProduct_id());
						map.put("amount", investAmount);
						//立即抢购
						map.put("pay_pwd", Md5Util.MD5(passWord).toLowerCase()); 
					    String rate_code = "";
					    if("1".equals(currentBean.getIsHasJXQ())){
						    if(additionalRates!=null&&additionalRates.size()>0&&checkedItem<=(additionalRates.size()-1)){
								  rate_code = additionalRates.get(checkedItem).getRate_code();
						    }
					    }
						map.put("rate_code", rate_code);
						BaseActivity.baseCheckInternet(getActivity(), HttpConfig.METHOD_INVEST_PRODUCT_M, map, new ICallBack(){

							@Override
							public void excuteCallback(BaseBean baseBean) {
								if(baseBean!=null){
									   if(baseBean.isDoStatu()){
										   ToastUtil.showToastShort(getActivity(), String.valueOf(baseBean.getDoMsg()));
										   getData(true);
									   }
								}
								d.dismiss();
								d = null;
							}
							
						}, true);
					}
				}
				 
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				d.dismiss();
				d=null;
			}
		});
	}

	/**
	 * The left button only closes the dialog so the amount can be edited. The right button starts
	 * the recharge screen from the activity with TAG_RECHARGE.
	 */
	private void showDialog1() {
		SystemUtils.closeKeyBoard(getActivity());
    	d = DialogUtil.createNormalDialog(getActivity(), "哎呀，余额不足，赶紧去充一点吧~", "改金额", "去充值", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				d.dismiss();
				d=null;
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getActivity().startActivityForResult(new Intent(getActivity(), RechargeActivity3rd.class),TAG_RECHARGE);
		    	d.dismiss();
	    		d=null;
			}
		});
	}
	
	/**
	 * Request code for the recharge screen; onActivityResult reloads the data when it returns
	 * RESULT_OK.
	 */
	private final int TAG_RECHARGE = 111;
	
	/**
	 * A single product is shown in the circle view. Several products are shown in the gallery,
	 * with the guide shown only when logged in. The scroll view becomes visible and the
	 * pull-to-refresh is ended after every reply, failures included.
	 */
	@Override
	public void excuteCallback(BaseBean baseBean) {
		// 初始化圆形进度条和旋转view
		if (baseBean != null) {
			if (baseBean.isDoStatu()) {
				centerBean = new Gson().fromJson(baseBean.getDoObject(),
						InvestmentCenterBean.class);
				if (centerBean != null) {
					balance = centerBean.getBalance();
					if (centerBean.getProductList() != null
							&& centerBean.getProductList().size() != 0) {
						if (centerBean.getProductList().size() == 1) {
							currentIndex = 0;
							circleViewholder.setVisibility(View.VISIBLE);
							carouselLayoutHolder.setVisibility(View.GONE);
							galleryHolder.setVisibility(View.GONE);
							circleView.setScaleType(ImageView.ScaleType.MATRIX);
							// A progress value that is missing or not an integer is shown as 0.
							int proSchedule = 0;
							try {
								proSchedule = Integer.parseInt(centerBean
										.getProductList().get(0).getPro());
							} catch (Exception e) {
							}
							circleView.setProgress(proSchedule);
							circleView
									.setTitle(centerBean.getProductList().get(0)
											.getName());
							circleView
									.setDate(centerBean.getProductList().get(0)
											.getPeriod());
							circleView.setIncome(centerBean.getProductList()
									.get(0).getInterest());
							currentBean = centerBean.getProductList().get(0);
							setText(centerBean.getProductList().get(0));
						} else { // 显示多图片轮播
							if(ExampleApplication.loginInfo!=null){
								showGuide();
							}
							carouselLayoutHolder.setVisibility(View.GONE);
							circleViewholder.setVisibility(View.GONE);
							galleryHolder.setVisibility(View.VISIBLE);
							 // Lists of up to 4 products are doubled in place, so 3 products
							 // become 6 entries. From then on currentIndex indexes this doubled
							 // list.
							 if (centerBean!=null &&centerBean.getProductList() != null&&centerBean.getProductList().size() <=4) {
								 centerBean.getProductList().addAll(centerBean.getProductList());
							 }
							ImageAdapter adapter = new ImageAdapter(
									getActivity(), centerBean.getProductList());
							adapter.createReflectedImages();
							customGallery.setAdapter(adapter);
							// Starts at size × 100 so the gallery can be scrolled far in both
							// directions. Example: 6 entries give position 600, and 600 % 6 = 0.
							customGallery.setSelection(centerBean.getProductList().size()*100);
							customGallery.setUnselectedAlpha(0.3f);
							customGallery.setOnGalleryTouchListener(new GalleryFlow.OnGalleryTouchListener() {
								
								@Override
								public void onClick() {
									if (centerBean != null &&centerBean.getProductList() != null&&centerBean.getProductList().size() > 0) {
										Intent intent = new Intent(getActivity(),InvestDescriptionActivity.class);
										intent.putExtra("id", centerBean.getProductList().get(currentIndex).getProduct_id());
										startActivity(intent);
									}
								}
							});
							customGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									// 根据选中位置切换当前产品
								    currentIndex = position % centerBean.getProductList().size();
									currentBean = centerBean.getProductList().get(currentIndex);
									setText(currentBean);
									double in_investAmont = getEditTextRealDouble(et_invest);
									double aR = stringToDouble(centerBean.getRedBagAmount());
									tv_back_money.setText(String.format("%.2f", (in_investAmont / 200) > aR ? aR
												: (in_investAmont / 200)));
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {
								}
							});

						}

					}
				}
			}
		}
		rootScrollView.setVisibility(View.VISIBLE);
		rootScrollView.onRefreshComplete();
	}

	/**
	 * 判断最小金额
	 */
	private double getMinCount(double d1, double d2, double d3) {
		double[] s = { d1, d2, d3 };
		Arrays.sort(s);
		LogUtils.d("array[0]",s[0]);
		LogUtils.d("array[1]",s[1]);
		LogUtils.d("array[2]",s[2]);
		return s[0];
	}

	/**
	 * Same sort as getMinCount, but returns the largest of the three values.
	 */
	private double getMaxCount(double d1, double d2, double d3) {
		double[] s = { d1, d2, d3 };
		Arrays.sort(s);
		LogUtils.d("array[0]",s[0]);
		LogUtils.d("array[1]",s[1]);
		LogUtils.d("array[2]",s[2]);
		return s[2];
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.e(TAG, "requestCode==========================" + requestCode);
		switch (requestCode) {
		case TAG_RECHARGE:
			if (resultCode == Activity.RESULT_OK) {
				// 充值成功
				getData(true);
			}
			break;
		case TAG_LOGIN:
			if (resultCode == Activity.RESULT_OK&&ExampleApplication.loginInfo!=null) {
				// 登录成功
	    		BaseActivity.baseCheckInternet(getActivity(), "GetMyhepanM", null, new ICallBack() {

					@Override
					public void excuteCallback(BaseBean baseBean) {
						if (baseBean != null) {
							if(baseBean.isDoStatu()){
									try {
										  Constants.getMyHepan = new Gson().fromJson(baseBean.getDoObject(),
												  GetMyHepan.class);
										  getData(true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
					}
				}, true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setState(int isClickInCircle) {
		// -1：切换到下一个产品，0：打开产品详情，1：切换到上一个产品
		LogUtils.e("setState", "setState==========================" + isClickInCircle);
		switch (isClickInCircle) {
		case -1:
			if (currentIndex == centerBean.getProductList().size() - 1) {
				currentIndex = 0;
			} else {
				currentIndex = (currentIndex + 1) % (centerBean.getProductList().size() - 1);

			}
			carousel.mFlingRunnable.startUsingDistance(-(360/centerBean.getProductList().size()));
			break;
		case 0:
			if (centerBean != null&&centerBean.getProductList() != null && centerBean.getProductList().size() > 0) {
				Intent intent = new Intent(getActivity(),InvestDescriptionActivity.class);
				intent.putExtra("id", centerBean.getProductList().get(currentIndex).getProduct_id());
				startActivity(intent);
			}
			break;
		case 1:
			if (currentIndex == 0) {
				currentIndex = centerBean.getProductList().size() - 1;
			} else {
				currentIndex = (currentIndex - 1) % (centerBean.getProductList().size() - 1);
			}
			carousel.mFlingRunnable.startUsingDistance(360 / (centerBean.getProductList().size()));
			break;
		default:
			break;
		}
	}

	@Override
	public void onFlingComplete() {
		// Takes the carousel's settled position as the current product, then refreshes the form
		// and the cash-back.
		currentIndex = carousel.mSelectedPosition;
		currentBean = centerBean.getProductList().get(currentIndex);
		setText(currentBean);
		double in_investAmont = getEditTextRealDouble(et_invest);
		double aR = stringToDouble(centerBean.getRedBagAmount());
		tv_back_money.setText(String.format("%.2f", (in_investAmont / 200) > aR ? aR
				: (in_investAmont / 200)));
	}

	/**
	 * Recomputes income and cash-back with the same formulas as setText whenever the amount or the
	 * coupon text changes. It does nothing before a product is current. The cash-back text is
	 * updated even while it is hidden.
	 */
	private void chageExpectIncom(){
		if(currentBean!=null){
			double addtional_Rate = stringToDouble(getRateAmount()) /100;
			double addtinal_rate = currentBean.getInterestMaxRate() / 100.0;
			double in_investAmont = getEditTextRealDouble(et_invest);
			double days = stringToDouble(currentBean.getReturnCash());
			double aR = stringToDouble(centerBean.getRedBagAmount());
			tv_expect_income.setText(String.format("%.2f",
					(addtinal_rate + addtional_Rate) * in_investAmont * days));
			 // 返现不超过红包金额
			tv_back_money.setText(String.format("%.2f", (in_investAmont / 200) > aR ? aR
					 : (in_investAmont / 200)));
		}
	}
	/**
	 * Strips "%" from the chosen coupon's amount, so "0.5%" becomes "0.5". It returns null when
	 * there are no coupons or when "暂不使用" is chosen.
	 */
	private String getRateAmount(){
		String addtionalYield = null;
		if(additionalRates!=null&&additionalRates.size()>0&&checkedItem<=(additionalRates.size()-1)){
			addtionalYield = additionalRates.get(checkedItem).getAmount().replace("%", "");
		}
		return addtionalYield;
	}

	/**
	 * Binds the views and routes clicks to onClick. It must run before any data arrives, because
	 * excuteCallback and setText use these fields without null checks.
	 */
	private void init(View view) {
        et_invest = (EditText) view.findViewById(R.id.et_invest);
		carouselLayoutHolder = (RelativeLayout) view
				.findViewById(R.id.carouselLayoutHolder);
		circleViewholder = (RelativeLayout) view
				.findViewById(R.id.circleViewholder);
		galleryHolder = (RelativeLayout) view.findViewById(R.id.galleryHolder);
		customGallery = (GalleryFlow) view.findViewById(R.id.customgallery);
		circleView = (CircleProgressBar) view.findViewById(R.id.circleView);
		rootScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.rootScrollView);
		tv_expect_income = (TextView) view.findViewById(R.id.tv_expect_income);
		tv_back_money = (TextView) view.findViewById(R.id.tv_back_money);
		title_text = (TextView) view.findViewById(R.id.title_text);
		tv_date_of_incomeStart = (TextView) view
				.findViewById(R.id.tv_date_of_incomeStart);
		tv_remittance = (TextView) view.findViewById(R.id.tv_remittance);
		tv_rush_purchase = (Button) view.findViewById(R.id.tv_rush_purchase);
		tv_back_money_label = (TextView) view.findViewById(R.id.tv_back_money_label);
		rl_additional_rate = (RelativeLayout) view.findViewById(R.id.rl_additional_rate);
		tvAddtionalRate = (TextView) view.findViewById(R.id.tv_additional_rate);
		tv_benefit1 = (TextView) view.findViewById(R.id.tv_benefit1);
		tv_benefit2 = (TextView) view.findViewById(R.id.tv_benefit2);
		tv_benefit3 = (TextView) view.findViewById(R.id.tv_benefit3);
		tv_benefit4 = (TextView) view.findViewById(R.id.tv_benefit4);
		diver = view.findViewById(R.id.diver);
		tv_rush_purchase.setOnClickListener(this);
		view.findViewById(R.id.al_tv_return).setOnClickListener(this);
		view.findViewById(R.id.benefitLayout).setOnClickListener(this);
		view.findViewById(R.id.prefrenceLayout).setOnClickListener(this);
		view.findViewById(R.id.circleView).setOnClickListener(this);
		rl_additional_rate.setOnClickListener(this);
		view.findViewById(R.id.skipToInvestRecord).setOnClickListener(this);
		// After a 1 ms post, puts the carousel back on currentIndex when a carousel exists.
		et_invest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(carousel!=null){
							carousel.setSelection(currentIndex, false);
						}
					}
				}, 1);
				

			}
		});
		
		// Changing the coupon label, whether from the dialog or from setText, reruns the income
		// calculation.
		tvAddtionalRate.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				chageExpectIncom();
			}
		});
		// Each edit of the amount recomputes income and cash-back live.
		et_invest.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				chageExpectIncom();
			}
		});
		// Returns false so that closing the keyboard on touch does not block scrolling.
		rootScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				SystemUtils.closeKeyBoard(getActivity(), et_invest);
				return false;
			}
		});
		// A pull reloads without a progress dialog; excuteCallback ends the refresh animation.
		rootScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						getData(false);
					}
				});
		// Keeps the carousel on the current product after each layout pass.
		rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View view, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				if (carousel != null) {
					carousel.setSelection(currentIndex);
				}
			}
		});
	}



	private boolean getPurchaseButtonEnable() {
		return isEnable;
	}

	/**
	 * Returns 0 for null or unparsable input and logs the error. Example: "12.5" gives 12.5, and
	 * "abc" gives 0.
	 */
	private double stringToDouble(String str) {
		double dStr = 0;
		try {
			dStr = Double.parseDouble(str);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return dStr;
	}

	/**
	 * Spaces are removed first, so "1 000" reads as 1000. An empty field falls back to the parsed
	 * hint, which is 0 when the hint holds text.
	 */
	private double getEditTextRealDouble(EditText et) {
		String hintString = "";
		if(et.getHint()!=null){
			hintString = et.getHint().toString().replace(" ", "");
		}
		double hint = 0;
		try {
			hint = Double.parseDouble(hintString);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		String etString = TextUtils.isEmpty(et.getText().toString().replace(" ", ""))?String.valueOf(hint):et.getText().toString().replace(" ", "");
		double in_investAmont = 0;
		try {
			in_investAmont = Double.parseDouble(etString);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return in_investAmont;
	}
	
	
	
	/**
	 * 新手指引
	 */
	private void showGuide(){
		// The preference flag is saved before showing, so the full-screen guide appears only once
		// until the preference is cleared. It is anchored on this fragment's view.
		if (!SharePreferenceUtils.readBoolean(getActivity(),"preferences_investment_center_guide")) {
			SharePreferenceUtils.keepContent(getActivity(), "preferences_investment_center_guide", true);
			guideWindows = new PopupWindow(gudiePopWindows(), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,true);
			guideWindows.setAnimationStyle(R.style.homeAD);
			guideWindows.showAtLocation(getView(), Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * Tapping anywhere on the guide dismisses it. This relies on guideWindows, which showGuide
	 * assigns right after building this view.
	 */
	private View gudiePopWindows() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.guide_investment_center_layout, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  guideWindows.dismiss();
			}
		});
		return view;
	}
	
}
