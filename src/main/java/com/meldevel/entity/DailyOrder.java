/*
 * Serializable row describing one investable order. It holds id, title, completion ratio, return,
 * rate, term, minimum investment, announcement date and a new/old flag. Every value except the
 * minimum investment is text, and the available balance keeps its display formatting.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class DailyOrder implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Order id as text; the newer DailyOrder_New names this field ID instead.
	 */
	private String order_id; //标id
	private String order_title;//标题
	private String order_pro;//成交比例
	private String bonus;//收益
	private String interest_rate;//收益率
	/**
	 * Upper-case field name: the setter below assigns it without "this." because its parameter
	 * differs only in case.
	 */
	private String InvestMonth;//投资期限
	private String ishas_bonus;//是否有收益
	/**
	 * The only numeric field; it defaults to 0 when never set, so 0 cannot be told apart from
	 * "missing".
	 */
	private int    minInvest_amount;//起投金额；
	private String NewsDate;//公告时间和更新时间
	/**
	 * Text flag where "1" means new and "0" means old; nothing here checks the value.
	 */
	private String NewsStatus;//1 新版 0旧版
	
	private String orderType;//标类型
	/**
	 * 格式为 1,000.00
	 */
	private String able_balance;//可投金额；
	
	public String getInvestMonth() {
		return InvestMonth;
	}
	public void setInvestMonth(String investMonth) {
		// Works without "this." only because the parameter is spelled investMonth while the field
		// is InvestMonth.
		InvestMonth = investMonth;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getOrder_pro() {
		return order_pro;
	}
	public void setOrder_pro(String order_pro) {
		this.order_pro = order_pro;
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
	
	public String getAble_balance() {
		return able_balance;
	}
	public void setAble_balance(String able_balance) {
		this.able_balance = able_balance;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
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
	public int getMinInvest_amount() {
		return minInvest_amount;
	}
	public void setMinInvest_amount(int minInvest_amount) {
		this.minInvest_amount = minInvest_amount;
	}
	public String getNewsDate() {
		return NewsDate;
	}
	public void setNewsDate(String newsDate) {
		NewsDate = newsDate;
	}
	public String getNewsStatus() {
		return NewsStatus;
	}
	public void setNewsStatus(String newsStatus) {
		NewsStatus = newsStatus;
	}
	
	
}
