/*
 * Serializable holder for one usable rate-increase coupon, pairing its rate with the code that
 * identifies it.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:可用加息券
 */
public class AdditionalRateBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The rate stays as text; callers must parse it before any arithmetic.
	 */
	private String amount;// 加息利率
	private String rate_code;// 加息券代码

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getRate_code() {
		return rate_code;
	}

	public void setRate_code(String rate_code) {
		this.rate_code = rate_code;
	}
}
