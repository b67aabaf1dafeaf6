/*
 * Hosts the bottom-menu screen. onCreate registers a receiver for new-notice broadcasts and adds
 * the home fragment plus a hidden "more" fragment; init then wires the tabs and either starts
 * loading or waits for the gesture screen. A tab click sets currentIndex and calls showLayout,
 * which hides the fragment for lastIndex and shows or adds the one for currentIndex.
 * changeBottomButton then recolors both tabs and copies currentIndex into lastIndex. The "network
 * ready" signal reaches initView through the handler, from init, MainThread or onActivityResult;
 * initView stops polling, loads home data and checks for updates.
 */
package com.meldevel.main;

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

import com.meldevel.BaseActivity;
import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;
import com.meldevel.activity.GestureActivity;
import com.meldevel.activity.LoginActivity;
import com.meldevel.bean.LocalAccount;
import com.meldevel.fragment.AccountFragment;
import com.meldevel.fragment.HomeFragment;
import com.meldevel.fragment.MoreFragment;
import com.meldevel.interfaces.SignoutListener;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.manager.LocalAccountManager;
import com.meldevel.update.UpdateManager;
import com.meldevel.utils.Constants;
import com.meldevel.utils.EncrypUtil;
import com.meldevel.utils.SystemUtil;
import com.meldevel.utils.ToastUtil;
import com.meldevel.web.NetConnectionUtil;
import com.meldevel.widget.BadgeView;
import com.umeng.analytics.MobclickAgent;

/**
 * 主Activity，管理底部菜单对应的Fragment
 */
