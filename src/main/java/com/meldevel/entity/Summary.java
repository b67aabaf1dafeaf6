/*
 * Summary of bid totals, giving platform-wide and personal cumulative amounts for short-term and
 * long-term bids as four text fields.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 *  javaBean:概要
 *
 */
public class Summary implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each value is text in the unit noted beside its field, so any sum or comparison between the
	 * platform and personal figures needs parsing by the caller.
	 */
	private String TotalBidShort; // 短期平台标总投资额(元)
	private String MyBidShort; // 链接投资到短期平台标的累积余额(元)
	private String TotalBidLong; // 长期标投资总额(元)
	private String MyBidLong; // 我的长期标累计投资(元)

	public String getTotalBidShort() {
		return TotalBidShort;
	}

	public void setTotalBidShort(String totalBidShort) {
		TotalBidShort = totalBidShort;
	}

	public String getMyBidShort() {
		return MyBidShort;
	}

	public void setMyBidShort(String myBidShort) {
		MyBidShort = myBidShort;
	}

	public String getTotalBidLong() {
		return TotalBidLong;
	}

	public void setTotalBidLong(String totalBidLong) {
		TotalBidLong = totalBidLong;
	}

	public String getMyBidLong() {
		return MyBidLong;
	}

	public void setMyBidLong(String myBidLong) {
		MyBidLong = myBidLong;
	}

}
