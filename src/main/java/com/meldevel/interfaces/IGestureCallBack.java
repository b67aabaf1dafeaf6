package com.meldevel.interfaces;

/**
 * Receives the touched point numbers joined in order, possibly empty.
 */
public interface IGestureCallBack {
	/**
	 * 手势密码回调
	 * @param password
	 */
	public void execute(String password);
}
