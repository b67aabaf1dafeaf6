/*
 * Holds one bound bank card: its record id, bank image, name and code, the card number, and string
 * flags for agreement, deletion, modification and completeness. Getters and setters pass values
 * through unchanged.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * 银行卡
 */
public class BankCardListM implements Serializable {

	/**
	 * A fixed version id; serialized instances read back only while this value matches.
	 */
	private static final long serialVersionUID = 1L;

	/** 绑卡记录ID */
	private String custbankcard_id;
	/** 银行图标 */
	private String bank_image;
	/** 银行名称 */
	private String bank_name;
	/** 银行卡号  */
	private String account;
	/** 是否代签约  */
	private String no_agree;
	/** 是否可以删除 0:不可以删除 1可以删除 */
	private String can_delete;
	/** 是否可以修改 0:不可以修改 1可以修改 */
	private String can_modify;
	/** 是否完善资料 1:完善 0未完善 */
	private String is_complete;
	/** 银行 简码 */
	private String bank_code;
	
	public String getCustbankcard_id() {
		return custbankcard_id;
	}
	public void setCustbankcard_id(String custbankcard_id) {
		this.custbankcard_id = custbankcard_id;
	}
	public String getBank_image() {
		return bank_image;
	}
	public void setBank_image(String bank_image) {
		this.bank_image = bank_image;
	}
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getNo_agree() {
		return no_agree;
	}
	public void setNo_agree(String no_agree) {
		this.no_agree = no_agree;
	}
	/**
	 * The raw "0" or "1" string is returned, with no conversion to boolean, so callers compare
	 * strings themselves.
	 */
	public String getCan_delete() {
		return can_delete;
	}
	public void setCan_delete(String can_delete) {
		this.can_delete = can_delete;
	}
	public String getCan_modify() {
		return can_modify;
	}
	public void setCan_modify(String can_modify) {
		this.can_modify = can_modify;
	}
	/**
	 * As with the other flags, "1" means complete and "0" means not complete; any other value is
	 * passed through unchanged.
	 */
	public String getIs_complete() {
		return is_complete;
	}
	public void setIs_complete(String is_complete) {
		this.is_complete = is_complete;
	}
	public String getBank_code() {
		return bank_code;
	}
	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}
	
}
