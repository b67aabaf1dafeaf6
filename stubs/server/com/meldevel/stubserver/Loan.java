/*
 * Stand-in for the app's server: the file of a loan (a self-chosen product, type 4) of its seeded
 * catalogue: the borrower, the loan's description and the checks made on it.
 */
package com.meldevel.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the server knows about the borrower of one loan product (entity BorrowerInfo by its JSON
 * names), the description shown to bidders (HTML) and the check records (项目, 通过, 日期).
 */
public class Loan {

	/** The catalogue product (type 4) this file belongs to. */
	public String productId;
	/** Kind of loan as the app codes it: "4" credit (信用标), "3" secured (抵押标). */
	public String kind;
	/** Repayment code of BidStatus.getRefundType ("2" interest monthly, principal at the end). */
	public String repayType;
	/** Borrower fields by the names of entity BorrowerInfo. */
	public final Map<String, String> borrower = new LinkedHashMap<String, String>();
	/** The loan's description, HTML. */
	public String description;
	/** Checks made: {item, date}; all passed. */
	public final List<String[]> checks = new ArrayList<String[]>();
}
