/*
 * Serializable holder for an account summary: total assets, balance, cash bonus, remaining red
 * packets, total due, the next payment and its date, earned income, two flags, and a list of due
 * income entries. All scalar fields are strings, and the list holds GetMyHepanIncome items.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * javaBean:我的账户信息（GetMyhepanM 接口）
 */
public class GetMyHepan implements Serializable {

	private static final long serialVersionUID = 1L;
	private String personal_assets;// 账户总资产
	private String balance;// 可用余额
	private String cashBonus;// 红现金
	private String leftredBag;// 剩余红包
	/**
	 * Same field name as in DueInAmountBean, where it is also the total due.
	 */
	private String unget_intefund;// 待收总额
	/**
	 * The next payment's amount and its date are separate fields, and nothing here ties them
	 * together.
	 */
	private String next_priint;// 下期回款
	private String next_priint_date;// 下期回款日期
	private String hasearned_int;// 已赚收益
	/**
	 * Both flags are strings here, whereas GetHQTList keeps isNew as an int, so compare them with
	 * "1" as text.
	 */
	private String isNew;// 是否新手 1:是
	private String isBegin;// 红包活动是否开始 1:是
	/**
	 * Not created here: it is null until set, and the getter returns the stored list itself.
	 */
	private List<GetMyHepanIncome> dueinprofit_list;// 待收收益列表

	public String getPersonal_assets() {
		return personal_assets;
	}

	public void setPersonal_assets(String personal_assets) {
		this.personal_assets = personal_assets;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCashBonus() {
		return cashBonus;
	}

	public void setCashBonus(String cashBonus) {
		this.cashBonus = cashBonus;
	}

	public String getLeftredBag() {
		return leftredBag;
	}

	public void setLeftredBag(String leftredBag) {
		this.leftredBag = leftredBag;
	}

	public String getUnget_intefund() {
		return unget_intefund;
	}

	public void setUnget_intefund(String unget_intefund) {
		this.unget_intefund = unget_intefund;
	}

	public String getNext_priint() {
		return next_priint;
	}

	public void setNext_priint(String next_priint) {
		this.next_priint = next_priint;
	}

	public String getNext_priint_date() {
		return next_priint_date;
	}

	public void setNext_priint_date(String next_priint_date) {
		this.next_priint_date = next_priint_date;
	}

	public String getHasearned_int() {
		return hasearned_int;
	}

	public void setHasearned_int(String hasearned_int) {
		this.hasearned_int = hasearned_int;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getIsBegin() {
		return isBegin;
	}

	public void setIsBegin(String isBegin) {
		this.isBegin = isBegin;
	}

	public List<GetMyHepanIncome> getDueinprofit_list() {
		return dueinprofit_list;
	}

	public void setDueinprofit_list(List<GetMyHepanIncome> dueinprofit_list) {
		this.dueinprofit_list = dueinprofit_list;
	}
}
