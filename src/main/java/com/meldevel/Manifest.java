package com.meldevel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest { 
	public static final class permission {
		/**
		 * Permission checks compare this string exactly, so keep it matched.
		 */
		public static final String JPUSH_MESSAGE = "com.meldevel.permission.JPUSH_MESSAGE";//极光推送
	}
}
