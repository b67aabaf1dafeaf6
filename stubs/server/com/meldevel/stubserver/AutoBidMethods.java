/*
 * Stand-in for the app's server: its auto-bid methods (the settings, switching auto-bid on and
 * off, the auto-bid queue).
 */
package com.meldevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Auto-bid per user: the settings (User.autoBid) as the newer screens read them (entity
 * Chyc_GetAutoBid: GetAutoBidNewNM, GetAutoBidNewM) and as the older one does (entity GetAutoBid:
 * GetAutoBid), saved by ResetAutoBidNM, SetAutoBidNewM and SetAutoBid; CloseOrOpenAutoBid; and
 * the queue that users with auto-bid on wait in (MyAutoBidListM, CancelAutoBidQueue).
 *
 * There are two queues: short-term loans (terms up to 90 days) and long-term ones. A user whose
 * term range reaches a queue joins it at the end when auto-bid is switched on or saved on, keeps
 * their place on later saves, and leaves it when auto-bid goes off, when the range no longer
 * reaches it, or when they cancel that place.
 */
public class AutoBidMethods extends MethodGroup {

	static final String SHORT = "short";
	static final String LONG = "long";
	/** Terms up to this many days are short-term. */
	static final int SHORT_MAX_DAYS = 90;

	private static final String ORDER_TYPES = "3,4,46,47,48,49";
	private static final String REPAY_TYPES = "1,2,3,4";

	/** A place in a queue. */
	private static class Place {
		String id;
		User user;
		String kind;
		long time;
	}

	/** Both queues, in the order the places were taken. */
	private final List<Place> queue = new ArrayList<Place>();

	public AutoBidMethods(Store store) {
		super(store);
	}

	@Override
	public String[] names() {
		return new String[] { "GetAutoBidNewNM", "GetAutoBidNewM", "GetAutoBid", "ResetAutoBidNM",
				"SetAutoBidNewM", "SetAutoBid", "CloseOrOpenAutoBid", "MyAutoBidListM",
				"CancelAutoBidQueue" };
	}

	@Override
	public JsonObject call(String method, Call call) {
		User user = store.requireUser(call);
		switch (method) {
		case "GetAutoBidNewNM":
		case "GetAutoBidNewM":
			return Answer.ok(settings(user.autoBid));
		case "GetAutoBid":
			return Answer.ok(olderSettings(user.autoBid));
		case "ResetAutoBidNM":
			// The settings screen sends its on/off switch as "stauts".
			return save(user, newerForm(call), "1".equals(call.param("stauts")));
		case "SetAutoBidNewM":
			return save(user, newerForm(call), true);
		case "SetAutoBid":
			return save(user, olderForm(call), true);
		case "CloseOrOpenAutoBid":
			return switchOnOff(user, call.param("status"));
		case "MyAutoBidListM":
			return list(user, call);
		case "CancelAutoBidQueue":
			return cancel(user, call);
		default:
			throw new Refusal("不支持的请求：" + method);
		}
	}

	// Settings --------------------------------------------------------------------------------

	/** What the settings screens show before the first save: every choice open, off. */
	private static AutoBid defaults() {
		AutoBid d = new AutoBid();
		d.minRate = new BigDecimal("8");
		d.maxRate = new BigDecimal("20");
		d.minDay = 1;
		d.maxDay = 36 * 30;
		d.minBalance = Money.ZERO;
		d.orderType = "3,4,47,46,49";
		d.repayType = "1,2,4";
		setOlderTerms(d);
		return d;
	}

	/** Entity Chyc_GetAutoBid. */
	private static JsonObject settings(AutoBid saved) {
		AutoBid a = saved == null ? defaults() : saved;
		JsonObject o = new JsonObject();
		o.addProperty("tender_amount", a.tenderAmount == null ? "-1" : Money.format(a.tenderAmount));
		o.addProperty("min_rate", a.minRate);
		o.addProperty("max_rate", a.maxRate);
		o.addProperty("min_day", a.minDay);
		o.addProperty("max_day", a.maxDay);
		o.addProperty("min_balance", Money.format(a.minBalance));
		o.addProperty("order_type", a.orderType);
		o.addProperty("repay_type", a.repayType);
		o.addProperty("status", saved != null && saved.status == AutoBid.ON ? 1 : 0);
		return o;
	}

