/*
 * Serializable summary of an investor account: display nickname, ID card number, login account and
 * balance, each held as text behind a getter/setter pair.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class CustBaseInfo implements Serializable{
	/**
	 * Explicit serialization id; changing it makes old serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 投资人左上角昵称
	 */
	private String nice_name;
	/**
	 * 身份证
	 */
	private String cust_idcard;
	/**
	 * 登录帐号
	 */
	private String login_name;
	/**
	 * 余额
	 */
	private String balance;

	public String getNice_name() {
		return nice_name;
	}
	public void setNice_name(String nice_name) {
		this.nice_name = nice_name;
	}
	public String getCust_idcard() {
		return cust_idcard;
	}
	public void setCust_idcard(String cust_idcard) {
		this.cust_idcard = cust_idcard;
	}
	public String getLogin_name() {
		return login_name;
	}
	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}
	/**
	 * Balance is returned as stored text, so any arithmetic needs a parse by the caller.
	 */
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	
}
