/*
 * Serializable holder for the total amount due, plus its breakdown as a list of nested DueInItem
 * entries, each holding a date and an amount string.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * javaBean:待收总金额（GetDueInAmountM 接口）
 */
public class DueInAmountBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String unget_intefund;// 待收总金额
	/**
	 * The list is neither created nor copied here. It stays null until it is set, and the getter
	 * returns the same instance.
	 */
	private List<DueInItem> list;// 待收明细

	public String getUnget_intefund() {
		return unget_intefund;
	}

	public void setUnget_intefund(String unget_intefund) {
		this.unget_intefund = unget_intefund;
	}

	public List<DueInItem> getList() {
		return list;
	}

	public void setList(List<DueInItem> list) {
		this.list = list;
	}

	/**
	 * 一条待收明细
	 */
	public static class DueInItem implements Serializable {

		/**
		 * The nested class is static, so its items serialize without any reference to an outer
		 * instance.
		 */
		private static final long serialVersionUID = 1L;
		private String time;// 待收日期
		private String amount;// 待收金额

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}
	}
}
