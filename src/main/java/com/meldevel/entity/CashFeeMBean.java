/*
 * Plain holder pairing an amount with a cash-coupon number, both as text. Unlike most neighbouring
 * entities it does not implement Serializable.
 */
package com.meldevel.entity;

public class CashFeeMBean {
	private String amount;// 检验金额
	private String cashfee;// 现金券号
	
	public String getCashfee() {
		return cashfee;
	}
	public void setCashfee(String cashfee) {
		this.cashfee = cashfee;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
}
