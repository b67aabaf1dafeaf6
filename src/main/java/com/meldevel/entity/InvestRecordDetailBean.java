/*
 * Holds one detail row as four strings, each read and written only through its getter and setter.
 * Nothing is parsed or checked, so dates, amounts and status come back exactly as they were set.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class InvestRecordDetailBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * All four fields are null until their setters run; a caller that formats them must handle
	 * null itself.
	 */
	private String repayDate;
	private String dueIn;
	private String thisBenefit;
	private String status;
	public String getRepayDate() {
		return repayDate;
	}
	public void setRepayDate(String repayDate) {
		this.repayDate = repayDate;
	}
	public String getDueIn() {
		return dueIn;
	}
	public void setDueIn(String dueIn) {
		this.dueIn = dueIn;
	}
	public String getThisBenefit() {
		return thisBenefit;
	}
	public void setThisBenefit(String thisBenefit) {
		this.thisBenefit = thisBenefit;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	
	
}
