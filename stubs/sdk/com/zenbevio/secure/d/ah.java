/*
 * Stand-in for class ah of the gesture-lock library com.zenbevio.secure.d (no Maven registry
 * serves it): the view ids that LockPatternLayout gives its children.
 */
package com.zenbevio.secure.d;

public class ah {

	/** The indicator. */
	public static final int L = 0x00ab0001;
	/** The first hint. */
	public static final int M = 0x00ab0002;
	/** The pattern view. */
	public static final int N = 0x00ab0003;
	/** The second hint. */
	public static final int O = 0x00ab0004;
}
