/*
 * Describes one reservable product for a detail view: headline figures such as participant count,
 * remaining amount, rate range and term, the user's balance, and two nested lists, rate tiers in
 * Version and past reservations in Bespok. Every value is stored exactly as set, with no parsing
 * or cross-checking between fields. The static nested classes are plain holders that the outer
 * lists reference, and they keep no link back to the outer bean.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

public class ProductReserveDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Counts, amounts and rates are kept as Strings, so numeric formatting and comparison are left
	 * to the code that reads them.
	 */
	private String JoinNumber;// 加入人数
	private String LeftAmount;// 剩余金额
	private String MinRate;// 最小年化利率
	private String MaxRate;// 最大年化利率
	private String LockDuring;// 投资期限
	private String PlanAmount;// 授权金额
	private String TitleUniform;// 标题

	/**
	 * This is the bean's only numeric field and it reads 0.0 until set. MinAmountStr beside it is
	 * a separate text value that is not derived from this number, so the two can disagree unless
	 * both are set together.
	 */
	private double MinAmount;// 最小授权金额
	private String MinAmountStr;

	/**
	 * balance and balanceStr are likewise independent; setting one does not update the other.
	 */
	private String balance;// 账户余额
	private String balanceStr;

	private String Pro;// 产品描述
	/**
	 * Stored as text, so any value other than "0" or "1", including null, is passed through
	 * unchanged.
	 */
	private String isBegin; // 是否已经开始预约匹配 0.否，1.是，为0的时候没有开始匹配，为1的开始匹配
	
	/**
	 * Both lists are null until their setters run. The getters return the stored reference itself,
	 * so changes made through it show up in this bean.
	 */
	private List<Version> versionList;// 年化利率信息
	private List<Bespok> bespokList;// 历史预约信息

	/**
	 * Holds one historical reservation entry. Because the class is static, it can be created
	 * without an outer ProductReserveDetail instance.
	 */
	public static class Bespok {

		private String Name;// 姓名
		private String State;// 状态
		private String ApplyTime;// 申请时间
		private String IType;// 投资类型
		/**
		 * This field uses a lower-case, underscored name unlike its siblings, so its accessor pair
		 * is getBespoke_money/setBespoke_money.
		 */
		private String bespoke_money;// 授权金额
		private String ReserveStatus;// 预约状态
		private String BespokeID;// 预约ID

		public String getName() {
			return Name;
		}

		/**
		 * The parameter is lower-case, so the bare Name resolves to the field; renaming the
		 * parameter to Name would make this line assign the parameter to itself.
		 */
		public void setName(String name) {
			Name = name;
		}

		public String getState() {
			return State;
		}

		public void setState(String state) {
			State = state;
		}

		public String getApplyTime() {
			return ApplyTime;
		}

		public void setApplyTime(String applyTime) {
			ApplyTime = applyTime;
		}

		public String getIType() {
			return IType;
		}

		public void setIType(String iType) {
			IType = iType;
		}

		public String getBespoke_money() {
			return bespoke_money;
		}

		public void setBespoke_money(String bespoke_money) {
			this.bespoke_money = bespoke_money;
		}

		public String getReserveStatus() {
			return ReserveStatus;
		}

		public void setReserveStatus(String reserveStatus) {
			ReserveStatus = reserveStatus;
		}

		public String getBespokeID() {
			return BespokeID;
		}

		public void setBespokeID(String bespokeID) {
			BespokeID = bespokeID;
		}

	}

	public String getTitleUniform() {
		return TitleUniform;
	}

	public void setTitleUniform(String titleUniform) {
		TitleUniform = titleUniform;
	}

	public String getJoinNumber() {
		return JoinNumber;
	}

	public void setJoinNumber(String joinNumber) {
		JoinNumber = joinNumber;
	}

	public String getLeftAmount() {
		return LeftAmount;
	}

	public void setLeftAmount(String leftAmount) {
		LeftAmount = leftAmount;
	}

	public String getMinRate() {
		return MinRate;
	}

	public void setMinRate(String minRate) {
		MinRate = minRate;
	}

	public String getMaxRate() {
		return MaxRate;
	}

	public void setMaxRate(String maxRate) {
		MaxRate = maxRate;
	}

	public String getLockDuring() {
		return LockDuring;
	}

	public void setLockDuring(String lockDuring) {
		LockDuring = lockDuring;
	}

	public String getPlanAmount() {
		return PlanAmount;
	}

	public void setPlanAmount(String planAmount) {
		PlanAmount = planAmount;
	}

	public double getMinAmount() {
		return MinAmount;
	}

	public void setMinAmount(double minAmount) {
		MinAmount = minAmount;
	}

	public String getMinAmountStr() {
		return MinAmountStr;
	}

	public void setMinAmountStr(String minAmountStr) {
		MinAmountStr = minAmountStr;
	}

	public String getPro() {
		return Pro;
	}

	public void setPro(String pro) {
		Pro = pro;
	}

	public String getIsBegin() {
		return isBegin;
	}

	public void setIsBegin(String isBegin) {
		this.isBegin = isBegin;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getBalanceStr() {
		return balanceStr;
	}

	public void setBalanceStr(String balanceStr) {
		this.balanceStr = balanceStr;
	}

	public List<Version> getVersionList() {
		return versionList;
	}

	public void setVersionList(List<Version> versionList) {
		this.versionList = versionList;
	}

	public List<Bespok> getBespokList() {
		return bespokList;
	}

	public void setBespokList(List<Bespok> bespokList) {
		this.bespokList = bespokList;
	}

	/**
	 * Describes one rate tier. Like Bespok it is static and holds only text, so its min and max
	 * rates and its month count are not checked against each other.
	 */
	public static class Version {
		private String ID;// id
		private String Name;// 名称
		private String AnnualRateMin;// 最小年化率
		private String AnnualRateMax;// 最大年化率
		private String InvestMonth;// 投资月份

		public String getID() {
			return ID;
		}

		/**
		 * The parameter is spelled iD so it differs from the field ID; renaming it to ID would
		 * leave the field unset.
		 */
		public void setID(String iD) {
			ID = iD;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getAnnualRateMin() {
			return AnnualRateMin;
		}

		public void setAnnualRateMin(String annualRateMin) {
			AnnualRateMin = annualRateMin;
		}

		public String getAnnualRateMax() {
			return AnnualRateMax;
		}

		public void setAnnualRateMax(String annualRateMax) {
			AnnualRateMax = annualRateMax;
		}

		public String getInvestMonth() {
			return InvestMonth;
		}

		public void setInvestMonth(String investMonth) {
			InvestMonth = investMonth;
		}
	}
}
