/*
 * Serializable order row extending the DailyOrder layout. It names the id ID and adds a
 * purchase-state code and a version id. As in DailyOrder, the minimum investment is the one int
 * field and the available balance stays formatted text.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class DailyOrder_New implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Order id, exposed through getID/setID rather than getOrder_id.
	 */
	private String ID; // 标id
	private String order_title;// 标题
	private String order_pro;// 成交比例
	private String bonus;// 收益
	private String interest_rate;// 收益率
	private String InvestMonth;// 投资期限
	private String ishas_bonus;// 是否有收益
	private int minInvest_amount;// 起投金额；
	private String NewsDate;// 公告时间和更新时间
	private String NewsStatus;// 1 新版 0旧版

	/**
	 * "0" means buyable and "1" means full; any other value means the client should go to a
	 * different screen. The code never interprets it, so callers must apply these rules.
	 */
	private String isInvest;// 标isInvest标0可以购买，1:满标，其他：表示需要跳转到另一界面
	private String orderType;// 标类型

	/**
	 * Accessors appear before the field they use; that is legal because a field is in scope across
	 * its whole class.
	 */
	public String getVersionID() {
		return VersionID;
	}

	public void setVersionID(String versionID) {
		VersionID = versionID;
	}

	/**
	 * Version id text; null until setVersionID is called.
	 */
	private String VersionID;
	/**
	 * 格式为 1,000.00
	 */
	private String able_balance;// 可投金额；

	public String getIsInvest() {
		return isInvest;
	}

	public void setIsInvest(String isInvest) {
		this.isInvest = isInvest;
	}

	public String getInvestMonth() {
		return InvestMonth;
	}

	public void setInvestMonth(String investMonth) {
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

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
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
