/*
 * Stand-in for the app's server: the day's featured product of the older home screens
 * (DailyOrderV2, DailyProductM).
 */
package com.meldevel.stubserver;

import com.google.gson.JsonObject;

/**
 * DailyOrderV2: the day's recommended loan as entity DailyOrder (the older home tab opens it with
 * GetOrderDetailM). DailyProductM: the day's fixed-term product as {canInvest "1", daily:
 * DailyOrder_New}, or, when none is on sale or open for reservation, {canInvest "0", balance}
 * (entity BalanceInfo). Both are read from the catalogue and its sales; DailyOrderV2's NewsDate is
 * the time of the newest notice, by which the older home tabs tell that a new one is out.
 */
public class DailyMethods extends MethodGroup {

	/** The notices. */
	private final InfoMethods info;

	public DailyMethods(Store store, InfoMethods info) {
		super(store);
		this.info = info;
	}

	@Override
	public String[] names() {
		return new String[] { "DailyOrderV2", "DailyProductM" };
	}

	@Override
	public JsonObject call(String method, Call call) {
		switch (method) {
		case "DailyOrderV2":
			return dailyLoan();
		case "DailyProductM":
			return dailyProduct(call);
		default:
			throw new Refusal("不支持的请求：" + method);
		}
	}

	/**
	 * The latest released product of the type that is open now (on sale, or, with reservable,
	 * not on sale yet), or null.
	 */
	private Product latest(String type, boolean reservable) {
		long now = store.now();
		Product found = null;
		for (Product p : store.getCatalogue().getProducts()) {
			if (!type.equals(p.type) || p.newUserOnly) {
				continue;
			}
			boolean open = reservable ? p.beginTime > now : p.canInvest(now);
			if (open && (found == null || p.beginTime > found.beginTime)) {
				found = p;
			}
		}
		return found;
	}

	/** The fields DailyOrder and DailyOrder_New share. */
	private static JsonObject order(Product p, String orderType) {
		JsonObject o = new JsonObject();
		o.addProperty("order_title", p.name);
		o.addProperty("order_pro", String.valueOf(ProductMethods.progress(p)));
		o.addProperty("bonus", "0");
		o.addProperty("ishas_bonus", "0");
		o.addProperty("minInvest_amount", p.minAmount.intValue());
		o.addProperty("able_balance", Money.format(p.leftAmount()));
		o.addProperty("orderType", orderType);
		o.addProperty("NewsDate", "");
		o.addProperty("NewsStatus", "1");
		return o;
	}

	/** DailyOrderV2: no params. The newest loan on sale; refused when none is. */
	private JsonObject dailyLoan() {
		Product p = latest("4", false);
		if (p == null) {
			throw new Refusal("暂无推荐项目");
		}
		JsonObject o = order(p, p.type);
		o.addProperty("order_id", p.id);
		o.addProperty("NewsDate", info.newestNoticeTime());
		// The older home tab writes the "%" itself.
		o.addProperty("interest_rate", Money.plain(p.rate));
		o.addProperty("InvestMonth", p.period + p.termUnit);
		return Answer.ok(o);
	}

	/**
	 * DailyProductM: no params. The newest fixed-term product on sale (orderType and isInvest "1":
	 * the invest screen), else the next one open for reservation ("0": the reservation screen),
	 * else the newest loan on sale (the loan screen); with none, the caller's balance.
	 */
	private JsonObject dailyProduct(Call call) {
		String kind = "1";
		Product p = latest("3", false);
		if (p == null) {
			kind = "0";
			p = latest("3", true);
		}
		if (p == null) {
			kind = "2";
			p = latest("4", false);
		}
		JsonObject answer = new JsonObject();
		if (p == null) {
			User user = store.sessionUser(call);
			answer.addProperty("canInvest", "0");
			answer.addProperty("balance", Money.format(user == null ? Money.ZERO : user.balance));
			return Answer.ok(answer);
		}
		JsonObject o = order(p, "2".equals(kind) ? p.type : kind);
		o.addProperty("ID", p.id);
		o.addProperty("VersionID", p.versionId);
		o.addProperty("isInvest", kind);
		o.addProperty("interest_rate", Money.plain(p.rate) + "%");
		// For a fixed-term product on sale the screen writes "个月" after the number itself.
		o.addProperty("InvestMonth", "1".equals(kind) ? String.valueOf(p.period) : p.period + p.termUnit);
		answer.addProperty("canInvest", "1");
		answer.add("daily", o);
		return Answer.ok(answer);
	}
}
