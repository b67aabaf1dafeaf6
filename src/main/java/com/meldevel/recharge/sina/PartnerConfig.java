/*
 * Keeps the merchant credentials as parallel arrays indexed by environment mode. Both getters pass
 * the mode through checkMode, so an index outside the arrays becomes an IllegalArgumentException
 * naming the mode.
 */
package com.meldevel.recharge.sina;

import com.meldevel.web.HttpConfig;

/**
 * 新浪支付商户配置（按环境：0线上，1调试，2测试，见SinaRecharge的MODE_*）
 */
public class PartnerConfig {

	/** 商户号 */
	private static final String[] PARTNER_ID = { "YOUR_PARTNER_ID", "YOUR_DEBUG_PARTNER_ID",
			"YOUR_TEST_PARTNER_ID" };

	/** 商户MD5密钥 */
	private static final String[] MD5_KEY = { "YOUR_MD5_KEY", "YOUR_DEBUG_MD5_KEY",
			"YOUR_TEST_MD5_KEY" };

	/** 服务器异步通知地址 */
	public static final String NOTIFY_URL = HttpConfig.getServerUrl() + "sina_notify_url.aspx";

	public static String getPartnerId(int mode) {
		return PARTNER_ID[checkMode(mode)];
	}

	public static String getMD5_KEY(int mode) {
		return MD5_KEY[checkMode(mode)];
	}

	private static int checkMode(int mode) {
		// The bound is taken from MD5_KEY, which has the same three entries as PARTNER_ID.
		if (mode < 0 || mode >= MD5_KEY.length) {
			throw new IllegalArgumentException("未知的支付环境：" + mode);
		}
		return mode;
	}
}
