/*
 * Holds one balance-movement row as five strings whose field names end in m.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class IncomeItem_New implements Serializable {
	private static final long serialVersionUID = 1L;

	private String balancem;
	private String timem;
	private String operationm;
	private String moneym;//操作金额
	private String statem;


	public String getBalancem() {
		return balancem;
	}
	/**
	 * Each setter's parameter is named without the m, as here, but it still writes the m-suffixed
	 * field, so getter and setter names stay paired.
	 */
	public void setBalancem(String balance) {
		this.balancem = balance;
	}
	public String getTimem() {
		return timem;
	}
	public void setTimem(String time) {
		this.timem = time;
	}
	public String getOperationm() {
		return operationm;
	}

	public void setOperationm(String operation) {
		this.operationm = operation;
	}
	public String getMoneym() {
		return moneym;
	}
	public void setMoneym(String money) {
		this.moneym = money;
	}

	public String getStatem() {
		return statem;
	}
	public void setStatem(String state) {
		this.statem = state;
	}
}
