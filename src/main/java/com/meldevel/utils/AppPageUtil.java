/*
 * Guards pages that need a signed-in user. Both overloads check the shared static
 * ExampleApplication.loginInfo. When it is null, they open LoginActivity, optionally show a short
 * toast, and return true so the caller can stop its own work.
 */
package com.meldevel.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meldevel.activity.LoginActivity;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;

/**
 * @ClassName: AppPageUtil
 * @Description: 用于APP页面管理
 * 
 */
public class AppPageUtil
{
	/**
	 * 用于确认cntext所在页面是否需要进行跳转到登陆界面
	 * 
	 * @param cntext
	 * @param isToastShow
	 * @return ture表示需要跳转到登陆
	 */
	public static boolean checkIsNeedSkipToLogin(Context cntext, boolean isToastShow)
	{
		boolean result = false;
		// A null loginInfo is the only case treated as logged out; any non-null value returns
		// false with no side effects.
		if (ExampleApplication.loginInfo == null)
		{
			Intent intent = new Intent(cntext, LoginActivity.class);
			cntext.startActivity(intent);
			if (isToastShow)
			{
				ToastUtil.showToastShort(cntext, "您还没有登录，请先登录");
			}
			result = true;
		}
		return result;
	}

	/**
	 * 用于确认cntext所在页面是否需要进行跳转到登陆界面
	 * 
	 * @param cntext
	 * @param isToastShow
	 * @return ture表示需要跳转到登陆
	 */
	public static boolean checkIsNeedSkipToLogin(FragmentActivity cntext, boolean isToastShow, int RequestCode)
	{
		boolean result = false;
		if (ExampleApplication.loginInfo == null)
		{
			Intent intent = new Intent(cntext, LoginActivity.class);
			// Started for result so that the FragmentActivity receives RequestCode in
			// onActivityResult after the login page closes.
			cntext.startActivityForResult(intent, RequestCode);
			if (isToastShow)
			{
				ToastUtil.showToastShort(cntext, "您还没有登录，请先登录");
			}
			result = true;
		}
		return result;
	}
}
