/*
 * Holds a bidder's display name, ID card number, login name and balance as strings, with plain
 * getters and setters.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * 投标人信息
 */
public class BiderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nice_name;
	private String cust_idcard;
	private String login_name;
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
	 * Balance is returned as the stored string, with no numeric parsing.
	 */
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	
}
