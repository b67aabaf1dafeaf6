/*
 * Stand-in for the app's server: a registered user and all the server keeps about them.
 */
package com.meldevel.stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A registered user. Passwords are kept as the app sends them (its MD5 of the typed text).
 */
public class User {

	public String id;
	public String phone;
	/** Login password as sent (MD5 hex). */
	public String password;
	/** Trade password as sent (MD5 hex), or null while none is set. */
	public String payPassword;
	public String nickName;
	/** Real name, or null until NameArgument. */
	public String realName;
	public String idCard;
	/** Verified email, or null. */
	public String email;
	/** Phone of the user who recommended this one, or "". */
	public String recommender = "";
	/** The app's channel at registration. */
	public String source = "";
	public long registerTime;
	/** Time of the current (latest) login, 0 before the first. */
	public long loginTime;

	/** Available balance. */
	public BigDecimal balance = Money.ZERO;
	/** Money held back (withdrawals in progress). */
	public BigDecimal frozen = Money.ZERO;
	/** Red envelope money left to use. */
	public BigDecimal redBag = Money.ZERO;
	/** Cash rewards. */
	public BigDecimal cashBonus = Money.ZERO;
	/** Lottery chances left. */
	public int lotteryChances;
	/** Auto-bid settings, or null until the first save (AutoBidMethods). */
	public AutoBid autoBid;

	public final List<BankCard> bankCards = new ArrayList<BankCard>();
	public final List<Investment> investments = new ArrayList<Investment>();
	/** Reservations (AddBespokeM), newest last; their waiting amounts are part of frozen. */
	public final List<Reservation> reservations = new ArrayList<Reservation>();
	public final List<UserMessage> messages = new ArrayList<UserMessage>();
	/** Capital records, oldest first: each move of the balance, with the balance after it. */
	public final List<CapitalRecord> capitalRecords = new ArrayList<CapitalRecord>();
	/** Red envelopes (their sum left is redBag), rate coupons, shares: change them through it. */
	public final Rewards rewards = new Rewards(this);

	/** A new user until the first investment. */
	public boolean isNewUser() {
		return investments.isEmpty();
	}

	/** Keeps the capital record of money that just moved the balance: the balance after it is the balance now. */
	public void record(long time, String operation, BigDecimal amount, String state) {
		CapitalRecord r = new CapitalRecord();
		r.time = time;
		r.operation = operation;
		r.amount = amount;
		r.balanceAfter = balance;
		r.state = state;
		capitalRecords.add(r);
	}

	public int unreadMessages() {
		int count = 0;
		for (UserMessage m : messages) {
			if (!m.read) {
				count++;
			}
		}
		return count;
	}
}
