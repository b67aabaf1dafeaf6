/*
 * Shows a user's financial records in three swipeable tabs (income, recharge, withdrawal), each
 * backed by its own fragment in a ViewPager, with a collapsible filter bar holding a start date,
 * an end date and a status spinner. Tab taps only move the pager, and onPageSelected then restyles
 * the tab titles and swaps the spinner's status list to the one for that tab. The search button
 * checks the date range and then asks the fragment of the current tab to query again. Filter
 * values and paging counters sit in static fields exposed through static getters, and onDestroy
 * resets the shared record and page state.
 */
package com.meldevel.main.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;
import com.meldevel.adapter.CapticalRecordTabViewPagerAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.IncomeRecord;
import com.meldevel.entity.RechargeRecord;
import com.meldevel.entity.WithdrawRecord;
import com.meldevel.fragment.IncomeRecordFragment;
import com.meldevel.fragment.RechargeRecordFragment;
import com.meldevel.fragment.WithdrawFragment;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 财务记录界面
 */
public class CapticalRecordActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,ICallBack {
	private LinearLayout llSearchCondition; // 查询条件的linearlayout
	/**
	 * Static so the static getters below can read the filter values without an instance; they
	 * point at the views of the most recently created screen.
	 */
	private static TextView tvTimeStart, tvTimeEnd;// 筛选条件中的开始时间以及截至时间
	private ImageView ivSearchMore, ivArrows; // 查看详细信息的按钮以及收起筛选条件的向上箭头
	private static Spinner spCondition; // 筛选条件的下拉列表
	private TextView tvIncome, tvRecharge, tvWithdraw; // 顶部的收益，充值，提现
	/**
	 * Tab title ids in page order, indexed by currPosition and lastPosition in changeTabColor.
	 */
	private int[] arrayTab = new int[] { R.id.acr_tv_income, R.id.acr_tv_recharge, R.id.acr_tv_with_draw };
	/**
	 * Static because getSpinnerType reads it to pick the status mapping; init resets it to 0 since
	 * a static value outlives the activity.
	 */
	private static int currPosition = 0; // 设置默认选择的是第一个tab
	private int lastPosition = 0; // 上一次选择的tab
	private Drawable tabDefault, tabSelected; // tab下面显示的线条，默认的和已选的
	private ViewPager vpContent; // 内容区域
	private List<Fragment> fragmentList; // 每个tab下对应的fragment集合
	private Fragment incomeFragment, rechargeFragment, withdrawFragment; // 每次加载的fragment
	private CapticalRecordTabViewPagerAdapter adapter; // 适配器
	private SimpleDateFormat sdf; // 时间设置格式化
	private DatePickerDialog datePickerDialog;
	private boolean isTimeStart = true; // 是否是设置的起始时间
	private ArrayAdapter<String> spinnerAdapter; // spinner下拉菜单的适配器
	/**
	 * Status labels per tab; their order defines the codes getSpinnerType returns, so reordering
	 * them changes what is queried.
	 */
	private String[] arrayIncome = new String[] { "全部", "待收", "已收" }; // 收益的新状态
	private String[] arrayRecharge = new String[] { "全部", "等待支付", "充值成功" }; // 充值的状态
	private String[] arrayWithdraw = new String[] { "全部", "申请中", "申请取消", "复审通过", "申请驳回", "初审通过", "复审失败" }; // 提现的新状态
	public static final int PAGE_SIZE = 20;
	/**
	 * Current page per tab, shared statically and reset to 1 in onDestroy.
	 */
	public static int incomePage=1,rechargePage=1,withdrawPage=1;

