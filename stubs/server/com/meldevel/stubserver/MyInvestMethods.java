/*
 * Stand-in for the app's server: its my-investment methods (lists, details, redeeming the current
 * product, due-in amounts, reservations).
 */
package com.meldevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * What the my-investment screens ask for, from the investments that investing recorded in
 * User.investments. Params and JSON field names are those of the app's entities (MyInvest_bean,
 * MyInvest_DQTbean, MyInvest_DQT_Detailbean, MyInvest_HQT_DetailBean, GetbrowserDetailM,
 * MyInvestmentSummery, MyInvestHKBean, MyInvestZBBean, DueInAmountBean, MyInvest_DQT_Yuyuebean,
 * MyInvest_DQT_Detail_Yuyuebean).
 *
 * Each investment has one state, the codes of MyInvestActivity_All: fixed term (types 1 and 3)
 * 1 holding, 3 exited; a loan (type 4) 4 while the loan still takes bids, 6 repaying, 5 exited;
 * the current product (type 2) 7 holding, 8 exited.
 */
public class MyInvestMethods extends MethodGroup {

	static final int DQT_HOLDING = 1;
	static final int DQT_EXITED = 3;
	static final int ZXX_BIDDING = 4;
	static final int ZXX_EXITED = 5;
	static final int ZXX_REPAYING = 6;
	static final int HQT_HOLDING = 7;
	static final int HQT_EXITED = 8;

	private static final long DAY = 24L * 60 * 60 * 1000;

	public MyInvestMethods(Store store) {
		super(store);
	}

	@Override
	public String[] names() {
		return new String[] { "GetMyInvestListM", "GetInvestListM", "GetInvestListDetailM",
				"hqtInvestDetailM", "hqtwithdrawM", "GetbrowserDetailM", "MyInvestmentSummery",
				"MyInvestmentHJ", "MyInvestmentZB", "GetReserveListM", "GetReserveDetailM",
				"GetDueInAmountM" };
	}

	@Override
	public JsonObject call(String method, Call call) {
		User user = store.requireUser(call);
		switch (method) {
		case "GetMyInvestListM":
			return myInvestList(user, call);
		case "GetInvestListM":
			return fixedTermList(user, call);
		case "GetInvestListDetailM":
			return fixedTermDetail(user, call);
		case "hqtInvestDetailM":
			return currentDetail(user, call);
		case "hqtwithdrawM":
			return redeem(user, call);
		case "GetbrowserDetailM":
			return orderDetail(user, call);
		case "MyInvestmentSummery":
			return summary(user);
		case "MyInvestmentHJ":
			return repayingOrFinished(user, call);
		case "MyInvestmentZB":
			return bidding(user, call);
		case "GetReserveListM":
			return reserveList(user, call);
		case "GetReserveDetailM":
			return reserveDetail(user, call);
		case "GetDueInAmountM":
			return dueIn(user, call);
		default:
			throw new Refusal("不支持的请求：" + method);
		}
	}

	// States ----------------------------------------------------------------------------------

	static boolean isCurrent(Investment inv) {
		return "2".equals(inv.type);
	}

	static boolean isLoan(Investment inv) {
		return "4".equals(inv.type);
	}

	static boolean isFixedTerm(Investment inv) {
		return !isCurrent(inv) && !isLoan(inv);
	}

	int state(Investment inv) {
		if (isCurrent(inv)) {
			return inv.settled ? HQT_EXITED : HQT_HOLDING;
		}
		if (isLoan(inv)) {
			if (inv.settled) {
				return ZXX_EXITED;
			}
			Product p = store.getCatalogue().product(inv.productId);
			return p != null && p.leftAmount().signum() > 0 ? ZXX_BIDDING : ZXX_REPAYING;
		}
		return inv.settled ? DQT_EXITED : DQT_HOLDING;
	}

