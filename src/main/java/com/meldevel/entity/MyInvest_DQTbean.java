/*
 * Holds a six-string summary of one product entry. It declares no serialVersionUID, so its
 * serialized identity is derived from the class structure and changes with any member change.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class MyInvest_DQTbean implements Serializable{
   
	private String ProductID;//产品ID
	private String ProductName;//产品名称
	private String InterestRate;//预期利率
	private String LockDuring;//锁定期限
	/**
	 * JoinMoney and DSProfit are independent strings; nothing computes the profit from the amount
	 * and InterestRate.
	 */
	private String JoinMoney;//加入金额
	private String DSProfit;//预计收益
	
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
	public String getInterestRate() {
		return InterestRate;
	}
	public void setInterestRate(String interestRate) {
		InterestRate = interestRate;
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


}