	public static IncomeRecord incomeRecord;
	public static RechargeRecord rechargeRecord;
	public static WithdrawRecord withdrawRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_captical_record);
		init();
	}

	/**
	 * 进行控件初始化操作
	 */
	@SuppressLint({ "SimpleDateFormat", "SimpleDateFormat" })
	private void init() {
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		currPosition = 0; // 新界面的pager从第一个tab开始

		vpContent = (ViewPager) findViewById(R.id.acr_vp_content);// 内容区域

		ivSearchMore = (ImageView) findViewById(R.id.acr_iv_search_more); // 搜索详细条件
		ivArrows = (ImageView) findViewById(R.id.acr_iv_arrow); // 搜索条件的箭头
		spCondition = (Spinner) findViewById(R.id.acr_spinner_condition); // 筛选条件的下拉列表
		llSearchCondition = (LinearLayout) findViewById(R.id.acr_ll_condition);// 详细搜索条件
		// 控制搜索条件中开始时间和截至时间
		tvTimeStart = (TextView) findViewById(R.id.acr_tv_time_start);
		tvTimeEnd = (TextView) findViewById(R.id.acr_tv_time_end);
		// The default range runs from this fixed start date to today, both in yyyy-MM-dd so the
		// search check can compare them as numbers.
		tvTimeStart.setText("2012-12-14");
		tvTimeEnd.setText(sdf.format(new Date()));

		tvIncome = (TextView) findViewById(R.id.acr_tv_income); // 收益
		tvRecharge = (TextView) findViewById(R.id.acr_tv_recharge); // 充值
		tvWithdraw = (TextView) findViewById(R.id.acr_tv_with_draw); // 提现

		// 添加监听事件
		tvIncome.setOnClickListener(this);
		tvRecharge.setOnClickListener(this);
		tvWithdraw.setOnClickListener(this);

		fragmentList = new ArrayList<Fragment>();

		incomeFragment = new IncomeRecordFragment(); // 创建一个收益的fragment
		rechargeFragment = new RechargeRecordFragment(); // 充值记录
		withdrawFragment = new WithdrawFragment(); // 提现

		fragmentList.add(incomeFragment); // 将fragment添加至集合中
		fragmentList.add(rechargeFragment);
		fragmentList.add(withdrawFragment);

		// The list order (income, recharge, withdraw) must match arrayTab and the positions tested
		// in onClick, onPageSelected and getSpinnerType.
		adapter = new CapticalRecordTabViewPagerAdapter(getSupportFragmentManager(), fragmentList); // 每个tab所对应的适配器

		vpContent.setAdapter(adapter); // 设置适配器
		vpContent.setOnPageChangeListener(this);// 设置监听事件

		// tab下的横线，默认的和选中的
		tabDefault = getResources().getDrawable(R.drawable.invest_tab_bottom_line);
		tabSelected = getResources().getDrawable(R.drawable.invest_tab_bottom_line_selected);
		// 需要首先重新设置图片的宽和高
		tabDefault.setBounds(0, 0, tabDefault.getMinimumWidth(), tabDefault.getMinimumHeight());
		tabSelected.setBounds(0, 0, tabSelected.getMinimumWidth(), tabSelected.getMinimumHeight());

		// 初始化spinner
		spinnerAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_item, arrayIncome);
		spCondition.setAdapter(spinnerAdapter);

		// Months are zero-based in DatePickerDialog, so 11 opens it on 14 December 2012, the same
		// date as the default start text; one dialog serves both fields and isTimeStart tells the
		// listener which to fill.
		datePickerDialog = new DatePickerDialog(this, new DateChangeListener(), 2012, 11, 14);
	}

	/**
	 * 控制tab栏的显示
	 */
	private void changeTabColor() {
		// lastPosition still holds the previous tab here; if both are the same tab, the selected
		// style is applied last and wins.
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
			case R.id.acr_tv_return: // 返回
				this.finish();
				break;
	
			case R.id.acr_iv_search_more:// 查看更多操作的条件
			case R.id.acr_iv_arrow:
				// Both the more icon and the arrow toggle the filter bar; the more icon is hidden
				// while the bar is open, so the arrow is the way to close it.
				if (llSearchCondition.getVisibility() == View.VISIBLE) {
					llSearchCondition.setVisibility(View.GONE);
					ivSearchMore.setVisibility(View.VISIBLE); // 显示查看更多条件的按钮
					ivArrows.setImageResource(R.drawable.arrows_bottom); // 显示箭头
				} else {
					llSearchCondition.setVisibility(View.VISIBLE);
					ivSearchMore.setVisibility(View.GONE); // 隐藏查看更多条件的按钮
					ivArrows.setImageResource(R.drawable.arrows_top);
				}
				break;
	
			case R.id.acr_tv_time_start: // 筛选条件的起始时间
				isTimeStart = true;
				datePickerDialog.show(); // 显示时间选择器
				break;

			case R.id.acr_tv_time_end: // 筛选条件的截至时间
				isTimeStart = false;
				datePickerDialog.show();
				break;
		
			case R.id.acr_iv_search: // 查询按钮
				
				// 首先判断一下起始时间是否大于截止时间，如果大于提示并且不进行搜索
				if(Integer.parseInt(getStartTime().replace("-", ""))>Integer.parseInt(getEndTime().replace("-", ""))){
					ToastUtil.showToastShort(CapticalRecordActivity.this, "查询的起始日期不能大于截止日期");
					break;
				}

				// Only the fragment of the visible tab re-queries; position 2 falls through to the
				// withdraw fragment.
				if(currPosition==0){
					((IncomeRecordFragment)incomeFragment).queryByCondition(true);//查询数据
					break;
				}
				if(currPosition==1){
					((RechargeRecordFragment)rechargeFragment).queryDataByCondition(true);
					break;
				}
				((WithdrawFragment)withdrawFragment).queryDataByCondition(true);
				break;

			case R.id.acr_tv_income: // 点击的是收益
				// Tapping a title only moves the pager; the tab styling and spinner update happen
				// in onPageSelected.
				if (currPosition != 0) {
					vpContent.setCurrentItem(0);
				}
				break;
	
			case R.id.acr_tv_recharge: // 点击的是充值
				if (currPosition != 1) {
					vpContent.setCurrentItem(1);
				}
				break;
	
			case R.id.acr_tv_with_draw: // 点击的是提现
				if (currPosition != 2) {
					vpContent.setCurrentItem(2);
				}
				break;
	
			default:
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) { // 控制tab的显示
		// currPosition must be set before changeTabColor and lastPosition updated after it, or the
		// old tab would not be reset to the default style.
		currPosition = position;

		changeTabColor();

		lastPosition = currPosition;

		// Each tab has its own status list, so the spinner gets a fresh adapter with the matching
		// labels.
		if (position == 1) {
			spinnerAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_item, arrayRecharge);
		} else if (position == 2) {
			spinnerAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_item, arrayWithdraw);
		} else {
			spinnerAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_item, arrayIncome);
		}
		spCondition.setAdapter(spinnerAdapter);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null && baseBean.isDoStatu()) {

		}
	}

	/**
	 * 获取起始时间
	 * @return
	 */
	public static String getStartTime(){
		return tvTimeStart.getText().toString().trim();
	}
	/**
	 * 获取截至时间
	 * @return
	 */
	public static String getEndTime(){
		return tvTimeEnd.getText().toString().trim();
	}
	/**
	 * 获取下拉列表筛选的条件
	 * @return
	 */
	public static String getSpinnerType(){
		// Maps the spinner selection to a status code string for the current tab; the first item,
		// 全部, always gives -1. Income and withdrawal use the index as is (已收 gives 2), while
		// recharge subtracts one, so 等待支付 gives 0 and 充值成功 gives 1.
		int position = -1;
		if(currPosition==0){
			if(spCondition.getSelectedItemPosition()==0) // 选择的是全部
				position = -1;
			else
				position = spCondition.getSelectedItemPosition();
		}
		else if(currPosition==1){
			if(spCondition.getSelectedItemPosition()==0)
				position = -1;
			else 
				position = spCondition.getSelectedItemPosition()-1;
		}
		else{
			if(spCondition.getSelectedItemPosition()==0)
				position = -1;
			else{
				position = spCondition.getSelectedItemPosition();
			}
		}
		return position+"";
	}

	/**
	 * 添加监听事件
	 */
	private class DateChangeListener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based, so one is added, and month and day are zero-padded to
			// keep yyyy-MM-dd; year 2015, month 1, day 5 gives 2015-02-05.
			StringBuffer time = new StringBuffer();

			time.append(year + "-");
			if (monthOfYear + 1 < 10) {
				time.append("0" + (monthOfYear + 1) + "-");
			} else {
				time.append((monthOfYear + 1) + "-");
			}

			if (dayOfMonth < 10) {
				time.append("0" + dayOfMonth);
			} else {
				time.append(dayOfMonth);
			}
			if (isTimeStart) { // 设置的是起始时间
				tvTimeStart.setText(time.toString());
			} else { // 设置的是截至时间
				tvTimeEnd.setText(time.toString());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static record and page state so the next opening starts from page 1 with no
		// leftover records.
		incomeRecord = null;
		rechargeRecord = null;
		withdrawRecord = null;
		incomePage=1;
		rechargePage=1;
		withdrawPage=1;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports resume and pause to Umeng analytics, which expects the two calls to be paired.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
