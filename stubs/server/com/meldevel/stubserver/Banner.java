/*
 * Stand-in for the app's server: a banner of the home page.
 */
package com.meldevel.stubserver;

/**
 * A home-page banner: its picture and page are paths on the stand-in itself.
 */
public class Banner {

	/** Path of the picture under the base URL, e.g. "img/banner1.png". */
	public String picture;
	/** Path of the page under the base URL, or "" for none. */
	public String page;
	/** The page needs a login. */
	public boolean needLogin;
}