public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Tab indices. MENU_INVEST shares the account branch in showLayout, and the icon and text-view
	 * lookups send every index other than account or more to home.
	 */
	private final int MENU_HOME = 0;
	private final int MENU_INVEST = 1;
	private final int MENU_ACCOUNT = 2;
	private final int MENU_MORE = 3;

	/**
	 * Both start at MENU_HOME, so showLayout does nothing until a different tab is picked;
	 * lastIndex only moves in changeBottomButton, after a switch.
	 */
	private int lastIndex = MENU_HOME; // 上一个点击的下标
	private int currentIndex = MENU_HOME; // 被点击的下标

	private TextView tvHome, tvBid, tvAccount, tvMore;
	private FragmentManager fm;
	private FragmentTransaction ft;

	private HomeFragment homeFragment;
	private AccountFragment accountFragment;
	private MoreFragment moreFragment;
	private TextView tvLast, tvCurrent;
	private Drawable topLast, topCurrent;
	private Drawable iconHome, iconBid, iconAccount, iconMore;
	private Drawable iconHomeClick, iconBidClick, iconAccountClick, iconMoreClick;
	private BadgeView bad_view;
	/**
	 * Time carried by the last broadcast that showed the badge; it is saved to preferences only
	 * when the user opens "more".
	 */
	private String guanggao_times; //获取到时间
	
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	// 创建一个广播对象
	private BroadcastReceiver myReceiver;
	// MainThread是否继续等待网络
	private volatile boolean isGoToGetMsg = true;
	/**
	 * onActivityResult matches this code to start loading after the gesture screen closes.
	 */
	public int GESTURE_CODE = 101; // 手势密码请求码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不恢复旧的Fragment，下面总是重新添加
		super.onCreate(null);
		BaseActivity.requestActivity(this);
		
		// Registered here and unregistered in onDestroy; it only receives the single action added
		// to the filter below.
		myReceiver = new myReceiver();
        // 动态注册广播
        IntentFilter filter = new IntentFilter();
        // 添加过滤条件
        filter.addAction("com.chyc.newguanggao");
        // 注册广播接收者
        registerReceiver(myReceiver, filter);
		
		// The layout must exist before initDefaultFragment adds into R.id.am_fragment and before
		// init looks up the tab views.
		setContentView(R.layout.activity_main);
		// 初始化数据，添加试图
		initDefaultFragment();
		init();
	}

	/**
	 * Finds the tab views, loads each tab's normal and selected icons, then either triggers
	 * loading or leaves it to the gesture result.
	 */
	private void init() {
		tvHome = (TextView) findViewById(R.id.bm_tv_home);
		tvAccount = (TextView) findViewById(R.id.bm_tv_account);
		tvMore = (TextView) findViewById(R.id.bm_tv_more);

		tvHome.setOnClickListener(this);
		if (tvBid != null) {
			tvBid.setOnClickListener(this);
		}
		tvAccount.setOnClickListener(this);
		tvMore.setOnClickListener(this);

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

		// 如果
		//1.是从引导页跳过来的或是2.自动登陆后没启用手势密码的用户
		if (getIntent().getBooleanExtra("isFromGuid", false) || !isShowGesture()) {
			// Because of short-circuit evaluation, isShowGesture, which launches the gesture
			// screen, runs only when the intent lacks isFromGuid. When it returns true this block
			// is skipped and loading starts from onActivityResult instead.
			boolean state = NetConnectionUtil.checkNetState(MainActivity.this, true);
			if (!state) {
				new MainThread().start(); // 后台等待网络连接
			} else {
				handler.sendEmptyMessage(HANDLER_CONNECT_SUCCESS); // 通知已连接网络
			}
		} 
		
		// Account hint overlays: changeBottomButton shows the head icon on visits to the account
		// tab, and clicking it swaps to the menu hint.
		ivAccountMenu = (ImageView)findViewById(R.id.am_iv_account_menu);
		ivAccountHeadIcon = (ImageView)findViewById(R.id.am_iv_account_head_icon);
	}
	
	/**
	 * Handed to accountFragment; on sign-out it returns to the home tab through the normal
	 * showLayout path.
	 */
	private class SignOut implements SignoutListener {
		@Override
		public void doSignOut() {
			currentIndex = MENU_HOME;
			showLayout();
		}
	}

	private Drawable getDrawables(int rid) {
		return getResources().getDrawable(rid);
	}

	@Override
	public void onClick(View v) {
		// Clicking the menu hint stores an encrypted "true" under the warn-account key.
		// changeBottomButton checks that key, so the head-icon hint stops appearing.
		switch (v.getId()) {
		case R.id.am_iv_account_menu:
			ivAccountMenu.setVisibility(View.GONE);
			if (sp == null) {
				sp = BaseActivity.getSharedPreference(this);
			}
			editor = sp.edit();
			editor.putString(BaseActivity.SHARED_PREFERENCE_KEY_WARN_ACCOUNT, EncrypUtil.encryptShardPreferencesValue("true"));
			editor.commit();
			System.gc();
			break;
		case R.id.am_iv_account_head_icon:
			ivAccountHeadIcon.setVisibility(View.GONE);
			ivAccountMenu.setImageResource(R.drawable.warn_account_menu);
			ivAccountMenu.setVisibility(View.VISIBLE);
			break;
		case R.id.bm_tv_home:
			currentIndex = MENU_HOME;
			// 显示fragment
			showLayout();
			break;
		case R.id.bm_tv_account:
			// currentIndex is set before the login check. If login is needed, the switch waits for
			// onActivityResult with request code 121, and lastIndex stays unchanged meanwhile.
			currentIndex = MENU_ACCOUNT;
			if (ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(this, "请先登录");
				startActivityForResult(new Intent(this, LoginActivity.class),121);
			} else {
				showLayout();
			}
			break;
		case R.id.bm_tv_more:
			currentIndex = MENU_MORE;
			//用户点击了之后，就不再显示了
			if(bad_view!=null){
				bad_view.hide();
				if(guanggao_times!=null&&!"".equals(guanggao_times)){
					SharedPreferences.Editor editor=sp.edit();
					editor.putString(BaseActivity.SHARED_PREFRENCES_KEY_NEW_MOREGONGGAO,EncrypUtil.encryptShardPreferencesValue(guanggao_times));
					editor.commit();
				}
			}
			showLayout();
			break;
		}
	}

	/**
	 * Success and auto-login messages take the same path to initView; failure only shows a toast.
	 */
	private static final int HANDLER_CONNECT_FAIL = 0;
	private static final int HANDLER_CONNECT_SUCCESS = 1;
	private static final int HANDLER_AUTOLOGIN_SUCCESS = 2;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_CONNECT_FAIL:
				ToastUtil.showToastLong(MainActivity.this, "数据加载异常，请重试...");
				break;
			case HANDLER_CONNECT_SUCCESS:
			case HANDLER_AUTOLOGIN_SUCCESS:
				// Closes the loading dialog that onActivityResult opens after the gesture screen.
				if (baseDialog.isShowing()) {
					baseDialog.dismiss();
				}
				initView();
				break;
			}
		}
	};

	/**
	 * 等待网络连接的子线程，连接后通知主线程
	 * 
	 */
	private class MainThread extends Thread {
		@Override
		public void run() {
			// Polls once a second while isGoToGetMsg is true. initView and onDestroy clear the
			// flag, so the loop ends once loading has started or the activity is gone. An
			// interrupt posts the failure message instead.
			super.run();
			while (isGoToGetMsg) {
				try {
					if (!NetConnectionUtil.checkNetState(MainActivity.this, false)) {
						Thread.sleep(1000);
					} else {
						handler.sendEmptyMessage(HANDLER_CONNECT_SUCCESS);
						break; // 连接成功后跳出循环
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(HANDLER_CONNECT_FAIL);
					break;
				}
			}
		}
	}

	private void initView() {
		// Also stops a MainThread that is still polling when another path, such as the gesture
		// result, reaches initView first.
		isGoToGetMsg = false; // 从MainThread跳出来
		// 有网，去后台请求数据
		if (homeFragment != null) {
			homeFragment.loadFromWeb(true);
		}
		// 检测更新
		new UpdateManager(MainActivity.this, true, null);
	}

	/**
	 * 初始Fragemnt布局
	 */
	private void initDefaultFragment() {
		// Runs with no restored fragments because onCreate passes null to super, so homeFragment
		// is null here and both fragments are created.
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();

		if (homeFragment == null) {
			homeFragment = new HomeFragment();
			moreFragment = new MoreFragment();
		}
		
		// Removing an already added instance keeps the same fragment from being added twice.
		if (homeFragment.isAdded()) {
			ft.remove(homeFragment);
		}
		// moreFragment is added up front, hidden, so that switching to "more" later only shows it.
		ft.add(R.id.am_fragment, moreFragment);
		ft.hide(moreFragment);
		ft.add(R.id.am_fragment, homeFragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * 是否应该进入手势界面
	 */
	private boolean isShowGesture() {
		// Has a side effect: when the latest local account uses a gesture password it starts
		// GestureActivity. The return value reports whether it did.
		boolean isFromAccountSafeActivity = false;
		LocalAccountManager manager = LocalAccountManager.getInstance(this);
		LocalAccount account = manager.getLatestAccount();
		if (account != null && account.isUseGesturePwd()) {
			startActivityForResult(new Intent(this, GestureActivity.class),
					GESTURE_CODE);
			isFromAccountSafeActivity = true;
		}
		return isFromAccountSafeActivity;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the gesture screen triggers loading; resultCode is not checked.
		if (requestCode == GESTURE_CODE) {
			if (baseDialog != null) {
				baseDialog.show(); // 打开手势密码加载框
			}
			handler.sendEmptyMessage(HANDLER_AUTOLOGIN_SUCCESS);
		} else if(requestCode == 121) {
			// Switches to the account tab only if login succeeded; otherwise the visible fragment
			// stays as it was.
			if(ExampleApplication.loginInfo != null) {
				currentIndex = MENU_ACCOUNT;
				showLayout();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听返回键，若点击返回键则退出应用
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Every key, including back, gets false as the result.
			SystemUtil.exitAppByTwiceClick(getBaseContext());
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops MainThread and releases the receiver registered in onCreate before dropping the
		// hint images.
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
	 * 根据currentIndex切换显示的Fragment
	 * 
	 */
	private void showLayout() {
		// 下标改变时才切换
		if (lastIndex != currentIndex) {
			// Example: on home (0), tapping more (3) hides homeFragment and shows moreFragment,
			// which initDefaultFragment already added hidden. changeBottomButton then sets
			// lastIndex to 3.
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();

			switch (currentIndex) {
			case MENU_INVEST:
			case MENU_ACCOUNT:
				// getLastFrament reads lastIndex, so it must run before changeBottomButton
				// overwrites that index.
				ft.hide(getLastFrament());
				if (accountFragment == null) {
					accountFragment = new AccountFragment();
					accountFragment.signoutListener(new SignOut());
					if (accountFragment.isAdded()) {
						ft.remove(accountFragment);
					}
					ft.add(R.id.am_fragment, accountFragment);
				} else {
					//注销时需要重新加载
					if(Constants.getMyHepan == null){
						accountFragment.loadData(true);
					}
					ft.show(accountFragment);
					// Showing a hidden fragment fires no lifecycle callback, so onResume is called
					// by hand to refresh it.
					accountFragment.onResume();
				}
				break;
			case MENU_MORE:
				ft.hide(getLastFrament());
				if (moreFragment == null) {
					moreFragment = new MoreFragment();
					if (moreFragment.isAdded()) {
						ft.remove(moreFragment);
					}
					ft.add(R.id.am_fragment, moreFragment);
				} else {
					ft.show(moreFragment);
				}
				break;
			default:
				ft.hide(getLastFrament());
				if (homeFragment == null) {
					homeFragment = new HomeFragment();
					if (homeFragment.isAdded()) {
						ft.remove(homeFragment);
					}
					ft.add(R.id.am_fragment, homeFragment);
				} else {
					ft.show(homeFragment);
					homeFragment.onResume();
				}
				break;
			}
			ft.addToBackStack(null);
			// 允许在onSaveInstanceState之后提交
			ft.commitAllowingStateLoss();
			changeBottomButton();// 改变按钮颜色
		}
	}

	/**
	 * 改变按钮的颜色和Frament
	 */
	private void changeBottomButton() {

		// Both lookups must happen before lastIndex is overwritten further down, or the old tab
		// would keep its selected color.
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
		// The hint appears on every visit to the account tab until the stored flag decrypts to
		// "true".
		if (currentIndex == MENU_ACCOUNT) {
			if (!EncrypUtil.decryptShardPreferencesValue(
					sp.getString(BaseActivity.SHARED_PREFERENCE_KEY_WARN_ACCOUNT, ""))
					.equals("true")) {
				ivAccountHeadIcon.setImageResource(R.drawable.warn_account_head_icon);
				ivAccountHeadIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Indices other than account and more map to home. Leaving the account tab also closes its
	 * left menu.
	 */
	private Fragment getLastFrament() {
		Fragment result = null;
		switch (lastIndex) {
		case MENU_ACCOUNT:
			accountFragment.hiddenLeftMenu();
			result = accountFragment;
			break;
		case MENU_MORE:
			result = moreFragment;
			break;
		default:
			result = homeFragment;
			break;
		}
		return result;
	}

	/**
	 * Gives the unselected icon for lastIndex; getCurrentDrawable gives the selected icon for
	 * currentIndex, using the same mapping.
	 */
	private Drawable getLastDrawable() {
		Drawable result = null;
		switch (lastIndex) {
		case MENU_ACCOUNT:
			result = iconAccount;
			break;
		case MENU_MORE:
			result = iconMore;
			break;
		default:
			result = iconHome;
			break;
		}
		return result;
	}

	private Drawable getCurrentDrawable() {
		Drawable result = null;
		switch (currentIndex) {
		case MENU_ACCOUNT:
			result = iconAccountClick;
			break;
		case MENU_MORE:
			result = iconMoreClick;
			break;
		default:
			result = iconHomeClick;
			break;
		}
		return result;
	}

	private TextView getTextView(int index) {
		TextView result = null;
		switch (index) {
		case MENU_ACCOUNT:
			result = tvAccount;
			break;
		case MENU_MORE:
			result = tvMore;
			break;
		default:
			result = tvHome;
			break;
		}
		return result;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Repeats the update check on return whenever Constants.isNecessaryToUpdate is set.
		if (Constants.isNecessaryToUpdate) {
			new UpdateManager(MainActivity.this, true, null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking; onResume and onPause must stay paired.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private ImageView ivAccountMenu;
	private ImageView ivAccountHeadIcon;

	/**
	 * 接收新公告广播：推送来的时间与本地保存的时间不同（或本地没有保存）时，在“更多”上显示小圆点，
	 * 用户点击“更多”后再保存新的时间
	 */
	private class myReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// 获取广播发来的消息
			String action = intent.getAction();
			
			// Only this action can arrive, since the filter registered in onCreate lists just this
			// one.
			if (action.equals("com.chyc.newguanggao")) {
				//获取上次存的时间
				String guanggao_time=EncrypUtil.decryptShardPreferencesValue(sp.getString(BaseActivity.SHARED_PREFRENCES_KEY_NEW_MOREGONGGAO,""));
				//本地没有存广告时间的话，就先把推送来的广告显示小圆点
				if(guanggao_time==null||"".equals(guanggao_time)){
					// The badge is created lazily on tvMore and then reused, so repeated
					// broadcasts only call show.
					if(bad_view==null){
						bad_view=new BadgeView(context,tvMore);
						bad_view.setText(" ");
					}
					bad_view.show();
					//更新为广播接收过来的新的时间
					guanggao_times=intent.getStringExtra("newgonggao_time");
				}else{
					//拿到广播接收过来的要和获取的最新的广告时间比较
					String time=intent.getStringExtra("newgonggao_time");
					// Example: if the stored time is A and the broadcast carries B, the dot is
					// shown and guanggao_times becomes B. If the broadcast carries A again,
					// nothing changes.
					if(!time.equals(guanggao_time)){
						//显示小圆点
						if(bad_view==null){
							bad_view=new BadgeView(context,tvMore);
							bad_view.setText(" ");
						}
						bad_view.show();
						//更新为广播接收过来的新的时间
						guanggao_times=intent.getStringExtra("newgonggao_time");
					}
				}
			}
		}
	}

}
