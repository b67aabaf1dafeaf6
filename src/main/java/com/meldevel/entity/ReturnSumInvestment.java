/*
 * Monthly totals of pending returns: principal plus interest, principal, and interest, each kept
 * as a separate text field with plain accessors.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class ReturnSumInvestment implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The class does not add principal and interest to produce this total; it holds whatever value
	 * is set.
	 */
	private String month_prinandinte;// 待收本息（总待收）
	private String month_principal;// 待收本金（总本金）
	private String month_interest;// 代收利息（总利息）

	public String getMonth_prinandinte() {
		return month_prinandinte;
	}

	public void setMonth_prinandinte(String month_prinandinte) {
		this.month_prinandinte = month_prinandinte;
	}

	public String getMonth_principal() {
		return month_principal;
	}

	public void setMonth_principal(String month_principal) {
		this.month_principal = month_principal;
	}

	public String getMonth_interest() {
		return month_interest;
	}

	public void setMonth_interest(String month_interest) {
		this.month_interest = month_interest;
	}

}
