/*
 * Shows an account summary screen with a side drawer menu, a bar chart of amounts per date, and a
 * lottery-bell banner. The layout is inflated once in onCreate and reused by onCreateView. addData
 * renders from the shared cache Constants.getMyHepan; if that cache is empty it sends a
 * "GetMyhepan" request with this fragment as callback, and excuteCallback fills the cache and
 * calls addData again. The chart is built from the amount and date arrays, which addData fills and
 * addDataToBar draws after computing min and max. Sign-out and expired-login codes clear the
 * static login info and cache, then notify the SignoutListener.
 */
package com.meldevel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.activity.AccountInfoActivity;
import com.meldevel.activity.AdsDetailActivity;
import com.meldevel.activity.BankCardManageActivity;
import com.meldevel.activity.CapticalRecordActivity;
import com.meldevel.activity.MyInvestActivity_All;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.bean.LocalAccount;
import com.meldevel.chyc.autobid.Chyc_AutoBidSetActivity1;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.BonusBell;
import com.meldevel.entity.GetMyHepan;
import com.meldevel.entity.GetMyHepanIncome;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.interfaces.SignoutListener;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.AutoqueueActivity;
import com.meldevel.main.activity.ShareRegardActivity;
import com.meldevel.main.activity.WithdrawActivity;
import com.meldevel.manager.LocalAccountManager;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;
import com.meldevel.view.ChartViewTools;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Serves as the click listener for every menu and header view and as the ICallBack for the account
 * request; the lottery-count request uses the separate ChoujiangCallBack.
 */
public class AccountFragment extends Fragment implements View.OnClickListener,ICallBack{
	
	/**
	 * Inflated in onCreate rather than onCreateView, so the same view tree and the views found in
	 * init are reused by each onCreateView call.
	 */
	private View view;
	private PullToRefreshScrollView ptrsv;
	private ScrollView scrollView;
	private DrawerLayout dlMenu;
	private TextView tvSignOut,tvNickName,tvBalance,tvIncome,tvNextInterest,tvEarnedInterest,tvNextInterestDate,tvRecharge,tvWithdraw,tvMyInvest,tvCapitalRecord,tvMyFund,tvCardManage,tvAutoBid,tvAutoqueue,tvAward;
	private LinearLayout llDefaultDataNull,llLingdang;
	private ImageView ivUserIcon,ivLingdang,ivIconArrow;
	private ImageView tvSignCaidan;
	/**
	 * Prefix and suffix placed around the earned amount; getStyle uses the prefix length, 6
	 * characters, as the start of the highlighted span.
	 */
	private String earnedInterestStart = "已赚    ",earnedInterestEnd = "  元(利息+奖励)";
	private TextView tvLingdang;
	
