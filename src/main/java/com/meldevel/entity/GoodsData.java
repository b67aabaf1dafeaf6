/*
 * Serializable holder for one payment order: the order number, item name, description and price.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:新浪支付商品（订单）
 */
public class GoodsData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String orderNo;// 订单号
	private String name;// 商品名称
	private String describe;// 商品描述
	/**
	 * A primitive double in yuan: it is 0.0 when unset, and decimal amounts such as 0.1 are not
	 * exact in binary floating point.
	 */
	private double price;// 金额（元）

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
