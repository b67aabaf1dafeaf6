/*
 * Serializable holder with the same three string fields as AuthInfo: the reviewed item, its state
 * and the review time.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:审核记录（新）
 */
public class AuthRecordNew implements Serializable {

	private static final long serialVersionUID = 1L;
	private String number_type;// 审核项目
	/**
	 * Same as in AuthInfo, the state is text, and only "1" has a stated meaning; null stays
	 * distinct from any value.
	 */
	private String state;// 1:通过
	private String check_date;// 审核时间

	public String getNumber_type() {
		return number_type;
	}

	public void setNumber_type(String number_type) {
		this.number_type = number_type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCheck_date() {
		return check_date;
	}

	public void setCheck_date(String check_date) {
		this.check_date = check_date;
	}
}
