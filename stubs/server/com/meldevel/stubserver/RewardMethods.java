/*
 * Stand-in for the app's server: its reward methods (red envelopes, rate coupons, sharing
 * envelopes, and the reward lists of the share-for-rewards screens).
 */
package com.meldevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The logged-in user's rewards (see Rewards), answered with the field names of the app's entities
 * RedEnvelop, RegardHongbaoBean, ShareRedEnvelopBean, AdditionalCards, AdditionalCardBean and
 * AdditionalRateBean, RegardRecommandBean, RegardDingqitongBean, RegardZimeitiBean. A referrer
 * earns 0.5% of what the friends they brought invest: pending while an investment runs, earned
 * once it is paid back.
 */
public class RewardMethods extends MethodGroup {

	static final BigDecimal REFERRER_RATE = new BigDecimal("0.005");
	static final String RECOMMEND_PAGE = "redbag.html";

	public RewardMethods(Store store) {
		super(store);
		store.getCatalogue().putPage(RECOMMEND_PAGE, "<h3>红包推荐</h3><p>投资定期通，红包余额按投资金额的0.5%返现，"
				+ "直接转入账户余额。</p><p>红包也可分享给微信好友。</p>");
	}

	@Override
	public String[] names() {
		return new String[] { "MyRedBagM", "RedBagRecordM", "ShareMyRedBagM", "ShareMyRedBagSucessM",
				"MyjxqM", "GetMyjxqListM", "ShareFriendsRecommendListM", "ShareFriendsProductM",
				"ShareFriendsMedialM" };
	}

	@Override
	public JsonObject call(String method, Call call) {
		User user = store.requireUser(call);
		user.rewards.expire(store.now());
		switch (method) {
		case "MyRedBagM":
			return Answer.ok(redBag(user, call));
		case "RedBagRecordM":
			return Answer.ok(redBagRecords(user, call));
		case "ShareMyRedBagM":
			return share(user, call);
		case "ShareMyRedBagSucessM":
			user.rewards.shareDone(call.required("share_id", "分享记录不存在"), store.now());
			return Answer.ok();
		case "MyjxqM":
			return Answer.ok(coupons(user));
		case "GetMyjxqListM":
			return Answer.ok(usableCoupons(user));
		case "ShareFriendsRecommendListM":
			return Answer.ok(friends(user));
		case "ShareFriendsProductM":
			return Answer.ok(friendsFixedTerm(user, call));
		case "ShareFriendsMedialM":
			return Answer.ok(media(user, call));
		default:
			throw new Refusal("不支持的请求：" + method);
		}
	}

	/**
	 * Operator acts: mediaReward(phone, activityName, source, amount, sent) grants a self-media
	 * reward, paid into the user's cash rewards when sent; coupon(phone, rate percent, days)
	 * grants a rate coupon. Answer "ok".
	 */
	@Override
	public Object operate(String command, Object[] args) {
		if ("coupon".equals(command)) {
			store.userByPhone((String) args[0]).rewards.grantCoupon(store.newId("J"), new BigDecimal((String) args[1]),
					Rewards.COUPON_CONDITION, (Integer) args[2], store.now());
			return "ok";
		}
		if (!"mediaReward".equals(command)) {
			return null;
		}
		User user = store.userByPhone((String) args[0]);
		Rewards.MediaReward r = new Rewards.MediaReward();
		r.activityName = (String) args[1];
		r.source = (String) args[2];
		r.amount = new BigDecimal((String) args[3]).setScale(2);
		r.sent = (Boolean) args[4];
		user.rewards.mediaRewards.add(0, r);
		if (r.sent) {
			user.cashBonus = user.cashBonus.add(r.amount);
		}
		return "ok";
	}

	// Red envelopes ------------------------------------------------------------------------

