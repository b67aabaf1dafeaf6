/*
 * Hosts a summary header and three tabbed child lists in a ViewPager, built from
 * MyInvestHKFragment_New, MyInvestJQFragment_New and MyInvestZBFragment_New in that order.
 * onCreateView requests the investment summary, and excuteCallback writes four totals into the
 * header. Clicking a tab label moves the pager, and onPageSelected then moves the tab highlight.
 * onDestroy resets the static paging state shared with the child lists, so the next instance loads
 * them from page 1.
 */
package com.meldevel.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.MyInvestTabViewPagerAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.MyInvestmentSummery;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.MyInvestActivity_New;
import com.meldevel.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MyInvestYXFragment extends Fragment implements View.OnClickListener,ICallBack,ViewPager.OnPageChangeListener {
	
	private ViewPager vpContent;
	private Gson gson;

	private MyInvestTabViewPagerAdapter adapter;
	
	private TextView tvReturn,tvComplete,tvNow,tvJzc,tvKy,tvDs,tvDj;
	private List<Fragment> fragmentList;
	private Fragment hkFragment,jqFragment,zbFragment;
	private int lastPosition = 0;
	private int currPosition = 0;
	/**
	 * The tab view ids, indexed by pager position 0, 1 and 2, in the same order as fragmentList.
	 */
	private int[] arrayTab = {R.id.ami_tv_invest_hk,R.id.ami_tv_invest_jq,R.id.ami_tv_invest_zb};
	private Drawable tabDefault;
	private Drawable tabSelected;
	private MyInvestmentSummery bean;
	
	private View view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once in onCreate, so the same view and its wiring are returned on each
		// onCreateView.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_invest_new, null);
		
		init();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		loadData();
		return view;
	}
	
	private void loadData()
	{
		// The summary request sends no parameters and shows a progress dialog. The reply comes
		// back to excuteCallback.
		BaseActivity.baseCheckInternet(getActivity(), "MyInvestmentSummery", null, this, true);
	}
	
	private void init()
	{
		vpContent = (ViewPager) view.findViewById(R.id.ami_vp_content);
		tvJzc = (TextView) view.findViewById(R.id.ami_tv_grjzc);
		tvKy = (TextView) view.findViewById(R.id.ami_tv_ky);
		tvDs = (TextView) view.findViewById(R.id.ami_tv_ds);
		tvDj = (TextView) view.findViewById(R.id.ami_tv_dj);
		tvReturn = (TextView) view.findViewById(R.id.ami_tv_invest_hk);
		tvComplete = (TextView) view.findViewById(R.id.ami_tv_invest_jq);
		tvNow = (TextView) view.findViewById(R.id.ami_tv_invest_zb);
		
		tvReturn.setOnClickListener(this);
		tvComplete.setOnClickListener(this);
		tvNow.setOnClickListener(this);
		
		fragmentList = new ArrayList<>();
		hkFragment = new MyInvestHKFragment_New();
		jqFragment = new MyInvestJQFragment_New();
		zbFragment = new MyInvestZBFragment_New();
		
		// The list order fixes each tab's pager index, which onClick and arrayTab both rely on.
		fragmentList.add(hkFragment);
		fragmentList.add(jqFragment);
		fragmentList.add(zbFragment);
		
		// The tab pages are this fragment's child fragments.
		adapter = new MyInvestTabViewPagerAdapter(getChildFragmentManager(),fragmentList);
		vpContent.setAdapter(adapter);
		vpContent.setOnPageChangeListener(this);
		
		tabDefault = getResources().getDrawable(R.drawable.invest_tab_bottom_line);
		tabSelected = getResources().getDrawable(R.drawable.invest_tab_bottom_line_selected);
		// setCompoundDrawables draws using each drawable's own bounds, so without these bounds the
		// underline would have zero size.
		tabDefault.setBounds(0, 0, tabDefault.getMinimumWidth(), tabDefault.getMinimumHeight());
		tabSelected.setBounds(0, 0, tabSelected.getMinimumWidth(), tabSelected.getMinimumHeight());
		
		gson = GsonUtil.getInstance();
	}
	
	/**
	 * 改变Tab选项卡的背景和字体颜色
	 */
	private void changeTabColor()
	{
		// lastPosition still holds the previously selected page here, so the old tab is reset and
		// the new one is highlighted.
		TextView tabLast = (TextView) view.findViewById(arrayTab[lastPosition]);
		TextView tabCurr = (TextView) view.findViewById(arrayTab[currPosition]);
		
		tabLast.setTextColor(Color.parseColor("#454545"));
		tabCurr.setTextColor(Color.parseColor("#8f6096"));
		
		tabLast.setCompoundDrawables(null, null, null, tabDefault);
		tabCurr.setCompoundDrawables(null, null, null, tabSelected);
	}
	
	@Override
	public void onClick(View v) {
		
		// A click only changes the pager page. Tab colours change later, through onPageSelected.
		// Clicking the tab that is already selected does nothing.
		switch (v.getId()) {
		case R.id.ami_tv_invest_hk:
			if(currPosition != 0)
			{
				vpContent.setCurrentItem(0);
			}
			break;
			
		case R.id.ami_tv_invest_jq:
			if(currPosition != 1)
			{
				vpContent.setCurrentItem(1);
			}
			break;
			
		case R.id.ami_tv_invest_zb:
			if(currPosition != 2)
			{
				vpContent.setCurrentItem(2);
			}
			break;
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The order matters: changeTabColor needs the old lastPosition before it is overwritten.
		// For example, moving from 0 to 2 resets tab 0 and highlights tab 2, then lastPosition
		// becomes 2.
		currPosition = position;
		changeTabColor();
		lastPosition = currPosition;
	}
	
	@Override
	public void excuteCallback(BaseBean baseBean) {

		if(baseBean != null && baseBean.isDoStatu())
		{
			try {
				bean = gson.fromJson(baseBean.getDoObject(), MyInvestmentSummery.class);
				
				// Each value is turned into text by string concatenation, so a null value would
				// show as the text "null".
				tvJzc.setText(bean.getNet_asset() + "");
				tvKy.setText(bean.getFund_total() + "");
				tvDs.setText(bean.getDuein_total() + "");
				tvDj.setText(bean.getFreez_fund() + "");
				
			} catch (Exception e) {
				// Parse or display errors are printed and ignored, so the header keeps its
				// previous text.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Clearing these statics makes every child list load page 1 again the next time this
		// screen is built, instead of binding cached rows.
		MyInvestActivity_New.hkPage = 1;
		MyInvestActivity_New.jqPage = 1;
		MyInvestActivity_New.zbPage = 1;
		MyInvestActivity_New.hkList = null;
		MyInvestActivity_New.jqList = null;
		MyInvestActivity_New.zbList = null;
		
		bean = null;
	}
}
