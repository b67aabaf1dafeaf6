package com.meldevel.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 打开的界面列表（退出程序时全部关闭）
 * 
 * Each screen adds itself when it is created (BaseActivity.requestActivity). The list keeps weak
 * references, so a screen that has been destroyed and collected drops out by itself.
 */
public class ActivityManagerUtil {

	private static ActivityManagerUtil instance;

	private final List<WeakReference<Activity>> activityList = new ArrayList<WeakReference<Activity>>();

	private ActivityManagerUtil() {
	}

	public static synchronized ActivityManagerUtil getInstance() {
		if (instance == null) {
			instance = new ActivityManagerUtil();
		}
		return instance;
	}

	/**
	 * 添加界面，同一界面只记一次
	 */
	public synchronized void addToList(Activity activity) {
		if (activity == null) {
			return;
		}
		Iterator<WeakReference<Activity>> it = activityList.iterator();
		while (it.hasNext()) {
			Activity a = it.next().get();
			if (a == null) {
				it.remove();
			} else if (a == activity) {
				return;
			}
		}
		activityList.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 关闭所有界面并清空列表
	 */
	public synchronized void finishAllActivity() {
		for (WeakReference<Activity> ref : activityList) {
			Activity a = ref.get();
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
		activityList.clear();
	}
}
