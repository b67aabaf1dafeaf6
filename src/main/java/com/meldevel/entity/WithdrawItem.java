/*
 * One withdrawal record: gross amount, fee, creation date, status and card number, all stored as
 * text with plain accessors.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 *  javaBean: 提现记录
 *
 */
public class WithdrawItem implements Serializable {

	private static final long serialVersionUID = 1L;
    // 体现额
    private String amount_totle;
    // 提现手续费
    private String amount_charge;
    // 体现日期
    private String create_date;
    // "提现"状态
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * The fee and the gross amount are separate text values; nothing here subtracts the fee or
     * checks either amount.
     */
    public String getAmount_charge() {
        return amount_charge;
    }

    public void setAmount_charge(String amount_charge) {
        this.amount_charge = amount_charge;
    }

    public String getAmount_totle() {
        return amount_totle;
    }

    public void setAmount_totle(String amount_totle) {
        this.amount_totle = amount_totle;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }
    /**
     * This field is declared after its accessors. Java fields are in scope across the whole class
     * body, so the getter and setter above compile whatever the order.
     */
    private String card_no;
}
