/*
 * Holds red-envelope figures on top of BaseBean: returned, wasted and remaining amounts, expiring
 * amounts in LimitTime entries, two URLs and a presence flag. hasRedEnvelop is the one computed
 * member; it reads the text flag isHaveRedBag and reports true only for "1".
 */
package com.meldevel.entity;

import java.util.List;

/**
 *  javaBean:红包
 *
 */
public class RedEnvelop extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String returnAmount;
	private String wastedAmount;
	private String leftAmount;
	private List<LimitTime> list;
	/**
	 * Starts as an empty string rather than null, so hasRedEnvelop returns false before any setter
	 * runs. Setting null also yields false, because equals is called on the literal.
	 */
	private String isHaveRedBag = "";
	private String xsurl;//显示链接
	private String cjurl;

	public String getReturnAmount() {
		return returnAmount;
	}

	public void setReturnAmount(String returnAmount) {
		this.returnAmount = returnAmount;
	}

	public String getWastedAmount() {
		return wastedAmount;
	}

	public void setWastedAmount(String wastedAmount) {
		this.wastedAmount = wastedAmount;
	}

	public String getLeftAmount() {
		return leftAmount;
	}

	public void setLeftAmount(String leftAmount) {
		this.leftAmount = leftAmount;
	}

	public List<LimitTime> getList() {
		return list;
	}

	public void setList(List<LimitTime> list) {
		this.list = list;
	}
	/**
	 * Each LimitTime pairs an expiry date with the amount that expires then, both kept as text.
	 */
	public static class LimitTime {
		private String expiredDate;// 过期时间

		public String getExpiredDate() {
			return expiredDate;
		}

		public void setExpiredDate(String expiredDate) {
			this.expiredDate = expiredDate;
		}

		public String getExpiredMoney() {
			return expiredMoney;
		}

		public void setExpiredMoney(String expiredMoney) {
			this.expiredMoney = expiredMoney;
		}

		private String expiredMoney;// 过期金额
	}

	public String getIsHaveRedBag() {
		return isHaveRedBag;
	}

	public void setIsHaveRedBag(String isHaveRedBag) {
		this.isHaveRedBag = isHaveRedBag;
	}

	public String getXsurl() {
		return xsurl;
	}

	public void setXsurl(String xsurl) {
		this.xsurl = xsurl;
	}

	public String getCjurl() {
		return cjurl;
	}

	public void setCjurl(String cjurl) {
		this.cjurl = cjurl;
	}

	/**
	 * For example, "1" gives true, while "0", "", " 1" or null give false, since equals matches
	 * the exact text.
	 */
	public boolean hasRedEnvelop() {
		return "1".equals(isHaveRedBag);
	}

}
