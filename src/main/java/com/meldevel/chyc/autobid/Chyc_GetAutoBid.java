/*
 * Holds the auto-bid settings that the settings screen parses with Gson from the load reply and
 * reads back through these getters to fill its form.
 */
package com.meldevel.chyc.autobid;

import java.io.Serializable;

public class Chyc_GetAutoBid implements Serializable {

	private static final long serialVersionUID = 1L;
	private String tender_amount;
	/**
	 * Percentage as a number, such as 12.0. The screen drops the decimal part and adds %.
	 */
	private double min_rate;
    /**
     * Term in days. The screen shows values over 14 as months of 30 days.
     */
    private int min_day;
    private int max_day;
    /**
     * Amount as text; it may include a decimal part and commas.
     */
    private String min_balance;
    /**
     * Comma-separated type codes such as "3,47"; repay_type has the same form.
     */
    private String order_type;
    private String repay_type;
    /**
     * A value of 1 means auto-bidding is on.
     */
    private int status;
    private double max_rate;
    
    public String getTender_amount() {
		return tender_amount;
	}
	public void setTender_amount(String tender_amount) {
		this.tender_amount = tender_amount;
	}
	public double getMin_rate() {
		return min_rate;
	}
	public void setMin_rate(double min_rate) {
		this.min_rate = min_rate;
	}
	public int getMin_day() {
		return min_day;
	}
	public void setMin_day(int min_day) {
		this.min_day = min_day;
	}
	public int getMax_day() {
		return max_day;
	}
	public void setMax_day(int max_day) {
		this.max_day = max_day;
	}
	public String getMin_balance() {
		return min_balance;
	}
	public void setMin_balance(String min_balance) {
		this.min_balance = min_balance;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getRepay_type() {
		return repay_type;
	}
	public void setRepay_type(String repay_type) {
		this.repay_type = repay_type;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public double getMax_rate() {
		return max_rate;
	}
	public void setMax_rate(double max_rate) {
		this.max_rate = max_rate;
	}
	
}
