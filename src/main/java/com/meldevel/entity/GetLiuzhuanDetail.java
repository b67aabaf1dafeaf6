/*
 * Serializable holder for the detail of one transfer item: the price, remaining term, rate and
 * bonus rate, remaining principal, repayment method, publisher and publish time, plus an
 * investment bonus and rate. Every field is a string with a plain accessor, so any arithmetic
 * needs the caller to parse the values first.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:流转标详情
 */
public class GetLiuzhuanDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String price;// 转让价格
	/**
	 * This term counts days, unlike the month-based term in GetDQT_YuyueList.
	 */
	private String leftperiod;// 剩余期限（天）
	/**
	 * rate and bonus sit beside investrate and investbonus, and this class does not relate the two
	 * pairs.
	 */
	private String rate;// 利率
	private String bonus;// 奖励利率
	/**
	 * The remaining principal is held separately from price, the transfer price asked.
	 */
	private String leftmoney;// 剩余本金
	private String repaytype;// 还款方式
	private String publisher;// 发布人
	private String publishtime;// 发布时间
	private String investbonus;// 投资奖励
	private String investrate;// 投资利率

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLeftperiod() {
		return leftperiod;
	}

	public void setLeftperiod(String leftperiod) {
		this.leftperiod = leftperiod;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getLeftmoney() {
		return leftmoney;
	}

	public void setLeftmoney(String leftmoney) {
		this.leftmoney = leftmoney;
	}

	public String getRepaytype() {
		return repaytype;
	}

	public void setRepaytype(String repaytype) {
		this.repaytype = repaytype;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getInvestbonus() {
		return investbonus;
	}

	public void setInvestbonus(String investbonus) {
		this.investbonus = investbonus;
	}

	public String getInvestrate() {
		return investrate;
	}

	public void setInvestrate(String investrate) {
		this.investrate = investrate;
	}
}
