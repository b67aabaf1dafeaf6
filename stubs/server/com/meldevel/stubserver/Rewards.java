/*
 * Stand-in for the app's server: a user's rewards (red envelopes, rate coupons, shared envelopes,
 * self-media rewards).
 */
package com.meldevel.stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What one user holds in rewards. Red envelope money is spent by investing in fixed-term products
 * (0.5% of the amount comes back to the balance, see cashBack) or by sharing it with friends;
 * what is left at an envelope's expiry is wasted. user.redBag is always the sum left. A rate
 * coupon adds its rate to one investment (see coupon, useCoupon). Investing code calls these;
 * RewardMethods answers the app's reward screens from them.
 */
public class Rewards {

	static final long DAY = 24L * 60 * 60 * 1000;
	/** Share of an invested amount that comes back from the red envelopes. */
	static final BigDecimal CASH_BACK_RATE = new BigDecimal("0.005");
	static final String WELCOME_ENVELOPE = "新手红包";
	static final BigDecimal WELCOME_AMOUNT = new BigDecimal("100.00");
	static final int WELCOME_DAYS = 30;
	static final BigDecimal WELCOME_COUPON_RATE = new BigDecimal("1.00");
	static final String COUPON_CONDITION = "单笔投资限用一张";

	/** One red envelope given to the user. */
	public static class Envelope {
		public BigDecimal amount;
		/** Not yet spent (0 once expired). */
		public BigDecimal left;
		public long expireTime;
	}

	/** One change of the red envelope money, newest first in records. */
	public static class Record {
		public long time;
		/** Words: 获得红包, 投资返现, 分享红包, 红包过期. */
		public String type;
		/** Signed: + received, - spent or wasted. */
		public BigDecimal amount;
		/** Red envelope money left after it. */
		public BigDecimal balance;
		/** A cash-back (返现) record. */
		public boolean cashBack;
	}

	/** A rate coupon (加息券): adds rate percent to one investment. */
	public static class Coupon {
		public String code;
		/** Percent, e.g. 1.00. */
		public BigDecimal rate;
		public String condition;
		public long expireTime;
		/** 0 while unused. */
		public long usedTime;
		public String investmentId;

		/** 0 usable, 1 used, 2 expired. */
		public int status(long now) {
			if (usedTime != 0) {
				return 1;
			}
			return now > expireTime ? 2 : 0;
		}
	}

	/** Red envelope money the user shares with friends through a link. */
	public static class Share {
		public String id;
		public int number;
		public BigDecimal amount;
		/** Set once the app reports the share done; the money then leaves the user. */
		public boolean shared;
	}

	/** A reward of a self-media (自媒体) activity, granted by the operator. */
	public static class MediaReward {
		public String activityName;
		public String source;
		public BigDecimal amount;
		public boolean sent;
	}

	private final User user;
	public final List<Envelope> envelopes = new ArrayList<Envelope>();
	public final List<Record> records = new ArrayList<Record>();
	public final List<Coupon> coupons = new ArrayList<Coupon>();
	public final Map<String, Share> shares = new LinkedHashMap<String, Share>();
	public final List<MediaReward> mediaRewards = new ArrayList<MediaReward>();
	/** Red envelope money that came back to the balance (返现). */
	public BigDecimal returned = Money.ZERO;
	/** Red envelope money lost at expiry. */
	public BigDecimal wasted = Money.ZERO;

	public Rewards(User user) {
		this.user = user;
	}

	/** What a new user gets: the welcome envelope and a rate coupon. */
	public void welcome(Store store) {
		long now = store.now();
		grantEnvelope(WELCOME_ENVELOPE, WELCOME_AMOUNT, WELCOME_DAYS, now);
		grantCoupon(store.newId("J"), WELCOME_COUPON_RATE, COUPON_CONDITION, WELCOME_DAYS, now);
	}

	public Coupon grantCoupon(String code, BigDecimal rate, String condition, int days, long now) {
		Coupon c = new Coupon();
		c.code = code;
		c.rate = rate;
		c.condition = condition;
		c.expireTime = now + days * DAY;
		coupons.add(0, c);
		return c;
	}

	public Envelope grantEnvelope(String name, BigDecimal amount, int days, long now) {
		expire(now);
		Envelope e = new Envelope();
		e.amount = amount;
		e.left = amount;
		e.expireTime = now + days * DAY;
		envelopes.add(e);
		sync();
		record(now, "获得" + name, amount, false);
		return e;
	}

