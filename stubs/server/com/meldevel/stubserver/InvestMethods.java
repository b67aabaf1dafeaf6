/*
 * Stand-in for the app's server: its investment-centre methods (a version's products, a
 * product's introduction and investors, investing).
 */
package com.meldevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * What the investment centre (FragmentInvestmentCenter) and the screens it opens ask for:
 * FinancingCenterM (entity InvestmentCenterBean), GetProductIntroductionM (entity DetailUrl),
 * GetProductApplyListM (a list of RegularRecord) and InvestProductM (entity BidMoneyBean), the
 * one way money goes into a catalogue product. The coupon list is RewardMethods' GetMyjxqListM.
 */
public class InvestMethods extends MethodGroup {

	static final long DAY = 24L * 60 * 60 * 1000;
	/** Page of a product's introduction under page/. */
	static final String INTRO_PAGE = "product-%s.html";

	public InvestMethods(Store store) {
		super(store);
		for (Product p : store.getCatalogue().getProducts()) {
			store.getCatalogue().putPage(String.format(INTRO_PAGE, p.id), introduction(p));
		}
	}

	@Override
	public String[] names() {
		return new String[] { "FinancingCenterM", "GetProductIntroductionM", "GetProductApplyListM",
				"InvestProductM" };
	}

	@Override
	public JsonObject call(String method, Call call) {
		switch (method) {
		case "FinancingCenterM":
			return Answer.ok(centre(call));
		case "GetProductIntroductionM":
			return Answer.ok(introductionUrl(call));
		case "GetProductApplyListM":
			return Answer.ok(investors(call));
		case "InvestProductM":
			return invest(call);
		default:
			throw new Refusal("不支持的请求：" + method);
		}
	}

	/**
	 * deposit(phone, amount): money put on the account of the user of the phone outside the app
	 * (an operator's credit; no recharge order, no record), for a test that needs a balance.
	 * Answers the new balance.
	 */
	@Override
	public Object operate(String command, Object[] args) {
		if (!"deposit".equals(command)) {
			return null;
		}
		User user = store.userByPhone((String) args[0]);
		user.balance = user.balance.add(new BigDecimal((String) args[1]));
		return Money.format(user.balance);
	}

	private Product product(Call call) {
		Product p = store.getCatalogue().product(call.param("id"));
		if (p == null) {
			throw new Refusal("产品不存在");
		}
		return p;
	}

	// The centre ------------------------------------------------------------------------------

