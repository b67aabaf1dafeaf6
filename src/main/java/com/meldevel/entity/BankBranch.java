/*
 * Serializable holder carrying a single field, the branch name, with a plain getter and setter;
 * nothing else is stored.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:银行支行（BankBranch 接口，按 bank_code 和 city_code 查询）
 */
public class BankBranch implements Serializable {

	private static final long serialVersionUID = 1L;
	private String bank_name;// 支行名称

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
}
