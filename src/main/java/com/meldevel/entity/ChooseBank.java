/*
 * Serializable holder for one selectable bank, pairing its code with its display name.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:可选银行（ChooseBank 接口）
 */
public class ChooseBank implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Despite the name, this field holds the code; the display text is in bank_name.
	 */
	private String bank;// 银行代码
	private String bank_name;// 银行名称

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
}
