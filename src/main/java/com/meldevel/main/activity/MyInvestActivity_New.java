/*
 * Switches between two investment lists, fixed-term and preferred finance, shown as fragments in
 * one container and chosen by two tab labels. The fixed-term fragment is added on start. Each tab
 * click begins a new transaction, swaps the tab colours and backgrounds, and shows the chosen
 * fragment while hiding the other. The preferred-finance fragment is only created the first time
 * its tab is picked.
 */
package com.meldevel.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;
import com.meldevel.entity.MyInvestHKItem;
import com.meldevel.entity.MyInvestZBItem;
import com.meldevel.fragment.MyInvestDQ_ALLFragment;
import com.meldevel.fragment.MyInvestYXFragment;

import java.util.List;

/**
 * @descp 我的投资新版界面
 */
public class MyInvestActivity_New extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView tv_dingqi, tv_you;
	private FragmentManager fm;
	private FragmentTransaction ft;
	/**
	 * fragment2 holds the fixed-term list, added at start; fragment1 holds the preferred-finance
	 * list and stays null until its tab is first chosen.
	 */
	private Fragment fragment1, fragment2;

	/**
	 * Static caches and page numbers shared by every instance and kept across visits; nothing in
	 * this class changes them.
	 */
	public static List<MyInvestHKItem> hkList;// 缓存的还款中数据对象
	public static List<MyInvestHKItem> jqList;// 缓存的已完成数据对象
	public static List<MyInvestZBItem> zbList;// 缓存的准备中数据对象
	public static final int PAGE_SIZE = 20;// 每页条数
	public static int hkPage = 1;// 还款中数据页码
	public static int jqPage = 1;// 已完成数据页码
	public static int zbPage = 1;// 准备中数据页码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		this.setContentView(R.layout.activity_my_invest_all);
		init();
	}

	private void init() {

		tv_dingqi = (TextView) findViewById(R.id.new_myinvest_dingqi);
		tv_you = (TextView) findViewById(R.id.new_myinvest_youxuan);
		tv_dingqi.setOnClickListener(this);
		tv_you.setOnClickListener(this);
		fm = getSupportFragmentManager();
		// Adds the fixed-term fragment at start, making that tab the initial one.
		ft = fm.beginTransaction();
		fragment2 = new MyInvestDQ_ALLFragment();// 定期通
		ft.add(R.id.new_myinvest_fragment_all, fragment2).commitAllowingStateLoss();
		

	}

	@Override
	public void onClick(View v) {
		// A fresh transaction is begun on each click because a committed one cannot be reused; the
		// return branch leaves it uncommitted.
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.new_myinvest_tv_return:
			finish();
			break;
		case R.id.new_myinvest_dingqi:// 定期通
			tv_you.setTextColor(getResources().getColor(
					R.color.chanpin_tab_sel));
			tv_you.setBackgroundResource(R.drawable.bid_tab_zhuan_new);
			tv_dingqi.setTextColor(getResources().getColor(R.color.white));
			tv_dingqi.setBackgroundResource(R.drawable.bid_tab_you_click_new);
			if (fragment2 == null) {
				fragment2 = new MyInvestDQ_ALLFragment();
				if(fragment2.isAdded())
				ft.remove(fragment2);
				ft.add(R.id.new_myinvest_fragment_all, fragment2);
			} else {
				// An existing fragment is only shown again and keeps its state, while the other is
				// hidden rather than removed.
				ft.show(fragment2);
			}
			if (fragment1 != null) {
				ft.hide(fragment1);
			}
			// commitAllowingStateLoss lets the switch happen even after the activity's state was
			// saved, at the cost of that change not being restored.
			ft.commitAllowingStateLoss();
			break;
		case R.id.new_myinvest_youxuan:// 优选理财
			tv_you.setTextColor(getResources().getColor(R.color.white));
			tv_you.setBackgroundResource(R.drawable.bid_tab_zhuan_click_new);
			tv_dingqi.setTextColor(getResources()
					.getColor(R.color.chanpin_tab_sel));
			tv_dingqi.setBackgroundResource(R.drawable.bid_tab_you_new);
			if (fragment1 == null) {
				fragment1 = new MyInvestYXFragment();
				if(fragment1.isAdded())
				ft.remove(fragment1);
				ft.add(R.id.new_myinvest_fragment_all, fragment1);
			} else {
				ft.show(fragment1);
			}
			if (fragment2 != null) {
				ft.hide(fragment2);
			}
			ft.commitAllowingStateLoss();
			break;
		}
	}

}