	/** Entity GetAutoBid: the rate as a fraction (the screen shows it times 100). */
	private static JsonObject olderSettings(AutoBid saved) {
		AutoBid a = saved == null ? defaults() : saved;
		JsonObject o = new JsonObject();
		o.addProperty("tender_amount", a.tenderAmount == null ? new BigDecimal("-1") : a.tenderAmount);
		o.addProperty("min_rate", a.minRate.movePointLeft(2));
		o.addProperty("day_Flag", a.dayFlag ? 1 : 0);
		o.addProperty("month_Flag", a.monthFlag ? 1 : 0);
		o.addProperty("min_day", a.dayMin);
		o.addProperty("max_day", a.dayMax);
		o.addProperty("min_month", a.monthMin);
		o.addProperty("max_month", a.monthMax);
		o.addProperty("min_balance", a.minBalance);
		o.addProperty("order_type", a.orderType);
		o.addProperty("repay_type", a.repayType);
		o.addProperty("status", saved != null && saved.status == AutoBid.ON ? 1 : 0);
		return o;
	}

	/** ResetAutoBidNM / SetAutoBidNewM: one term range in days and a rate range. */
	private static AutoBid newerForm(Call call) {
		AutoBid a = commonForm(call);
		a.maxRate = number(call, "max_rate", "请选择年利率范围");
		a.minDay = days(call, "min_day");
		a.maxDay = days(call, "max_day");
		checkRanges(a);
		setOlderTerms(a);
		return a;
	}

	/**
	 * SetAutoBid: a lowest rate, and a day range and a month range, each used when its flag is
	 * "1"; the range in days runs from the lower start to the higher end of the ranges in use.
	 */
	private static AutoBid olderForm(Call call) {
		AutoBid a = commonForm(call);
		a.maxRate = a.minRate.compareTo(new BigDecimal("20")) > 0 ? a.minRate : new BigDecimal("20");
		a.dayFlag = "1".equals(call.param("day_Flag"));
		a.monthFlag = "1".equals(call.param("month_Flag"));
		if (!a.dayFlag && !a.monthFlag) {
			throw new Refusal("请至少选择一种借入方式");
		}
		a.dayMin = days(call, "min_day");
		a.dayMax = days(call, "max_day");
		a.monthMin = days(call, "min_month");
		a.monthMax = days(call, "max_month");
		if ((a.dayFlag && a.dayMin > a.dayMax) || (a.monthFlag && a.monthMin > a.monthMax)) {
			throw new Refusal("最短期限不能大于最长期限");
		}
		a.minDay = a.dayFlag ? a.dayMin : a.monthMin * 30;
		a.maxDay = a.monthFlag ? Math.max(a.monthMax * 30, a.dayFlag ? a.dayMax : 0) : a.dayMax;
		checkRanges(a);
		return a;
	}

	/** What every save sends: amount per bid, lowest rate, reserve balance, kinds of loan, ways of repayment. */
	private static AutoBid commonForm(Call call) {
		AutoBid a = new AutoBid();
		String amount = call.required("tender_amount", "请输入自动投标金额");
		if (!"-1".equals(amount)) {
			a.tenderAmount = Money.parse(amount, "请输入正确的自动投标金额");
			if (a.tenderAmount.compareTo(BigDecimal.ONE) < 0
					|| a.tenderAmount.compareTo(new BigDecimal("200000")) > 0) {
				throw new Refusal("自动投标金额在1~200000元之间");
			}
		}
		a.minRate = number(call, "min_rate", "请输入最低年利率");
		a.minBalance = Money.parse(call.required("min_balance", "请输入保底金额"), "请输入正确的保底金额");
		if (a.minBalance.signum() < 0) {
			throw new Refusal("请输入正确的保底金额");
		}
		a.orderType = codes(call.param("order_type"), ORDER_TYPES, "请至少选择一种出借标种");
		a.repayType = codes(call.param("repay_type"), REPAY_TYPES, "请至少选择一种还款方式");
		return a;
	}

