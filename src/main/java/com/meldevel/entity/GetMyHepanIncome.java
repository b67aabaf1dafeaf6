/*
 * Serializable holder for one entry of the account's due income list: a date and an amount, both
 * strings.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:账户待收收益（按月）
 */
public class GetMyHepanIncome implements Serializable {

	private static final long serialVersionUID = 1L;
	private String date;// 日期
	/**
	 * The field named number holds the amount.
	 */
	private String number;// 金额

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
