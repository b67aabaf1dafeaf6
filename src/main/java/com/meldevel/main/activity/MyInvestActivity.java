/*
 * Shows the user's investment summary above three swipeable tabs of investment lists. The summary
 * totals are requested on create and filled in from the callback. A ViewPager holds three
 * fragments in a fixed order that matches the tab-id array, so one page index drives both the page
 * and the tab highlight. Tab clicks move the pager, and the pager's selection callback repaints
 * the tabs. Public static lists and page counters live outside any instance and are reset when the
 * activity is destroyed.
 */
package com.meldevel.main.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;
import com.meldevel.adapter.MyInvestTabViewPagerAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.MyInvestHKItem;
import com.meldevel.entity.MyInvestZBItem;
import com.meldevel.entity.MyInvestmentSummery;
import com.meldevel.fragment.MyInvestHKFragment;
import com.meldevel.fragment.MyInvestJQFragment;
import com.meldevel.fragment.MyInvestZBFragment;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.GsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投资界面
 */
public class MyInvestActivity extends BaseFragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener, ICallBack {
	private ViewPager vpContent;
	private TextView tvReturn;
	private TextView tvComplete;
	private TextView tvNow;
	
	private TextView tvJzc;//个人净资产
	private TextView tvKy;//可用
	private TextView tvDs;//待收（待收本息）
	private TextView tvDj;//冻结资金
	
	/**
	 * Tab ids in the same order as the pages added to fragmentList, so a page index selects its
	 * tab label.
	 */
	private int[] arrayTab = { R.id.ami_tv_invest_hk, R.id.ami_tv_invest_jq,
			R.id.ami_tv_invest_zb };
	/**
	 * The previously highlighted tab; both positions start at 0, the first page.
	 */
	private int lastPosition = 0;
	private int currPosition = 0;
	

	private MyInvestTabViewPagerAdapter adapter;
	private List<Fragment> fragmentList;//ViewPager的页面列表
	
	private Drawable tabDefault;
	private Drawable tabSelected;
	
	private Gson gson;
	private MyInvestmentSummery bean;//我的投资汇总
	
	
	/**
	 * Public static caches and page numbers outlive this activity and can be reached from other
	 * classes; onDestroy resets them to null and page 1 so the next visit starts afresh.
	 */
	public static List<MyInvestHKItem> hkList;//缓存的还款中数据对象
	public static List<MyInvestHKItem> jqList;//缓存的已完成数据对象
	public static List<MyInvestZBItem> zbList;//缓存的准备中数据对象
	public static final int PAGE_SIZE = 20;//每页条数
	public static int hkPage = 1;//还款中数据页码
	public static int jqPage = 1;//已完成数据页码
	public static int zbPage = 1;//准备中数据页码
	private Fragment hkFragment;//还款中
	private Fragment jqFragment;//已完成
	private Fragment zbFragment;//准备中
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		this.setContentView(R.layout.activity_my_invest);

		init();
		loadData();
	}

	private void init() {
		vpContent = (ViewPager) findViewById(R.id.ami_vp_content);
		tvJzc=(TextView) findViewById(R.id.ami_tv_grjzc);
		tvKy=(TextView) findViewById(R.id.ami_tv_ky);
		tvDs=(TextView) findViewById(R.id.ami_tv_ds);
		tvDj=(TextView) findViewById(R.id.ami_tv_dj);
		
		tvReturn = (TextView) findViewById(R.id.ami_tv_invest_hk);
		tvComplete = (TextView) findViewById(R.id.ami_tv_invest_jq);
		tvNow = (TextView) findViewById(R.id.ami_tv_invest_zb);
		tvReturn.setOnClickListener(this);
		tvComplete.setOnClickListener(this);
		tvNow.setOnClickListener(this);

		fragmentList = new ArrayList<Fragment>();
		
		hkFragment = new MyInvestHKFragment();// 还款中
		jqFragment = new MyInvestJQFragment();// 已完成
		zbFragment = new MyInvestZBFragment();// 准备中
		fragmentList.add(hkFragment);
		fragmentList.add(jqFragment);
		fragmentList.add(zbFragment);
		adapter = new MyInvestTabViewPagerAdapter(getSupportFragmentManager(), fragmentList);
		vpContent.setAdapter(adapter);
		vpContent.setOnPageChangeListener(this);
		
		tabDefault=getResources().getDrawable(R.drawable.invest_tab_bottom_line);
		tabSelected=getResources().getDrawable(R.drawable.invest_tab_bottom_line_selected);
		// setCompoundDrawables draws a drawable with the bounds it already has, so each underline
		// gets bounds of its minimum size here or it would not appear.
		tabDefault.setBounds(0, 0, tabDefault.getMinimumWidth(), tabDefault.getMinimumHeight());
		tabSelected.setBounds(0, 0, tabSelected.getMinimumWidth(), tabSelected.getMinimumHeight());
		
		gson=GsonUtil.getInstance();

	}

	private void loadData() {
		// Requests "MyInvestmentSummery" with no parameters and this activity as the callback; the
		// four totals are set in excuteCallback.
		baseCheckInternet(this, "MyInvestmentSummery", null, this,true);
	}

	/**
	 * Paints the previous tab grey without an underline and the current one purple with the
	 * selected underline; it relies on lastPosition still holding the old page when it runs.
	 */
	private void changeTabColor() {
		TextView tabLast = (TextView) findViewById(arrayTab[lastPosition]);
		TextView tabCurr = (TextView) findViewById(arrayTab[currPosition]);
		((TextView) findViewById(arrayTab[lastPosition])).setTextColor(Color
				.parseColor("#454545"));
		((TextView) findViewById(arrayTab[currPosition])).setTextColor(Color
				.parseColor("#8f6096"));
		tabLast.setCompoundDrawables(null, null, null, tabDefault);
		tabCurr.setCompoundDrawables(null, null, null, tabSelected);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ami_tv_return:
			finish();
			break;
		case R.id.ami_tv_invest_hk:
			// setCurrentItem is skipped when that page is already shown; otherwise the change
			// comes back through onPageSelected, which repaints the tabs.
			if (currPosition != 0) {
				vpContent.setCurrentItem(0);
			}
			break;
		case R.id.ami_tv_invest_jq:
			if (currPosition != 1) {
				vpContent.setCurrentItem(1);
			}
			break;
		case R.id.ami_tv_invest_zb:
			if (currPosition != 2) {
				vpContent.setCurrentItem(2);
			}
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Order matters: set the current page, repaint, then record it as last. Going from page 0
		// to 2 greys tab 0, highlights tab 2, then lastPosition becomes 2.
		currPosition = position;
		changeTabColor();
		lastPosition = currPosition;
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if(baseBean!=null&&baseBean.isDoStatu()){
			try {
				// Any exception while parsing or filling the totals is caught and printed, and the
				// labels keep their earlier text.
				bean=gson.fromJson(baseBean.getDoObject(), MyInvestmentSummery.class);
				// Each amount is shown as plain string concatenation with no number formatting.
				tvJzc.setText(bean.getNet_asset()+"");
				tvKy.setText(bean.getFund_total()+"");
				tvDs.setText(bean.getDuein_total()+"");
				tvDj.setText(bean.getFreez_fund()+"");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reset after super.onDestroy so a later visit starts again from page 1 with empty caches.
		hkPage=1;
		jqPage=1;
		zbPage=1;
		hkList=null;
		jqList=null;
		zbList=null;
		bean=null;
	}

}
