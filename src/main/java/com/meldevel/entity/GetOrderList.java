/*
 * Holds one order entry as plain string fields. Each field is read and written only through a
 * paired getter and setter that copies the value in or out, with no parsing, range check or
 * default. So amounts, rates, dates and flags all stay as the text they were given, and every
 * field is null until its setter runs.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class GetOrderList implements Serializable{
	/**
	 * Kept at 1 so that instances serialized before a compatible field change still read back;
	 * changing it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String order_id;
	private String order_title;
	private String product_id;
	/**
	 * Stored as text, like the other numeric-looking fields here; any caller that needs arithmetic
	 * must parse it and handle null or non-numeric input itself.
	 */
	private String amount;
	private String day_flag;
	private String check_date;
	private String status;
	
	private String order_pro;
	private String interest_rate;
	private String repay_type;

	private String tender_alloted;
	private String valid_date;
	private String pro_sort;
	private String pro;

	private String able_balance; //用户余额
	private String sort;

	private String ishas_bonus;
	private String bonus;
	private String TermUnit;


	/**
	 * Describe:排序：投资到期为1，他行资金至银票授信为2，部分回款至银票授信为3，新投资为4，项目流转为 5，销售预约为6，其他为7，已结清为8
	 */
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getPro() {
		return pro;
	}
	public void setPro(String pro) {
		this.pro = pro;
	}
	public String getPro_sort() {
		return pro_sort;
	}
	public void setPro_sort(String pro_sort) {
		this.pro_sort = pro_sort;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_title() {
		return order_title;
	}
	public void setOrder_title(String order_title) {
		this.order_title = order_title;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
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
	public String getOrder_pro() {
		return order_pro;
	}
	public void setOrder_pro(String order_pro) {
		this.order_pro = order_pro;
	}
	public String getValid_date() {
		return valid_date;
	}
	public void setValid_date(String valid_date) {
		this.valid_date = valid_date;
	}
	/**
	 * The status and balance accessors are written on single lines but behave like the others: a
	 * straight field read and write.
	 */
	public String getStatus() {return status;}
	public void setStatus(String status) {this.status = status;}
	public String getAble_balance() {return able_balance;}

	public void setAble_balance(String able_balance) {this.able_balance = able_balance;}

	/**
	 * Describe:项目期限的 年有多少天 月有多少天
	 */
	public String getDay_flag() {
		return day_flag;
	}
	public void setDay_flag(String day_flag) {
		this.day_flag = day_flag;
	}

	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getCheck_date() {
		return check_date;
	}
	public void setCheck_date(String check_date) {
		this.check_date = check_date;
	}
	public String getRepay_type() {
		return repay_type;
	}
	public void setRepay_type(String repay_type) {
		this.repay_type = repay_type;
	}
	public String getIshas_bonus() {
		return ishas_bonus;
	}
	public void setIshas_bonus(String ishas_bonus) {
		this.ishas_bonus = ishas_bonus;
	}
	public String getBonus() {
		return bonus;
	}
	public void setBonus(String bonus) {
		this.bonus = bonus;
	}
	public String getTermUnit() {
		return TermUnit;
	}
	public void setTermUnit(String termUnit) {
		// The parameter is named termUnit, so the capitalised field TermUnit is not shadowed and
		// the assignment needs no this prefix.
		TermUnit = termUnit;
	}

}