	/**
	 * FinancingCenterM: VersionID. The version's products on sale (started), with the caller's
	 * balance, red envelope money and limits; a visitor sees a balance of 0.
	 */
	private JsonObject centre(Call call) {
		String versionId = call.param("VersionID");
		if (store.getCatalogue().version(versionId) == null) {
			throw new Refusal("产品不存在");
		}
		User user = store.sessionUser(call);
		long now = store.now();
		JsonArray list = new JsonArray();
		int order = 0;
		for (Product p : store.getCatalogue().productsOf(versionId)) {
			if (p.beginTime > now) {
				continue;
			}
			BigDecimal limit = p.maxPerUser == null ? p.planAmount : p.maxPerUser;
			JsonObject o = new JsonObject();
			o.addProperty("product_id", p.id);
			o.addProperty("versionID", p.versionId);
			o.addProperty("Name", p.name);
			o.addProperty("Order", String.valueOf(++order));
			o.addProperty("Interest", Money.format(p.rate));
			o.addProperty("interestMinRate", p.rate);
			o.addProperty("interestMaxRate", p.rate);
			o.addProperty("Period", p.period == 0 ? "随存随取" : p.period + p.termUnit);
			// Interest per yuan and percent of rate over the term: the term in years.
			o.addProperty("returnCash", years(p).toPlainString());
			o.addProperty("Pro", String.valueOf(p.soldAmount.multiply(new BigDecimal(100))
					.divide(p.planAmount, 0, RoundingMode.DOWN)));
			o.addProperty("can_invest", p.canInvest(now) ? "1" : "0");
			o.addProperty("BeginDate", Store.date(now + DAY));
			o.addProperty("SettleMethod", p.settleMethod);
			o.addProperty("IsHasRedCash", p.redCashAllowed ? "1" : "0");
			o.addProperty("IsHasJXQ", p.rateCouponAllowed ? "1" : "0");
			o.addProperty("IsHasDraw", "1");
			o.addProperty("IsHasFirstReward", p.newUserOnly ? "1" : "0");
			o.addProperty("isNewUserProject", p.newUserOnly ? "1" : "0");
			o.addProperty("MinAmount", Money.format(p.minAmount));
			o.addProperty("TimesAmount", Money.format(p.timesAmount));
			o.addProperty("DR", Money.format(limit));
			o.addProperty("DRHold", Money.format(user == null ? Money.ZERO : held(user, p)));
			o.addProperty("DB", Money.format(limit));
			o.addProperty("LeftAmount", Money.format(p.leftAmount()));
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("ProductList", list);
		o.addProperty("balance", user == null ? Money.ZERO : user.balance);
		o.addProperty("RedBagAmount", Money.format(user == null ? Money.ZERO : user.redBag));
		Rewards.Coupon best = user == null ? null : bestCoupon(user, now);
		o.addProperty("jxq", best == null ? "" : Money.plain(best.rate));
		o.addProperty("jxqCode", best == null ? "" : best.code);
		return o;
	}

	/** The product's term in years (a day for current products, which pay daily). */
	private static BigDecimal years(Product p) {
		if (p.period == 0) {
			return BigDecimal.ONE.divide(new BigDecimal(365), 6, RoundingMode.HALF_UP);
		}
		BigDecimal per = new BigDecimal("个月".equals(p.termUnit) ? 12 : 365);
		return new BigDecimal(p.period).divide(per, 6, RoundingMode.HALF_UP).stripTrailingZeros();
	}

	/** What the user holds in the product (investments not yet paid back). */
	private static BigDecimal held(User user, Product p) {
		BigDecimal sum = Money.ZERO;
		for (Investment inv : user.investments) {
			if (!inv.settled && p.id.equals(inv.productId)) {
				sum = sum.add(inv.amount);
			}
		}
		return sum;
	}

	private static Rewards.Coupon bestCoupon(User user, long now) {
		Rewards.Coupon best = null;
		for (Rewards.Coupon c : user.rewards.coupons) {
			if (c.status(now) == 0 && (best == null || c.rate.compareTo(best.rate) > 0)) {
				best = c;
			}
		}
		return best;
	}

	// Introduction and investors ------------------------------------------------------------

	/** GetProductIntroductionM: id. The address of the product's page on this server. */
	private JsonObject introductionUrl(Call call) {
		Product p = product(call);
		JsonObject o = new JsonObject();
		o.addProperty("url", call.getBaseUrl() + "page/" + String.format(INTRO_PAGE, p.id));
		return o;
	}

	private static String introduction(Product p) {
		return "<h3>" + p.name + "</h3><p>" + p.description + "</p><ul>"
				+ "<li>预期年化收益：" + Money.plain(p.rate) + "%</li>"
				+ "<li>期限：" + (p.period == 0 ? "随存随取" : p.period + p.termUnit) + "</li>"
				+ "<li>起投金额：" + Money.plain(p.minAmount) + "元，" + Money.plain(p.timesAmount) + "元的整数倍</li>"
				+ "<li>还款方式：" + p.settleMethod + "</li>"
				+ (p.maxPerUser == null ? "" : "<li>每人限投：" + Money.plain(p.maxPerUser) + "元</li>")
				+ (p.newUserOnly ? "<li>仅限未投资过的新用户</li>" : "") + "</ul>";
	}

	/**
	 * GetProductApplyListM: id, currPageNum (from 1; less counts as 1), pageSize. Who invested in
	 * the product, newest first: the phone masked, the amount and the time.
	 */
	private JsonArray investors(Call call) {
		Product p = product(call);
		List<String[]> rows = new ArrayList<String[]>();
		List<Long> times = new ArrayList<Long>();
		for (User u : store.users()) {
			for (Investment inv : u.investments) {
				if (p.id.equals(inv.productId)) {
					int at = 0;
					while (at < times.size() && times.get(at) >= inv.investTime) {
						at++;
					}
					times.add(at, inv.investTime);
					rows.add(at, new String[] { u.phone.substring(0, 3) + "****" + u.phone.substring(7),
							Money.format(inv.amount), Store.dateTime(inv.investTime) });
				}
			}
		}
		int page = Math.max(1, number(call.param("currPageNum"), 1));
		int size = Math.max(1, number(call.param("pageSize"), 10));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
			JsonObject o = new JsonObject();
			o.addProperty("Investor", rows.get(i)[0]);
			o.addProperty("JoinMoney", rows.get(i)[1]);
			o.addProperty("JoinTime", rows.get(i)[2]);
			o.addProperty("Statue", "投资成功");
			list.add(o);
		}
		return list;
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	// Investing -----------------------------------------------------------------------------

	/**
	 * InvestProductM: id, amount, pay_pwd (MD5), rate_code (a coupon's code or ""). Checks the
	 * trade password, the product's sale, new-user rule, minimum, multiple, amount left and limit
	 * per user, then the balance; takes the money, applies the coupon's rate, pays the red
	 * envelope cash-back and records the investment. Answers BidMoneyBean with doMsg 投资成功.
	 */
	private JsonObject invest(Call call) {
		User user = store.requireUser(call);
		Product p = product(call);
		long now = store.now();
		if (user.payPassword == null) {
			throw new Refusal("请先设置交易密码");
		}
		if (!user.payPassword.equalsIgnoreCase(call.param("pay_pwd"))) {
			throw new Refusal("交易密码错误");
		}
		BigDecimal amount = Money.parse(call.required("amount", "请输入投资金额"), "请输入正确的投资金额")
				.setScale(2, RoundingMode.HALF_UP);
		if (amount.signum() <= 0) {
			throw new Refusal("请输入正确的投资金额");
		}
		if (p.beginTime > now) {
			throw new Refusal("该产品尚未开售");
		}
		BigDecimal left = p.leftAmount();
		if (left.signum() <= 0) {
			throw new Refusal("该产品已售罄");
		}
		if (p.newUserOnly && !user.isNewUser()) {
			throw new Refusal("该产品仅限新用户投资");
		}
		if (amount.compareTo(left) > 0) {
			throw new Refusal("本期产品仅剩" + Money.plain(left) + "元");
		}
		// The last of a product may be bought whatever its size.
		if (amount.compareTo(left) != 0) {
			if (amount.compareTo(p.minAmount) < 0) {
				throw new Refusal("该产品起投金额为" + Money.plain(p.minAmount) + "元");
			}
			if (amount.remainder(p.timesAmount).signum() != 0) {
				throw new Refusal("投资金额须为" + Money.plain(p.timesAmount) + "元的整数倍");
			}
		}
		if (p.maxPerUser != null && held(user, p).add(amount).compareTo(p.maxPerUser) > 0) {
			throw new Refusal("您最多还可投资" + Money.plain(p.maxPerUser.subtract(held(user, p))) + "元");
		}
		if (amount.compareTo(user.balance) > 0) {
			throw new Refusal("账户余额不足，请先充值");
		}
		String code = call.param("rate_code");
		if (code.length() > 0 && !p.rateCouponAllowed) {
			throw new Refusal("该产品不可使用加息券");
		}
		Investment inv = new Investment();
		inv.id = store.newId("I");
		Rewards.Coupon coupon = code.length() == 0 ? null : user.rewards.useCoupon(code, inv, now);
		inv.productId = p.id;
		inv.productName = p.name;
		inv.type = p.type;
		inv.amount = amount;
		inv.rate = coupon == null ? p.rate : p.rate.add(coupon.rate);
		inv.investTime = now;
		inv.valueDate = now + DAY;
		if (p.period > 0) {
			Calendar due = Calendar.getInstance();
			due.setTimeInMillis(inv.valueDate);
			due.add("个月".equals(p.termUnit) ? Calendar.MONTH : Calendar.DAY_OF_MONTH, p.period);
			inv.dueDate = due.getTimeInMillis();
			inv.interest = amount.multiply(inv.rate).multiply(new BigDecimal(inv.dueDate - inv.valueDate))
					.divide(new BigDecimal(36500L * DAY), 2, RoundingMode.HALF_UP);
		}
		user.balance = user.balance.subtract(amount);
		user.record(now, MoneyMethods.OP_INVEST, amount, "成功");
		p.soldAmount = p.soldAmount.add(amount);
		user.investments.add(inv);
		BigDecimal back = p.redCashAllowed ? user.rewards.cashBack(amount, now) : Money.ZERO;
		// Each investment earns a lottery chance (the bell on the home tab).
		user.lotteryChances++;
		store.addMessage(user, "投资成功", "您已成功投资【" + p.name + "】" + Money.format(amount) + "元"
				+ (coupon == null ? "" : "，使用加息券+" + Money.plain(coupon.rate) + "%")
				+ (back.signum() > 0 ? "，红包返现" + Money.format(back) + "元" : "") + "。");
		JsonObject o = new JsonObject();
		o.addProperty("money", Money.format(amount));
		JsonObject answer = Answer.ok(o);
		answer.addProperty("doMsg", "投资成功");
		return answer;
	}
}
