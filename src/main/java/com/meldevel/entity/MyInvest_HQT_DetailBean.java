/*
 * Holds the detail of one entry plus its withdraw state: the product fields of
 * MyInvest_DQT_Detailbean together with WithDrawStatus, WithDrawNote and WithDrawTime. This class
 * does not extend that bean, so converting between them means copying each field. Status values
 * are the int constants Status_1 through Status_5, but setWithDrawStatus stores any int without
 * checking it against them.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 赎回详情类
 *
 */
public class MyInvest_HQT_DetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The constants run from 1 to 5. An unset WithDrawStatus is 0, which matches none of them, so
	 * a caller testing only these five must also handle that case.
	 */
	public static final int Status_1 = 1;//可赎回
	public static final int Status_2 = 2;//不可赎回
	public static final int Status_3 = 3;//赎回中
	public static final int Status_4 = 4;//已赎回
	public static final int Status_5 = 5;//提前赎回检验未通过(预留)
	
	private String ProductID;//ProductID   String    产品ID
	private String ProductName;//ProductName   String   产品名称
	private String ReOrderTimes;//ReOrderTimes   String   加入次数（次）
	private String JoinMoney;//JoinMoney   String    加入金额(元)
	private String DSProfit;//DSProfit    String   预计收益（元）
	private String InterestRate;//InterestRate    String  利率
	private String LockDuring;//LockDuring    String  锁定期限
	private String EndTime;//EndTime    String    预约到期
	private String FinishTime;//FinishTime    String    逾期完成
	private String ProfitMethod;//ProfitMethod    String   收益方式
	private String TermUnit;//TermUnit    String    锁定期限单位
	/**
	 * Text that is not tied to Orders.size(); the two are set separately.
	 */
	private String OrderNum;//OrderNum    String    入账笔数
	/**
	 * Same element type as in MyInvest_DQT_Detailbean; setOrders keeps the passed reference rather
	 * than a copy.
	 */
	private List<MyInvest_DQT_Detailbean_List> Orders;
	private String ContractUrl;//ContractUrl    String   合同地址
	/**
	 * A primitive int, unlike the string fields, so it defaults to 0 and is never null.
	 */
	private int WithDrawStatus;    //赎回状态
	/**
	 * WithDrawNote and WithDrawTime are free strings with no link enforced to WithDrawStatus;
	 * setting the status leaves them untouched.
	 */
	private String WithDrawNote;//WithDrawNote    String    不可赎回提示内容
	private String WithDrawTime; // 最早赎回日期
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
	public String getReOrderTimes() {
		return ReOrderTimes;
	}
	public void setReOrderTimes(String reOrderTimes) {
		ReOrderTimes = reOrderTimes;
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
	
	public String getTermUnit() {
		return TermUnit;
	}
	public void setTermUnit(String termUnit) {
		TermUnit = termUnit;
	}
	public int getWithDrawStatus() {
		return WithDrawStatus;
	}
	public void setWithDrawStatus(int withDrawStatus) {
		WithDrawStatus = withDrawStatus;
	}
	public List<MyInvest_DQT_Detailbean_List> getOrders() {
		return Orders;
	}
	public void setOrders(List<MyInvest_DQT_Detailbean_List> orders) {
		Orders = orders;
	}
	public String getWithDrawNote() {
		return WithDrawNote;
	}
	public void setWithDrawNote(String withDrawNote) {
		WithDrawNote = withDrawNote;
	}
	public String getContractUrl() {
		return ContractUrl;
	}
	public void setContractUrl(String contractUrl) {
		ContractUrl = contractUrl;
	}
	public String getWithDrawTime() {
		return WithDrawTime;
	}
	public void setWithDrawTime(String withDrawTime) {
		WithDrawTime = withDrawTime;
	}

}
