package com.meldevel.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器返回码转中文提示
 * 
 * A failed answer's doMsg is either plain words or one of these numeric codes. BaseActivity sends
 * the user to the login screen on 100001 and 1000005.
 */
public class EnumUtil {

	private static final Map<Integer, String> RESULTS = new HashMap<Integer, String>();

	static {
		// 未登录或登录超时，需重新登录
		RESULTS.put(100001, "未登录或登录超时");
		// 登录状态已失效（如账号在其他设备登录），需重新登录
		RESULTS.put(1000005, "登录状态已失效");
	}

	/**
	 * 返回码对应的中文；未知的返回码为"操作失败(返回码)"
	 */
	public static String getEnumResult(int code) {
		String result = RESULTS.get(code);
		if (result == null) {
			result = "操作失败(" + code + ")";
		}
		return result;
	}
}
