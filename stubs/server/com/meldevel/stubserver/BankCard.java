/*
 * Stand-in for the app's server: a bank card bound to a user.
 */
package com.meldevel.stubserver;

/**
 * A user's bank card, as kept by the server (bound by the bank-card methods).
 */
public class BankCard {

	public String id;
	public String bankName;
	public String bankCode;
	public String cardNo;
	public String province;
	public String city;
	public String branch;
	public boolean isDefault;
}
