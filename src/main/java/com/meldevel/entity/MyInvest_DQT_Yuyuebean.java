/*
 * Holds one entry as seven strings, with a BespokeID alongside the product fields. Unlike
 * MyInvest_DQTbean, it carries a rate range text in place of a single rate.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class MyInvest_DQT_Yuyuebean implements Serializable{
	
	/**
	 * A fixed value keeps the serialized identity stable when compatible members, such as a new
	 * string field, are added.
	 */
	private static final long serialVersionUID = 1L;

	private String BespokeID;//预约订单单号
	private String DSProfit;//预计收入
	private String ProductID;//产品ID
	private String ProductName;//产品名称
	private String LockDuring;//锁定期限
	private String JoinMoney;//加入金额
	/**
	 * One string, so the range bounds are neither parsed nor checked against each other here.
	 */
	private String rateRage;//利率范围
	
	public String getBespokeID() {
		return BespokeID;
	}
	public void setBespokeID(String bespokeID) {
		BespokeID = bespokeID;
	}
	public String getDSProfit() {
		return DSProfit;
	}
	public void setDSProfit(String dSProfit) {
		DSProfit = dSProfit;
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
	public String getRateRage() {
		return rateRage;
	}
	public void setRateRage(String rateRage) {
		this.rateRage = rateRage;
	}
	

}
