/*
 * Base Activity that sets up each screen built on it: a no-title portrait window, registration
 * with ActivityManagerUtil, and shared-preference file and key names made by passing the device
 * IMEI plus a fixed suffix through EncrypUtil. Those names, the screen size and scale, and the
 * dialog flags are static fields, so every new instance overwrites the same values and all callers
 * read whichever were set last. Network requests go through baseCheckInternet, which checks
 * connectivity, may show a BaseProgressDialog and runs a BaseTask. Server replies can be passed to
 * checkEnum, which either opens LoginActivity or shows one warning dialog at a time.
 */
package com.meldevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.MainActivity3rd;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.task.BaseTask;
import com.meldevel.utils.ActivityManagerUtil;
import com.meldevel.utils.EncrypUtil;
import com.meldevel.utils.EnumUtil;
import com.meldevel.utils.ToastUtil;
import com.meldevel.web.NetConnectionUtil;
import com.meldevel.widget.BaseProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * @category 界面基类
 * 
 */
public class BaseActivity extends Activity {
	/** SharedPreference 存储文件名 */
	public static String SHARED_PREFERENCE_FILE;

	/** 是否已经引导过 */
	public static String SHARED_PREFERENCE_KEY_GUIDED;

	/** 用户账号提示 */
	public static String SHARED_PREFERENCE_KEY_USER_NAME;

	/** 用户密码提示 */
	public static String SHARED_PREFERENCE_KEY_USER_PWD;

	/** 首页警告 */
	public static String SHARED_PREFERENCE_KEY_WARN_HOME;

	/** 菜单警告 */
	public static String SHARED_PREFERENCE_KEY_WARN_MENU;

	/** 投资会员警告 */
	public static String SHARED_PREFERENCE_KEY_WARN_INVEST;

	/** 更多与新手指引警告 */
	public static String SHARED_PREFERENCE_KEY_WARN_MORE_NEW_BLOCK;

	/** 我的账户警告 */
	public static String SHARED_PREFERENCE_KEY_WARN_ACCOUNT;

	/** 晒单详情警告 */
	public static String SHARED_PREFERENCE_KEY_WARN_ORDER_DETAIL;

	/** 更多页面是否显示最新 */
	public static String SHARED_PREFERENCE_KEY_NEW_GUANGGAO;

	/** 首页广告是否有更新 */
	public static String SHARED_PREFRENCES_KEY_NEW_MOREGONGGAO;

	/** 是否记住密码 */
	public static String SHARED_PREFERENCE_KEY_IS_REMEMBER_PWD_CHECKED;

	/** 手势密码是否开启 */
	public static String SHARED_PREFERENCE_KEY_GESTURE_NEEDED;

	/** 手势密码 */
	public static String SHARED_PREFERENCE_KEY_GESTURE_PASSWORD;

	/** 接收通知 */
	public static String SHARED_PREFRENCES_KEY_NOTICE;

	/** 接收声音与震动 */
	public static String SHARED_PREFRENCES_KEY_NOTICE_VOICE;

	/** 抽奖URL */
	public static final String SHARED_CHOUJIANG_URL = "choujiang_url";

	/** 抽奖次数 */
	public static final String SHARED_CHOUJIANG_COUNT = "choujiang_count";

	/**
	 * One ImageLoader singleton reference, fetched when the class loads and shared by all
	 * subclasses.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();

	// 手机像素
	public static int widthPixel = 0;

	/**
	 * Width and height stay zero until the first BaseActivity runs init, then hold the default
	 * display size read by the most recently created one.
	 */
	public static int heightPixel = 0;

	// 图片缩放比率
	public static double widthScale = 0;

