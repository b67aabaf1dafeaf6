/*
 * Hosts two child lists in one container: the invested list (MyInvestDQFragment, tag "dq") and the
 * reservation list (MyInvestDQ_Yuyue_Fragment, tag "yuyue"). init adds the invested list unless a
 * child with that tag already exists, and onClick restyles the two text tabs, then shows the
 * chosen child and hides the other. The reservation child is created on its first tap. Children
 * stay added and are toggled with show and hide, so each keeps its loaded rows.
 */
package com.meldevel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;

public class MyInvestDQ_ALLFragment extends Fragment implements OnClickListener,ICallBack {
	/**
	 * Inflated in onCreate and handed back unchanged by onCreateView.
	 */
	private View view;
	
	private TextView tv_dingqi;
	private TextView tv_you;
	
	private Fragment fragment1;
	private Fragment fragment2;
	private FragmentTransaction ft;
	private FragmentManager fm;
	public static final int PAGE_SIZE = 20;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// onCreate runs before onCreateView in the fragment lifecycle, so this view is already
		// built.
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_invest_dqt_all, null);
		init();
	}
	
	private void init(){
		tv_dingqi = (TextView) view.findViewById(R.id.new_myinvest_dingqi_yitouzi);
		tv_you = (TextView) view.findViewById(R.id.new_myinvest_dingqi_yuyuezhong);
		
		tv_dingqi.setOnClickListener(this);
		tv_you.setOnClickListener(this);
		
		// This is this fragment's child FragmentManager, so both tabs are registered with this
		// fragment and are restored together with it.
		fm = getChildFragmentManager();
		ft = fm.beginTransaction();
		
		// Finding children by tag reuses restored instances instead of adding a second copy to the
		// container.
		fragment1 = fm.findFragmentByTag("yuyue");
		fragment2 = fm.findFragmentByTag("dq");
		if (fragment2 == null) {
			fragment2 = new MyInvestDQFragment();
			ft.add(R.id.new_myinvest_fragment_dqt_all, fragment2, "dq");
		}
		// commitAllowingStateLoss lets this commit go through even after state has been saved, at
		// the risk of the change being lost on restore.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		fm = getChildFragmentManager();
		ft = fm.beginTransaction();
		
		switch (v.getId()) {
		// The selected tab gets white text and its "click" background; the other gets the tab
		// colour.
		case R.id.new_myinvest_dingqi_yitouzi:
			tv_you.setTextColor(getResources().getColor(R.color.chanpin_tab_sel));
			tv_you.setBackgroundResource(R.drawable.bid_tab_zhuan_new);
			tv_dingqi.setTextColor(getResources().getColor(R.color.white));
			tv_dingqi.setBackgroundResource(R.drawable.bid_tab_you_click_new);
			// 定期通被点击
            if (fragment2 == null) {
                fragment2 = new MyInvestDQFragment();
                if (fragment2.isAdded()) {
                    ft.remove(fragment2);
                }
                ft.add(R.id.new_myinvest_fragment_dqt_all, fragment2, "dq");
            } else {
                // Showing the existing child instead of re-adding it keeps its list and page.
                ft.show(fragment2);
            }
            if (fragment1 != null) {
                ft.hide(fragment1);
            }
            ft.commitAllowingStateLoss();
			break;

		case R.id.new_myinvest_dingqi_yuyuezhong:
			tv_you.setTextColor(getResources().getColor(R.color.white));
			tv_you.setBackgroundResource(R.drawable.bid_tab_zhuan_click_new);
			tv_dingqi.setTextColor(getResources().getColor(R.color.chanpin_tab_sel));
			tv_dingqi.setBackgroundResource(R.drawable.bid_tab_you_new);
			
			// 预约中被点击
	        if (fragment1 == null) {
	            // Made only on the first tap; its onCreateView then sends the first
	            // reservation-list request.
	            fragment1 = new MyInvestDQ_Yuyue_Fragment();
	            if (fragment1.isAdded()) {
	                ft.remove(fragment1);
	            }
	            ft.add(R.id.new_myinvest_fragment_dqt_all, fragment1, "yuyue");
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

	@Override
	public void excuteCallback(BaseBean baseBean) {
		
	}

}
