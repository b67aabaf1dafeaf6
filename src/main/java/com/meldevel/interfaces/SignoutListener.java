/*
 * Callback invoked to carry out a sign-out.
 */
package com.meldevel.interfaces;

public interface SignoutListener {
	public void doSignOut();
}
