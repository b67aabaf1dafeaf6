/*
 * Stand-in for class ai of the gesture-lock library com.zenbevio.secure.d (no Maven registry
 * serves it): the hint texts that LockPatternLayout shows.
 */
package com.zenbevio.secure.d;

public class ai {

	/** The hint over the pattern. */
	public static final String aa = "请绘制手势密码";
	/** The hint under the pattern. */
	public static final String Z = "重新设置手势密码";
}
