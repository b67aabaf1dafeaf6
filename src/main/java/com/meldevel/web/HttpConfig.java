/*
 * Holds the server base address and the method names that are appended to it to form each request
 * URL.
 */
package com.meldevel.web;

/**
 * 服务器配置：服务器地址与接口方法名
 */
public class HttpConfig {
	/** 服务器地址的设置项，缺省为本机 */
	public static final String SERVER_SETTING = "meldevel.server";

	/**
	 * Base URL used when the system property is unset; it ends with a slash because method names
	 * are appended to it directly.
	 */
	public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

	/** 理财中心产品列表 */
	public static final String METHOD_FINANCING_CENTERM = "FinancingCenterM";

	/** 投资产品 */
	public static final String METHOD_INVEST_PRODUCT_M = "InvestProductM";

	/** 我的加息券列表 */
	public static final String METHOD_PRO_DETAIL_JXQ_LIST = "GetMyjxqListM";

	/** 产品介绍 */
	public static final String METHOD_GET_PRODUCT_INTRODUCTION = "GetProductIntroductionM";

	/** 银行卡列表 */
	public static final String METHOD_BANK_CARD_LISTNEW = "BankCardListNewM";

	/**
	 * 服务器地址，以 / 结尾
	 */
	public static String getServerUrl() {
		// The system property is read on every call, so setting it at runtime changes the address
		// of later requests.
		return System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
	}
}
