/*
 * Stand-in for the app's server: one capital record (资金记录) of a user.
 */
package com.meldevel.stubserver;

import java.math.BigDecimal;

/**
 * What moved the balance, when, and the balance after it; written when the money moves
 * (User.record). Operations are MoneyMethods' OP_* words.
 */
public class CapitalRecord {

	public long time;
	public String operation;
	public BigDecimal amount;
	public BigDecimal balanceAfter;
	public String state;
}