	static String stateText(int state) {
		switch (state) {
		case ZXX_BIDDING:
			return "招标中";
		case ZXX_REPAYING:
			return "回款中";
		case DQT_EXITED:
		case ZXX_EXITED:
		case HQT_EXITED:
			return "已退出";
		default:
			return "持有中";
		}
	}

	/**
	 * The filter codes of the list's popup (Search_SelectPicPopupWindow): 0 all; tens 1 current,
	 * 2 fixed term, 3 loans; units 1 all of them, 2 still invested, 3 exited.
	 */
	boolean matches(Investment inv, int filter) {
		if (filter == 0) {
			return true;
		}
		int group = filter / 10;
		int kind = filter % 10;
		boolean inGroup = group == 1 ? isCurrent(inv) : group == 2 ? isFixedTerm(inv) : group == 3 && isLoan(inv);
		if (!inGroup) {
			return false;
		}
		return kind == 1 || (kind == 2 && !inv.settled) || (kind == 3 && inv.settled);
	}

	/** The user's investment of that id; refused when there is none. */
	private static Investment investment(User user, String id) {
		for (Investment inv : user.investments) {
			if (inv.id.equals(id)) {
				return inv;
			}
		}
		throw new Refusal("投资记录不存在");
	}

	/** The user's investments, newest first. */
	private static List<Investment> newestFirst(User user) {
		List<Investment> list = new ArrayList<Investment>();
		for (int i = user.investments.size() - 1; i >= 0; i--) {
			list.add(user.investments.get(i));
		}
		return list;
	}

	// Numbers ---------------------------------------------------------------------------------

	/** Interest of a current investment from its value date up to the end of yesterday. */
	BigDecimal accrued(Investment inv) {
		long days = (startOfDay(store.now()) - startOfDay(inv.valueDate)) / DAY;
		if (days <= 0 || inv.settled) {
			return Money.ZERO;
		}
		return inv.amount.multiply(inv.rate).multiply(BigDecimal.valueOf(days))
				.divide(BigDecimal.valueOf(36500), 2, RoundingMode.DOWN);
	}

	/** Interest still to come (fixed term and loans), or earned so far (current). */
	BigDecimal interestLeft(Investment inv) {
		if (isCurrent(inv)) {
			return accrued(inv);
		}
		return inv.settled ? Money.ZERO : inv.interest.subtract(inv.earned);
	}

	private static long startOfDay(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static long addMonths(long time, int months) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.add(Calendar.MONTH, months);
		return c.getTimeInMillis();
	}

	private String term(Investment inv) {
		Product p = store.getCatalogue().product(inv.productId);
		if (p == null || p.period == 0) {
			return "随存随取";
		}
		return p.period + p.termUnit;
	}

	private String period(Investment inv) {
		Product p = store.getCatalogue().product(inv.productId);
		return p == null ? "0" : String.valueOf(p.period);
	}

	/**
	 * The payments still owed and made on a fixed-term or loan investment: a loan paying monthly
	 * interest ("按月付息") pays it each month and the principal with the last; others pay all at
	 * dueDate. Each row: {date, principal, interest, paid}.
	 */
	List<Object[]> schedule(Investment inv) {
		List<Object[]> rows = new ArrayList<Object[]>();
		if (isCurrent(inv) || inv.dueDate == 0) {
			return rows;
		}
		Product p = store.getCatalogue().product(inv.productId);
		int months = p != null && "个月".equals(p.termUnit) && p.settleMethod != null
				&& p.settleMethod.startsWith("按月付息") ? p.period : 1;
		BigDecimal each = inv.interest.divide(BigDecimal.valueOf(months), 2, RoundingMode.DOWN);
		BigDecimal upTo = Money.ZERO;
		for (int k = 1; k <= months; k++) {
			boolean last = k == months;
			BigDecimal interest = last ? inv.interest.subtract(each.multiply(BigDecimal.valueOf(months - 1))) : each;
			long date = last ? inv.dueDate : addMonths(inv.valueDate, k);
			upTo = upTo.add(interest);
			// Interest is paid out in order (earned); the last payment comes with settling.
			boolean done = inv.settled || !last && inv.earned.compareTo(upTo) >= 0;
			rows.add(new Object[] { Long.valueOf(date), last ? inv.amount : Money.ZERO, interest, Boolean.valueOf(done) });
		}
		return rows;
	}

