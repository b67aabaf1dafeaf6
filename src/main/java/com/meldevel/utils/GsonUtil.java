/*
 * Creates one shared Gson on the first call; synchronized, so concurrent first calls still create
 * only one.
 */
package com.meldevel.utils;

import com.google.gson.Gson;

/**
 * 共用的Gson实例（Gson本身线程安全）
 */
public class GsonUtil {

	private static Gson gson;

	private GsonUtil() {
	}

	public static synchronized Gson getInstance() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}
}
