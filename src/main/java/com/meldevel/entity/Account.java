/*
 * Holds a user's account amounts and identity fields as plain strings, with one getter and setter
 * per field. Amounts stay in whatever text form they were set with; nothing here parses, rounds or
 * validates them.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * 账户
 */
public class Account implements Serializable {
	/**
	 * A fixed version id: serialized instances can only be read back while this value matches.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 总额 */
	private String fund_totle;
 	/** 可用余额 */
	private String balance;
	/** 冻结金额 */
	private String freez_fund;
	/** 待收金额 */
	private String unget_interest;
	/** 待收本金 */
	private String unget_intefund;
	/** 累计收益 */
	private String get_interest;
	/** 姓名*/
	private String real_name;
	/** 身份证号*/
	private String idcard;
	
	/**
	 * Returns the stored string as is, with no parsing or formatting.
	 */
	public String getFund_totle() {
		return fund_totle;
	}
	public void setFund_totle(String fund_totle) {
		this.fund_totle = fund_totle;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getFreez_fund() {
		return freez_fund;
	}
	public void setFreez_fund(String freez_fund) {
		this.freez_fund = freez_fund;
	}
	public String getUnget_interest() {
		return unget_interest;
	}
	public void setUnget_interest(String unget_interest) {
		this.unget_interest = unget_interest;
	}
	public String getUnget_intefund() {
		return unget_intefund;
	}
	public void setUnget_intefund(String unget_intefund) {
		this.unget_intefund = unget_intefund;
	}
	public String getGet_interest() {
		return get_interest;
	}
	public void setGet_interest(String get_interest) {
		this.get_interest = get_interest;
	}
	public String getReal_name() {
		return real_name;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	
	
}
