package com.meldevel.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * @category Fragment基类
 * 
 * 按 {@link BaseFAll} 的三步建立界面：createView 生成根视图并存入 rootView，initView 找控件，
 * doMain 加载数据。子类同时是自己控件的点击监听。
 */
public abstract class BaseFragment extends Fragment implements BaseFAll,
		View.OnClickListener {

	/** 本页的根视图，createView 之后即可使用 */
	protected View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is set before initView, because the subclass's initView may use it.
		rootView = createView(inflater);
		doMain(initView(rootView));
		return rootView;
	}
}
