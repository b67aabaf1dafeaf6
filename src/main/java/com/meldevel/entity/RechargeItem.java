/*
 * Describes one recharge record for display. Every field, the amount and the status included, is a
 * plain String, so this class does no arithmetic, number formatting or status mapping, and a field
 * never set reads back as null.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:充值记录
 */
public class RechargeItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String update_date;// 充值时间
	private String balance;// 充值金额
	private String bank_name;// 充值途径
	private String state;// 状态

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
