/*
 * Hosts the main screen: a bottom tab bar (home, account, more) that swaps fragments in one
 * container, a slide-out menu whose entries open other activities, first-run guide overlays and a
 * badge on the more tab. Startup runs onCreate, then initDefaultFragment, which adds the home
 * fragment and a hidden more fragment, then init, which wires the views and either posts a success
 * message or starts MainThread to poll the network; the handler then calls initView. A tab change
 * sets currentIndex and calls showLayout, which swaps fragments and then has changeBottomButton
 * restyle the tabs and copy currentIndex into lastIndex. Guide and badge state is kept in
 * SharedPreferences as EncrypUtil-encoded strings.
 */
package com.meldevel.chyc.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;
import com.meldevel.activity.AccountInfoActivity;
import com.meldevel.activity.BankCardManageActivity;
import com.meldevel.activity.CapticalRecordActivity;
import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.MyInvestActivity_All;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.chyc.autobid.Chyc_AutoBidSetActivity1;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.BonusBell;
import com.meldevel.fragment.MoreFragmentNew;
import com.meldevel.fragment.MyAccountFragment;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.interfaces.SignoutListener;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.AutoqueueActivity;
import com.meldevel.main.activity.ShareRegardActivity;
import com.meldevel.main.activity.WithdrawActivity;
import com.meldevel.update.UpdateManager;
import com.meldevel.utils.Constants;
import com.meldevel.utils.EncrypUtil;
import com.meldevel.utils.SystemUtil;
import com.meldevel.utils.ToastUtil;
import com.meldevel.web.NetConnectionUtil;
import com.meldevel.widget.BadgeView;
import com.meldevel.widget.SlideMenu;
import com.umeng.analytics.MobclickAgent;

