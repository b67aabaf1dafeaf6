/*
 * Holds app-wide static settings: a constant logging switch and a mutable configuration type.
 */
package com.meldevel;

/**
 * 应用配置类
 * 
 * 
 */
public class AppConfig {
	/**
	 * 是否打印日志
	 * 
	 */
	public static final boolean LOGGING = false;

	public static int configType = 0;
}
