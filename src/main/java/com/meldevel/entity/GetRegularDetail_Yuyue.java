/*
 * Holds a smaller product-detail record with the same field names, types and order as the first
 * twelve fields of GetRegularDetail. It has no Limit rules and no can-use checks, so only direct
 * field access is available.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class GetRegularDetail_Yuyue implements Serializable {

 	/**
 	 * Fixed at 1; changing it stops instances serialized earlier from reading back.
 	 */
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
	 * These two are primitive doubles and read 0.0 when never set, whereas every String field here
	 * starts as null.
	 */
	private double MinAmount;
	private double MinAmountStr;

	/**
	 * The setters assign the capitalised fields directly; parameter names start lower-case, so
	 * there is no shadowing to resolve.
	 */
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

	/**
	 * Returns the class's serialization constant without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
