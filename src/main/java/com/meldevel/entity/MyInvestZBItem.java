/*
 * Holds one ZB row as four strings, a subset of the HK row's fields. Declarations are split around
 * the accessors as in MyInvestHKItem.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class MyInvestZBItem implements Serializable{

	private static final long serialVersionUID = 1L;
	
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
	public String getSend_date() {
		return send_date;
	}
	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	private String order_title;
	private String send_date;
	private String balance;
}
