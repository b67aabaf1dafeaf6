/*
 * Serializable holder for a bound bank card's details: the card number, plus the bank, province
 * and city each as a code and a display name, and the branch. All fields are strings set and read
 * through plain accessors, and none of them is validated.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:银行卡详情（BankCardQueryM 接口）
 */
public class BankCardQueryM implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Because the card number is kept as text, long digit strings keep every digit and any leading
	 * zeros.
	 */
	private String account;// 卡号
	/**
	 * Each code belongs with the name below it; set both together so they don't disagree.
	 */
	private String bank_code;// 银行代码
	private String bank_name;// 银行名称
	/**
	 * These codes have the same names as the keys the City and BankBranch lookups take:
	 * province_code, bank_code and city_code.
	 */
	private String province_code;// 省代码
	private String province_name;// 省名称
	private String city_code;// 城市代码
	private String city_name;// 城市名称
	private String subbranch;// 开户支行

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getProvince_code() {
		return province_code;
	}

	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getSubbranch() {
		return subbranch;
	}

	public void setSubbranch(String subbranch) {
		this.subbranch = subbranch;
	}
}
