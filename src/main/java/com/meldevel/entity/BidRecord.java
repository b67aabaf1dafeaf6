/*
 * Holds one bid record: the user name, the trade amount, the bid time and the bid method code, all
 * as strings.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * 描述：投标记录
 */
public class BidRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String nice_name;//描述：用户名 *
	private String balance;//描述：交易金额
	private String send_date;//描述：投标时间
	private String order_way;//描述：投标方式 0极速  1手动
	
	public String getNice_name() {
		return nice_name;
	}
	public void setNice_name(String nice_name) {
		this.nice_name = nice_name;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getSend_date() {
		return send_date;
	}
	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}
	/**
	 * The existing comment lists "0" and "1" as the codes; the value comes back unchecked.
	 */
	public String getOrder_way() {
		return order_way;
	}
	public void setOrder_way(String order_way) {
		this.order_way = order_way;
	}
	
	
}