public class Chyc_MainActivity extends BaseFragmentActivity implements View.OnClickListener,
ICallBack {

	/**
	 * Loop flag for MainThread, read from that thread, so it is volatile. initView and onDestroy
	 * clear it, which ends the polling at its next check.
	 */
	private volatile boolean isGoToGetMsg = true;
	/**
	 * Request code that onActivityResult treats as a finished gesture check, which leads into the
	 * auto-login path.
	 */
	public int GESTURE_CODE = 101;
	private Drawable iconHome;
	private Drawable iconBid;
	private Drawable iconAccount;
	private Drawable iconMore;

	private Drawable iconHomeClick;
	private Drawable iconBidClick;
	private Drawable iconAccountClick;
	private Drawable iconMoreClick;

	private Drawable topLast;
	private Drawable topCurrent;

	private Chyc_HomeFragment chyc_homefragment;
	private MyAccountFragment accountFragment;
	private MoreFragmentNew moreFragment;
	private FragmentManager fm;
	private FragmentTransaction ft;

	private TextView tvHome, tvBid, tvAccount, tvMore;
	private TextView tvLast, tvCurrent;

	/**
	 * Tab indices held by currentIndex and lastIndex. MENU_INVEST has no case in the switches
	 * below, so it falls to each default branch and acts like MENU_HOME.
	 */
	private final int MENU_HOME = 0;
	private final int MENU_INVEST = 1;
	private final int MENU_ACCOUNT = 2;
	private final int MENU_MORE = 3;
	/**
	 * lastIndex is the tab whose fragment is visible and whose button is highlighted; currentIndex
	 * is the requested tab. showLayout acts only when they differ, and changeBottomButton makes
	 * them equal again.
	 */
	private int lastIndex = MENU_HOME;
	private int currentIndex = MENU_HOME;

	private boolean isFromButtonInside;

	// 侧滑
	private SlideMenu slideMenu;
	private TextView tvName;

	private static final int HANDLER_CONNECT_FAIL = 0;
	private static final int HANDLER_CONNECT_SUCCESS = 1;
	private static final int HANDLER_AUTOLOGIN_SUCCESS = 2;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_AUTOLOGIN_SUCCESS:
			case HANDLER_CONNECT_SUCCESS:
				// onActivityResult shows baseDialog before it posts HANDLER_AUTOLOGIN_SUCCESS; the
				// dialog is closed here before loading starts.
				if (baseDialog.isShowing()) {
					baseDialog.dismiss();
				}
				initView();
				break;

			case HANDLER_CONNECT_FAIL:
				ToastUtil.showToastLong(Chyc_MainActivity.this, "数据加载异常，请重试...");
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不恢复旧的Fragment，下面总是重新添加
		super.onCreate(null);
		// Static flag that reports the main screen as alive; onDestroy sets it back to false.
		ExampleApplication.isMainActivityRunning = true;
		BaseActivity.requestActivity(this);
		// The receiver listens for the more-tab announcement broadcast; onDestroy unregisters this
		// same receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.chyc.newguanggao");
		registerReceiver(myReceiver, intentFilter);

		setContentView(R.layout.activity_main);
		isFromButtonInside = getIntent().getBooleanExtra("isFromButtonInside",
				false);
		// Must run before init, because it creates chyc_homefragment, which initView later
		// reloads.
		initDefaultFragment();
		init();
		// init has already assigned sp and ivAccountHeadIcon, so this read depends on that order.
		// The home guide image stays until its click stores the encoded "true" under
		// SHARED_PREFERENCE_KEY_WARN_HOME.
		String isScanedA_warn_content = EncrypUtil
				.decryptShardPreferencesValue(sp.getString(
						BaseActivity.SHARED_PREFERENCE_KEY_WARN_HOME, ""));
		if (!isScanedA_warn_content.equals("true")) {// 没有扫过
			ivAccountHeadIcon
					.setImageResource(R.drawable.am_iv_account_register);
			ivAccountHeadIcon.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 初始化View
	 */
	private void init() {
		// excuteCallback uses gson to parse the bonus response.
		gson = new Gson();
		slideMenu = (SlideMenu) findViewById(R.id.slide_menu);
		tvName = (TextView) findViewById(R.id.tv_name);
		findViewById(R.id.faim_tv_recharge).setOnClickListener(this);
		findViewById(R.id.faim_tv_withdraw).setOnClickListener(this);
		findViewById(R.id.faim_tv_my_invest).setOnClickListener(this);
		findViewById(R.id.faim_tv_capital_record).setOnClickListener(this);
		findViewById(R.id.faim_tv_card_manage).setOnClickListener(this);
		findViewById(R.id.faim_tv_auto_bid).setOnClickListener(this);
		findViewById(R.id.faim_tv_award).setOnClickListener(this);
		findViewById(R.id.iv_head_icon).setOnClickListener(this);
		tvHome = (TextView) findViewById(R.id.bm_tv_home);
		tvAccount = (TextView) findViewById(R.id.bm_tv_account);
		tvMore = (TextView) findViewById(R.id.bm_tv_more);

		tvHome.setOnClickListener(this);
		if (tvBid != null) {
			tvBid.setOnClickListener(this);
		}
		tvAccount.setOnClickListener(this);
		tvMore.setOnClickListener(this);

		// Normal and highlighted icon pairs. changeBottomButton picks from them by tab index
		// through getLastDrawable and getCurrentDrawable.
		iconHome = getDrawables(R.drawable.home);
		iconBid = getDrawables(R.drawable.invest);
		iconAccount = getDrawables(R.drawable.account);
		iconMore = getDrawables(R.drawable.more);

		iconHomeClick = getDrawables(R.drawable.home_click);
		iconBidClick = getDrawables(R.drawable.invest_click);
		iconAccountClick = getDrawables(R.drawable.account_click);
		iconMoreClick = getDrawables(R.drawable.more_click);
		fm = getSupportFragmentManager();
		sp = BaseActivity.getSharedPreference(this);

		// isShowGesture always returns false, so this block always runs. With a network, success
		// is posted at once; without one, MainThread polls until a network appears.
		if (getIntent().getBooleanExtra("isFromGuid", false)
				|| !isShowGesture()) {
			if (!NetConnectionUtil.checkNetState(this, true)) {
				new MainThread().start();
			} else {
				handler.sendEmptyMessage(HANDLER_CONNECT_SUCCESS);
			}
		}
		ivAccountMenu = (ImageView) findViewById(R.id.am_iv_account_menu);
		ivAccountHeadIcon = (ImageView) findViewById(R.id.am_iv_account_head_icon);
	}

	// 滑动
	public void slideMenu() {
		// Toggles the side menu. v_mark is a cover view shown while the menu is open, and clicking
		// it calls this method again to close the menu.
		if (slideMenu.isMainScreenShowing()) {
			slideMenu.openMenu();
			findViewById(R.id.v_mark).setVisibility(View.VISIBLE);
		} else {
			slideMenu.closeMenu();
			findViewById(R.id.v_mark).setVisibility(View.GONE);
		}
	}

	public SlideMenu getSlideMenu() {
		return slideMenu;
	}

	private Drawable getDrawables(int id) {
		return getResources().getDrawable(id);
	}

	public void clickMyInvestButton() {
		// This screen has no bid tab, so tvBid stays null as in init().
		if (tvBid != null) {
			tvBid.performClick();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the menu guide image and records that it was seen for the current tab:
		// WARN_ACCOUNT on account, WARN_MENU on home. On any other tab nothing is written, but
		// commit still runs.
		case R.id.am_iv_account_menu:// 账户页面菜单图片
			ivAccountMenu.setVisibility(View.GONE);
			if (sp == null) {
				sp = BaseActivity.getSharedPreference(this);
			}
			editor = sp.edit();
			if (currentIndex == MENU_ACCOUNT) {
				editor.putString(
						BaseActivity.SHARED_PREFERENCE_KEY_WARN_ACCOUNT,
						EncrypUtil.encryptShardPreferencesValue("true"));
			} else if (currentIndex == MENU_HOME) {
				editor.putString(
						BaseActivity.SHARED_PREFERENCE_KEY_WARN_MENU,
						EncrypUtil.encryptShardPreferencesValue("true"));
			}
			editor.commit();
			System.gc();
			break;

		// On home, this chains to the menu guide image and marks WARN_HOME as seen. On account, it
		// shows the friend guide image instead and writes no flag.
		case R.id.am_iv_account_head_icon:// 账户页面引导图片
			ivAccountHeadIcon.setVisibility(View.GONE);
			if (currentIndex == MENU_HOME) {
				if (sp == null) {
					sp = BaseActivity.getSharedPreference(this);
				}
				editor = sp.edit();
				ivAccountMenu
						.setImageResource(R.drawable.am_iv_account_menu);
				editor.putString(
						BaseActivity.SHARED_PREFERENCE_KEY_WARN_HOME,
						EncrypUtil.encryptShardPreferencesValue("true")).commit();
			} else if (currentIndex == MENU_ACCOUNT) {
				ivAccountMenu
						.setImageResource(R.drawable.am_iv_account_friend);
				ivAccountMenu.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.v_mark:
			slideMenu();
			break;

		case R.id.faim_tv_recharge:
			this.startActivityForResult(new Intent(this,
					RechargeActivity3rd.class), 111);
			break;

		case R.id.faim_tv_withdraw:
			startActivity(new Intent(this, WithdrawActivity.class));
			break;

		case R.id.faim_tv_my_invest:
			startActivity(new Intent(this, MyInvestActivity_All.class));
			break;

		case R.id.faim_tv_capital_record:
			startActivity(new Intent(this, CapticalRecordActivity.class));
			break;

		case R.id.faim_tv_card_manage:
			startActivity(new Intent(this, BankCardManageActivity.class));
			break;

		case R.id.faim_tv_auto_bid:
			startActivity(new Intent(this, Chyc_AutoBidSetActivity1.class));
			break;

		case R.id.faim_tv_award:
			startActivity(new Intent(this, ShareRegardActivity.class));
			break;

		case R.id.faim_tv_auto_queue:
			startActivity(new Intent(this, AutoqueueActivity.class));
			break;

		case R.id.bm_tv_home:
			currentIndex = MENU_HOME;
			showLayout();
			break;

		// The account tab needs a login. Without one, the login screen opens with request code
		// 121, and onActivityResult switches to this tab if a login is then present.
		case R.id.bm_tv_account:
			if (ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(this, "请先登录");
				startActivityForResult(new Intent(this, LoginActivity.class),
						121);
			} else {
				currentIndex = MENU_ACCOUNT;
				showLayout();
			}
			break;

		// Opening the more tab hides the announcement badge and stores the latest announcement
		// time, so myReceiver will not show the badge again for that same time.
		case R.id.bm_tv_more:
			currentIndex = MENU_MORE;
			if (bad_view != null) {
				bad_view.hide();
				if (guanggao_times != null && !("").equals(guanggao_times)) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(
							BaseActivity.SHARED_PREFRENCES_KEY_NEW_MOREGONGGAO,
							EncrypUtil
									.encryptShardPreferencesValue(guanggao_times));
					editor.commit();
				}
			}
			showLayout();
			break;

		case R.id.iv_head_icon:
			startActivity(new Intent(Chyc_MainActivity.this,
					AccountInfoActivity.class));
			break;
		}
	}

	/**
	 * Called once a network is available. Clearing isGoToGetMsg first stops MainThread if it is
	 * still looping; then the home fragment reloads from the web and UpdateManager starts an
	 * update check.
	 */
	private void initView() {
		isGoToGetMsg = false;
		// 去加载数据
		if (chyc_homefragment != null) {
			chyc_homefragment.loadFromWeb(true);
		}
		new UpdateManager(this, true, null);
	}

	/**
	 * Adds the more fragment, hidden, and then the home fragment to the same container.
	 * Both are created together here. An already-added home fragment is removed first so it is not
	 * added twice.
	 */
	private void initDefaultFragment() {
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();

		if (chyc_homefragment == null) {
			chyc_homefragment = new Chyc_HomeFragment();
			moreFragment = new MoreFragmentNew();

		}
		if (chyc_homefragment.isAdded()) {
			ft.remove(chyc_homefragment);
		}

		ft.add(R.id.am_fragment, moreFragment);
		ft.hide(moreFragment);

		ft.add(R.id.am_fragment, chyc_homefragment);
		ft.addToBackStack(null);
		ft.commit();
		// currentIndex is still MENU_HOME here, so the bonus count request is sent whenever a user
		// is logged in.
		loadChoujiangCount();
	}

	private boolean isShowGesture() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the gesture screen returns, the dialog is shown and the handler's auto-login case
		// dismisses it and runs initView.
		if (requestCode == GESTURE_CODE) {
			if (baseDialog != null) {
				baseDialog.show();
			}
			handler.sendEmptyMessage(HANDLER_AUTOLOGIN_SUCCESS);
		}

		// Code 121 comes from the account tab click while logged out. resultCode is not checked;
		// only whether loginInfo is now set.
		if (requestCode == 121 && ExampleApplication.loginInfo != null) {
			currentIndex = MENU_ACCOUNT;
			showLayout();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks SystemUtil to exit on a second press. super.onKeyDown is not called, and false
		// is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SystemUtil.exitAppByTwiceClick(getBaseContext());
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExampleApplication.isMainActivityRunning = false;
		isGoToGetMsg = false;
		unregisterReceiver(myReceiver);
		// Clearing the images drops the overlays' bitmap references along with the fields.
		if (ivAccountMenu != null) {
			ivAccountMenu.setImageBitmap(null);
			ivAccountMenu = null;
		}
		if (ivAccountHeadIcon != null) {
			ivAccountHeadIcon.setImageBitmap(null);
			ivAccountHeadIcon = null;
		}
		System.gc();
	}

	private void showLayout() {
		// Selecting the tab that is already showing does nothing, so a fragment is never shown
		// again or re-added.
		if (lastIndex != currentIndex) {
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();

			switch (currentIndex) {
			case MENU_ACCOUNT:
				// Each case hides first. getLastFrament reads lastIndex, which changes only later,
				// in changeBottomButton.
				ft.hide(getLastFrament());
				// The first visit creates the account fragment with the sign-out listener and adds
				// it. Later visits reload data only when Constants.getMyHepan is null, then show
				// the fragment and call onResume directly, because show() alone does not resume
				// it.
				if (accountFragment == null) {
					accountFragment = new MyAccountFragment();
					accountFragment.signoutListener(new SignOut());
					if (accountFragment.isAdded()) {
						ft.remove(accountFragment);
					}

					ft.add(R.id.am_fragment, accountFragment);
				} else {
					if (Constants.getMyHepan == null) {
						accountFragment.loadData(true);
					}
					ft.show(accountFragment);
					accountFragment.onResume();

				}
				break;

			case MENU_MORE:
				ft.hide(getLastFrament());
				// initDefaultFragment already created and hid moreFragment, so normally this
				// branch just shows it.
				if (moreFragment == null) {
					moreFragment = new MoreFragmentNew();
					if (moreFragment.isAdded()) {
						ft.remove(moreFragment);
					}

					ft.add(R.id.am_fragment, moreFragment);
				} else {
					ft.show(moreFragment);
				}
				break;

			case MENU_HOME:
			default:
				ft.hide(getLastFrament());

				if (chyc_homefragment == null) {
					chyc_homefragment = new Chyc_HomeFragment();
					if (chyc_homefragment.isAdded()) {
						ft.remove(chyc_homefragment);
					}

					ft.add(R.id.am_fragment, chyc_homefragment);
				} else {
					ft.show(chyc_homefragment);
					chyc_homefragment.onResume();
				}
				break;
			}
			ft.addToBackStack(null);
			// commitAllowingStateLoss lets this run from onResume and onActivityResult without
			// throwing when the state has already been saved.
			ft.commitAllowingStateLoss();
			changeBottomButton();
		}
	}

	private void changeBottomButton() {
		// 找到之前的按钮
		tvLast = getTextView(lastIndex);
		tvCurrent = getTextView(currentIndex);

		tvLast.setTextColor(Color.parseColor("#454545"));
		tvCurrent.setTextColor(Color.parseColor("#FE5600"));
		topLast = getLastDrawable();
		topCurrent = getCurrentDrawable();
		tvLast.setCompoundDrawablesWithIntrinsicBounds(null, topLast, null,
				null);
		tvCurrent.setCompoundDrawablesWithIntrinsicBounds(null, topCurrent,
				null, null);

		lastIndex = currentIndex;
		// Called after every switch, but the request is sent only when the new tab is home or
		// account.
		loadChoujiangCount();
		/* 判断中间的按钮图片是否加载过 */
		if (currentIndex == MENU_ACCOUNT) {// 个人中心菜单图片
			String isScanedA_warn_content = EncrypUtil
					.decryptShardPreferencesValue(sp.getString(
							BaseActivity.SHARED_PREFERENCE_KEY_WARN_ACCOUNT, ""));
			if (!isScanedA_warn_content.equals("true")) {// 没有扫过
				ivAccountHeadIcon
						.setImageResource(R.drawable.am_iv_account_myaccount);
				ivAccountHeadIcon.setVisibility(View.VISIBLE);
			}
		} else if (currentIndex == MENU_HOME) {// 首页点击菜单
			String isScanedA_warn_content = EncrypUtil
					.decryptShardPreferencesValue(sp
							.getString(
									BaseActivity.SHARED_PREFERENCE_KEY_WARN_MENU,
									""));
			if(!isScanedA_warn_content.equals("true")){
				ivAccountMenu.setImageResource(R.drawable.am_iv_account_menu);

				ivAccountMenu.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Maps lastIndex to the visible fragment; any other index, such as MENU_INVEST, maps to home.
	 */
	private Fragment getLastFrament() {
		Fragment fragment;
		switch (lastIndex) {
		case MENU_ACCOUNT:
			fragment = accountFragment;
			break;

		case MENU_MORE:
			fragment = moreFragment;
			break;

		case MENU_HOME:
		default:
			fragment = chyc_homefragment;
			break;
		}

		return fragment;
	}

	/**
	 * Normal icon for the tab being left.
	 */
	private Drawable getLastDrawable() {
		Drawable drawable;
		switch (lastIndex) {
		case MENU_ACCOUNT:
			drawable = iconAccount;
			break;

		case MENU_MORE:
			drawable = iconMore;
			break;

		case MENU_HOME:
		default:
			drawable = iconHome;
			break;
		}

		return drawable;
	}

	/**
	 * Highlighted icon for the tab being entered.
	 */
	private Drawable getCurrentDrawable() {
		Drawable drawable;
		switch (currentIndex) {
		case MENU_ACCOUNT:
			drawable = iconAccountClick;
			break;

		case MENU_MORE:
			drawable = iconMoreClick;
			break;

		case MENU_HOME:
		default:
			drawable = iconHomeClick;
			break;
		}

		return drawable;
	}

	private TextView getTextView(int index) {
		TextView textView;
		switch (index) {
		case MENU_ACCOUNT:
			textView = tvAccount;
			break;

		case MENU_MORE:
			textView = tvMore;
			break;

		case MENU_HOME:
		default:
			textView = tvHome;
			break;
		}

		return textView;
	}

	/**
	 * Network poller, started only when init finds no connection. It checks once a second while
	 * isGoToGetMsg is true. The first success posts HANDLER_CONNECT_SUCCESS and exits; an
	 * interrupt posts HANDLER_CONNECT_FAIL and exits.
	 */
	private class MainThread extends Thread {
		@Override
		public void run() {
			super.run();

			// 在界面没有获取新的更新之前一直查看网络状态
			while (isGoToGetMsg) {
				try {
					if (NetConnectionUtil.checkNetState(Chyc_MainActivity.this, false)) {
						handler.sendEmptyMessage(HANDLER_CONNECT_SUCCESS);
					} else {
						Thread.sleep(1000);
						continue;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(HANDLER_CONNECT_FAIL);
				}
				// Reached only after success or an interrupt; while offline, continue skips it.
				break;
			}
		}
	}

	// 从MyAccountFragment拿到点击退出登陆的监听
	private class SignOut implements SignoutListener {
		@Override
		public void doSignOut() {
			currentIndex = MENU_HOME;
			showLayout();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// 判断是否是需要静默更新
		if (Constants.isNecessaryToUpdate) {
			new UpdateManager(this, true, null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// loginFirst selects MENU_INVEST, which showLayout and its helpers handle through their
		// default branches, that is, the home fragment and the home button.
		if (ExampleApplication.loginFirst) {
			currentIndex = MENU_INVEST;
			showLayout();
		}
		if (ExampleApplication.loginInfo != null) {
			// Refreshes the side menu name whenever a user is logged in, for example after
			// returning from login.
			tvName.setText(ExampleApplication.loginInfo.getNice_name());
		}

		// Umeng session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	private BonusBell bonusBell;
	private Gson gson;

	/**
	 * Asks for the remaining bonus draws only on the home or account tab and only while logged in.
	 * This activity is passed as the ICallBack, so the result arrives in excuteCallback.
	 */
	private void loadChoujiangCount() {

		if ((currentIndex == MENU_HOME || currentIndex == MENU_ACCOUNT)
				&& ExampleApplication.loginInfo != null) {
			BaseActivity.baseCheckInternet(this, "BonusBellNM", null, this, false);
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// Stores the surplus count app-wide. A malformed body or a non-numeric surplus throws and
		// is only printed, leaving the previous count. On home, the home fragment then decides
		// whether to show its bell.
		if (baseBean != null && baseBean.isDoStatu()) {
			try {
				bonusBell = gson.fromJson(baseBean.getDoObject(),
						BonusBell.class);
				ExampleApplication.getInstance().setChoujiangCount(
						Integer.parseInt(bonusBell.getSurplus()));
				if (currentIndex == MENU_HOME) {
					chyc_homefragment.checkLingDangIsShow();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private BadgeView bad_view;
	private ImageView ivAccountMenu, ivAccountHeadIcon;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Announcement time from the latest broadcast; it is written to preferences when the more tab
	 * is opened.
	 */
	private String guanggao_times;
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows a dot badge on the more tab when the broadcast time differs from the stored
			// one, or when none is stored. Example: stored "A" and broadcast "B" shows the badge
			// and remembers "B"; a broadcast of "A" changes nothing. The badge is created once and
			// reused.
			if (intent.getAction().equals("com.chyc.newguanggao")) {
				String tim = EncrypUtil
						.decryptShardPreferencesValue(sp
								.getString(
										BaseActivity.SHARED_PREFRENCES_KEY_NEW_MOREGONGGAO,
										""));
				if (tim != null && !("").equals(tim)) {
					String stime = intent.getStringExtra("newgonggao_time");
					if (!stime.equals(tim)) {
						if (bad_view == null) {
							bad_view = new BadgeView(context, tvMore);
							bad_view.setText(" ");
						}
						bad_view.show();
						guanggao_times = intent
								.getStringExtra("newgonggao_time");
					}
				} else {
					if (bad_view == null) {
						bad_view = new BadgeView(context, tvMore);
						bad_view.setText(" ");
					}
					bad_view.show();
					guanggao_times = intent.getStringExtra("newgonggao_time");
				}
			}
		}
	};
}