	/** MyRedBagM: entity RedEnvelop; list is the money left by expiry date, soonest first. */
	private JsonObject redBag(User user, Call call) {
		Rewards rewards = user.rewards;
		Map<String, BigDecimal> byDay = new TreeMap<String, BigDecimal>();
		for (Rewards.Envelope e : rewards.envelopes) {
			if (e.left.signum() > 0) {
				String day = Store.date(e.expireTime);
				BigDecimal sum = byDay.get(day);
				byDay.put(day, sum == null ? e.left : sum.add(e.left));
			}
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, BigDecimal> entry : byDay.entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("expiredDate", entry.getKey());
			o.addProperty("expiredMoney", Money.format(entry.getValue()));
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("returnAmount", Money.format(rewards.returned));
		o.addProperty("wastedAmount", Money.format(rewards.wasted));
		o.addProperty("leftAmount", Money.format(user.redBag));
		o.addProperty("isHaveRedBag", user.redBag.signum() > 0 ? "1" : "0");
		o.addProperty("xsurl", call.getBaseUrl() + "page/" + RECOMMEND_PAGE);
		o.add("list", list);
		return o;
	}

	/**
	 * RedBagRecordM: currPageNum, pageSize, type (0 all, 1 last 7 days, 2 last month, 3 last three
	 * months, 4 cash-back). Entity RegardHongbaoBean.
	 */
	private JsonObject redBagRecords(User user, Call call) {
		Rewards rewards = user.rewards;
		String type = call.param("type");
		long now = store.now();
		long since = 0;
		if ("1".equals(type)) {
			since = now - 7 * Rewards.DAY;
		} else if ("2".equals(type)) {
			since = now - 30 * Rewards.DAY;
		} else if ("3".equals(type)) {
			since = now - 90 * Rewards.DAY;
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Rewards.Record r : rewards.records) {
			if (r.time < since || ("4".equals(type) && !r.cashBack)) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("RedBag", (r.amount.signum() > 0 ? "+" : "") + Money.format(r.amount));
			o.addProperty("OpeartionTime", Store.dateTime(r.time));
			o.addProperty("OperationType", r.type);
			o.addProperty("RedBagBalance", Money.format(r.balance));
			rows.add(o);
		}
		BigDecimal received = rewards.received();
		JsonObject total = new JsonObject();
		total.addProperty("TotalRedBag", Money.format(received));
		total.addProperty("UsedRedBag", Money.format(received.subtract(user.redBag).subtract(rewards.wasted)));
		total.addProperty("LeftRedBag", Money.format(user.redBag));
		JsonObject o = new JsonObject();
		o.add("total", total);
		o.add("modelList", page(rows, call));
		return o;
	}

	/** ShareMyRedBagM: number, totalAmount. Entity ShareRedEnvelopBean; the link is a page here. */
	private JsonObject share(User user, Call call) {
		Rewards.Share s = user.rewards.share(store.newId("S"), call.param("number"),
				call.param("totalAmount"), store.now());
		String page = "redbag-" + s.id + ".html";
		store.getCatalogue().putPage(page, "<h3>红包开抢啦</h3><p>" + user.nickName + " 分享了" + s.number
				+ "个红包，共" + Money.format(s.amount) + "元，注册投资即可领取返现。</p>");
		JsonObject o = new JsonObject();
		o.addProperty("share_id", s.id);
		o.addProperty("url", call.getBaseUrl() + "page/" + page);
		return Answer.ok(o);
	}

	// Rate coupons -------------------------------------------------------------------------

	/**
	 * MyjxqM: entity AdditionalCards. amount is the rate as a fraction; dueinAmount and
	 * returnAmount are the extra interest of the coupons' investments, still due or paid.
	 */
	private JsonObject coupons(User user) {
		long now = store.now();
		BigDecimal duein = Money.ZERO;
		BigDecimal returned = Money.ZERO;
		JsonArray list = new JsonArray();
		for (Rewards.Coupon c : user.rewards.coupons) {
			Investment inv = c.investmentId == null ? null : investment(user, c.investmentId);
			if (inv != null && inv.dueDate > 0) {
				BigDecimal extra = inv.amount.multiply(c.rate).multiply(new BigDecimal(inv.dueDate - inv.valueDate))
						.divide(new BigDecimal(36500L * Rewards.DAY), 2, RoundingMode.HALF_UP);
				if (inv.settled) {
					returned = returned.add(extra);
				} else {
					duein = duein.add(extra);
				}
			}
			int status = c.status(now);
			JsonObject o = new JsonObject();
			o.addProperty("amount", c.rate.movePointLeft(2).stripTrailingZeros().toPlainString());
			o.addProperty("condition", c.condition);
			o.addProperty("state", String.valueOf(status));
			o.addProperty("validDate", Store.date(c.expireTime));
			o.addProperty("isLeftSevenDays", status == 0 && c.expireTime - now < 7 * Rewards.DAY ? "1" : "0");
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("dueinAmount", Money.format(duein));
		o.addProperty("returnAmount", Money.format(returned));
		o.add("list", list);
		return o;
	}

	/**
	 * GetMyjxqListM: the coupons usable now, as entities AdditionalRateBean (amount in percent,
	 * rate_code for investing) and AdditionalCardBean (end, status 0).
	 */
	private JsonArray usableCoupons(User user) {
		long now = store.now();
		JsonArray list = new JsonArray();
		for (Rewards.Coupon c : user.rewards.coupons) {
			if (c.status(now) == 0) {
				JsonObject o = new JsonObject();
				o.addProperty("amount", Money.plain(c.rate));
				o.addProperty("rate_code", c.code);
				o.addProperty("end", Store.date(c.expireTime));
				o.addProperty("status", 0);
				list.add(o);
			}
		}
		return list;
	}

	private static Investment investment(User user, String id) {
		for (Investment inv : user.investments) {
			if (id.equals(inv.id)) {
				return inv;
			}
		}
		return null;
	}

	// Share for rewards --------------------------------------------------------------------

	/** The users who registered with this user's phone as their referrer. */
	private List<User> referred(User user) {
		List<User> list = new ArrayList<User>();
		for (User u : store.users()) {
			if (user.phone.equals(u.recommender)) {
				list.add(u);
			}
		}
		return list;
	}

	private static BigDecimal referrerReward(Investment inv) {
		return inv.amount.multiply(REFERRER_RATE).setScale(2, RoundingMode.HALF_UP);
	}

	/**
	 * ShareFriendsRecommendListM: entity RegardRecommandBean, one row per friend with the reward
	 * earned (reward) and pending (rewarded); totalRecommend is the earned total.
	 */
	private JsonObject friends(User user) {
		BigDecimal total = Money.ZERO;
		JsonArray list = new JsonArray();
		List<User> friends = referred(user);
		for (User friend : friends) {
			BigDecimal earned = Money.ZERO;
			BigDecimal pending = Money.ZERO;
			for (Investment inv : friend.investments) {
				if (inv.settled) {
					earned = earned.add(referrerReward(inv));
				} else {
					pending = pending.add(referrerReward(inv));
				}
			}
			total = total.add(earned);
			JsonObject o = new JsonObject();
			o.addProperty("name", friend.nickName);
			o.addProperty("time", Store.date(friend.registerTime));
			o.addProperty("reward", Money.format(earned));
			o.addProperty("rewarded", pending.signum() == 0 ? "0" : Money.format(pending));
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("recommendPeaple", String.valueOf(friends.size()));
		o.addProperty("totalRecommend", Money.format(total));
		o.add("list", list);
		return o;
	}

	/**
	 * ShareFriendsProductM: currPageNum, pageSize. Entity RegardDingqitongBean: the referrer
	 * rewards on the friends' fixed-term investments, newest first, received (获得) once the
	 * investment is paid back; totalProduct is the received total.
	 */
	private JsonObject friendsFixedTerm(User user, Call call) {
		BigDecimal total = Money.ZERO;
		final Map<Investment, User> owners = new IdentityHashMap<Investment, User>();
		List<Investment> fixed = new ArrayList<Investment>();
		for (User friend : referred(user)) {
			for (Investment inv : friend.investments) {
				if ("3".equals(inv.type)) {
					fixed.add(inv);
					owners.put(inv, friend);
				}
			}
		}
		Collections.sort(fixed, new Comparator<Investment>() {
			@Override
			public int compare(Investment a, Investment b) {
				return Long.compare(b.investTime, a.investTime);
			}
		});
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Investment inv : fixed) {
			if (inv.settled) {
				total = total.add(referrerReward(inv));
			}
			JsonObject o = new JsonObject();
			o.addProperty("customer_id", owners.get(inv).id);
			o.addProperty("reward_date", Store.date(inv.investTime));
			o.addProperty("reward_type", inv.settled ? "获得" : "等待");
			o.addProperty("is_send", inv.settled ? "1" : "0");
			rows.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("totalProduct", Money.format(total));
		o.add("modelList", page(rows, call));
		return o;
	}

	/** ShareFriendsMedialM: currPageNum, pageSize. Entity RegardZimeitiBean; total of all rewards. */
	private JsonObject media(User user, Call call) {
		BigDecimal total = Money.ZERO;
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Rewards.MediaReward r : user.rewards.mediaRewards) {
			total = total.add(r.amount);
			JsonObject o = new JsonObject();
			o.addProperty("activityName", r.activityName);
			o.addProperty("source", r.source);
			o.addProperty("reward", Money.format(r.amount));
			o.addProperty("is_send", r.sent ? "1" : "0");
			rows.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("total", Money.format(total));
		o.add("modelList", page(rows, call));
		return o;
	}

	/** One page of rows: {rowCount, currPageNum, data_list}, pages numbered from 1. */
	private static JsonObject page(List<JsonObject> rows, Call call) {
		int page = number(call.param("currPageNum"), 1);
		int size = number(call.param("pageSize"), 20);
		JsonArray data = new JsonArray();
		for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
			data.add(rows.get(i));
		}
		JsonObject o = new JsonObject();
		o.addProperty("rowCount", rows.size());
		o.addProperty("currPageNum", page);
		o.add("data_list", data);
		return o;
	}

	private static int number(String text, int otherwise) {
		try {
			int n = Integer.parseInt(text);
			return n > 0 ? n : otherwise;
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