	/**
	 * The loans a fixed-term or current investment is lent out to: the catalogue's loan products,
	 * the amount split evenly between them (entity MyInvest_DQT_Detailbean_List).
	 */
	private JsonArray orders(Investment inv) {
		List<Product> loans = new ArrayList<Product>();
		for (Product p : store.getCatalogue().getProducts()) {
			if ("4".equals(p.type)) {
				loans.add(p);
			}
		}
		JsonArray list = new JsonArray();
		BigDecimal held = inv.settled ? Money.ZERO : inv.amount;
		if (loans.isEmpty()) {
			return list;
		}
		BigDecimal share = held.divide(BigDecimal.valueOf(loans.size()), 2, RoundingMode.DOWN);
		for (int i = 0; i < loans.size(); i++) {
			BigDecimal part = i == loans.size() - 1 ? held.subtract(share.multiply(BigDecimal.valueOf(i))) : share;
			JsonObject o = new JsonObject();
			o.addProperty("title", loans.get(i).name);
			o.addProperty("dsPrinciple", Money.format(part));
			o.addProperty("incomeTime", Store.date(inv.investTime));
			list.add(o);
		}
		return list;
	}

	private static int intParam(Call call, String name, int fallback) {
		try {
			return Integer.parseInt(call.param(name));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** The page (1-based currPageNum, pageSize) of the list. */
	private static <T> List<T> page(List<T> all, Call call) {
		int page = Math.max(1, intParam(call, "currPageNum", 1));
		int size = Math.max(1, intParam(call, "pageSize", 10));
		int from = (page - 1) * size;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return all.subList(from, Math.min(all.size(), from + size));
	}

	// Lists -----------------------------------------------------------------------------------

	/**
	 * GetMyInvestListM: currPageNum, pageSize, state (the popup's filter code). A list of
	 * MyInvest_bean; ProductID is the investment's id, which the details take.
	 */
	private JsonObject myInvestList(User user, Call call) {
		int filter = intParam(call, "state", 0);
		List<Investment> found = new ArrayList<Investment>();
		for (Investment inv : newestFirst(user)) {
			if (matches(inv, filter)) {
				found.add(inv);
			}
		}
		JsonArray list = new JsonArray();
		for (Investment inv : page(found, call)) {
			int state = state(inv);
			JsonObject o = new JsonObject();
			o.addProperty("ProductID", inv.id);
			o.addProperty("ProductName", inv.productName);
			o.addProperty("rateRage", Money.plain(inv.rate) + "%");
			o.addProperty("LockDuring", period(inv));
			o.addProperty("JoinMoney", Money.format(inv.amount));
			o.addProperty("DSProfit", Money.format(interestLeft(inv)));
			o.addProperty("BespokeID", "");
			o.addProperty("IType", state);
			o.addProperty("State", stateText(state));
			o.addProperty("ApplyTime", Store.dateTime(inv.investTime));
			list.add(o);
		}
		return Answer.ok(list);
	}

	/** GetInvestListM: currPageNum, pageSize. The fixed-term investments held (MyInvest_DQTbean). */
	private JsonObject fixedTermList(User user, Call call) {
		List<Investment> found = new ArrayList<Investment>();
		for (Investment inv : newestFirst(user)) {
			if (isFixedTerm(inv) && !inv.settled) {
				found.add(inv);
			}
		}
		JsonArray list = new JsonArray();
		for (Investment inv : page(found, call)) {
			JsonObject o = new JsonObject();
			o.addProperty("ProductID", inv.id);
			o.addProperty("ProductName", inv.productName);
			o.addProperty("InterestRate", Money.plain(inv.rate) + "%");
			o.addProperty("LockDuring", period(inv));
			o.addProperty("JoinMoney", Money.format(inv.amount));
			o.addProperty("DSProfit", Money.format(interestLeft(inv)));
			list.add(o);
		}
		return Answer.ok(list);
	}

	/**
	 * MyInvestmentHJ: currPageNum, pageSize, searchType (41 repaying: still invested and no longer
	 * bidding; 51 finished: exited). Entity MyInvestHKBean.
	 */
	private JsonObject repayingOrFinished(User user, Call call) {
		boolean finished = "51".equals(call.param("searchType"));
		List<Investment> found = new ArrayList<Investment>();
		for (Investment inv : newestFirst(user)) {
			if (finished ? inv.settled : !inv.settled && state(inv) != ZXX_BIDDING) {
				found.add(inv);
			}
		}
		JsonArray list = new JsonArray();
		for (Investment inv : page(found, call)) {
			JsonObject o = new JsonObject();
			o.addProperty("orderdetail_id", inv.id);
			o.addProperty("order_title", inv.productName);
			o.addProperty("interest_rate", Money.plain(inv.rate));
			o.addProperty("tender_alloted", term(inv));
			o.addProperty("balance", Money.format(inv.amount));
			BigDecimal interest = isCurrent(inv) ? inv.earned.add(accrued(inv)) : inv.interest;
			o.addProperty("prininte", Money.format(inv.amount.add(interest)));
			o.addProperty("bonus_percent", "0");
			o.addProperty("bonus", "0.00");
			o.addProperty("send_date", Store.date(inv.investTime));
			list.add(o);
		}
		return Answer.ok(pageOf(found.size(), call, list));
	}

	/** MyInvestmentZB: currPageNum, pageSize. Loan investments still bidding; MyInvestZBBean. */
	private JsonObject bidding(User user, Call call) {
		List<Investment> found = new ArrayList<Investment>();
		for (Investment inv : newestFirst(user)) {
			if (state(inv) == ZXX_BIDDING) {
				found.add(inv);
			}
		}
		JsonArray list = new JsonArray();
		for (Investment inv : page(found, call)) {
			JsonObject o = new JsonObject();
			o.addProperty("orderdetail_id", inv.id);
			o.addProperty("order_title", inv.productName);
			o.addProperty("send_date", Store.date(inv.investTime));
			o.addProperty("balance", Money.format(inv.amount));
			list.add(o);
		}
		return Answer.ok(pageOf(found.size(), call, list));
	}

	private static JsonObject pageOf(int rowCount, Call call, JsonArray list) {
		JsonObject o = new JsonObject();
		o.addProperty("rowCount", rowCount);
		o.addProperty("currPageNum", Math.max(1, intParam(call, "currPageNum", 1)));
		o.add("data_list", list);
		return o;
	}

	// Details ---------------------------------------------------------------------------------

	/** GetInvestListDetailM: id. A fixed-term investment (MyInvest_DQT_Detailbean). */
	private JsonObject fixedTermDetail(User user, Call call) {
		Investment inv = investment(user, call.required("id", "投资记录不存在"));
		if (!isFixedTerm(inv)) {
			throw new Refusal("投资记录不存在");
		}
		JsonObject o = detail(inv);
		o.addProperty("EndTime", Store.date(inv.dueDate));
		o.addProperty("FinishTime", Store.date(inv.settled ? inv.settleTime : inv.dueDate));
		o.addProperty("ContractUrl", contract(inv, call));
		return Answer.ok(o);
	}

	/** The fields the fixed-term and the current details share. */
	private JsonObject detail(Investment inv) {
		Product p = store.getCatalogue().product(inv.productId);
		JsonArray orders = orders(inv);
		JsonObject o = new JsonObject();
		o.addProperty("ProductID", inv.id);
		o.addProperty("ProductName", inv.productName);
		o.addProperty("ReOrderTimes", "1");
		o.addProperty("JoinMoney", Money.format(inv.amount));
		o.addProperty("DSProfit", Money.format(interestLeft(inv)));
		o.addProperty("InterestRate", Money.plain(inv.rate) + "%");
		// The screens show LockDuring + TermUnit: "3个月", or "随存随取" for the current product.
		o.addProperty("LockDuring", isCurrent(inv) ? "" : period(inv));
		o.addProperty("TermUnit", isCurrent(inv) ? term(inv) : p == null ? "" : p.termUnit);
		o.addProperty("ProfitMethod", p == null ? "" : p.settleMethod);
		o.addProperty("OrderNum", String.valueOf(orders.size()));
		o.add("Orders", orders);
		return o;
	}

	/** The investment's agreement, a page on this server made from its terms. */
	private String contract(Investment inv, Call call) {
		String name = "contract-" + inv.id + ".html";
		store.getCatalogue().putPage(name, "<h3>" + inv.productName + " 投资协议</h3>"
				+ "<p>协议编号：" + inv.id + "</p><p>出借金额：" + Money.format(inv.amount) + "元</p>"
				+ "<p>年化利率：" + Money.plain(inv.rate) + "%</p><p>期限：" + term(inv) + "</p>"
				+ "<p>起息日：" + Store.date(inv.valueDate) + "，到期日：" + Store.date(inv.dueDate) + "</p>");
		return call.getBaseUrl() + "page/" + name;
	}

	/**
	 * hqtInvestDetailM: id. A current-product investment (MyInvest_HQT_DetailBean): WithDrawStatus
	 * 3 may exit, 5 exited at WithDrawTime.
	 */
	private JsonObject currentDetail(User user, Call call) {
		Investment inv = investment(user, call.required("id", "投资记录不存在"));
		if (!isCurrent(inv)) {
			throw new Refusal("投资记录不存在");
		}
		JsonObject o = detail(inv);
		o.addProperty("EndTime", Store.date(inv.investTime));
		o.addProperty("FinishTime", Store.date(inv.valueDate));
		o.addProperty("ContractUrl", contract(inv, call));
		if (inv.settled) {
			o.addProperty("WithDrawStatus", 5);
			o.addProperty("WithDrawNote", "已退出");
			o.addProperty("WithDrawTime", Store.dateTime(inv.settleTime));
		} else {
			o.addProperty("WithDrawStatus", 3);
			o.addProperty("WithDrawNote", "可退出" + Money.format(inv.amount.add(accrued(inv))) + "元，即时转入账户余额");
			o.addProperty("WithDrawTime", "");
		}
		return Answer.ok(o);
	}

	/**
	 * hqtwithdrawM: id, pay_pwd (MD5). Redeems that current-product investment: its principal and
	 * the interest earned go to the balance. One already redeemed holds nothing more.
	 */
	private JsonObject redeem(User user, Call call) {
		Investment inv = investment(user, call.required("id", "投资记录不存在"));
		if (!isCurrent(inv)) {
			throw new Refusal("投资记录不存在");
		}
		String pwd = call.required("pay_pwd", "请输入交易密码");
		if (user.payPassword == null) {
			throw new Refusal("请先设置交易密码");
		}
		if (!pwd.equalsIgnoreCase(user.payPassword)) {
			throw new Refusal("交易密码错误");
		}
		if (inv.settled) {
			throw new Refusal("退出金额超过持有金额");
		}
		BigDecimal interest = accrued(inv);
		BigDecimal back = inv.amount.add(interest);
		user.balance = user.balance.add(back);
		inv.earned = inv.earned.add(interest);
		inv.settled = true;
		inv.settleTime = store.now();
		user.record(inv.settleTime, MoneyMethods.OP_INCOME, back, "已回款");
		Product p = store.getCatalogue().product(inv.productId);
		if (p != null) {
			p.soldAmount = p.soldAmount.subtract(inv.amount).max(Money.ZERO);
		}
		store.addMessage(user, "活期通退出成功", "您的" + inv.productName + "已退出，" + Money.format(back) + "元已转入账户余额。");
		return Answer.ok(Money.format(back));
	}

	/**
	 * GetbrowserDetailM: orderdetail_id, type (the screen's mode). One investment as entity
	 * GetbrowserDetailM, with its payments (InvestRecordDetailBean) in details.
	 */
	private JsonObject orderDetail(User user, Call call) {
		Investment inv = investment(user, call.required("orderdetail_id", "投资记录不存在"));
		Product p = store.getCatalogue().product(inv.productId);
		int pro = 100;
		if (p != null && p.planAmount.signum() > 0) {
			pro = p.soldAmount.multiply(BigDecimal.valueOf(100)).divide(p.planAmount, 0, RoundingMode.DOWN).intValue();
		}
		JsonArray details = new JsonArray();
		int left = 0;
		for (Object[] row : schedule(inv)) {
			boolean done = ((Boolean) row[3]).booleanValue();
			if (!done) {
				left++;
			}
			JsonObject d = new JsonObject();
			d.addProperty("repayDate", Store.date(((Long) row[0]).longValue()));
			d.addProperty("dueIn", Money.format(((BigDecimal) row[1]).add((BigDecimal) row[2])));
			d.addProperty("thisBenefit", Money.format((BigDecimal) row[2]));
			d.addProperty("status", done ? "已还" : "待还");
			details.add(d);
		}
		JsonObject o = new JsonObject();
		o.addProperty("Title", inv.productName);
		o.addProperty("moneym", Money.format(inv.amount));
		o.addProperty("pro", pro);
		o.addProperty("mybonus", "0.00");
		o.addProperty("myBenefit", Money.format(isCurrent(inv) ? inv.earned.add(accrued(inv)) : inv.interest));
		o.addProperty("myInterest", Money.plain(inv.rate));
		o.addProperty("myMoneym", Money.format(inv.settled ? Money.ZERO : inv.amount));
		o.addProperty("leftMonth", inv.settled ? "已结清" : isCurrent(inv) ? term(inv) : left + "期");
		o.addProperty("investDate", Store.date(inv.investTime));
		o.addProperty("endDate", inv.settled ? Store.date(inv.settleTime) : inv.dueDate == 0 ? "" : Store.date(inv.dueDate));
		o.addProperty("mybonusRate", "0");
		o.addProperty("isShow", "1");
		o.add("details", details);
		o.addProperty("productid", inv.productId);
		o.addProperty("repayType", p == null ? "" : p.settleMethod);
		o.addProperty("tender_alloted", term(inv));
		return Answer.ok(o);
	}

	// Summary, due-in -------------------------------------------------------------------------

	/**
	 * MyInvestmentSummery: no params. net_asset (balance, frozen and due-in), fund_total (the
	 * balance), duein_total (principal and interest still out), freez_fund (frozen).
	 */
	private JsonObject summary(User user) {
		BigDecimal dueIn = Money.ZERO;
		for (Investment inv : user.investments) {
			if (!inv.settled) {
				dueIn = dueIn.add(inv.amount).add(interestLeft(inv));
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("net_asset", Money.format(user.balance.add(user.frozen).add(dueIn)));
		o.addProperty("fund_total", Money.format(user.balance));
		o.addProperty("duein_total", Money.format(dueIn));
		o.addProperty("freez_fund", Money.format(user.frozen));
		return Answer.ok(o);
	}

	/**
	 * GetDueInAmountM: time_type (0 all, 1 within a week, 2 within a month, 3 within three months).
	 * The payments of fixed-term and loan investments not made yet and due in that time, summed
	 * by month (DueInAmountBean: unget_intefund, list of {time "yyyy-MM", amount}).
	 */
	private JsonObject dueIn(User user, Call call) {
		int type = intParam(call, "time_type", 0);
		long now = store.now();
		long until = Long.MAX_VALUE;
		if (type == 1) {
			until = now + 7 * DAY;
		} else if (type == 2) {
			until = addMonths(now, 1);
		} else if (type == 3) {
			until = addMonths(now, 3);
		}
		SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
		Map<String, BigDecimal> byMonth = new TreeMap<String, BigDecimal>();
		BigDecimal total = Money.ZERO;
		for (Investment inv : user.investments) {
			for (Object[] row : schedule(inv)) {
				long date = ((Long) row[0]).longValue();
				if (((Boolean) row[3]).booleanValue() || date > until) {
					continue;
				}
				BigDecimal amount = ((BigDecimal) row[1]).add((BigDecimal) row[2]);
				String key = month.format(new Date(date));
				BigDecimal sum = byMonth.get(key);
				byMonth.put(key, sum == null ? amount : sum.add(amount));
				total = total.add(amount);
			}
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, BigDecimal> e : byMonth.entrySet()) {
			JsonObject item = new JsonObject();
			item.addProperty("time", e.getKey());
			item.addProperty("amount", Money.format(e.getValue()));
			list.add(item);
		}
		JsonObject o = new JsonObject();
		o.addProperty("unget_intefund", Money.format(total));
		o.add("list", list);
		return Answer.ok(o);
	}

	// Reservations ----------------------------------------------------------------------------

	/**
	 * GetReserveListM: currPageNum, pageSize. The reservations still waiting, newest first
	 * (MyInvest_DQT_Yuyuebean).
	 */
	private JsonObject reserveList(User user, Call call) {
		List<Reservation> found = new ArrayList<Reservation>();
		for (int i = user.reservations.size() - 1; i >= 0; i--) {
			Reservation r = user.reservations.get(i);
			if (Reservation.WAITING.equals(r.state)) {
				found.add(r);
			}
		}
		JsonArray list = new JsonArray();
		for (Reservation r : page(found, call)) {
			JsonObject o = new JsonObject();
			o.addProperty("BespokeID", r.id);
			o.addProperty("DSProfit", Money.format(r.expectedInterest()));
			o.addProperty("ProductID", r.productId);
			o.addProperty("ProductName", r.productName);
			o.addProperty("LockDuring", String.valueOf(r.period));
			o.addProperty("JoinMoney", Money.format(r.amount));
			o.addProperty("rateRage", Money.plain(r.rate) + "%");
			list.add(o);
		}
		return Answer.ok(list);
	}

	/** GetReserveDetailM: BespokeID. One reservation (MyInvest_DQT_Detail_Yuyuebean). */
	private JsonObject reserveDetail(User user, Call call) {
		String id = call.required("BespokeID", "预约记录不存在");
		for (Reservation r : user.reservations) {
			if (r.id.equals(id)) {
				JsonObject o = new JsonObject();
				o.addProperty("VersionID", r.versionId);
				o.addProperty("VersionName", r.productName);
				o.addProperty("JoinMoney", Money.format(r.amount));
				o.addProperty("DSProfit", Money.format(r.expectedInterest()));
				o.addProperty("InterestRate", Money.plain(r.rate) + "%");
				o.addProperty("LockDuring", String.valueOf(r.period));
				o.addProperty("EndTime", Store.date(r.openTime));
				o.addProperty("FinishTime", Store.date("个月".equals(r.termUnit) ? addMonths(r.openTime, r.period)
						: r.openTime + r.period * DAY));
				o.addProperty("ProfitMethod", r.settleMethod);
				return Answer.ok(o);
			}
		}
		throw new Refusal("预约记录不存在");
	}
}
