/*
 * Runs the app's main screen: a bottom bar of three tabs (home, account, more) that swap fragments
 * inside one container, plus a slide menu of account shortcuts. onCreate registers a broadcast
 * receiver and adds the home and more fragments. init wires the clicks and then either opens the
 * gesture unlock screen or waits for the network, and the handler finally loads home data and
 * checks for updates. A tab click sets currentIndex and calls showLayout, which swaps fragments
 * and then calls changeBottomButton to restyle the bar and copy currentIndex into lastIndex.
 * Encrypted preference flags decide whether hint overlays and the More badge appear, and the
 * lottery count comes back through excuteCallback.
 */
package com.meldevel.activity;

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
import com.meldevel.bean.LocalAccount;
import com.meldevel.chyc.autobid.Chyc_AutoBidSetActivity1;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.BonusBell;
import com.meldevel.fragment.HomeFragment3rd;
import com.meldevel.fragment.MoreFragmentNew;
import com.meldevel.fragment.MyAccountFragment;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.interfaces.SignoutListener;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.AutoqueueActivity;
import com.meldevel.main.activity.ShareRegardActivity;
import com.meldevel.main.activity.WithdrawActivity;
import com.meldevel.manager.LocalAccountManager;
import com.meldevel.update.UpdateManager;
import com.meldevel.utils.Constants;
import com.meldevel.utils.EncrypUtil;
import com.meldevel.utils.LogUtils;
import com.meldevel.utils.SystemUtil;
import com.meldevel.utils.ToastUtil;
import com.meldevel.web.NetConnectionUtil;
import com.meldevel.widget.BadgeView;
import com.meldevel.widget.SlideMenu;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("deprecation")
public class MainActivity3rd extends BaseFragmentActivity implements
		View.OnClickListener, ICallBack {
	private final String TAG = MainActivity3rd.class.getSimpleName();
	/**
	 * Message codes for handler. 0 shows an error toast, while 1 and 2 are handled the same way:
	 * dismiss the dialog and call initView.
	 */
	private static final int HANDLER_CONNECT_FAIL = 0;
	private static final int HANDLER_CONNECT_SUCCESS = 1;
	private static final int HANDLER_AUTOLOGIN_SUCCESS = 2;
	/**
	 * Volatile because MainThread reads it on a background thread while initView and onDestroy
	 * clear it on the main thread. false ends the polling loop.
	 */
	private volatile boolean isGoToGetMsg = true;
	private HomeFragment3rd homefragment_3rd;
	private MoreFragmentNew moreFragment;

	private FragmentManager fm;
	private FragmentTransaction ft;
	private MyAccountFragment accountFragment;
	/**
	 * Intent extra; when true, onCreate simulates a tap on the account tab after setup.
	 */
	public static final String FLAG_SHOW_MY_ACCOUNT = "show_account";
	/**
	 * Request codes matched in onActivityResult: GESTURE_CODE for the unlock screen, LOGIN_CODE
	 * for the login started by the account tab.
	 */
	public int GESTURE_CODE = 101;
	public int LOGIN_CODE = 121;

	private Drawable iconHome, iconAccount, iconMore;
	private Drawable iconHomeClick, iconBidClick, iconAccountClick,
			iconMoreClick;
	private TextView tvCurrent, tvLast;
	private Drawable topCurrent, topLast;

	/**
	 * Tab indices. The getters below map any other value to home through their default branch.
	 */
	private final int MENU_HOME = 0;
	private final int MENU_ACCOUNT = 1;
	private final int MENU_MORE = 2;

	/**
	 * Both start at home, so a first switch to home returns early in showLayout.
	 * changeBottomButton copies currentIndex into lastIndex after each switch.
	 */
	private int lastIndex = MENU_HOME;
	private int currentIndex = MENU_HOME;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case HANDLER_CONNECT_FAIL:
				ToastUtil.showToastLong(MainActivity3rd.this, "数据加载异常，请重试...");
				break;

			case HANDLER_CONNECT_SUCCESS:
			case HANDLER_AUTOLOGIN_SUCCESS:
				// baseDialog is shown by onActivityResult before the autologin message, so it is
				// closed here before loading starts.
				if (baseDialog.isShowing()) {
					baseDialog.dismiss();
				}
				initView();
				break;

			}
			;
		}

		;
	};

	/**
	 * When true, isShowGesture never opens the gesture screen.
	 */
	private boolean isFromButtonInside;
	/**
	 * Read from the "launched" extra; makes initDefaultFragment load home data at once, then it is
	 * reset so this happens once.
	 */
	private boolean isJustLaunched = false;

	// 个人中心新页面的部分
	private SlideMenu slideMenu;
	private TextView tvName;
	private TextView tvHome;
	private TextView tvAccount;
	private TextView tvMore;
	private ImageView ivAccountMenu;
	private ImageView ivAccountHeadIcon;
	private BadgeView bad_view;
	/**
	 * Newest announcement time received. It is written to preferences only when the user opens the
	 * More tab.
	 */
	private String guanggao_times;
	/**
	 * Shows a badge on the More button when the broadcast time differs from the stored one, or
	 * when nothing is stored. Example: stored "A", broadcast "A" leaves the badge alone; broadcast
	 * "B" shows it and keeps "B" in guanggao_times. The badge is created once and reused.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.chyc.newguanggao")) {
				String guanggao_time = EncrypUtil.decryptShardPreferencesValue(this_sp
						.getString(BaseActivity.SHARED_PREFRENCES_KEY_NEW_MOREGONGGAO,
								""));
				if(guanggao_time!=null && !"".equals(guanggao_time)){
					String time = intent.getStringExtra("newgonggao_time");
					if(!time.equals(guanggao_time)){
						if (bad_view==null) {
							bad_view = new BadgeView(context, tvMore);
							bad_view.setText(" ");
						}
						bad_view.show();
						guanggao_times=intent.getStringExtra("newgonggao_time");
					}
				}else{
					if (bad_view==null) {
						
						bad_view = new BadgeView(context, tvMore);
						bad_view.setText(" ");
					}
					bad_view.show();
					guanggao_times=intent.getStringExtra("newgonggao_time");
				}
			}
		}
	};
	private Gson gson;
	/**
	 * Preferences holding encrypted values; editor is reassigned by each click handler that writes
	 * to it.
	 */
	private SharedPreferences this_sp;
	private SharedPreferences.Editor editor;
	
	private BonusBell bonusBell;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不恢复旧的Fragment，下面总是重新添加
		super.onCreate(null);
		// Any exception during setup is caught and ignored, so the remaining steps are skipped
		// without notice.
		try {

			ExampleApplication.isMainActivityRunning = true;

			BaseActivity.requestActivity(this);

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.chyc.newguanggao");
			// Unregistered in onDestroy.
			registerReceiver(myReceiver, intentFilter);

			setContentView(R.layout.activity_main_3rd);

			isFromButtonInside = getIntent().getBooleanExtra(
					"isFromButtonInside", false);
			isJustLaunched = getIntent().getBooleanExtra("launched", false);
			// Runs before init so homefragment_3rd already exists when the handler later calls
			// initView.
			initDefaultFragment();

			init();

			if (getIntent() != null) {

				if (getIntent()
						.getBooleanExtra(FLAG_SHOW_MY_ACCOUNT, false)) {
					// Must follow init, because tvAccount is looked up there. The simulated click
					// goes through onClick and its login check.
					clickMyAccountButton();
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Finds views, sets click listeners, loads tab icons and opens preferences, then chooses the
	 * startup path.
	 */
	private void init() {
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

		// 点击事件的初始化
		tvHome = (TextView) findViewById(R.id.bm_tv_home);
		tvAccount = (TextView) findViewById(R.id.bm_tv_account);
		tvMore = (TextView) findViewById(R.id.bm_tv_more);

		tvHome.setOnClickListener(this);
		tvAccount.setOnClickListener(this);
		tvMore.setOnClickListener(this);

		// 初始化底部按钮

		iconHome = getDrawables(R.drawable.home);
		iconAccount = getDrawables(R.drawable.account);
		iconMore = getDrawables(R.drawable.more);

		iconHomeClick = getDrawables(R.drawable.home_click);
		iconBidClick = getDrawables(R.drawable.invest_click);
		iconAccountClick = getDrawables(R.drawable.account_click);
		iconMoreClick = getDrawables(R.drawable.more_click);

		// fragment管理器实例化
		fm = getSupportFragmentManager();
		this_sp = BaseActivity.getSharedPreference(this);

		// isShowGesture is evaluated only when not coming from the guide, and it launches the
		// gesture screen as a side effect. If no gesture is needed, the app either polls for a
		// connection or posts success at once. If the gesture screen opened, onActivityResult
		// posts the autologin message instead.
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

	/**
	 * Toggles the side menu and the v_mark overlay together; the v_mark case in onClick calls this
	 * to close the menu again.
	 */
	public void slideMenu() {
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

	private Drawable getDrawables(int drawable) {
		return getResources().getDrawable(drawable);
	}

	/**
	 * Uses performClick so the click takes the same path as a real tap, including the login
	 * redirect.
	 */
	public void clickMyAccountButton() {
		tvAccount.performClick();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Dismisses the menu hint and records a "true" flag so it is not shown again. On More it
		// stores WARN_ACCOUNT, on Home WARN_MENU, and on Account it stores nothing.
		case R.id.am_iv_account_menu:
			ivAccountMenu.setVisibility(View.GONE);
			if(this_sp==null){
				this_sp=BaseActivity.getSharedPreference(this);
			}
			editor=this_sp.edit();
			if (currentIndex==MENU_MORE) {
				editor.putString(
						BaseActivity.SHARED_PREFERENCE_KEY_WARN_ACCOUNT,
						EncrypUtil.encryptShardPreferencesValue("true"));
			}else if (currentIndex==MENU_HOME) {
				editor.putString(
						BaseActivity.SHARED_PREFERENCE_KEY_WARN_MENU,
						EncrypUtil.encryptShardPreferencesValue("true"));
			}
			
			editor.commit();
			System.gc();
			break;
			
		// Dismisses the head icon hint. On Home it stores WARN_HOME and swaps the menu image, and
		// on Account it stores WARN_ACCOUNT and keeps the menu hint hidden.
		case R.id.am_iv_account_head_icon:
			ivAccountHeadIcon.setVisibility(View.GONE);
			if(currentIndex==MENU_HOME){
				if(this_sp==null){
					this_sp=BaseActivity.getSharedPreference(this);
				}
				editor=this_sp.edit();
				ivAccountMenu.setImageResource(R.drawable.am_iv_account_menu);
				editor.putString(
						BaseActivity.SHARED_PREFERENCE_KEY_WARN_HOME,
						EncrypUtil.encryptShardPreferencesValue("true")).commit();
			}else if(currentIndex==MENU_ACCOUNT){
				editor=this_sp.edit();
				editor.putString(
						BaseActivity.SHARED_PREFERENCE_KEY_WARN_ACCOUNT,
						EncrypUtil.encryptShardPreferencesValue("true")).commit();
				ivAccountMenu.setImageResource(R.drawable.am_iv_account_friend);
				ivAccountMenu.setVisibility(View.GONE);
			}
			break;

		case R.id.v_mark:
			slideMenu();
			break;
		// 充值
		case R.id.faim_tv_recharge:
			startActivityForResult(new Intent(this,RechargeActivity3rd.class), 111);
			break;

		// 提现
		case R.id.faim_tv_withdraw:
			startActivity(new Intent(this, WithdrawActivity.class));
			break;

		// 我的投资
		case R.id.faim_tv_my_invest:
			startActivity(new Intent(this, MyInvestActivity_All.class));
			break;

		// 资金信息
		case R.id.faim_tv_capital_record:
			startActivity(new Intent(this, CapticalRecordActivity.class));
			break;

		// 银行卡管理
		case R.id.faim_tv_card_manage:
			startActivity(new Intent(this, BankCardManageActivity.class));
			break;

		// 自动投标
		case R.id.faim_tv_auto_bid:
			startActivity(new Intent(this, Chyc_AutoBidSetActivity1.class));
			break;

		// 奖励分成
		case R.id.faim_tv_award:
			startActivity(new Intent(this, ShareRegardActivity.class));
			break;

		// 排队
		case R.id.faim_tv_auto_queue:
			startActivity(new Intent(this, AutoqueueActivity.class));
			break;
		// 点击首页
		case R.id.bm_tv_home:

			currentIndex = MENU_HOME;
			showLayout();
			break;
		// 点击个人账户
		case R.id.bm_tv_account:

			// currentIndex is set only when logged in. Otherwise the login result sets it and
			// opens this tab.
			if (ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(this, "请先登录");
				startActivityForResult(new Intent(MainActivity3rd.this,
						LoginActivity.class), LOGIN_CODE);
				return;
			}
			currentIndex = MENU_ACCOUNT;
			showLayout();
			break;
		// 点击更多
		case R.id.bm_tv_more:
			// Opening More hides the badge and saves the announcement time, so the receiver shows
			// the badge again only for a different time.
			currentIndex = MENU_MORE;
			if(bad_view !=null){
				bad_view.hide();
				if(guanggao_times!=null && !"".equals(guanggao_times)){
					SharedPreferences.Editor editor  = this_sp.edit();
					editor.putString(BaseActivity.SHARED_PREFRENCES_KEY_NEW_MOREGONGGAO,EncrypUtil.encryptShardPreferencesValue(guanggao_times));
					editor.commit();
				}
			}
			showLayout();
			break;
		case R.id.iv_head_icon:
			startActivity(new Intent(this, AccountInfoActivity.class));
			break;

		}
	}

	/**
	 * Clearing isGoToGetMsg stops MainThread if it is still polling. It then loads home data and
	 * starts an update check.
	 */
	private void initView() {
		// 开始加载网络数据

		isGoToGetMsg = false;
		if (homefragment_3rd != null) {
			homefragment_3rd.loadFromWeb(true);
		}
		new UpdateManager(this, true,null);
	}

	/**
	 * Adds the home and more fragments to a fresh transaction. home is created only if null and
	 * removed first if already added.
	 */
	private void initDefaultFragment() {
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();// 获取事务对象

		if (homefragment_3rd == null) {
			homefragment_3rd = new HomeFragment3rd();
			moreFragment = new MoreFragmentNew();
		}
		if (homefragment_3rd.isAdded()) {

			ft.remove(homefragment_3rd);
		}

		// Both fragments share one container. More is hidden and home is shown, and later
		// switches only hide and show them.
		ft.add(R.id.am_fragment, moreFragment);
		ft.hide(moreFragment);
		ft.add(R.id.am_fragment, homefragment_3rd);
		ft.addToBackStack(null);
		ft.commit();
		// Loads right away for a fresh launch instead of waiting for the connection path in init.
		if (isJustLaunched) {
			homefragment_3rd.loadFromWeb(true);
			isJustLaunched = false;
		}
	}

	/**
	 * Returns true and opens GestureActivity only when the latest local account uses both auto
	 * login and a gesture password, and the screen was not opened from an inside button.
	 */
	private boolean isShowGesture() {
		boolean isShowGesture = false;
		LocalAccountManager localAccountManager = LocalAccountManager
				.getInstance(this);
		LocalAccount la = localAccountManager.getLatestAccount();
		if (la != null && la.isAutoLogin() && la.isUseGesturePwd()
				&& !isFromButtonInside) {
			startActivityForResult(new Intent(this, GestureActivity.class),
					GESTURE_CODE);
			isShowGesture = true;
		}

		return isShowGesture;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GESTURE_CODE) {
			// 得到手势结果

			// 自动登录
			if (baseDialog != null) {
				baseDialog.show();
			}
			handler.sendEmptyMessage(HANDLER_AUTOLOGIN_SUCCESS);

		}
		// LOGIN_CODE is the request sent by the account tab. currentIndex is set
		// here, and lastIndex still holds the previous tab, so showLayout does not return early.
		if (requestCode == LOGIN_CODE
				&& ExampleApplication.loginInfo != null) {
			currentIndex=MENU_ACCOUNT;
			showLayout();
		}
	}

	/**
	 * 等待网络连通的子线程
	 * 
	 */
	private class MainThread extends Thread {
		public void run() {
			super.run();
			while (isGoToGetMsg) {
				try {
					if (!NetConnectionUtil.checkNetState(MainActivity3rd.this,
							false)) {
						Thread.sleep(1000);

					} else {
						handler.sendEmptyMessage(HANDLER_CONNECT_SUCCESS);
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(HANDLER_CONNECT_FAIL);
					break;
				}
			}
		}
	}

	/*
	 * 退出是否关闭应用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SystemUtil.exitAppByTwiceClick(getBaseContext());

			return false;

		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExampleApplication.isMainActivityRunning = false;
		isGoToGetMsg = false;
		unregisterReceiver(myReceiver);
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

	/**
	 * Passed to the account fragment. On sign out it switches back to home and reloads the home
	 * data.
	 */
	private class SignOut implements SignoutListener {

		@Override
		public void doSignOut() {
			currentIndex=MENU_HOME;
			showLayout();
			homefragment_3rd.loadFromWeb(true);
		}

	}

	/**
	 * 切换布局
	 */
	private void showLayout() {
		if (lastIndex == currentIndex) {
			return;
		}
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();// 获取事务对象

		switch (currentIndex) {
		case MENU_HOME:
		default:
			ft.hide(getLastFrament());
			if (homefragment_3rd == null) {
				homefragment_3rd = new HomeFragment3rd();
				if (homefragment_3rd.isAdded()) {

					ft.remove(homefragment_3rd);
				}

				ft.add(R.id.am_fragment, homefragment_3rd);

			} else {
				ft.show(homefragment_3rd);
				homefragment_3rd.onResume();
			}
			break;
		case MENU_ACCOUNT:
			ft.hide(getLastFrament());
			if (accountFragment == null) {
				accountFragment = new MyAccountFragment();
				accountFragment.signoutListener(new SignOut());

				if (accountFragment.isAdded()) {

					ft.remove(accountFragment);
				}

				ft.add(R.id.am_fragment, accountFragment);
			} else {
				// The account fragment reloads only when Constants.getMyHepan holds no data;
				// otherwise it is just shown again.
				if (Constants.getMyHepan==null) {
					accountFragment.loadData(true);
				}
				ft.show(accountFragment);
				accountFragment.onResume();
			}
			break;
		case MENU_MORE:
			ft.hide(getLastFrament());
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
		}

		ft.addToBackStack(null);
		// commitAllowingStateLoss does not throw if state is already saved, which can happen when
		// this runs from onActivityResult or a sign out callback.
		ft.commitAllowingStateLoss();
		changeBottomButton();

	}

	/**
	 * 切换底部按钮样式
	 */
	private void changeBottomButton() {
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

		// After this, the next showLayout hides this tab's fragment.
		lastIndex = currentIndex;
		loadChoujiangCount();
		if (currentIndex==MENU_ACCOUNT) {
			if(!(EncrypUtil.decryptShardPreferencesValue(
					this_sp.getString(BaseActivity.SHARED_PREFERENCE_KEY_WARN_ACCOUNT, ""))).equals("true")){
				ivAccountHeadIcon.setVisibility(View.GONE);
			}else{
				ivAccountHeadIcon.setVisibility(View.GONE);
			}	
		}else if (currentIndex==MENU_HOME) {
			// The menu hint appears on home only when its flag is not yet "true" and a user is
			// logged in.
			if(!(EncrypUtil.decryptShardPreferencesValue(
					this_sp.getString(BaseActivity.SHARED_PREFERENCE_KEY_WARN_MENU, ""))).equals("true")
					&& ExampleApplication.loginInfo != null){
				ivAccountMenu.setImageResource(R.drawable.am_iv_account_menu);
				ivAccountMenu.setVisibility(View.VISIBLE);
			}else{
				ivAccountMenu.setVisibility(View.GONE);
			}	
		}
	}

	/**
	 * 获取上一个显示的子页面
	 * 
	 * @return
	 */
	private Fragment getLastFrament() {
		Fragment fragment = null;
		switch (lastIndex) {
		default:
			fragment = homefragment_3rd;
			break;

		case MENU_ACCOUNT:
			fragment = accountFragment;
			break;
		case MENU_MORE:
			fragment = moreFragment;
			break;
		}

		return fragment;
	}

	// 获取上一个的图片
	private Drawable getLastDrawable() {
		Drawable drawable = null;
		switch (lastIndex) {
		default:
			drawable = iconHome;
			break;

		case MENU_ACCOUNT:
			drawable = iconAccount;
			break;

		case MENU_MORE:
			drawable = iconMore;
			break;
		}

		return drawable;
	}

	// 获取当前的图片
	private Drawable getCurrentDrawable() {
		Drawable drawable = null;
		switch (currentIndex) {
		default:
			drawable = iconHomeClick;
			break;

		case MENU_ACCOUNT:
			drawable = iconAccountClick;
			break;

		case MENU_MORE:
			drawable = iconMoreClick;
			break;
		}

		return drawable;
	}

	// 获取textView
	private TextView getTextView(int position) {

		TextView tvSelected = null;
		switch (position) {

		default:
			tvSelected = tvHome;
			break;

		case MENU_ACCOUNT:
			tvSelected = tvAccount;
			break;

		case MENU_MORE:
			tvSelected = tvMore;
			break;
		}

		return tvSelected;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 判断是否需要更新
		if (Constants.isNecessaryToUpdate) {
			new UpdateManager(this, true,null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(ExampleApplication.loginInfo != null){
			loadChoujiangCount();
			if (currentIndex==MENU_HOME) {
				if(!(EncrypUtil.decryptShardPreferencesValue(
						this_sp.getString(BaseActivity.SHARED_PREFERENCE_KEY_WARN_MENU, ""))).equals("true")
						&& ExampleApplication.loginInfo != null){
					ivAccountMenu.setImageResource(R.drawable.am_iv_account_menu);
					ivAccountMenu.setVisibility(View.VISIBLE);
				}else{
					ivAccountMenu.setVisibility(View.GONE);
				}	
			}
			tvName.setText(ExampleApplication.loginInfo.getNice_name());
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * 加载抽奖次数
	 */
	private void loadChoujiangCount(){
		LogUtils.i("Main", "enter loadChouJiangCount");
		if(currentIndex == MENU_HOME || currentIndex == MENU_ACCOUNT){
			if(ExampleApplication.loginInfo == null){
				return;
			}
			BaseActivity.baseCheckInternet(this, "BonusBellNM", null, this, false);
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if(baseBean != null && baseBean.isDoStatu()){
			try{
				bonusBell = gson.fromJson(baseBean.getDoObject(), BonusBell.class);
				try{
					ExampleApplication.getInstance().setChoujiangCount(Integer.parseInt(bonusBell.getSurplus()));
				}catch(Exception e){
				}
				ExampleApplication.getInstance().setChouJiangURL(bonusBell.getUrl());
				if(currentIndex == MENU_HOME ){
					homefragment_3rd.checkLingDangIsShow();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
}
