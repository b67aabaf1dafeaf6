package com.meldevel.interfaces;

import com.meldevel.entity.BaseBean;

/**
 * 请求网络共用回调方法
 * 
 */
public interface ICallBack {
	/**
	 * 执行回调
	 * @param baseBean
	 */
	public void excuteCallback(BaseBean baseBean);
}
