/*
 * Holds one detail record as nine unvalidated strings keyed by VersionID. Amounts, rates and times
 * stay text, so formatting and arithmetic happen in the caller.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the runtime computes one from the class structure; any member
 * change alters it, and forms serialized earlier can no longer be read.
 */
public class MyInvest_DQT_Detail_Yuyuebean implements Serializable{
	
	/**
	 * VersionID and VersionName stand where the other detail beans put ProductID and ProductName.
	 */
	private String VersionID;
	private String VersionName;
	private String JoinMoney;//加入金额(元)
	private String DSProfit;//预计收益（元）
	private String InterestRate;//利率
	private String LockDuring;//锁定期限
	private String EndTime;//预约到期
	private String FinishTime;//逾期完成
	private String ProfitMethod;//收益方式
	
	public String getVersionID() {
		return VersionID;
	}
	public void setVersionID(String versionID) {
		VersionID = versionID;
	}
	public String getVersionName() {
		return VersionName;
	}
	public void setVersionName(String versionName) {
		VersionName = versionName;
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
}
