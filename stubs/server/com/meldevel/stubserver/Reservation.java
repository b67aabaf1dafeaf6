/*
 * Stand-in for the app's server: one reservation (预约) of a user.
 */
package com.meldevel.stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A user's reservation of an amount in a product that has not opened yet (AddBespokeM). The
 * amount is held back from the balance (User.frozen) while the reservation waits.
 */
public class Reservation {

	/** The state while it waits for the product to open. */
	public static final String WAITING = "预约中";

	public String id;
	/** The reserved product (its catalogue id) and its line. */
	public String productId;
	public String productName;
	public String versionId;
	public BigDecimal amount;
	/** Annual rate in percent and term, as the product offers them. */
	public BigDecimal rate;
	public int period;
	public String termUnit;
	public String settleMethod;
	public long time;
	/** Day the product opens. */
	public long openTime;
	public String state = WAITING;

	/** Expected interest over the whole term: by months (/12) or days (/360), as the app counts. */
	public BigDecimal expectedInterest() {
		BigDecimal yearly = amount.multiply(rate).multiply(new BigDecimal(period))
				.divide(new BigDecimal(100));
		return yearly.divide(new BigDecimal("天".equals(termUnit) ? 360 : 12), 2, RoundingMode.HALF_UP);
	}
}
