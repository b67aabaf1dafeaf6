/*
 * Holds the two amounts shown for a same-card withdrawal, the withdrawable limit and the balance,
 * as unparsed strings. Comparing them means parsing them first.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:同卡提现信息
 */
public class SameCardBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String limit;// 同卡可提现金额
	private String balance;// 账户余额

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
