/*
 * Holds a bid's description figures as strings: interest due, available balance, term, total bid
 * amount, principal due and bid count. It has the same fields and accessors as BidSketch, and
 * stores values unparsed.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * 描述：标的描述
 */
public class BidDesc implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String unrecyed_recd;//描述：待收利息(￥,精确到分)
	private String recyed_money;//描述：可用余额金额(￥,精确到分)
	private String recyed_recd;//描述：投标期限(月)
	private String biding_moneyt;//描述：投标总额 (￥,精确到分)
	private String unget_intefund;//描述：待收本金 
	private String biding_count;//描述：投次数
	
	/**
	 * Bid count is a string too, so numeric use needs parsing by the caller.
	 */
	public String getBiding_count() {
		return biding_count;
	}
	public void setBiding_count(String biding_count) {
		this.biding_count = biding_count;
	}
	public String getUnrecyed_recd() {
		return unrecyed_recd;
	}
	public void setUnrecyed_recd(String unrecyed_recd) {
		this.unrecyed_recd = unrecyed_recd;
	}
	public String getRecyed_recd() {
		return recyed_recd;
	}
	public void setRecyed_recd(String recyed_recd) {
		this.recyed_recd = recyed_recd;
	}
	public String getBiding_moneyt() {
		return biding_moneyt;
	}
	public void setBiding_moneyt(String biding_moneyt) {
		this.biding_moneyt = biding_moneyt;
	}
	public String getUnget_intefund() {
		return unget_intefund;
	}
	public void setUnget_intefund(String unget_intefund) {
		this.unget_intefund = unget_intefund;
	}
	/**
	 * The value is held exactly as set, including any formatting to the cent.
	 */
	public String getRecyed_money() {
		return recyed_money;
	}
	public void setRecyed_money(String recyed_money) {
		this.recyed_money = recyed_money;
	}
	
	
}
