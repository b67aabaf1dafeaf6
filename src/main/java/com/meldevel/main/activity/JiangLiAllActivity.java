/*
 * Hosts the reward fragments in R.id.aja_fl and switches between them by the static data_type.
 * initFragment adds the all-rewards fragment and sets both data_type and lastType to 0. Tapping
 * the title opens a selector popup that is given the handler and the current data_type. Callers
 * set data_type and then call changeFragment, which builds the chosen fragment on first use, hides
 * the one for lastType, and shows or adds the new one. data_type is static, so it is shared by
 * every instance and is reset in onDestroy.
 */
package com.meldevel.main.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;
import com.meldevel.chyc.autobid.MyHongbao_SelectPicPopupWindow_New;
import com.meldevel.fragment.AwardAllFragment;
import com.meldevel.fragment.AwardChoujiangFragment;
import com.meldevel.fragment.AwardFanxianFragment;
import com.meldevel.fragment.AwardHongbaoFragment;
import com.meldevel.fragment.AwardMediaFragment;
import com.meldevel.fragment.AwardTuijianFragment;
import com.meldevel.fragment.AwardXinshouFragment;

/**
 * 全部奖励
 *
 */
public class JiangLiAllActivity extends BaseFragmentActivity implements View.OnClickListener {
	/** 数据类型（1推荐2抽奖3自媒体4新手5红包6返现） */
	public static int data_type = 0;
	private TextView tvTitle;
	private Drawable draw_on, draw_up;
	private RelativeLayout relative;
	private MyHongbao_SelectPicPopupWindow_New popWin;
	
	private FragmentTransaction ft;
	private FragmentManager fm;
	private Fragment allFragment, fragment;
	private Fragment tuijianFragment, choujiangFragment, mediaFragment, xinshouFragment, hongbaoFragment, fanxianFragment;
	/**
	 * Stays at -1 only until initFragment sets it to 0. After that it always names a fragment that
	 * has already been added.
	 */
	private int lastType = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_jiangli_all);
		init();
		initFragment();
	}
	
	private void init() {
		draw_on = getResources().getDrawable(R.drawable.arrow_on);
		draw_on.setBounds(0, 0, draw_on.getMinimumWidth(), draw_on.getMinimumHeight());
		draw_up = getResources().getDrawable(R.drawable.arrow_un);
		draw_up.setBounds(0, 0, draw_up.getMinimumWidth(), draw_up.getMinimumHeight());
		tvTitle = (TextView) findViewById(R.id.aja_tv_title);
		tvTitle.setOnClickListener(this);
		relative = (RelativeLayout) findViewById(R.id.aja_rl_title);
		fm = getSupportFragmentManager();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.aja_tv_return:
				finish();
				break;
			
			case R.id.aja_tv_title:
				// The arrow is set to draw_on while the popup is open; the handler sets it back to
				// draw_up.
				tvTitle.setCompoundDrawables(null, null, draw_on, null);
				// A new popup is created on every tap, and it receives the current data_type.
				popWin = new MyHongbao_SelectPicPopupWindow_New(this, handler, data_type);
				popWin.showAsDropDown(relative);
				
				break;
			
			default:
				break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					tvTitle.setCompoundDrawables(null, null, draw_up, null);
					break;
				
				default:
					break;
			}
		};
	};
	
	/**
	 * 切换Fragment
	 */
	public void changeFragment() {
		// Choosing the type that is already shown does nothing, so no empty transaction is
		// committed.
		if (data_type != lastType) {
			ft = fm.beginTransaction();
			switch (data_type) {
				case 1:
					tvTitle.setText("推荐奖励");// 推荐奖励
					if (tuijianFragment == null) {
						tuijianFragment = new AwardTuijianFragment();// 推荐奖励
					}
					fragment = tuijianFragment;
					break;
				case 2:
					tvTitle.setText("抽奖奖励");// 抽奖奖励
					if (choujiangFragment == null) {
						choujiangFragment = new AwardChoujiangFragment();// 抽奖奖励
					}
					fragment = choujiangFragment;
					break;
				case 3:
					tvTitle.setText("自媒体奖励");// 自媒体奖励
					if (mediaFragment == null) {
						mediaFragment = new AwardMediaFragment();// 自媒体奖励
					}
					fragment = mediaFragment;
					break;
				case 4:
					tvTitle.setText("新手奖励");// 新手奖励
					if (xinshouFragment == null) {
						xinshouFragment = new AwardXinshouFragment();// 新手奖励
					}
					fragment = xinshouFragment;
					break;
				case 5:
					tvTitle.setText("红包奖励");// 红包奖励
					if (hongbaoFragment == null) {
						hongbaoFragment = new AwardHongbaoFragment();// 红包奖励
					}
					fragment = hongbaoFragment;
					break;
				case 6:
					tvTitle.setText("返现奖励");// 返现奖励
					if (fanxianFragment == null) {
						fanxianFragment = new AwardFanxianFragment();// 返现奖励
					}
					fragment = fanxianFragment;
					break;
				
				default:
					tvTitle.setText("我的奖励");
					if (allFragment == null) {
						allFragment = new AwardAllFragment();
					}
					fragment = allFragment;
					break;
			}
			// Hides the fragment for lastType, then shows the new one if it was added before or
			// adds it otherwise. For example, going from 0 to 5 hides allFragment and adds a new
			// AwardHongbaoFragment. Going back to 0 then hides that one and shows allFragment
			// again without re-adding it.
			ft.hide(getFragment(lastType));
			if (fragment.isAdded()) {
				ft.show(fragment);
			} else {
				ft.add(R.id.aja_fl, fragment);
			}
			ft.commit();
			// lastType is updated only after the commit, so the next call hides the fragment now
			// on screen.
			lastType = data_type;
		}
	}
	
	/**
	 * Uses the same type numbers as changeFragment. Any value outside 1 to 6 maps to allFragment,
	 * and a type not yet chosen returns null.
	 */
	private Fragment getFragment(int type) {
		Fragment fragment = null;
		switch (type) {
			case 1:
				fragment = this.tuijianFragment;
				break;
			case 2:
				fragment = this.choujiangFragment;
				break;
			case 3:
				fragment = this.mediaFragment;
				break;
			case 4:
				fragment = this.xinshouFragment;
				break;
			case 5:
				fragment = this.hongbaoFragment;
				break;
			case 6:
				fragment = this.fanxianFragment;
				break;
			default:
				fragment = this.allFragment;
				break;
		}
		return fragment;
	}
	
	private void initFragment() {
		if (allFragment == null) {
			allFragment = new AwardAllFragment();
		}
		ft = fm.beginTransaction();
		ft.add(R.id.aja_fl, allFragment);
		ft.commit();
		// data_type is static, so it is reset here and in onDestroy; otherwise a value left by an
		// earlier instance would make the first changeFragment call skip the switch or pick the
		// wrong fragment.
		data_type = 0;
		lastType = data_type;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		data_type = 0;
	}
	
}
