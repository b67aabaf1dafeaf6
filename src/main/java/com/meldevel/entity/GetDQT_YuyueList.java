/*
 * Serializable holder for one reservation option: a display name, a term in months, and a minimum
 * and a maximum rate, all as strings.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:定期通预约选项
 */
public class GetDQT_YuyueList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String dictText;// 名称
	/**
	 * Field and accessors keep the spelling inestMonth; any mapping by name must use that spelling
	 * exactly.
	 */
	private String inestMonth;// 期限（月）
	/**
	 * The two bounds are separate strings, and nothing here checks that the minimum does not
	 * exceed the maximum.
	 */
	private String interestMinRate;// 最低利率
	private String interestMaxRate;// 最高利率

	public String getDictText() {
		return dictText;
	}

	public void setDictText(String dictText) {
		this.dictText = dictText;
	}

	public String getInestMonth() {
		return inestMonth;
	}

	public void setInestMonth(String inestMonth) {
		this.inestMonth = inestMonth;
	}

	public String getInterestMinRate() {
		return interestMinRate;
	}

	public void setInterestMinRate(String interestMinRate) {
		this.interestMinRate = interestMinRate;
	}

	public String getInterestMaxRate() {
		return interestMaxRate;
	}

	public void setInterestMaxRate(String interestMaxRate) {
		this.interestMaxRate = interestMaxRate;
	}
}
