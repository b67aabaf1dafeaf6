/*
 * Stand-in for the app's server: one product of its seeded catalogue.
 */
package com.meldevel.stubserver;

import java.math.BigDecimal;

/**
 * A product (one issue of a version) that users invest in.
 */
public class Product {

	public String id;
	public String versionId;
	/** "1" new-user, "2" current (活期通), "3" fixed term (定期通), "4" self-chosen (自选). */
	public String type;
	public String name;
	/** Annual rate in percent. */
	public BigDecimal rate;
	/** Term length in termUnit; 0 for current products. */
	public int period;
	/** "个月" or "天". */
	public String termUnit;
	public BigDecimal minAmount;
	/** Amounts are multiples of this. */
	public BigDecimal timesAmount;
	/** Total amount on offer. */
	public BigDecimal planAmount;
	/** Amount already invested. */
	public BigDecimal soldAmount = Money.ZERO;
	/** Most one user may invest in total, or null for no limit. */
	public BigDecimal maxPerUser;
	/** Repayment words. */
	public String settleMethod;
	public long beginTime;
	public boolean newUserOnly;
	public boolean redCashAllowed;
	public boolean rateCouponAllowed;
	/** Short description. */
	public String description;

	public BigDecimal leftAmount() {
		return planAmount.subtract(soldAmount);
	}

	/** Open for investing now. */
	public boolean canInvest(long now) {
		return beginTime <= now && leftAmount().signum() > 0;
	}
}
