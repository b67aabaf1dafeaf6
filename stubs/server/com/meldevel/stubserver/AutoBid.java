/*
 * Stand-in for the app's server: a user's auto-bid settings.
 */
package com.meldevel.stubserver;

import java.math.BigDecimal;

/**
 * The saved auto-bid settings of one user (User.autoBid, null until the first save). The term
 * range is kept in days; the older settings screen's day and month ranges are kept as it sent
 * them, or derived from the range in days when a newer screen saved.
 */
public class AutoBid {

	public static final int ON = 1;
	public static final int OFF = 2;

	/** ON or OFF. */
	public int status;
	/** Amount per bid, or null for "all that is available" (the app sends -1). */
	public BigDecimal tenderAmount;
	/** Yearly rate range in percent. */
	public BigDecimal minRate;
	public BigDecimal maxRate;
	/** Term range in days (a month counts as 30). */
	public int minDay;
	public int maxDay;
	/** The older screen's form of the term range: day and month ranges, each with its flag. */
	public boolean dayFlag;
	public boolean monthFlag;
	public int dayMin;
	public int dayMax;
	public int monthMin;
	public int monthMax;
	/** Balance kept back: auto-bid stops below it. */
	public BigDecimal minBalance;
	/** Comma lists of the app's codes: kinds of loan and ways of repayment. */
	public String orderType;
	public String repayType;
}
