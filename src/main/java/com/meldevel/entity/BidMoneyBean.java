/*
 * Serializable holder for the amount of a submitted bid, kept as a string.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:投标结果
 */
public class BidMoneyBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String money;// 投标金额

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