	private GraphicalView barView;
	/**
	 * Extremes of amount, set by getMaxAndMin and used to scale the Y axis and pan limits.
	 */
	private double max = 0.0,min = 1.0;
	/**
	 * Each starts with one entry, so the chart drawn by onCreateView before any data arrives has a
	 * single zero bar and getMaxAndMin has an element to read.
	 */
	private String[] date = new String[]{""};
	private double[] amount = {0.0};
	/**
	 * Remaining lottery draws from the last BonusBell response; while it is 0 the bell banner
	 * stays hidden.
	 */
	private int choujiangCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent so init can look up all child views before onCreateView runs.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_account, null);
		init();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// addData either renders cached data or starts a request; addDataToBar then redraws the
		// chart from the current arrays, which on a first load is the single zero bar.
		addData();
		addDataToBar();
		return view;
	}

	private void init() {
		llLingdang = (LinearLayout) view.findViewById(R.id.faic_ll_lingdang);
		
		tvLingdang = (TextView) view.findViewById(R.id.faic_tv_lingdang);
		ivLingdang = (ImageView) view.findViewById(R.id.faic_iv_lingdang);
		
		tvLingdang.setOnClickListener(this);
		ivLingdang.setOnClickListener(this);
		
		dlMenu = (DrawerLayout) view.findViewById(R.id.fa_dl_menu);
		ivUserIcon = (ImageView) view.findViewById(R.id.faic_iv_icon_user);
		ivUserIcon.setOnClickListener(this);
		ivIconArrow = (ImageView) view.findViewById(R.id.fa_iv_arrow);
		ivIconArrow.setOnClickListener(this);
		
		tvSignOut = (TextView) view.findViewById(R.id.faic_tv_sign_out);
		tvSignOut.setOnClickListener(this);

		tvSignCaidan = (ImageView) view.findViewById(R.id.faic_tv_sign_caidan);
		tvSignCaidan.setOnClickListener(this);
		
		
		tvNickName = (TextView) view.findViewById(R.id.faic_tv_nick_name);
		tvBalance = (TextView) view.findViewById(R.id.faic_tv_banlance);
		tvIncome = (TextView) view.findViewById(R.id.faic_tv_income);
		tvNextInterest = (TextView) view.findViewById(R.id.faic_tv_next_interest);
		tvEarnedInterest = (TextView) view.findViewById(R.id.faic_tv_earned_interest);
		tvNextInterestDate = (TextView) view.findViewById(R.id.faic_tv_next_interest_date);
		
		llDefaultDataNull = (LinearLayout) view.findViewById(R.id.faic_ll_no_data);
		
		tvRecharge = (TextView) view.findViewById(R.id.faim_tv_recharge);
		tvWithdraw = (TextView) view.findViewById(R.id.faim_tv_withdraw);
		tvMyInvest = (TextView) view.findViewById(R.id.faim_tv_my_invest);
		tvCapitalRecord = (TextView) view.findViewById(R.id.faim_tv_capital_record);
		tvMyFund = (TextView) view.findViewById(R.id.faim_tv_my_fund);
		tvCardManage = (TextView) view.findViewById(R.id.faim_tv_card_manage);
		tvAutoBid = (TextView) view.findViewById(R.id.faim_tv_auto_bid);
		tvAutoqueue = (TextView) view.findViewById(R.id.faim_tv_auto_queue);
		tvAward = (TextView) view.findViewById(R.id.faim_tv_award);
		
		tvRecharge.setOnClickListener(this);
		tvWithdraw.setOnClickListener(this);
		tvMyInvest.setOnClickListener(this);
		tvCapitalRecord.setOnClickListener(this);
		tvMyFund.setOnClickListener(this);
		tvCardManage.setOnClickListener(this);
		tvAutoBid.setOnClickListener(this);
		tvAutoqueue.setOnClickListener(this);
		tvAward.setOnClickListener(this);
		
		barView = (GraphicalView) view.findViewById(R.id.faic_gv);
		
		
		gson = GsonUtil.getInstance();
		ptrsv = (PullToRefreshScrollView) view.findViewById(R.id.faic_ptrsv_content);
		
		ptrsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down reloads with isShow false, unlike the first load; excuteCallback ends
				// the refresh animation.
				loadData(false);
			}
		});
		
		sp = BaseActivity.getSharedPreference(getActivity());
		
		scrollView = ptrsv.getRefreshableView();
		// Lets the content stretch to the scroll view's height when it is shorter.
		scrollView.setFillViewport(true);
	}
	
	/**
	 * Sends the "GetMyhepan" request with this fragment as callback, so the result arrives in
	 * excuteCallback; isShow is passed through unchanged.
	 */
	public void loadData(boolean isShow) {
		BaseActivity.baseCheckInternet(getActivity(), "GetMyhepan",null, this,isShow);
	}

	private Gson gson;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private GetMyHepan hepan;
	private List<GetMyHepanIncome> list;
	private SignoutListener listener;
	
	/**
	 * Renders from the static cache, not the hepan field, so each call shows the latest stored
	 * response; with no cache it starts a load and renders nothing yet.
	 */
	private void addData() {
		if (Constants.getMyHepan == null) {
			loadData(true);
		} else {
			 
			String nickName = ExampleApplication.loginInfo.getNice_name();
			hepan = Constants.getMyHepan;
			tvNickName.setText(nickName == null ? "":nickName);
			tvBalance.setText(hepan.getBalance());
			tvIncome.setText(hepan.getUnget_intefund());
			tvNextInterest.setText(hepan.getNext_priint());
			tvNextInterestDate.setText(hepan.getNext_priint_date());
			tvEarnedInterest.setText(getStyle(hepan.getHasearned_int()));
			list = hepan.getDueinprofit_list();
			// Only a non-empty list replaces the chart arrays; otherwise the previous arrays stay
			// and the placeholder is shown instead of the chart.
			if(list != null && list.size() > 0){
				llDefaultDataNull.setVisibility(View.GONE);
				barView.setVisibility(View.VISIBLE);
				
				amount = new double[list.size()];
				date = new String[list.size()];
				
				for (int i = 0; i < list.size(); i++) {
					// Amounts arrive as text with thousands separators, so "1,234.56" becomes
					// 1234.56; text that is still not numeric throws NumberFormatException out of
					// addData.
					amount[i] = Double.parseDouble(list.get(i).getNumber().replace(",", ""));
					// The label keeps the text from its third character on; text shorter than two
					// characters throws.
					date[i] = list.get(i).getDate().substring(2);
				}
				
				addDataToBar();
				
			} else {
				llDefaultDataNull.setVisibility(View.VISIBLE);
				barView.setVisibility(View.GONE);
			}
			
			// The banner is rechecked on every render, using the count from the last lottery
			// response.
			checkLingDangIsShow();
		}
	}
	
	/**
	 * Shows the banner with a styled count only while choujiangCount is positive.
	 */
	public void checkLingDangIsShow() {
		if(choujiangCount > 0){
			llLingdang.setVisibility(View.VISIBLE);
			tvLingdang.setText(getLingdangStyle());
		} else{
			llLingdang.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Min and max must be computed first because setChartViewData reads them to size the axes.
	 */
	private void addDataToBar() {
		getMaxAndMin();
		setChartViewData();
	}
	
	/**
	 * Highlights the amount plus one following character in red at 1.8 times size. For data
	 * "12.50", start is 6 and end is 6+5+1 = 12, so indexes 6 to 11 are styled: the five amount
	 * characters and the first space of the suffix.
	 */
	private SpannableStringBuilder getStyle(String data) {
		int start = earnedInterestStart.length();
		int end =  (earnedInterestStart + data).length() + 1;
		String str = (earnedInterestStart + data + earnedInterestEnd);
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0B0B")),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new RelativeSizeSpan((float) 1.8),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}
	
	/**
	 * Colors the count digits and the last four characters. With a count of 5, the count span runs
	 * from 3 to the index of the first "次", which is 4, and the second span covers the final four
	 * characters.
	 */
	private SpannableStringBuilder getLingdangStyle() {
		String str = "您还有" + choujiangCount + "次抽奖机会   立即抽奖";
		int start = 3;
		int end = str.indexOf("次");
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FE5502")),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FE5502")),str.length() - 4,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.faic_tv_lingdang:
				// The prompt text is hidden once it is tapped; tapping the bell icon toggles it
				// back.
				tvLingdang.setVisibility(View.GONE);
				
				Intent intentChoujiang = new Intent(getActivity(),AdsDetailActivity.class);
				intentChoujiang.putExtra("isLogin", true);
				intentChoujiang.putExtra("url", ExampleApplication.getInstance().getChouJiangURL());
				// Request code 22 makes onActivityResult reload the remaining draw count when this
				// page closes.
				startActivityForResult(intentChoujiang, 22);
				break;
			case R.id.faic_iv_lingdang:
				if(tvLingdang.getVisibility() == View.VISIBLE)
					tvLingdang.setVisibility(View.GONE);
				else
					tvLingdang.setVisibility(View.VISIBLE);
				break;
			case R.id.faic_tv_sign_caidan:
				dlMenu.openDrawer(Gravity.LEFT);
				break;
			case R.id.faic_tv_sign_out:
				doSignOut();
				break;
			case R.id.faic_iv_icon_user:
				startActivity(new Intent(getActivity(),AccountInfoActivity.class));
				break;
			case R.id.faim_tv_recharge:
				hiddenLeftMenu();
				// Request code 111 with result code 1 triggers a reload of the account data in
				// onActivityResult.
				startActivityForResult(new Intent(getActivity(),RechargeActivity3rd.class), 111);
				break;
			case R.id.faim_tv_withdraw:
				hiddenLeftMenu();
				startActivity(new Intent(getActivity(),WithdrawActivity.class));
				break;
			case R.id.faim_tv_my_invest:
				hiddenLeftMenu();
				startActivity(new Intent(getActivity(),MyInvestActivity_All.class));
				break;
			case R.id.faim_tv_capital_record:
				hiddenLeftMenu();
				startActivity(new Intent(getActivity(),CapticalRecordActivity.class));
				break;
			case R.id.faim_tv_my_fund:
				// Only closes the menu; no screen is opened for this item.
				hiddenLeftMenu();
				break;
			case R.id.faim_tv_card_manage:
				hiddenLeftMenu();
				startActivity(new Intent(getActivity(),BankCardManageActivity.class));
				break;
			case R.id.faim_tv_auto_bid:
				hiddenLeftMenu();
				startActivity(new Intent(getActivity(),Chyc_AutoBidSetActivity1.class));
				break;
			case R.id.faim_tv_award:
				hiddenLeftMenu();
				startActivity(new Intent(getActivity(),ShareRegardActivity.class));
				break;
			case R.id.faim_tv_auto_queue:
				hiddenLeftMenu();
				 startActivity(new Intent(getActivity(), AutoqueueActivity.class));
				break;
		}
	}
	
	/**
	 * Closes the left drawer before another screen opens, provided the drawer layout itself is
	 * shown.
	 */
	public void hiddenLeftMenu(){
		if(dlMenu.isShown()){
			dlMenu.closeDrawer(Gravity.LEFT);
		}
	}
	
	/**
	 * Only the positive button acts. It turns off the gesture password on the latest stored
	 * account, clears the static login info and account cache, then calls the listener, which must
	 * already be set through signoutListener.
	 */
	private void doSignOut(){
		new AlertDialog.Builder(getActivity()).setTitle("提示信息").setMessage("是否退出?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LocalAccountManager accountManager = LocalAccountManager.getInstance(getActivity());
						LocalAccount account = accountManager.getLatestAccount();
						account.setUseGesturePwd(false);
						accountManager.updateAccount(account);
						ExampleApplication.loginInfo = null;
						Constants.getMyHepan = null;
						listener.doSignOut();
					}
				}).setNegativeButton("取消", null).show();
	}
	
	/**
	 * Same clearing as sign-out, but with no dialog and no change to the stored account's gesture
	 * setting.
	 */
	private void loginTimeout(){
		ExampleApplication.loginInfo = null;
		Constants.getMyHepan = null;
		listener.doSignOut();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when the cache has been cleared, for example after a failed parse;
		// otherwise the view keeps what it last rendered.
		if(Constants.getMyHepan == null)
			addData();
	}
	
	@Override
	public void excuteCallback(BaseBean baseBean) {
		// Only a successful status is parsed; other responses still reach the login-expiry check
		// and refresh completion below.
		if(baseBean != null && baseBean.isDoStatu()){
			try {
				// A parse failure is logged and the cache is cleared so the next resume reloads.
				hepan = gson.fromJson(baseBean.getDoObject(), GetMyHepan.class);
				// Cached before rendering because addData reads Constants.getMyHepan, not the
				// field.
				Constants.getMyHepan = hepan;
				if (hepan != null) {
					// A null parse result leaves the cache null, so the next onResume requests
					// again.
					addData();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Constants.getMyHepan = null;
			}
		}
		
		// these server codes mean the login has expired
		if(baseBean != null && baseBean.getDoMsg() != null && (baseBean.getDoMsg().equals("100001") || baseBean.getDoMsg().equals("1000005"))){
			loginTimeout();
		}
		
		// Stops the pull-down spinner whether the response succeeded or not.
		if(ptrsv.isRefreshing()){
			ptrsv.onRefreshComplete();
		}
	}
	
	
	/**
	 * Builds a single-series bar chart of amount, labelled with date at X positions 1 to n, and
	 * attaches it to barView.
	 */
	private void setChartViewData() {

		String[] titles = new String[] { "待收收益走势图" };
		List<double[]> values = new ArrayList<double[]>();
		values.add(amount);
		int[] colors = new int[]{Color.parseColor("#FE5C0B")};
		XYMultipleSeriesRenderer renderer = ChartViewTools.buildBarRenderer(colors);
		ChartViewTools.setChartSettings(renderer, "", "", "", 0.5,12.5, 0, 24000,Color.GRAY, Color.LTGRAY);
		renderer.setXLabels(8);
		renderer.setYLabels(10);
		// The Y axis runs from 80% of the smallest amount to 120% of the largest; for amounts 100
		// and 500 that is 80 to 600.
		renderer.setYAxisMin(min * 0.8);
		renderer.setYAxisMax(max * 1.2);
		renderer.setInScroll(true);
		// Panning is horizontal only, bounded from 0 to one slot past the last bar; with 6 bars
		// that is 0 to 7.
		renderer.setPanLimits(new double[]{0, amount.length + 1, 0, max * 1.2});
		renderer.setFitLegend(true);
		renderer.setGifStart(false);
		
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setPanEnabled(true, false);
		renderer.setShowGrid(true);
		renderer.setBarSpacing(0.8f);
		renderer.setShowLegend(false);
		renderer.setZoomRate(1);// 设置放大缩小的速度
		renderer.setZoomEnabled(false, false);
		renderer.setMargins(new int[]{20,65,50,20});
		renderer.setMarginsColor(Color.WHITE);
		
		for (int i = 0; i < date.length; i++) {
			// Labels sit at i+1 to line up with bars at X positions 1 to n; addData fills date and
			// amount to the same length.
			renderer.addXTextLabel(i + 1, date[i]);
		}
		
		for (int i = 0; i < renderer.getSeriesRendererCount(); i++) {

			SimpleSeriesRenderer r = renderer.getSeriesRendererAt(i);
			r.setDisplayChartValues(true);
			r.setChartValuesSpacing(3.0f);
			
			r.setGradientEnabled(true);
			r.setGradientOri(GradientDrawable.Orientation.RIGHT_LEFT);
			r.setGradientStart(0, Color.parseColor("#FE5C0B"));
			r.setGradientStop(100, Color.parseColor("#FE5C0B"));
			// Text sizes scale with BaseActivity.widthScale; at a scale of 1.5 the values are
			// drawn at size 15.
			r.setChartValuesTextSize((float) (10 * BaseActivity.widthScale));
		}
		
		renderer.setShowDefaultLabels(false);
		renderer.setXLabelsAngle(-45f);
		renderer.setLabelsTextSize((float) (10 * BaseActivity.widthScale));
		
		XYMultipleSeriesDataset dataset = ChartViewTools.buildBarDataset(titles, values);
		@SuppressWarnings("deprecation")
		XYChart chart = new BarChart(dataset, renderer,BarChart.Type.DEFAULT);
		barView.setChart(chart);
	}
	
	/**
	 * Linear scan for the extremes. amount is never empty, because it starts with one element and
	 * addData replaces it only with a non-empty array; with the default {0.0}, both become 0.0.
	 */
	private void getMaxAndMin() {
		
		max = amount[0];
		min = amount[0];
		
		for(Double num : amount){
			if(num > max)
				max = num;
			
			if(num < min)
				min = num;
		}
	}
	
	/**
	 * Must be called before any sign-out or login-expiry path runs, since both call
	 * listener.doSignOut.
	 */
	public void signoutListener(SignoutListener listener) {
		this.listener = listener;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a recharge that returns result code 1 reloads; other results keep the data already
		// shown.
		if(requestCode == 111 && resultCode == 1){
			loadData(true);
		}
		if(requestCode == 22){
			loadChoujiangCount();
		}
	}
	
	
	private void loadChoujiangCount(){
		// Skipped when nobody is logged in, which leaves the banner as it was.
		if(ExampleApplication.loginInfo != null){
			BaseActivity.baseCheckInternet(getActivity(), "BonusBellNM",null, new ChoujiangCallBack(),false);
		}
	}
	
	/**
	 * Separate callback so the lottery response does not go through the account parsing in
	 * excuteCallback; it uses gson from the enclosing fragment.
	 */
	private class ChoujiangCallBack implements ICallBack{

		@Override
		public void excuteCallback(BaseBean baseBean) {
			if(baseBean != null && baseBean.isDoStatu()){
				BonusBell bonusBell = gson.fromJson(baseBean.getDoObject(), BonusBell.class);
				ExampleApplication.getInstance().setChouJiangURL(bonusBell.getUrl());
				// surplus must be an integer string, or parseInt throws before the banner check
				// below; the count is kept both here and in the application object.
				choujiangCount = Integer.parseInt(bonusBell.getSurplus());
				ExampleApplication.getInstance().setChoujiangCount(choujiangCount);
			}
			
			// Runs even after a failed response, so the banner keeps showing the previous count.
			checkLingDangIsShow();
		}
	}

}
