/*
 * Holds one project row from an investment's detail, with title, pending principal and date kept
 * as display strings. It is Serializable because MyInvestActivity_NewDQT_SubDetail receives a List
 * of these as a Serializable Intent extra.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:我的投资详情中的一条债权
 */
public class MyInvest_DQT_Detailbean_List implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;// 标题
	private String dsPrinciple;// 待收本金
	private String incomeTime;// 投资日期

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDsPrinciple() {
		return dsPrinciple;
	}

	public void setDsPrinciple(String dsPrinciple) {
		this.dsPrinciple = dsPrinciple;
	}

	public String getIncomeTime() {
		return incomeTime;
	}

	public void setIncomeTime(String incomeTime) {
		this.incomeTime = incomeTime;
	}
}
