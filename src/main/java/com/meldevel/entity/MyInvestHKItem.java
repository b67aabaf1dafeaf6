/*
 * Holds one HK row as nine strings, each with a plain getter and setter and no conversion, so
 * rates, amounts and dates are returned exactly as set.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class MyInvestHKItem implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Fields are declared partly here and partly below the accessors. Java allows fields anywhere
	 * in the class body, and default serialization does not depend on declaration order, so this
	 * split has no effect.
	 */
	private String orderdetail_id;
	public String getOrderdetail_id() {
		return orderdetail_id;
	}
	public void setOrderdetail_id(String orderdetail_id) {
		this.orderdetail_id = orderdetail_id;
	}
	public String getOrder_title() {
		return order_title;
	}
	public void setOrder_title(String order_title) {
		this.order_title = order_title;
	}
	public String getInterest_rate() {
		return interest_rate;
	}
	public void setInterest_rate(String interest_rate) {
		this.interest_rate = interest_rate;
	}
	public String getTender_alloted() {
		return tender_alloted;
	}
	public void setTender_alloted(String tender_alloted) {
		this.tender_alloted = tender_alloted;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getPrininte() {
		return prininte;
	}
	public void setPrininte(String prininte) {
		this.prininte = prininte;
	}
	public String getBonus_percent() {
		return bonus_percent;
	}
	public void setBonus_percent(String bonus_percent) {
		this.bonus_percent = bonus_percent;
	}
	public String getBonus() {
		return bonus;
	}
	public void setBonus(String bonus) {
		this.bonus = bonus;
	}
	public String getSend_date() {
		return send_date;
	}
	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}
	private String order_title;
	private String interest_rate;
	private String tender_alloted;
	private String balance;
	private String prininte;
	/**
	 * bonus_percent and bonus are separate strings; nothing here derives one from the other or
	 * from balance, so whoever fills the row keeps them consistent.
	 */
	private String bonus_percent;
	private String bonus;
	private String send_date;
}
