/*
 * Extends BaseBean, so besides the status, message and payload fields it carries the interest
 * coupon totals, two URLs and a list of Card entries. Card keeps its state as a string code and
 * offers boolean checks over it.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的加息券
 */
public class AdditionalCards extends BaseBean {
	private static final long serialVersionUID = 1L;

	private String dueinAmount;//待收投资加息券总额
	private String returnAmount;//累计投资加息券收益总额
	private String xsurl;//加息券体验标地址
	private String cjurl;//加息券兑换地址
	/**
	 * Each entry is one coupon; the list is null until it is set.
	 */
	private List<Card> list;

	public String getDueinAmount() {
		return dueinAmount;
	}

	public void setDueinAmount(String dueinAmount) {
		this.dueinAmount = dueinAmount;
	}

	public String getReturnAmount() {
		return returnAmount;
	}

	public void setReturnAmount(String returnAmount) {
		this.returnAmount = returnAmount;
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

	public List<Card> getList() {
		return list;
	}

	public void setList(List<Card> list) {
		this.list = list;
	}

	public static class Card implements Serializable {
		private static final long serialVersionUID = 1L;

		//状态 0：未使用，1：已使用，2：已过保质期
		private static final String NOT_USED = "0";
		private static final String USED = "1";
		private static final String EXPIRED = "2";

		private String amount;
		private String condition;
		private String state;
		private String validDate;
		private String isLeftSevenDays; //加息卷保质期剩余不到7天标志，1为加息卷保质期剩余不到7天，0为否

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getCondition() {
			return condition;
		}

		public void setCondition(String condition) {
			this.condition = condition;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getValidDate() {
			return validDate;
		}

		public void setValidDate(String validDate) {
			this.validDate = validDate;
		}

		/**
		 * state.equals is called directly, so this check and the next two throw
		 * NullPointerException when state is null.
		 */
		public boolean hasNotUsed() {
			return state.equals(NOT_USED);
		}

		public boolean hasUsed() {
			return state.equals(USED);
		}

		public boolean isExpired() {
			return state.equals(EXPIRED);
		}

		public String getIsLeftSevenDays() {
			return isLeftSevenDays;
		}

		public void setIsLeftSevenDays(String isLeftSevenDays) {
			this.isLeftSevenDays = isLeftSevenDays;
		}

		/**
		 * "1".equals copes with null: a null flag or any value other than "1" yields false.
		 */
		public boolean isLeftSevenDays() {
			return "1".equals(isLeftSevenDays);
		}
	}
}
