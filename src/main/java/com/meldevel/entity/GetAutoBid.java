/*
 * Serializable set of automatic-bidding settings. It holds the amount per bid, a minimum rate,
 * on/off switches for day and month terms with their ranges, a balance floor, and comma-separated
 * order-type and repayment-type lists. Setters accept any value, so consistency such as min not
 * exceeding max is left to whoever fills it.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class GetAutoBid implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Amount to tender per automatic bid; double, so fractional currency amounts are subject to
	 * binary rounding.
	 */
	private double tender_amount;
	private double min_rate;//最低利率
	/**
	 * 1 enables month-term bidding and 0 disables it; other ints are stored unchecked.
	 */
	private int month_Flag;//按月投标状态，1，0停用
	private int day_Flag;//按天投标状态，1 0停用
	/**
	 * Day-range bounds; nothing enforces min_day <= max_day, and both default to 0.
	 */
	private int min_day;//标最小期限 天
	private int max_day;//标最大期限 天
	private int min_month;//标最小期限 月
	private int max_month;//标最大期限 月
	/**
	 * Once the account balance falls below this amount, automatic bidding from the site balance
	 * stops.
	 */
	private double min_balance;//余额小于 X元时停用站内余额自动投标
	/**
	 * Several order types joined by commas, e.g. "a,b"; split on "," to get the individual types.
	 */
	private String order_type;//标类型 paoma 变多选，逗号分隔
	/**
	 * Comma-separated repayment methods, read back with String.split.
	 */
	private String repay_type;//还款方式 x, y, z, w, m, s，str.split()函数解析逗号
	/**
	 * Master switch for the whole setting: 0 off, 1 on.
	 */
	private int status;//自动投标开关 0   停用，1   启用
	
	public double getTender_amount() {
		return tender_amount;
	}
	public void setTender_amount(double tender_amount) {
		this.tender_amount = tender_amount;
	}
	public double getMin_rate() {
		return min_rate;
	}
	public void setMin_rate(double min_rate) {
		this.min_rate = min_rate;
	}
	public int getMonth_Flag() {
		return month_Flag;
	}
	public void setMonth_Flag(int month_Flag) {
		this.month_Flag = month_Flag;
	}
	public int getDay_Flag() {
		return day_Flag;
	}
	public void setDay_Flag(int day_Flag) {
		this.day_Flag = day_Flag;
	}
	public int getMin_day() {
		return min_day;
	}
	public void setMin_day(int min_day) {
		this.min_day = min_day;
	}
	public int getMax_day() {
		return max_day;
	}
	public void setMax_day(int max_day) {
		this.max_day = max_day;
	}
	public int getMin_month() {
		return min_month;
	}
	public void setMin_month(int min_month) {
		this.min_month = min_month;
	}
	public int getMax_month() {
		return max_month;
	}
	public void setMax_month(int max_month) {
		this.max_month = max_month;
	}
	public double getMin_balance() {
		return min_balance;
	}
	public void setMin_balance(double min_balance) {
		this.min_balance = min_balance;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getRepay_type() {
		return repay_type;
	}
	public void setRepay_type(String repay_type) {
		this.repay_type = repay_type;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
}
