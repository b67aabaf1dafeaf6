/*
 * Holds one payment order as strings, with fields named after the keys sent to the payment plugin.
 * BaseHelper reads every field through a fixed list of getters. toJSONString turns the order into
 * JSON and sortParam turns it into the signing string, so a field added here stays out of both
 * until that list names it. Null and empty values are treated alike and left out.
 */
package com.meldevel.recharge.lianlian;

import java.io.Serializable;

/**
 * 连连支付订单
 */
public class PayOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String busi_partner;// 商户业务类型，虚拟商品为101001
	private String no_order;// 商户订单号（服务器下单返回的交易号）
	private String dt_order;// 下单时间 yyyyMMddHHmmss
	private String name_goods;// 商品名称
	private String info_order;// 订单描述
	/**
	 * Kept as text so the amount is signed exactly as written: 10.00 and 10 give different signing
	 * strings.
	 */
	private String money_order;// 交易金额（元）
	private String notify_url;// 服务器异步通知地址
	private String valid_order;// 订单有效期（分钟）
	private String user_id;// 商户的用户ID
	/**
	 * The identity and card fields go into the signing string like any other field whenever they
	 * are non-empty.
	 */
	private String id_no;// 身份证号
	private String acct_name;// 真实姓名
	private String card_no;// 银行卡号
	private String no_agree;// 签约协议号（已绑定的卡）
	private String pay_type;// 支付方式，2为签约卡支付
	private String oid_partner;// 商户编号
	private String sign_type;// 签名方式：MD5
	/**
	 * Set last. sortParam leaves sign out, so it must be computed after every other field is
	 * final; otherwise the value sent will not match the fields.
	 */
	private String sign;// 签名

	public String getBusi_partner() {
		return busi_partner;
	}

	public void setBusi_partner(String busi_partner) {
		this.busi_partner = busi_partner;
	}

	public String getNo_order() {
		return no_order;
	}

	public void setNo_order(String no_order) {
		this.no_order = no_order;
	}

	public String getDt_order() {
		return dt_order;
	}

	public void setDt_order(String dt_order) {
		this.dt_order = dt_order;
	}

	public String getName_goods() {
		return name_goods;
	}

	public void setName_goods(String name_goods) {
		this.name_goods = name_goods;
	}

	public String getInfo_order() {
		return info_order;
	}

	public void setInfo_order(String info_order) {
		this.info_order = info_order;
	}

	public String getMoney_order() {
		return money_order;
	}

	public void setMoney_order(String money_order) {
		this.money_order = money_order;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getValid_order() {
		return valid_order;
	}

	public void setValid_order(String valid_order) {
		this.valid_order = valid_order;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public String getAcct_name() {
		return acct_name;
	}

	public void setAcct_name(String acct_name) {
		this.acct_name = acct_name;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getNo_agree() {
		return no_agree;
	}

	public void setNo_agree(String no_agree) {
		this.no_agree = no_agree;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getOid_partner() {
		return oid_partner;
	}

	public void setOid_partner(String oid_partner) {
		this.oid_partner = oid_partner;
	}

	public String getSign_type() {
		return sign_type;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
