/*
 * FragmentActivity base that applies the same window setup and registration as BaseActivity,
 * forwards JPush lifecycle calls, and builds one progress dialog per instance in onCreate. Its
 * static methods delegate to BaseActivity, and unlike BaseActivity it derives no preference keys
 * or screen metrics.
 */
package com.meldevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.meldevel.activity.MainActivity3rd;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.widget.BaseProgressDialog;

import java.util.Map;

/**
 * @category FragmentActivity基类
 * 
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Each getBaseProgressDialog call replaces this field, so it holds the last dialog built.
	 */
	protected BaseProgressDialog baseDialog = null;

	protected BaseProgressDialog getBaseProgressDialog(Context context,
			String title, String msg) {
		baseDialog = BaseProgressDialog.createDialog(context);
		if (title != null) {
			baseDialog.setTitile(title);
		}
		if (msg != null) {
			baseDialog.setMessage(msg);
		}
		return baseDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Comes before any subclass setContentView, since it requests the no-title feature.
		BaseActivity.requestActivity(this);
		baseDialog = getBaseProgressDialog(this, null, null);
	}

	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	/** Subclasses call these as BaseActivity's statics. */
	public static void requestActivity(Activity activity) {
		BaseActivity.requestActivity(activity);
	}

	public static void baseCheckInternet(Activity act, String url,
			Map<String, String> params, ICallBack callBack, boolean needGif) {
		BaseActivity.baseCheckInternet(act, url, params, callBack, needGif);
	}

	public void showHomeFragment(Context cx) {
		Intent intent = new Intent(cx, MainActivity3rd.class);
		intent.putExtra("isFromButtonInside", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

}
