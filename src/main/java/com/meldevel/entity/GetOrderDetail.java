/*
 * Serializable holder for one investment item's detail: ids, title, amount and remaining balance,
 * rate, term with its unit flag, progress, status, minimum investment, bonus flags and red cash
 * settings. Most fields are strings, and minInvest_amount is a double. Two accessors add logic:
 * the red cash proportion is parsed from percent text into a fraction, and canUseRedCash turns the
 * text flag into a boolean.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:标的详情
 */
public class GetOrderDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private String order_id;// 标的ID
	private String order_title;// 标题
	private String product_id;// 标的类型
	private String amount;// 计划金额
	private String able_balance;// 剩余可投
	private String interest_rate;// 年化利率
	private String tender_alloted;// 期限
	/**
	 * This flag decides whether tender_alloted counts months or days; TermUnit carries the unit as
	 * text.
	 */
	private String day_flag;// 0:按月 1:按天
	/**
	 * The field name is capitalised, so the setter assigns it without this, since the parameter
	 * name differs only in case.
	 */
	private String TermUnit;// 期限单位
	private String order_pro;// 进度
	private String statusName;// 状态名称
	/**
	 * A primitive double, so it reads 0.0 when unset.
	 */
	private double minInvest_amount;// 最低投资金额
	private String ishas_bonus;// 是否有奖励 1:有
	private String bonus;// 奖励利率
	private String isBegin;// 红包活动是否开始 1:是
	private String isUseRedCash;// 是否使用红现金 1:能使用
	/**
	 * Raw percent text; read it through getRedcash_proportion, which returns a fraction.
	 */
	private String redcash_proportion;// 红现金使用比例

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

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAble_balance() {
		return able_balance;
	}

	public void setAble_balance(String able_balance) {
		this.able_balance = able_balance;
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

	public String getDay_flag() {
		return day_flag;
	}

	public void setDay_flag(String day_flag) {
		this.day_flag = day_flag;
	}

	public String getTermUnit() {
		return TermUnit;
	}

	public void setTermUnit(String termUnit) {
		TermUnit = termUnit;
	}

	public String getOrder_pro() {
		return order_pro;
	}

	public void setOrder_pro(String order_pro) {
		this.order_pro = order_pro;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public double getMinInvest_amount() {
		return minInvest_amount;
	}

	public void setMinInvest_amount(double minInvest_amount) {
		this.minInvest_amount = minInvest_amount;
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

	public String getIsBegin() {
		return isBegin;
	}

	public void setIsBegin(String isBegin) {
		this.isBegin = isBegin;
	}

	public String getIsUseRedCash() {
		return isUseRedCash;
	}

	public void setIsUseRedCash(String isUseRedCash) {
		this.isUseRedCash = isUseRedCash;
	}

	/**
	 * Takes the percent as text, while the matching getter returns a parsed float instead.
	 */
	public void setRedcash_proportion(String redcash_proportion) {
		this.redcash_proportion = redcash_proportion;
	}

	/**
	 * 红现金使用比例，百分数转为小数，例如 "25" 为 0.25；未给出时为 0
	 */
	public float getRedcash_proportion() {
		// Null, empty or whitespace-only text yields 0 without attempting a parse.
		if (redcash_proportion == null || redcash_proportion.trim().length() == 0) {
			return 0;
		}
		// Example: "12.5" parses to 12.5 and divides to 0.125. Text that isn't a number throws
		// NumberFormatException.
		return Float.parseFloat(redcash_proportion) / 100;
	}

	/**
	 * Only exactly "1" returns true; null, "0" or any other text give false. Calling equals on the
	 * constant means a null field causes no exception.
	 */
	public boolean canUseRedCash() {
		return "1".equals(isUseRedCash);
	}
}
