/*
 * Stand-in for the app's server: a holding of a loan put up for transfer (债权转让).
 */
package com.meldevel.stubserver;

import java.math.BigDecimal;

/**
 * A holder's investment in a loan on offer to other users at a price. Buying it (TransferM) pays
 * the price to the seller and moves the claim to the buyer as a new investment.
 */
public class Transfer {

	public String id;
	public String sellerId;
	/** The seller's investment on offer. */
	public String investmentId;
	/** Asking price. */
	public BigDecimal price;
	public long publishTime;
	/** Directed at one phone (定向), or null for anyone. */
	public String directedPhone;
	/** Buyer and the investment the purchase made for them, once sold. */
	public String buyerId;
	public String boughtInvestmentId;

	public boolean isSold() {
		return buyerId != null;
	}
}