	/** Wastes what is left of envelopes past their expiry. */
	public void expire(long now) {
		for (Envelope e : envelopes) {
			if (now > e.expireTime && e.left.signum() > 0) {
				BigDecimal lost = e.left;
				e.left = Money.ZERO;
				wasted = wasted.add(lost);
				sync();
				record(now, "红包过期", lost.negate(), false);
			}
		}
	}

	/**
	 * Cash-back for a fixed-term investment: 0.5% of the amount, at most the money left, taken
	 * from the envelopes that expire first and added to the balance. Answers the amount.
	 */
	public BigDecimal cashBack(BigDecimal invested, long now) {
		expire(now);
		BigDecimal back = invested.multiply(CASH_BACK_RATE).setScale(2, RoundingMode.HALF_UP).min(user.redBag);
		if (back.signum() <= 0) {
			return Money.ZERO;
		}
		spend(back);
		user.balance = user.balance.add(back);
		user.record(now, MoneyMethods.OP_REWARD, back, "已发放");
		returned = returned.add(back);
		record(now, "投资返现", back.negate(), true);
		return back;
	}

	/** The user's coupon with the code, or null. */
	public Coupon coupon(String code) {
		for (Coupon c : coupons) {
			if (c.code.equals(code)) {
				return c;
			}
		}
		return null;
	}

	/** Marks the usable coupon used by the investment; refused with words otherwise. */
	public Coupon useCoupon(String code, Investment investment, long now) {
		Coupon c = coupon(code);
		if (c == null || c.status(now) != 0) {
			throw new Refusal("加息券不可用");
		}
		c.usedTime = now;
		c.investmentId = investment.id;
		return c;
	}

	/** A share of whole yuan of the money left, in number envelopes of at least 1 yuan each. */
	public Share share(String id, String number, String amount, long now) {
		expire(now);
		int count;
		int yuan;
		try {
			count = Integer.parseInt(number);
			yuan = Integer.parseInt(amount);
		} catch (NumberFormatException e) {
			throw new Refusal("分享的红包金额和个数须为1的整数倍");
		}
		if (yuan < 1 || count < 1) {
			throw new Refusal("分享的红包金额和个数须为1的整数倍");
		}
		if (new BigDecimal(yuan).compareTo(user.redBag) > 0) {
			throw new Refusal("分享的红包金额不可超过红包余额");
		}
		if (count > yuan) {
			throw new Refusal("分享的红包个数不可超过红包金额");
		}
		Share s = new Share();
		s.id = id;
		s.number = count;
		s.amount = new BigDecimal(yuan).setScale(2);
		shares.put(id, s);
		return s;
	}

	/** The share is done: its money leaves the user, once. Refused when unknown or no longer covered. */
	public void shareDone(String id, long now) {
		Share s = shares.get(id);
		if (s == null) {
			throw new Refusal("分享记录不存在");
		}
		if (s.shared) {
			return;
		}
		expire(now);
		if (s.amount.compareTo(user.redBag) > 0) {
			throw new Refusal("红包余额不足");
		}
		s.shared = true;
		spend(s.amount);
		record(now, "分享红包", s.amount.negate(), false);
	}

	/** Total ever received in envelopes. */
	public BigDecimal received() {
		BigDecimal sum = Money.ZERO;
		for (Envelope e : envelopes) {
			sum = sum.add(e.amount);
		}
		return sum;
	}

	/** Takes the amount from the envelopes that expire first. */
	private void spend(BigDecimal amount) {
		List<Envelope> order = new ArrayList<Envelope>(envelopes);
		Collections.sort(order, new Comparator<Envelope>() {
			@Override
			public int compare(Envelope a, Envelope b) {
				return Long.compare(a.expireTime, b.expireTime);
			}
		});
		BigDecimal rest = amount;
		for (Envelope e : order) {
			BigDecimal take = rest.min(e.left);
			e.left = e.left.subtract(take);
			rest = rest.subtract(take);
		}
		sync();
	}

	private void sync() {
		BigDecimal sum = Money.ZERO;
		for (Envelope e : envelopes) {
			sum = sum.add(e.left);
		}
		user.redBag = sum;
	}

	private void record(long now, String type, BigDecimal amount, boolean cashBack) {
		Record r = new Record();
		r.time = now;
		r.type = type;
		r.amount = amount;
		r.balance = user.redBag;
		r.cashBack = cashBack;
		records.add(0, r);
	}
}
