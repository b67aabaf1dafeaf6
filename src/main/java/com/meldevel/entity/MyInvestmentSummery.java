/*
 * Holds the frozen-fund figures for the user's investments as four independent String fields, each
 * with a plain getter and setter. No value is parsed, checked or derived here.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 *  javaBean:我的投资冻结资金统计
 *
 */
public class MyInvestmentSummery implements Serializable {

	private static final long serialVersionUID = 1L;
	private String net_asset;// 交易冻结
    private String duein_total;//税费，年费
    /**
     * Nothing in the class computes this total from the other fields, so whoever fills the bean
     * must keep it equal to their sum.
     */
    private String fund_total;//交易冻结 + 税费 + 年费
    private String freez_fund;//提现冻结

	public String getNet_asset() {
		return net_asset;
	}

	public void setNet_asset(String net_asset) {
		this.net_asset = net_asset;
	}

	public String getFund_total() {
		return fund_total;
	}

	public void setFund_total(String fund_total) {
		this.fund_total = fund_total;
	}

	public String getDuein_total() {
		return duein_total;
	}

	public void setDuein_total(String duein_total) {
		this.duein_total = duein_total;
	}

	public String getFreez_fund() {
		return freez_fund;
	}

	public void setFreez_fund(String freez_fund) {
		this.freez_fund = freez_fund;
	}

}
