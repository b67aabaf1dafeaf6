/*
 * Serializable pair of a total cash amount, kept as a String, and the WithdrawList page that goes
 * with it.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class WithdrawRecord implements Serializable {

	private static final long serialVersionUID = 1L;
	private String totalCash;
	private WithdrawList list;
	
	public String getTotalCash() {
		return totalCash;
	}
	
	public void setTotalCash(String totalCash) {
		this.totalCash = totalCash;
	}
	
	public WithdrawList getList() {
		return list;
	}
	
	public void setList(WithdrawList list) {
		this.list = list;
	}
}
