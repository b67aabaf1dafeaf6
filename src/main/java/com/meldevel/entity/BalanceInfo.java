/*
 * Serializable holder for the available balance and an investability flag, both strings.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:可用余额
 */
public class BalanceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String balance;// 可用余额
	/**
	 * Only "0" has a stated meaning here; an unset flag is null, which is not the same as "0".
	 */
	private String canInvest;// 0:不能投资

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCanInvest() {
		return canInvest;
	}

	public void setCanInvest(String canInvest) {
		this.canInvest = canInvest;
	}
}
