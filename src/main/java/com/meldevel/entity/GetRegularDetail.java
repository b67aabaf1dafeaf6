/*
 * Carries the detail of one product offer: flat string and double fields for amounts, rates and
 * display text, plus an optional nested Limit that holds usage rules. Only
 * canUseAdditionalRateCard and canUseRedCash hold logic. They read the flags inside Limit, not the
 * same-named top-level isUsejxq and isUseRedCash fields, so setting the top-level flags alone does
 * not change their answers. Every other method is a direct field accessor.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class GetRegularDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Pro;
	private String TitleUniform;
	private String JoinNumber;
	private String LeftAmount; // 剩余总金额
	private String LeftAmountDecimal; // 剩余小额可投
	private String InterestRate;
	private String MinRate;
	private String MaxRate;
	private String LockDuring;
	private String PlanAmount;
	/**
	 * MinAmount and MinAmountStr are primitive doubles, so unlike the string fields they read 0.0
	 * rather than null before being set.
	 */
	private double MinAmount;
	private double MinAmountStr;
	private String isBegin;

	private String TermUnit;
	private String dictText;
	private String dictCode;
	private String iconUrl;
	private String isUsejxq;//是否使用加息券 1:能使用
	private String isUseRedCash;//是否使用红现金 1:能使用
	private String jxqCode;//默认选择加息券
	private String jxq;//默认选择加息券利率
	private String balance;

	/**
	 * This field has the same name as its type; inside this class, a bare Limit in an expression
	 * such as Limit.isUsejxq resolves to this field, not to the class.
	 */
	private Limit Limit;

	/**
	 * A non-static inner class, so each instance is tied to an enclosing GetRegularDetail. Code
	 * outside an instance method of the outer class must create it through an outer instance, as
	 * in detail.new Limit(). Serializing a Limit also writes out that enclosing object.
	 */
	public class Limit implements Serializable {
		private static final long serialVersionUID = 1L;
		private String isUsejxq;//是否使用加息券 1:能使用
		private String isUseRedCash;//是否使用红现金 1:能使用
		private String redcash_proportion;//红现金使用比例
		private String maxAmountOnes;//单笔充值最大金额（分）
		private String minAmountOnes;//单笔充值最小金额（分）
		private String isMultiplies;//是否整数倍投标 1:是 2:否 红现金只有整倍数的时候用的
		public String getIsUsejxq() {
			return isUsejxq;
		}
		public void setIsUsejxq(String isUsejxq) {
			this.isUsejxq = isUsejxq;
		}
		public String getMaxAmountOnes() {
			return maxAmountOnes;
		}
		public void setMaxAmountOnes(String maxAmountOnes) {
			this.maxAmountOnes = maxAmountOnes;
		}
		public String getMinAmountOnes() {
			return minAmountOnes;
		}
		public void setMinAmountOnes(String minAmountOnes) {
			this.minAmountOnes = minAmountOnes;
		}
		public String getIsMultiplies() {
			return isMultiplies;
		}
		public void setIsMultiplies(String isMultiplies) {
			this.isMultiplies = isMultiplies;
		}
		public String getIsUseRedCash() {
			return isUseRedCash;
		}
		public void setIsUseRedCash(String isUseRedCash) {
			this.isUseRedCash = isUseRedCash;
		}
		/**
		 * Turns the stored percentage text into a fraction: "30" parses to 30.0 and returns 0.3.
		 * The field must hold a numeric string first; null makes parseFloat throw
		 * NullPointerException, and non-numeric text throws NumberFormatException.
		 */
		public float getRedcash_proportion() {
			return Float.parseFloat(redcash_proportion)/100;
		}
		public void setRedcash_proportion(String redcash_proportion) {
			this.redcash_proportion = redcash_proportion;
		}
	}

	public String getJxq() {
		return jxq;
	}

	public void setJxq(String jxq) {
		this.jxq = jxq;
	}

	public String getJxqCode() {
		return jxqCode;
	}

	public void setJxqCode(String jxqCode) {
		this.jxqCode = jxqCode;
	}

	public String getPro() {
		return Pro;
	}

	public void setPro(String pro) {
		Pro = pro;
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

	public String getLeftAmountDecimal() {
		return LeftAmountDecimal;
	}

	public void setLeftAmountDecimal(String leftAmountDecimal) {
		LeftAmountDecimal = leftAmountDecimal;
	}

	public String getInterestRate() {
		return InterestRate;
	}

	public void setInterestRate(String interestRate) {
		InterestRate = interestRate;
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

	public double getMinAmountStr() {
		return MinAmountStr;
	}

	public void setMinAmountStr(double minAmountStr) {
		MinAmountStr = minAmountStr;
	}

	public String getIsBegin() {
		return isBegin;
	}

	public void setIsBegin(String isBegin) {
		this.isBegin = isBegin;
	}

	/**
	 * Static, so it returns the class constant without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getTermUnit() {
		return TermUnit;
	}

	public void setTermUnit(String termUnit) {
		TermUnit = termUnit;
	}

	public String getDictText() {
		return dictText;
	}

	public void setDictText(String dictText) {
		this.dictText = dictText;
	}

	public String getDictCode() {
		return dictCode;
	}

	public void setDictCode(String dictCode) {
		this.dictCode = dictCode;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public Limit getLimit() {
		return Limit;
	}
	public void setLimit(Limit limit) {
		Limit = limit;
	}
	public String getIsUsejxq() {
		return isUsejxq;
	}

	public void setIsUsejxq(String isUsejxq) {
		this.isUsejxq = isUsejxq;
	}
	public String getIsUseRedCash() {
		return isUseRedCash;
	}

	public void setIsUseRedCash(String isUseRedCash) {
		this.isUseRedCash = isUseRedCash;
	}

	/**
	 * True only when a Limit is present and its isUsejxq is exactly "1". A null Limit, a null flag
	 * or any other text such as "2" yields false, and calling equals on the constant keeps a null
	 * flag from throwing.
	 */
	public boolean canUseAdditionalRateCard(){
		return Limit != null && "1".equals(Limit.isUsejxq);
	}

	/**
	 * Same test as canUseAdditionalRateCard, but on the Limit's isUseRedCash flag. For example, a
	 * Limit with isUseRedCash "1" and isUsejxq null allows red cash but not the rate card.
	 */
	public boolean canUseRedCash(){
		return Limit != null && "1".equals(Limit.isUseRedCash);
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
