/*
 * Serializable holder for one rate-increase coupon: its rate and expiry date as strings, plus an
 * int status.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:加息券
 */
public class AdditionalCardBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String amount;// 加息利率
	private String end;// 到期日期
	/**
	 * As a primitive int, status defaults to 0 when never set, which the comment reads as usable.
	 */
	private int status;// 0:可使用 1:已使用 2:已过期

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