	private static BigDecimal number(Call call, String name, String words) {
		return Money.parse(call.required(name, words), words);
	}

	private static int days(Call call, String name) {
		try {
			int n = Integer.parseInt(call.required(name, "请选择借款期限"));
			if (n < 1) {
				throw new Refusal("借款期限不正确");
			}
			return n;
		} catch (NumberFormatException e) {
			throw new Refusal("借款期限不正确");
		}
	}

	/** Rates 8 to 25 percent, terms up to 36 months, each range in order. */
	private static void checkRanges(AutoBid a) {
		if (a.minRate.compareTo(new BigDecimal("8")) < 0 || a.maxRate.compareTo(new BigDecimal("25")) > 0) {
			throw new Refusal("年利率在8~25之间");
		}
		if (a.minRate.compareTo(a.maxRate) > 0) {
			throw new Refusal("最低年利率不能大于最高年利率");
		}
		if (a.maxDay > 36 * 30) {
			throw new Refusal("借款期限不能超过36个月");
		}
		if (a.minDay > a.maxDay) {
			throw new Refusal("最短期限不能大于最长期限");
		}
	}

	/** A comma list of known codes, each once, in the order sent; refused with the words when empty. */
	private static String codes(String sent, String known, String words) {
		List<String> kept = new ArrayList<String>();
		for (String c : sent.split(",")) {
			String code = c.trim();
			if (code.length() == 0) {
				continue;
			}
			if (!("," + known + ",").contains("," + code + ",")) {
				throw new Refusal(words);
			}
			if (!kept.contains(code)) {
				kept.add(code);
			}
		}
		if (kept.isEmpty()) {
			throw new Refusal(words);
		}
		StringBuilder b = new StringBuilder();
		for (String code : kept) {
			if (b.length() > 0) {
				b.append(',');
			}
			b.append(code);
		}
		return b.toString();
	}

	/**
	 * The older screen's form of a range in days: loans counted in days (up to 90) when the range
	 * starts below a month, loans counted in months when it reaches a month.
	 */
	private static void setOlderTerms(AutoBid a) {
		a.dayFlag = a.minDay < 30;
		a.dayMin = a.minDay;
		a.dayMax = Math.min(a.maxDay, 90);
		a.monthFlag = a.maxDay >= 30;
		a.monthMin = Math.max(1, (a.minDay + 29) / 30);
		a.monthMax = a.maxDay / 30;
	}

	private JsonObject save(User user, AutoBid settings, boolean on) {
		settings.status = on ? AutoBid.ON : AutoBid.OFF;
		user.autoBid = settings;
		takePlaces(user);
		return Answer.ok();
	}

	/** CloseOrOpenAutoBid: status "0" switches auto-bid off, "1" on again with the saved settings. */
	private JsonObject switchOnOff(User user, String status) {
		if (user.autoBid == null) {
			throw new Refusal("您尚未设置自动投标");
		}
		if ("0".equals(status)) {
			user.autoBid.status = AutoBid.OFF;
		} else if ("1".equals(status)) {
			user.autoBid.status = AutoBid.ON;
		} else {
			throw new Refusal("参数错误");
		}
		takePlaces(user);
		return Answer.ok();
	}

	// Queue -----------------------------------------------------------------------------------

	/** Brings the user's places in line with their settings (see the class comment). */
	private void takePlaces(User user) {
		AutoBid a = user.autoBid;
		boolean on = a != null && a.status == AutoBid.ON;
		boolean wantShort = on && a.minDay <= SHORT_MAX_DAYS;
		boolean wantLong = on && a.maxDay > SHORT_MAX_DAYS;
		boolean hasShort = false;
		boolean hasLong = false;
		Iterator<Place> it = queue.iterator();
		while (it.hasNext()) {
			Place p = it.next();
			if (p.user != user) {
				continue;
			}
			boolean keep = SHORT.equals(p.kind) ? wantShort : wantLong;
			if (!keep) {
				it.remove();
			} else if (SHORT.equals(p.kind)) {
				hasShort = true;
			} else {
				hasLong = true;
			}
		}
		if (wantShort && !hasShort) {
			join(user, SHORT);
		}
		if (wantLong && !hasLong) {
			join(user, LONG);
		}
	}

