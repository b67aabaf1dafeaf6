/*
 * Stand-in for the app's server: one investment of a user.
 */
package com.meldevel.stubserver;

import java.math.BigDecimal;

/**
 * One investment in a catalogue product: the amount, the rate it was made at, its dates and its
 * interest. Settled once principal and interest are paid back (or redeemed).
 */
public class Investment {

	public String id;
	public String productId;
	public String productName;
	/** The product's type: "1" new-user, "2" current, "3" fixed term, "4" self-chosen. */
	public String type;
	public BigDecimal amount;
	/** Annual rate in percent. */
	public BigDecimal rate;
	public long investTime;
	/** Day interest starts. */
	public long valueDate;
	/** Day principal and interest come back; 0 for current (type 2) products. */
	public long dueDate;
	/** Interest due at dueDate. */
	public BigDecimal interest = Money.ZERO;
	/** Interest already paid out. */
	public BigDecimal earned = Money.ZERO;
	public boolean settled;
	/** When it was settled (paid back or redeemed), 0 before. */
	public long settleTime;
}
