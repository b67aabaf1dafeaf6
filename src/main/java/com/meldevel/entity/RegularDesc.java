/*
 * Describes a fixed-term product for display: title, introduction, investable range, total quota,
 * lock period with its unit, rate range, join condition and start and end times. Each value is
 * held as text with plain accessors. A static getter also exposes the serialization id constant.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class RegularDesc implements Serializable {

	private static final long serialVersionUID = 1L;

	/***
	 * 简介
	 */
	private String Introduce;

	private String TitleUniform;// 标题

	private String InvestRange;// 可投资范围

	private String TotalAmount; // 产品额度

	/**
	 * Holds only the period value; its unit is kept separately in TermUnit, so a displayed term
	 * has to read both fields together.
	 */
	private String LockDuring;// 锁定期限

	private String TermUnit; // 期限单位

	public String getTermUnit() {
		return TermUnit;
	}

	public void setTermUnit(String termUnit) {
		TermUnit = termUnit;
	}

	/**
	 * 最小年化收益率
	 */
	private String MinRate;

	/**
	 * 最大年化收益率
	 */
	private String MaxRate;

	/**
	 * JoinCondition, StartTime and EndTime are free text, and nothing here parses the two times or
	 * checks their order.
	 */
	private String JoinCondition;

	private String StartTime;

	private String EndTime;

	public String getTitleUniform() {
		return TitleUniform;
	}

	public void setTitleUniform(String titleUniform) {
		TitleUniform = titleUniform;
	}

	public String getInvestRange() {
		return InvestRange;
	}

	public void setInvestRange(String investRange) {
		InvestRange = investRange;
	}

	public String getLockDuring() {
		return LockDuring;
	}

	public void setLockDuring(String lockDuring) {
		LockDuring = lockDuring;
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

	public String getIntroduce() {
		return Introduce;
	}

	public void setIntroduce(String introduce) {
		Introduce = introduce;
	}

	public String getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		TotalAmount = totalAmount;
	}

	public String getJoinCondition() {
		return JoinCondition;
	}

	public void setJoinCondition(String joinCondition) {
		JoinCondition = joinCondition;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	/**
	 * Returns the class's fixed serialVersionUID of 1. It is static, so no instance is needed.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