	private void join(User user, String kind) {
		Place p = new Place();
		p.id = store.newId("Q");
		p.user = user;
		p.kind = kind;
		p.time = store.now();
		queue.add(p);
	}

	/** What the user would bid now: the balance above the reserve, at most the amount per bid. */
	private static BigDecimal validBid(User user) {
		AutoBid a = user.autoBid;
		BigDecimal available = user.balance.subtract(a.minBalance);
		if (available.signum() < 0) {
			available = Money.ZERO;
		}
		if (a.tenderAmount != null && a.tenderAmount.compareTo(available) < 0) {
			return a.tenderAmount;
		}
		return available;
	}

	/**
	 * MyAutoBidListM: currPageNum, pageSize. Entity Automatic_bid_ObjectBean: autoBidStatus (0 never
	 * set, 1 on, 2 off), the summary of both queues (money waiting, the user's part of it) and a
	 * page of the user's places, each titled with its place and the queue's length.
	 */
	private JsonObject list(User user, Call call) {
		int page = positive(call.param("currPageNum"), 1);
		int size = positive(call.param("pageSize"), 20);
		BigDecimal totalShort = Money.ZERO;
		BigDecimal totalLong = Money.ZERO;
		BigDecimal myShort = Money.ZERO;
		BigDecimal myLong = Money.ZERO;
		int lengthShort = 0;
		int lengthLong = 0;
		for (Place p : queue) {
			BigDecimal bid = validBid(p.user);
			if (SHORT.equals(p.kind)) {
				lengthShort++;
				totalShort = totalShort.add(bid);
				if (p.user == user) {
					myShort = bid;
				}
			} else {
				lengthLong++;
				totalLong = totalLong.add(bid);
				if (p.user == user) {
					myLong = bid;
				}
			}
		}
		List<JsonObject> mine = new ArrayList<JsonObject>();
		int placeShort = 0;
		int placeLong = 0;
		for (Place p : queue) {
			boolean isShort = SHORT.equals(p.kind);
			int place = isShort ? ++placeShort : ++placeLong;
			if (p.user != user) {
				continue;
			}
			JsonObject item = new JsonObject();
			item.addProperty("queue_id", p.id);
			item.addProperty("title", (isShort ? "短期标排队：第" : "长期标排队：第") + place + "位，共"
					+ (isShort ? lengthShort : lengthLong) + "位");
			item.addProperty("publishDate", Store.dateTime(p.time));
			item.addProperty("myValidBid", Money.format(validBid(user)));
			mine.add(item);
		}
		JsonArray rows = new JsonArray();
		for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
			rows.add(mine.get(i));
		}
		JsonObject summary = new JsonObject();
		summary.addProperty("TotalBidShort", Money.format(totalShort));
		summary.addProperty("MyBidShort", Money.format(myShort));
		summary.addProperty("TotalBidLong", Money.format(totalLong));
		summary.addProperty("MyBidLong", Money.format(myLong));
		JsonObject list = new JsonObject();
		list.addProperty("rowCount", mine.size());
		list.addProperty("currPageNum", page);
		list.add("data_list", rows);
		JsonObject o = new JsonObject();
		AutoBid a = user.autoBid;
		o.addProperty("autoBidStatus", a == null ? 0 : a.status);
		o.add("summary", summary);
		o.add("list", list);
		return Answer.ok(o);
	}

	private static int positive(String text, int otherwise) {
		try {
			int n = Integer.parseInt(text);
			return n > 0 ? n : otherwise;
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** CancelAutoBidQueue: queue_id, status "1". The user leaves that queue. */
	private JsonObject cancel(User user, Call call) {
		String id = call.required("queue_id", "排队记录不存在");
		if (!"1".equals(call.param("status"))) {
			throw new Refusal("参数错误");
		}
		Iterator<Place> it = queue.iterator();
		while (it.hasNext()) {
			Place p = it.next();
			if (p.id.equals(id) && p.user == user) {
				it.remove();
				return Answer.ok();
			}
		}
		throw new Refusal("排队记录不存在");
	}
}
