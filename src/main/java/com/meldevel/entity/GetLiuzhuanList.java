/*
 * Serializable row for one transferable holding. It holds id, title, rate, remaining period,
 * price, two flags and a mobile number. All values are kept as text with no parsing.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * 活期通最新加入
 */
public class GetLiuzhuanList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String rate;
	/**
	 * Remaining period as text; its unit is not fixed by this class.
	 */
	private String leftperiod;
	private String price;
	/**
	 * Ownership and second flag are strings, so callers compare text values rather than booleans.
	 */
	private String ismine;
	private String isdx;
	private String mobile_phone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getLeftperiod() {
		return leftperiod;
	}

	public void setLeftperiod(String leftperiod) {
		this.leftperiod = leftperiod;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIsmine() {
		return ismine;
	}

	public void setIsmine(String ismine) {
		this.ismine = ismine;
	}

	public String getIsdx() {
		return isdx;
	}

	public void setIsdx(String isdx) {
		this.isdx = isdx;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

}
