/*
 * One pending-return entry for an investment: its title and id, principal balance, pending
 * principal plus interest, pending principal, pending interest, repurchase amount and due date,
 * all held as text. The amounts are independent fields, and the bean does not compute or check any
 * total from the others.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class ReturnInvestment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order_title;// 标标题
	private String orderdetail_id;// 投资id
	private String balance;// 本金余额
	/**
	 * No code here makes this value equal received_principal plus received_interest; callers set
	 * each figure from their own source.
	 */
	private String received_prininte;// 待收本息
	private String received_principal;// 待收本金
	private String repossessed_prininte;// 待回购本息
	/**
	 * The date is plain text and is never parsed, so its format is whatever the setter was given.
	 */
	private String send_date;// 待回收日期
	private String received_interest;// 待收收益
	
	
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

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getReceived_prininte() {
		return received_prininte;
	}

	public void setReceived_prininte(String received_prininte) {
		this.received_prininte = received_prininte;
	}

	public String getRepossessed_prininte() {
		return repossessed_prininte;
	}

	public void setRepossessed_prininte(String repossessed_prininte) {
		this.repossessed_prininte = repossessed_prininte;
	}

	public String getSend_date() {
		return send_date;
	}

	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}

	public String getReceived_interest() {
		return received_interest;
	}

	public void setReceived_interest(String received_interest) {
		this.received_interest = received_interest;
	}

	public String getReceived_principal() {
		return received_principal;
	}

	public void setReceived_principal(String received_principal) {
		this.received_principal = received_principal;
	}

}
