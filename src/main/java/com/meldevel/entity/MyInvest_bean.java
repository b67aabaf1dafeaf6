/*
 * Holds one row of a combined list as ten fields: nine strings and the int IType that marks which
 * kind of entry the row is. Values are carried as given, with no parsing of rates, amounts or
 * dates.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class MyInvest_bean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ProductID;// 产品ID
	private String ProductName;// 产品名
	private String rateRage;// 利率区间
	private String LockDuring;// 锁定期限
	private String JoinMoney;// 加入金额
	private String DSProfit;// 预期收益
	private String BespokeID;// 订单编号
	/**
	 * A primitive int, so an unset IType reads as 0, the same as an explicit 0. The setter stores
	 * any int, not only the two listed values.
	 */
	private int IType;// 标识0 预约 1,现金牛
	/**
	 * State and ApplyTime are plain strings; nothing here limits State to a fixed set of values or
	 * checks ApplyTime's format.
	 */
	private String State;
	private String ApplyTime;

	public String getApplyTime() {
		return ApplyTime;
	}

	public void setApplyTime(String applyTime) {
		ApplyTime = applyTime;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	
	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getRateRage() {
		return rateRage;
	}

	public void setRateRage(String rateRage) {
		this.rateRage = rateRage;
	}

	public String getLockDuring() {
		return LockDuring;
	}

	public void setLockDuring(String lockDuring) {
		LockDuring = lockDuring;
	}

	public String getJoinMoney() {
		return JoinMoney;
	}

	public void setJoinMoney(String joinMoney) {
		JoinMoney = joinMoney;
	}

	public String getDSProfit() {
		return DSProfit;
	}

	public void setDSProfit(String dSProfit) {
		DSProfit = dSProfit;
	}

	public String getBespokeID() {
		return BespokeID;
	}

	public void setBespokeID(String bespokeID) {
		BespokeID = bespokeID;
	}

	public int getIType() {
		return IType;
	}

	public void setIType(int iType) {
		IType = iType;
	}

}
