/*
 * Pairs the account's net recharge total with one RechargeList page. The page is held by reference
 * and stays null until setList is called.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 *  javaBean:手机充值记录
 *
 */
public class RechargeRecord implements Serializable {

	private static final long serialVersionUID = 1L;
    private String totalRecharge;// 账户净充值

    private RechargeList list;

    public String getTotalRecharge() {
        return totalRecharge;
    }

    public void setTotalRecharge(String totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public RechargeList getList() {
        return list;
    }

    public void setList(RechargeList list) {
        this.list = list;
    }
}
