/*
 * Holds the detail of one product entry as fourteen fields: thirteen strings and one list of
 * per-entry records, each behind plain accessors. Every amount, rate and time is text, so nothing
 * is parsed or computed here. OrderNum and Orders are set independently, so nothing keeps the
 * count string equal to the list size.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID, the serialized identity is derived from the class structure
 * and changes whenever members change.
 */
public class MyInvest_DQT_Detailbean implements Serializable{
	private String ProductID;
	private String ProductName;
	private String ReOrderTimes;//加入次数（次）
	private String JoinMoney;//加入金额(元)
	private String DSProfit;//预计收益（元）
	private String InterestRate;//利率
	private String LockDuring;//锁定期限
	private String EndTime;//预约到期
	private String FinishTime;//逾期完成
	private String ProfitMethod;//收益方式
	/**
	 * LockDuring and TermUnit are stored separately and nothing here joins them, so a caller
	 * showing the lock period combines the two.
	 */
	private String TermUnit;//锁定期限单位
	private String OrderNum;//入账笔数
	/**
	 * Null until setOrders runs, after which it holds the passed reference.
	 * MyInvest_HQT_DetailBean uses the same element type, so a list can move between the two beans
	 * unchanged.
	 */
	private List<MyInvest_DQT_Detailbean_List> Orders;
	/**
	 * Kept as a plain string; no URL format check happens.
	 */
	private String ContractUrl;
	
	
	public String getReOrderTimes() {
		return ReOrderTimes;
	}
	public void setReOrderTimes(String reOrderTimes) {
		ReOrderTimes = reOrderTimes;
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
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getFinishTime() {
		return FinishTime;
	}
	public void setFinishTime(String finishTime) {
		FinishTime = finishTime;
	}
	public String getProfitMethod() {
		return ProfitMethod;
	}
	public void setProfitMethod(String profitMethod) {
		ProfitMethod = profitMethod;
	}
	public String getOrderNum() {
		return OrderNum;
	}
	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}
	public List<MyInvest_DQT_Detailbean_List> getOrders() {
		return Orders;
	}
	public void setOrders(List<MyInvest_DQT_Detailbean_List> orders) {
		Orders = orders;
	}
	public String getContractUrl() {
		return ContractUrl;
	}
	public void setContractUrl(String contractUrl) {
		ContractUrl = contractUrl;
	}
	public String getTermUnit() {
		return TermUnit;
	}
	public void setTermUnit(String termUnit) {
		TermUnit = termUnit;
	}

}