	/**
	 * Set by checkEnum when it opens LoginActivity; while it is true, checkEnum skips the login
	 * redirect, so a burst of replies carrying those codes opens only one login screen.
	 */
	public static boolean isLoginActivityShowing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate but before any subclass onCreate body, so the no-title feature
		// is requested before a subclass calls setContentView, as Android requires.
		requestActivity(this);
		// Runs on every creation and overwrites the static key names and screen metrics that every
		// other screen reads.
		init();
	}

	/**
	 * Each name is EncrypUtil's output for the IMEI followed by a fixed suffix, so the names
	 * differ from device to device; getImei is queried again for every key.
	 */
	private void init() {
		// 初始化sharedPreference表字段
		SHARED_PREFERENCE_FILE = EncrypUtil
				.encryptShardPreferencesKey(getImei()
						+ "HPD_SHAREDPREFERENCE_DATA_FILAL");

		SHARED_PREFERENCE_KEY_GUIDED = EncrypUtil
				.encryptShardPreferencesKey(getImei() + "IS_GUIDED_2.3.3");

		SHARED_PREFERENCE_KEY_WARN_HOME = EncrypUtil
				.encryptShardPreferencesKey(getImei() + "HPD_WARN_HOME");

		SHARED_PREFERENCE_KEY_WARN_MENU = EncrypUtil
				.encryptShardPreferencesKey(getImei() + "HPD_WARN_MENU");

		SHARED_PREFERENCE_KEY_WARN_INVEST = EncrypUtil
				.encryptShardPreferencesKey(getImei() + "HPD_WARN_INVEST");

		SHARED_PREFERENCE_KEY_WARN_MORE_NEW_BLOCK = EncrypUtil
				.encryptShardPreferencesKey(getImei() + "HPD_WARN_NEW_BLOCK");

		SHARED_PREFERENCE_KEY_WARN_ACCOUNT = EncrypUtil
				.encryptShardPreferencesKey(getImei() + "HPD_WARN_ACCOUNT");

		SHARED_PREFERENCE_KEY_WARN_ORDER_DETAIL = EncrypUtil
				.encryptShardPreferencesKey(getImei()
						+ "HPD_WARN_ORDER_DETAIL");

		SHARED_PREFERENCE_KEY_NEW_GUANGGAO = EncrypUtil
				.encryptShardPreferencesKey(getImei() + "HPD_MORE_NEW_GONGGAO");

		SHARED_PREFRENCES_KEY_NEW_MOREGONGGAO = EncrypUtil
				.encryptShardPreferencesKey(getImei() + "HPD_MORE_BUTTON_NEW");

		// 接收通知
		SHARED_PREFRENCES_KEY_NOTICE = EncrypUtil
				.encryptShardPreferencesKey(getImei()
						+ "HPD_MORE_CHECKBOX_NOTICE");

		// 接收声音与震动
		SHARED_PREFRENCES_KEY_NOTICE_VOICE = EncrypUtil
				.encryptShardPreferencesKey(getImei()
						+ "HPD_MORE_CHECKBOX_VOICE");

		Display display = getWindowManager().getDefaultDisplay();
		widthPixel = display.getWidth();
		heightPixel = display.getHeight();

		// Scale relative to a 480-pixel-wide layout: a 720-pixel-wide screen gives 720 / 480 =
		// 1.5, a 480-pixel one gives 1.0; the cast to double keeps the fraction that integer
		// division would drop.
		widthScale = (double) widthPixel / 480;
	}

	/**
	 * 设置无标题、竖屏
	 */
	public static void requestActivity(Activity activity) {
		// requestWindowFeature must come before any content is set, so this has to be called early
		// in onCreate.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// BaseFragmentActivity registers through this same method, so both kinds of screen end up
		// in ActivityManagerUtil's list.
		ActivityManagerUtil.getInstance().addToList(activity);
	}

	/**
	 * 获取该应用的SharedPreference存储，使用 MODE_MULTI_PROCESS 模式
	 * 
	 * @param context
	 * @return
	 */
	public static SharedPreferences getSharedPreference(Context context) {
		// SHARED_PREFERENCE_FILE is null until a BaseActivity has run init, so call this only
		// after such an activity was created in the process.
		return context.getSharedPreferences(SHARED_PREFERENCE_FILE,
				Context.MODE_MULTI_PROCESS);
	}

	/**
	 * Builds a new dialog on every call. A null title or message keeps the dialog's default.
	 */
	public static BaseProgressDialog getBaseProgressDialog(Context context,
			String title, String msg) {
		BaseProgressDialog baseDialog = BaseProgressDialog.createDialog(context);
		if (title != null) {
			baseDialog.setTitile(title);
		}
		if (msg != null) {
			baseDialog.setMessage(msg);
		}
		return baseDialog;
	}

	/**
	 * 检查互联网,如果存在则启动线程进行网络请求
	 */
	public static void baseCheckInternet(Activity act, String url,
			Map<String, String> params, ICallBack callBack, boolean needGif) {
		// A null or finishing activity makes the call a silent no-op: no toast, no dialog and no
		// request.
		if (act != null && !act.isFinishing()) {
			boolean isConnected = NetConnectionUtil.checkNetState(act, true);
			if (isConnected) {
				BaseProgressDialog baseDialog;
				// With needGif the loading dialog is shown before the task starts; otherwise
				// BaseTask receives null and no dialog is involved.
				if (needGif) {
					baseDialog = getBaseProgressDialog(act, null, null);
					baseDialog.show();
				} else {
					baseDialog = null;
				}
				// Results are handed to callBack by BaseTask; this method itself returns nothing.
				new BaseTask(act, url, params, callBack, baseDialog).execute();
			} else {
				ToastUtil.showToastShort(act, "请先链接网络...");
			}
		}

	}

	/**
	 * 检查互联网,如果存在则启动线程进行网络请求
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param url
	 * @param params
	 * @param callBack
	 */
	protected void baseCheckInternet(Activity context, String title,
			String message, String url, Map<String, String> params,
			ICallBack callBack) {
		// Unlike the static overload, this one does not check whether the activity is finishing,
		// and it always shows a dialog, using title and message where they are non-null.
		boolean isConnected = NetConnectionUtil.checkNetState(context, true);
		if (isConnected) {
			BaseProgressDialog baseDialog = getBaseProgressDialog(context, title, message);
			baseDialog.show();
			new BaseTask(context, url, params, callBack, baseDialog).execute();
		} else {
			ToastUtil.showToastShort(context, "请先链接网络...");
		}
	}

	/**
	 * Holds the most recently built warning dialog; each createDialog call replaces it.
	 */
	public static AlertDialog warnDialog;
	/**
	 * True from the moment checkEnum shows a warning until the user presses a button or Back, and
	 * it blocks any further warning while set.
	 */
	public static boolean isDialogShowing = false;

	private static AlertDialog createDialog(Context paramContext, String msg) {

		// Both buttons only clear isDialogShowing; the AlertDialog closes itself after a button
		// click.
		warnDialog = new AlertDialog.Builder(paramContext).setTitle("提示消息")
				.setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isDialogShowing = false;
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						isDialogShowing = false;
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {
					// 捕获返回键点击
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Only a non-repeated Back event clears the flag, so a held key does
						// nothing extra; returning false leaves Back to the dialog's default
						// handling, which cancels it.
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getRepeatCount() == 0) {
							isDialogShowing = false;
						}
						return false;
					}
				}).create();
		return warnDialog;
	}

	/**
	 * 检查人员状态，考虑到意外情况，弹框只能出现一次
	 * 
	 * @param baseBean
	 */
	public static void checkEnum(BaseBean baseBean, Context context) {
		// Login redirect path: doMsg "100001" shows the looked-up text plus a re-login note,
		// "1000005" shows only the looked-up text, and both open LoginActivity and return; when
		// isLoginActivityShowing is already true these codes fall through to the warning logic
		// below.
		if (baseBean != null && baseBean.getDoMsg() != null) {
			String doMsg = baseBean.getDoMsg();
			if (doMsg.equals("100001") && !isLoginActivityShowing) {
				ToastUtil.showToastShort(context, EnumUtil.getEnumResult(Integer
						.parseInt(baseBean.getDoMsg()))
						+ ",请重新登录");
				isLoginActivityShowing = true;
				context.startActivity(new Intent(context, LoginActivity.class));
				return;
			}
			if (doMsg.equals("1000005") && !isLoginActivityShowing) {
				ToastUtil.showToastShort(context, EnumUtil.getEnumResult(Integer.parseInt(baseBean.getDoMsg())));
				isLoginActivityShowing = true;
				context.startActivity(new Intent(context, LoginActivity.class));
				return;
			}

		}
		// Warnings appear only for a failed status (isDoStatu false) and when no warning is
		// already up; a null doMsg shows nothing.
		if (baseBean != null && (!baseBean.isDoStatu()) && (!isDialogShowing)) {
			// A code of 2 to 10 digits is turned into text by EnumUtil, for example "12" is looked
			// up as 12; anything else, such as a single digit or free text, is shown as-is.
			if (baseBean.getDoMsg() != null
					&& baseBean.getDoMsg().matches("^[0-9]{2,10}$")) {
				isDialogShowing = true;
				warnDialog = createDialog(context, EnumUtil
						.getEnumResult(Integer
								.parseInt(baseBean.getDoMsg())));
				// Touching outside does not dismiss it, so only the listeners in createDialog
				// clear the flag.
				warnDialog.setCanceledOnTouchOutside(false);
				warnDialog.show();
			} else if (baseBean.getDoMsg() != null) {
				isDialogShowing = true;
				warnDialog = createDialog(context, baseBean.getDoMsg());
				warnDialog.setCanceledOnTouchOutside(false);
				warnDialog.show();
			}
		}
	}

	private String getImei() {
		// Any exception from the telephony lookup is printed, and the empty initial value is
		// returned instead.
		String imei = "";
		try {
			imei = ((TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}

	protected void onResume() {
		super.onResume();
		// Kept paired with JPushInterface.onPause below; a subclass that overrides either method
		// must call super to keep the pair.
		JPushInterface.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	public void showHomeFragment(Context cx) {
		// Only the intent is built from cx; it is started from this activity, with the NEW_TASK
		// flag and the isFromButtonInside extra set to true.
		Intent intent = new Intent(cx, MainActivity3rd.class);
		intent.putExtra("isFromButtonInside", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

}
