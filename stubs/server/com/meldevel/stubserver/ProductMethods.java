/*
 * Stand-in for the app's server: its product methods beside the investment centre (fixed-term and
 * current lists and details, loans and their files, transfers, reservations).
 */
package com.meldevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * What the product screens ask for, on the catalogue and the users' investments that the
 * investment centre also uses. Params and JSON field names are those of the app's entities
 * (GetDQTList, GetHQTList, GetRegularDetail, RegularDesc, GetHqtPictureM, GetOrderList,
 * GetOrderDetail, BidRecord, LoanDesc, BorrowerInfo, AuthInfo, AuthRecordNew, GetLiuzhuanList,
 * GetLiuzhuanDetail, GetRegularDetail_Yuyue, ProductReserveDetail). Investing itself is
 * InvestProductM (HomeMethods); a loan's OrderOpera invests through the same code.
 *
 * Loans are the catalogue's self-chosen products (type 4); an order id is a product id. Seeded
 * here: each loan's file (borrower, description, checks) and a holder who put some of his loan
 * investments up for transfer.
 */
public class ProductMethods extends MethodGroup {

	/** Phone of the seeded holder who sells transfers. */
	static final String SELLER_PHONE = "19900000001";
	/** Path under which the server draws a current product's rate chart (GetHqtPictureM). */
	static final String RATE_CHART = "img/hqt-rate-";

	private static final long DAY = Catalogue.DAY;

	private final List<Loan> loans = new ArrayList<Loan>();
	private final List<Transfer> transfers = new ArrayList<Transfer>();
	/** Current product id -> its annual rate on each of the six days before today, oldest first. */
	private final Map<String, List<BigDecimal>> rateHistory = new HashMap<String, List<BigDecimal>>();
	/** InvestProductM, which OrderOpera uses; it keeps no state of its own beyond the store. */
	private final InvestMethods investing;

	public ProductMethods(Store store) {
		super(store);
		investing = new InvestMethods(store);
		seedLoans();
		seedTransfers();
		seedRates();
	}

	@Override
	public String[] names() {
		return new String[] { "GetProductListV2M", "GetProductListLM", "hqtListM", "hqtDetailM",
				"GetHqtPictureM", "GetProductDetailM", "GetProductDetailProM", "GetOrderListM",
				"GetOrderDetailM", "GetOrderRecord", "GetOrderContent", "OrderCustDetail",
				"OrderCustDetailM", "OrderCustIdent", "OrderOpera", "GetTransferListLM",
				"GetTransferListNLM", "GetTransferDetailM", "TransferM", "GetProductReserveDetailM",
				"GetProductReserveDetail1M", "AddBespokeM" };
	}

	@Override
	public JsonObject call(String method, Call call) {
		switch (method) {
		case "GetProductListV2M":
			return fixedTermList(null, call);
		case "GetProductListLM":
			return fixedTermList(store.requireUser(call), call);
		case "hqtListM":
			return currentList(call);
		case "hqtDetailM":
			return detail(call, product(call.param("id"), "2"));
		case "GetHqtPictureM":
			return ratePicture(call);
		case "GetProductDetailM":
			return detail(call, product(call.param("id"), null));
		case "GetProductDetailProM":
			return description(product(call.param("id"), null));
		case "GetOrderListM":
			return loanList(call);
		case "GetOrderDetailM":
			return loanDetail(orderProduct(call));
		case "GetOrderRecord":
			return bidRecords(orderProduct(call));
		case "GetOrderContent":
			return loanDescription(orderProduct(call));
		case "OrderCustDetail":
			return borrower(orderProduct(call));
		case "OrderCustDetailM":
		case "OrderCustIdent":
			return checks(orderProduct(call));
		case "OrderOpera":
			return bid(call);
		case "GetTransferListLM":
			return transferList(store.requireUser(call), call);
		case "GetTransferListNLM":
			return transferList(null, call);
		case "GetTransferDetailM":
			return transferDetail(openTransfer(call.param("id")));
		case "TransferM":
			return buyTransfer(call);
		case "GetProductReserveDetailM":
			return reservable(reservableProduct(call.param("versionID")));
		case "GetProductReserveDetail1M":
			return reserveScreen(call, reservableProduct(call.param("versionID")));
		case "AddBespokeM":
			return reserve(call);
		default:
			throw new Refusal("不支持的请求：" + method);
		}
	}

	// Products --------------------------------------------------------------------------------

	/** The catalogue product of the id, of the type when one is given; refused when none. */
	private Product product(String id, String type) {
		Product p = store.getCatalogue().product(id);
		if (p == null || (type != null && !type.equals(p.type))) {
			throw new Refusal("该产品不存在");
		}
		return p;
	}

	/** Percent sold, 100 only when nothing is left. */
	static int progress(Product p) {
		if (p.leftAmount().signum() <= 0) {
			return 100;
		}
		int pro = p.soldAmount.multiply(new BigDecimal(100)).divide(p.planAmount, 0, RoundingMode.DOWN).intValue();
		return Math.min(pro, 99);
	}

	/** Status code of the lists: "0" not open yet (reservable), "20" sold out, "10" open. */
	private String statusCode(Product p, long now) {
		if (p.beginTime > now) {
			return "0";
		}
		return p.leftAmount().signum() <= 0 ? "20" : "10";
	}

	private String statusText(String code) {
		if ("0".equals(code)) {
			return "即将开售";
		}
		return "20".equals(code) ? "已售罄" : "立即投资";
	}

	/** The investments made in the product by bidding (not those bought as transfers). */
	private List<Object[]> bids(Product p) {
		List<Object[]> found = new ArrayList<Object[]>();
		for (User u : store.users()) {
			for (Investment inv : u.investments) {
				if (inv.productId.equals(p.id) && !boughtAsTransfer(inv.id)) {
					found.add(new Object[] { u, inv });
				}
			}
		}
		return found;
	}

	/** The page of the list that currPageNum and pageSize ask for (1-based, 20 by default). */
	private static <T> List<T> page(List<T> all, Call call) {
		int page = number(call.param("currPageNum"), 1);
		int size = number(call.param("pageSize"), 20);
		int from = (page - 1) * size;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return all.subList(from, Math.min(all.size(), from + size));
	}

	private static int number(String text, int otherwise) {
		try {
			int n = Integer.parseInt(text);
			return n > 0 ? n : otherwise;
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** A user's name as others see it: a phone is masked (138****0001). */
	static String shownName(User u) {
		String name = u.nickName == null || u.nickName.length() == 0 ? u.phone : u.nickName;
		if (Store.isPhone(name)) {
			return name.substring(0, 3) + "****" + name.substring(7);
		}
		return name;
	}

	/**
	 * GetProductListV2M (visitor) / GetProductListLM (logged in): currPageNum, pageSize. The
	 * fixed-term products (types 1 and 3) as GetDQTList; a user who has invested no longer sees
	 * the new-user ones, and sees which products he reserved.
	 */
	private JsonObject fixedTermList(User user, Call call) {
		long now = store.now();
		List<Product> found = new ArrayList<Product>();
		for (Product p : store.getCatalogue().getProducts()) {
			if (("1".equals(p.type) || "3".equals(p.type))
					&& !(p.newUserOnly && user != null && !user.isNewUser())) {
				found.add(p);
			}
		}
		JsonArray list = new JsonArray();
		for (Product p : page(found, call)) {
			JsonObject o = listItem(p, now);
			o.addProperty("investMonth", String.valueOf(p.period));
			o.addProperty("TermUnit", p.termUnit);
			o.addProperty("hasReserved", user != null && hasReserved(user, p) ? "1" : "0");
			o.addProperty("iconUrl", p.newUserOnly ? call.getBaseUrl() + "img/new.png" : "");
			list.add(o);
		}
		return Answer.ok(list);
	}

	/** hqtListM: no params. The current products (type 2) as GetHQTList. */
	private JsonObject currentList(Call call) {
		long now = store.now();
		JsonArray list = new JsonArray();
		for (Product p : store.getCatalogue().getProducts()) {
			if ("2".equals(p.type)) {
				list.add(listItem(p, now));
			}
		}
		return Answer.ok(list);
	}

	/** The fields GetDQTList and GetHQTList share. */
	private JsonObject listItem(Product p, long now) {
		String code = statusCode(p, now);
		JsonObject o = new JsonObject();
		o.addProperty("id", p.id);
		o.addProperty("name", p.name);
		o.addProperty("title", "");
		o.addProperty("interestMinRate", Money.plain(p.rate));
		o.addProperty("interestMaxRate", Money.plain(p.rate));
		o.addProperty("startTime", Store.dateTime(p.beginTime));
		o.addProperty("systemTime", Store.dateTime(now));
		o.addProperty("dictCode", code);
		o.addProperty("dictText", statusText(code));
		o.addProperty("versionid", p.versionId);
		o.addProperty("isNew", p.newUserOnly ? 1 : 0);
		o.addProperty("investMoney", Money.format(p.planAmount));
		o.addProperty("pro", progress(p));
		o.addProperty("uniqueID", p.id);
		o.addProperty("num", String.valueOf("0".equals(code) ? reservationsOf(p).size() : bids(p).size()));
		return o;
	}

	/**
	 * GetProductDetailM / hqtDetailM: id. One product as GetRegularDetail, with the caller's
	 * balance when logged in.
	 */
	private JsonObject detail(Call call, Product p) {
		User user = store.sessionUser(call);
		String code = statusCode(p, store.now());
		JsonObject o = regularFields(p, bids(p).size());
		o.addProperty("isBegin", "1");
		o.addProperty("TermUnit", p.termUnit);
		o.addProperty("dictCode", code);
		o.addProperty("dictText", statusText(code));
		o.addProperty("iconUrl", p.newUserOnly ? call.getBaseUrl() + "img/new.png" : "");
		o.addProperty("isUsejxq", p.rateCouponAllowed ? "1" : "0");
		o.addProperty("isUseRedCash", p.redCashAllowed ? "1" : "0");
		o.addProperty("jxqCode", "");
		o.addProperty("jxq", "");
		o.addProperty("balance", Money.format(user == null ? Money.ZERO : user.balance));
		JsonObject limit = new JsonObject();
		limit.addProperty("isUsejxq", p.rateCouponAllowed ? "1" : "0");
		limit.addProperty("isUseRedCash", p.redCashAllowed ? "1" : "0");
		// Percent of the amount that red envelope money may cover.
		limit.addProperty("redcash_proportion", "0.5");
		limit.addProperty("maxAmountOnes", p.maxPerUser == null ? "0" : Money.plain(p.maxPerUser));
		limit.addProperty("minAmountOnes", Money.plain(p.minAmount));
		limit.addProperty("isMultiplies", "1");
		o.add("Limit", limit);
		return Answer.ok(o);
	}

	/** GetProductDetailProM: id. The product's description as RegularDesc. */
	private JsonObject description(Product p) {
		JsonObject o = new JsonObject();
		o.addProperty("Introduce", p.description);
		o.addProperty("TitleUniform", p.name);
		o.addProperty("InvestRange", Money.plain(p.minAmount) + "元起投，按" + Money.plain(p.timesAmount)
				+ "元的整数倍递增" + (p.maxPerUser == null ? "" : "，每人限投" + Money.plain(p.maxPerUser) + "元"));
		o.addProperty("TotalAmount", Money.format(p.planAmount));
		o.addProperty("LockDuring", String.valueOf(p.period));
		o.addProperty("TermUnit", p.termUnit);
		o.addProperty("MinRate", Money.plain(p.rate));
		o.addProperty("MaxRate", Money.plain(p.rate));
		o.addProperty("JoinCondition", p.newUserOnly ? "未投资过的新用户" : "实名认证并设置交易密码的用户");
		o.addProperty("StartTime", Store.date(p.beginTime));
		o.addProperty("EndTime", Store.date(termEnd(p, p.beginTime)));
		return Answer.ok(o);
	}

	/** The day a term of the product that starts at the time ends. */
	static long termEnd(Product p, long start) {
		if ("个月".equals(p.termUnit)) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(start);
			c.add(Calendar.MONTH, p.period);
			return c.getTimeInMillis();
		}
		return start + p.period * DAY;
	}

	/** Seeds each current product's rates of the six days before today, around its rate now. */
	private void seedRates() {
		for (Product p : store.getCatalogue().getProducts()) {
			if ("2".equals(p.type)) {
				List<BigDecimal> rates = new ArrayList<BigDecimal>();
				for (String r : new String[] { "-0.20", "-0.10", "-0.10", "0", "0.10", "0" }) {
					rates.add(p.rate.add(new BigDecimal(r)));
				}
				rateHistory.put(p.id, rates);
			}
		}
	}

	/**
	 * GetHqtPictureM: no params. The address of the current product's rate chart, which this
	 * server draws (rateChart).
	 */
	private JsonObject ratePicture(Call call) {
		for (Product p : store.getCatalogue().getProducts()) {
			if ("2".equals(p.type)) {
				JsonObject o = new JsonObject();
				o.addProperty("hqt_pic_android", call.getBaseUrl() + RATE_CHART + p.id + ".png");
				return Answer.ok(o);
			}
		}
		throw new Refusal("暂无活期产品");
	}

	/**
	 * The PNG chart of a current product's annual rate over the last days (its history and
	 * today's rate), for the name under RATE_CHART ("P201.png"); null for no such product.
	 */
	byte[] rateChart(String name) {
		Product p = store.getCatalogue().product(name.replace(".png", ""));
		if (p == null || !rateHistory.containsKey(p.id)) {
			return null;
		}
		List<BigDecimal> rates = new ArrayList<BigDecimal>(rateHistory.get(p.id));
		rates.add(p.rate);
		BigDecimal low = p.rate;
		BigDecimal high = p.rate;
		for (BigDecimal r : rates) {
			low = r.min(low);
			high = r.max(high);
		}
		double span = Math.max(0.5, high.subtract(low).doubleValue());
		int w = 640;
		int h = 320;
		int left = 70;
		int top = 30;
		int plotW = w - left - 30;
		int plotH = h - top - 50;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(new Color(0xDD, 0xDD, 0xDD));
		g.drawLine(left, top + plotH, left + plotW, top + plotH);
		g.drawLine(left, top, left, top + plotH);
		SimpleDateFormat day = new SimpleDateFormat("MM-dd");
		int[] xs = new int[rates.size()];
		int[] ys = new int[rates.size()];
		for (int i = 0; i < rates.size(); i++) {
			xs[i] = left + plotW * i / (rates.size() - 1);
			double above = rates.get(i).subtract(low).doubleValue() + (span - high.subtract(low).doubleValue()) / 2;
			ys[i] = top + plotH - (int) (plotH * above / span);
			g.setColor(new Color(0x45, 0x45, 0x45));
			g.drawString(day.format(new Date(store.now() - (rates.size() - 1 - i) * DAY)), xs[i] - 16,
					top + plotH + 20);
			g.drawString(rates.get(i).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%", xs[i] - 18, ys[i] - 10);
		}
		g.setColor(new Color(0xFE, 0x55, 0x02));
		g.setStroke(new BasicStroke(3f));
		g.drawPolyline(xs, ys, xs.length);
		for (int i = 0; i < xs.length; i++) {
			g.fillOval(xs[i] - 5, ys[i] - 5, 10, 10);
		}
		g.dispose();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// Loans -----------------------------------------------------------------------------------

	private void seedLoans() {
		Loan a = loan("P401", "4", "2");
		a.borrower.put("nice_name", "张**");
		a.borrower.put("sex", "男");
		a.borrower.put("age", "32");
		a.borrower.put("wed_flag", "已婚");
		a.borrower.put("educational", "本科");
		a.borrower.put("living_city", "杭州");
		a.borrower.put("company_type", "民营企业");
		a.borrower.put("company_industry", "信息技术");
		a.borrower.put("company_scale", "100-500人");
		a.borrower.put("store_position", "项目经理");
		a.borrower.put("monthly_income", "15000-20000元");
		a.borrower.put("work_age", "8年");
		a.borrower.put("has_house", "有");
		a.borrower.put("has_car", "无");
		a.borrower.put("housing_loan", "有");
		a.borrower.put("car_loan", "无");
		a.description = "<p>借款人因家庭装修需要资金，申请个人消费借款。</p><p>借款人工作稳定，收入可覆盖月还款额，"
				+ "按月付息，到期还本。</p>";
		a.checks.add(new String[] { "身份认证", "2" });
		a.checks.add(new String[] { "工作认证", "2" });
		a.checks.add(new String[] { "收入认证", "2" });
		a.checks.add(new String[] { "信用报告", "3" });

		Loan b = loan("P402", "3", "2");
		b.borrower.put("nice_name", "李**");
		b.borrower.put("sex", "女");
		b.borrower.put("age", "41");
		b.borrower.put("wed_flag", "已婚");
		b.borrower.put("educational", "硕士");
		b.borrower.put("living_city", "苏州");
		b.borrower.put("company_type", "私营企业");
		b.borrower.put("company_industry", "制造业");
		b.borrower.put("company_scale", "50-100人");
		b.borrower.put("store_position", "法人代表");
		b.borrower.put("monthly_income", "50000元以上");
		b.borrower.put("work_age", "15年");
		b.borrower.put("has_house", "有");
		b.borrower.put("has_car", "有");
		b.borrower.put("housing_loan", "无");
		b.borrower.put("car_loan", "无");
		b.description = "<p>借款企业从事精密零件加工，因采购原材料需要流动资金。</p><p>以厂房作抵押，"
				+ "按月付息，到期还本。</p>";
		b.checks.add(new String[] { "营业执照", "5" });
		b.checks.add(new String[] { "实地考察", "4" });
		b.checks.add(new String[] { "抵押登记", "3" });
	}

	private Loan loan(String productId, String kind, String repayType) {
		Loan l = new Loan();
		l.productId = productId;
		l.kind = kind;
		l.repayType = repayType;
		loans.add(l);
		return l;
	}

	private Loan loanOf(Product p) {
		for (Loan l : loans) {
			if (l.productId.equals(p.id)) {
				return l;
			}
		}
		throw new Refusal("该标的不存在");
	}

	/** The loan of order_id: a loan product's id, or a transfer's id for the loan it sells. */
	private Product orderProduct(Call call) {
		String id = call.required("order_id", "该标的不存在");
		Transfer t = transfer(id);
		if (t != null) {
			id = investmentOf(store.userById(t.sellerId), t.investmentId).productId;
		}
		Product p = store.getCatalogue().product(id);
		if (p == null || !"4".equals(p.type)) {
			throw new Refusal("该标的不存在");
		}
		return p;
	}

	/** Status code of BidStatus: "212" taking bids, "413" fully raised. */
	private String loanStatus(Product p) {
		return p.leftAmount().signum() <= 0 ? "413" : "212";
	}

	/** GetOrderListM: currPageNum, pageSize. The loans as GetOrderList. */
	private JsonObject loanList(Call call) {
		List<Product> found = new ArrayList<Product>();
		for (Product p : store.getCatalogue().getProducts()) {
			if ("4".equals(p.type) && p.beginTime <= store.now()) {
				found.add(p);
			}
		}
		JsonArray list = new JsonArray();
		for (Product p : page(found, call)) {
			Loan l = loanOf(p);
			JsonObject o = new JsonObject();
			o.addProperty("order_id", p.id);
			o.addProperty("order_title", p.name);
			o.addProperty("product_id", l.kind);
			o.addProperty("amount", Money.format(p.planAmount));
			o.addProperty("able_balance", Money.format(p.leftAmount()));
			o.addProperty("day_flag", "天".equals(p.termUnit) ? "1" : "0");
			o.addProperty("TermUnit", p.termUnit);
			o.addProperty("check_date", Store.date(p.beginTime));
			o.addProperty("valid_date", Store.date(p.beginTime + 30 * DAY));
			o.addProperty("status", loanStatus(p));
			o.addProperty("order_pro", String.valueOf(progress(p)));
			o.addProperty("pro", String.valueOf(progress(p)));
			o.addProperty("pro_sort", String.valueOf(progress(p)));
			o.addProperty("interest_rate", Money.plain(p.rate));
			o.addProperty("repay_type", l.repayType);
			o.addProperty("tender_alloted", String.valueOf(p.period));
			o.addProperty("sort", "4");
			o.addProperty("ishas_bonus", "0");
			o.addProperty("bonus", "0");
			list.add(o);
		}
		return Answer.ok(list);
	}

	/** GetOrderDetailM: order_id. The loan as GetOrderDetail. */
	private JsonObject loanDetail(Product p) {
		Loan l = loanOf(p);
		JsonObject o = new JsonObject();
		o.addProperty("order_id", p.id);
		o.addProperty("order_title", p.name);
		o.addProperty("product_id", l.kind);
		o.addProperty("amount", Money.format(p.planAmount));
		o.addProperty("able_balance", Money.format(p.leftAmount()));
		o.addProperty("interest_rate", Money.plain(p.rate));
		o.addProperty("tender_alloted", String.valueOf(p.period));
		o.addProperty("day_flag", "天".equals(p.termUnit) ? "1" : "0");
		o.addProperty("TermUnit", p.termUnit);
		o.addProperty("order_pro", String.valueOf(progress(p)));
		o.addProperty("statusName", "413".equals(loanStatus(p)) ? "募集成功" : "认购中");
		o.addProperty("minInvest_amount", p.minAmount);
		o.addProperty("ishas_bonus", "0");
		o.addProperty("bonus", "0");
		o.addProperty("isBegin", "1");
		o.addProperty("isUseRedCash", p.redCashAllowed ? "1" : "0");
		o.addProperty("redcash_proportion", "0.5");
		return Answer.ok(o);
	}

	/** GetOrderRecord: order_id. The bids on the loan, newest first (BidRecord). */
	private JsonObject bidRecords(Product p) {
		List<Object[]> bids = bids(p);
		JsonArray list = new JsonArray();
		for (int i = bids.size() - 1; i >= 0; i--) {
			User u = (User) bids.get(i)[0];
			Investment inv = (Investment) bids.get(i)[1];
			JsonObject o = new JsonObject();
			o.addProperty("nice_name", shownName(u));
			o.addProperty("balance", Money.format(inv.amount));
			o.addProperty("send_date", Store.dateTime(inv.investTime));
			// "1": bid by hand.
			o.addProperty("order_way", "1");
			list.add(o);
		}
		return Answer.ok(list);
	}

	/** GetOrderContent: order_id. The loan's description (LoanDesc). */
	private JsonObject loanDescription(Product p) {
		JsonObject o = new JsonObject();
		o.addProperty("order_content", loanOf(p).description);
		return Answer.ok(o);
	}

	/** OrderCustDetail: order_id. The borrower (BorrowerInfo). */
	private JsonObject borrower(Product p) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, String> e : loanOf(p).borrower.entrySet()) {
			o.addProperty(e.getKey(), e.getValue());
		}
		return Answer.ok(o);
	}

	/**
	 * OrderCustIdent / OrderCustDetailM: order_id. The checks made on the loan (AuthInfo,
	 * AuthRecordNew), each passed ("1") some days before the loan opened.
	 */
	private JsonObject checks(Product p) {
		JsonArray list = new JsonArray();
		for (String[] check : loanOf(p).checks) {
			JsonObject o = new JsonObject();
			o.addProperty("number_type", check[0]);
			o.addProperty("state", "1");
			o.addProperty("check_date", Store.date(p.beginTime - Integer.parseInt(check[1]) * DAY));
			list.add(o);
		}
		return Answer.ok(list);
	}

	/**
	 * OrderOpera: order_id, amount, pay_pwd (MD5). A bid on a loan is InvestProductM on the loan
	 * product (InvestMethods: its checks, the money, the investment); answers as it does
	 * (BidMoneyBean).
	 */
	private JsonObject bid(Call call) {
		store.requireUser(call);
		Product p = orderProduct(call);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", p.id);
		params.put("amount", call.param("amount"));
		params.put("pay_pwd", call.param("pay_pwd"));
		params.put("rate_code", "");
		return investing.call("InvestProductM", new Call("InvestProductM", params, call.getSession(),
				call.getBaseUrl()));
	}

	// Transfers -------------------------------------------------------------------------------

	/**
	 * Seeds a holder with investments in the loans, made when they opened, and puts them up for
	 * transfer at their principal plus the interest run up so far; the last one is directed at
	 * one phone.
	 */
	private void seedTransfers() {
		User seller = store.userByPhone(SELLER_PHONE);
		if (seller == null) {
			seller = store.addUser(SELLER_PHONE, "e10adc3949ba59abbe56e057f20f883e");
			seller.nickName = "稳健投资人";
		}
		long now = store.now();
		String[][] seeds = { { "P401", "20000", null }, { "P402", "50000", null }, { "P401", "10000", "19900000002" } };
		for (String[] seed : seeds) {
			Product p = store.getCatalogue().product(seed[0]);
			BigDecimal amount = new BigDecimal(seed[1]);
			Investment inv = new Investment();
			inv.id = store.newId("I");
			inv.productId = p.id;
			inv.productName = p.name;
			inv.type = p.type;
			inv.amount = amount;
			inv.rate = p.rate;
			inv.investTime = p.beginTime;
			inv.valueDate = p.beginTime;
			inv.dueDate = termEnd(p, p.beginTime);
			inv.interest = interest(amount, p.rate, p.period, p.termUnit);
			seller.investments.add(inv);
			p.soldAmount = p.soldAmount.add(amount);

			Transfer t = new Transfer();
			t.id = store.newId("T");
			t.sellerId = seller.id;
			t.investmentId = inv.id;
			t.price = amount.add(accrued(inv, now));
			t.publishTime = now - DAY / 2;
			t.directedPhone = seed[2];
			transfers.add(t);
		}
	}

	/** Interest over a term: by months (/12) or days (/360), as the app counts. */
	static BigDecimal interest(BigDecimal amount, BigDecimal rate, int period, String termUnit) {
		return amount.multiply(rate).multiply(new BigDecimal(period))
				.divide(new BigDecimal("天".equals(termUnit) ? 36000 : 1200), 2, RoundingMode.HALF_UP);
	}

	/** Interest the investment has run up by the time (a year of 360 days). */
	private static BigDecimal accrued(Investment inv, long time) {
		long days = Math.max(0, (time - inv.valueDate) / DAY);
		return inv.amount.multiply(inv.rate).multiply(new BigDecimal(days))
				.divide(new BigDecimal(36000), 2, RoundingMode.HALF_UP);
	}

	private boolean boughtAsTransfer(String investmentId) {
		for (Transfer t : transfers) {
			if (investmentId.equals(t.boughtInvestmentId)) {
				return true;
			}
		}
		return false;
	}

	private Transfer transfer(String id) {
		for (Transfer t : transfers) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** The transfer of the id while it is on offer; refused once sold. */
	private Transfer openTransfer(String id) {
		Transfer t = transfer(id);
		if (t == null || t.isSold()) {
			throw new Refusal("此标已被投资，请刷新数据");
		}
		return t;
	}

	private static Investment investmentOf(User user, String id) {
		for (Investment inv : user.investments) {
			if (inv.id.equals(id)) {
				return inv;
			}
		}
		throw new Refusal("该投资不存在");
	}

	/** Days from now until the investment is paid back. */
	private long daysLeft(Investment inv) {
		return Math.max(0, (inv.dueDate - store.now() + DAY - 1) / DAY);
	}

	/**
	 * GetTransferListLM (logged in) / GetTransferListNLM (visitor): currPageNum, pageSize. The
	 * transfers on offer (GetLiuzhuanList): ismine "1" for the caller's own, isdx "1" with the
	 * MD5 of the phone for a directed one.
	 */
	private JsonObject transferList(User user, Call call) {
		List<Transfer> open = new ArrayList<Transfer>();
		for (int i = transfers.size() - 1; i >= 0; i--) {
			if (!transfers.get(i).isSold()) {
				open.add(transfers.get(i));
			}
		}
		JsonArray list = new JsonArray();
		for (Transfer t : page(open, call)) {
			Investment inv = investmentOf(store.userById(t.sellerId), t.investmentId);
			JsonObject o = new JsonObject();
			o.addProperty("id", t.id);
			o.addProperty("title", inv.productName);
			o.addProperty("rate", Money.plain(inv.rate));
			o.addProperty("leftperiod", String.valueOf(daysLeft(inv)));
			o.addProperty("price", Money.format(t.price));
			o.addProperty("ismine", user != null && user.id.equals(t.sellerId) ? "1" : "0");
			o.addProperty("isdx", t.directedPhone == null ? "0" : "1");
			o.addProperty("mobile_phone", t.directedPhone == null ? "" : md5(t.directedPhone));
			list.add(o);
		}
		return Answer.ok(list);
	}

	/**
	 * GetTransferDetailM: id. One transfer on offer (GetLiuzhuanDetail): the principal left,
	 * the interest still to come (investbonus) and the yield a buyer gets at the price
	 * (investrate).
	 */
	private JsonObject transferDetail(Transfer t) {
		User seller = store.userById(t.sellerId);
		Investment inv = investmentOf(seller, t.investmentId);
		long days = daysLeft(inv);
		BigDecimal toCome = inv.amount.add(inv.interest).subtract(inv.earned);
		BigDecimal yield = days == 0 ? Money.ZERO : toCome.subtract(t.price).multiply(new BigDecimal(36000))
				.divide(t.price.multiply(new BigDecimal(days)), 2, RoundingMode.HALF_UP);
		JsonObject o = new JsonObject();
		o.addProperty("id", t.id);
		o.addProperty("title", inv.productName);
		o.addProperty("price", Money.format(t.price));
		o.addProperty("leftperiod", String.valueOf(days));
		o.addProperty("rate", Money.plain(inv.rate));
		o.addProperty("bonus", "0");
		o.addProperty("leftmoney", Money.format(inv.amount));
		o.addProperty("repaytype", store.getCatalogue().product(inv.productId).settleMethod);
		o.addProperty("publisher", shownName(seller));
		o.addProperty("publishtime", Store.dateTime(t.publishTime));
		o.addProperty("investbonus", Money.format(inv.interest.subtract(inv.earned)));
		o.addProperty("investrate", yield.toPlainString());
		return Answer.ok(o);
	}

	/**
	 * TransferM: id, pay_pwd (MD5). Buys a transfer: the price goes from the buyer's balance to
	 * the seller's; the seller's investment is settled, and the buyer holds a new one that pays
	 * back what is still to come at the same due date.
	 */
	private JsonObject buyTransfer(Call call) {
		User buyer = store.requireUser(call);
		Transfer t = openTransfer(call.param("id"));
		checkPayPassword(buyer, call.param("pay_pwd"));
		if (buyer.id.equals(t.sellerId)) {
			throw new Refusal("不能承接自己转让的项目");
		}
		if (t.directedPhone != null && !t.directedPhone.equals(buyer.phone)) {
			throw new Refusal("该项目为定向转让，您不是指定的承接人");
		}
		if (buyer.balance.compareTo(t.price) < 0) {
			throw new Refusal("可用余额不足，请先充值");
		}
		User seller = store.userById(t.sellerId);
		Investment sold = investmentOf(seller, t.investmentId);
		long now = store.now();
		BigDecimal toCome = sold.amount.add(sold.interest).subtract(sold.earned);

		Investment bought = new Investment();
		bought.id = store.newId("I");
		bought.productId = sold.productId;
		bought.productName = sold.productName;
		bought.type = sold.type;
		bought.amount = t.price;
		bought.rate = sold.rate;
		bought.investTime = now;
		bought.valueDate = now;
		bought.dueDate = sold.dueDate;
		bought.interest = toCome.subtract(t.price);
		buyer.investments.add(bought);
		buyer.balance = buyer.balance.subtract(t.price);
		buyer.record(now, MoneyMethods.OP_INVEST, t.price, "成功");

		seller.balance = seller.balance.add(t.price);
		seller.record(now, MoneyMethods.OP_INCOME, t.price, "已回款");
		sold.earned = sold.earned.add(t.price.subtract(sold.amount));
		sold.settled = true;
		sold.settleTime = now;

		t.buyerId = buyer.id;
		t.boughtInvestmentId = bought.id;
		store.addMessage(seller, "债权转让成功", "您转让的" + sold.productName + "已被承接，" + Money.format(t.price)
				+ "元已转入您的账户余额。");
		return withWords(Answer.ok(), "投资成功");
	}

	/** The answer with the words the app shows on success (doMsg). */
	static JsonObject withWords(JsonObject answer, String words) {
		answer.addProperty("doMsg", words);
		return answer;
	}

	/** Refused unless the user has a trade password and the MD5 sent matches it. */
	private static void checkPayPassword(User user, String payPwd) {
		if (user.payPassword == null) {
			throw new Refusal("请先设置交易密码");
		}
		if (!payPwd.equalsIgnoreCase(user.payPassword)) {
			throw new Refusal("交易密码错误");
		}
	}

	private static String md5(String text) {
		try {
			java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
			StringBuilder hex = new StringBuilder();
			for (byte b : md.digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// Reservations ----------------------------------------------------------------------------

	/** The products not open yet, which take reservations. */
	private List<Product> reservableProducts() {
		List<Product> found = new ArrayList<Product>();
		for (Product p : store.getCatalogue().getProducts()) {
			if (p.beginTime > store.now() && !"4".equals(p.type)) {
				found.add(p);
			}
		}
		return found;
	}

	/**
	 * The reservable product of versionID: a product's own id, or a product line's id for its
	 * first product not open yet. Refused when there is none.
	 */
	private Product reservableProduct(String versionId) {
		for (Product p : reservableProducts()) {
			if (p.id.equals(versionId)) {
				return p;
			}
		}
		for (Product p : reservableProducts()) {
			if (p.versionId.equals(versionId)) {
				return p;
			}
		}
		throw new Refusal("暂无可预约的产品");
	}

	private List<Reservation> reservationsOf(Product p) {
		List<Reservation> found = new ArrayList<Reservation>();
		for (User u : store.users()) {
			for (Reservation r : u.reservations) {
				if (r.productId.equals(p.id)) {
					found.add(r);
				}
			}
		}
		return found;
	}

	private boolean hasReserved(User user, Product p) {
		for (Reservation r : user.reservations) {
			if (r.productId.equals(p.id) && Reservation.WAITING.equals(r.state)) {
				return true;
			}
		}
		return false;
	}

	/** GetProductReserveDetailM: versionID. The reservable product as GetRegularDetail_Yuyue. */
	private JsonObject reservable(Product p) {
		return Answer.ok(reservableFields(p));
	}

	private JsonObject reservableFields(Product p) {
		return regularFields(p, reservationsOf(p).size());
	}

	/** The fields that GetRegularDetail and GetRegularDetail_Yuyue share. */
	private JsonObject regularFields(Product p, int joinNumber) {
		JsonObject o = new JsonObject();
		o.addProperty("Pro", String.valueOf(progress(p)));
		o.addProperty("TitleUniform", p.name);
		o.addProperty("JoinNumber", String.valueOf(joinNumber));
		o.addProperty("LeftAmount", Money.format(p.leftAmount()));
		o.addProperty("LeftAmountDecimal", Money.format(p.leftAmount()));
		o.addProperty("InterestRate", Money.plain(p.rate));
		o.addProperty("MinRate", Money.plain(p.rate));
		o.addProperty("MaxRate", Money.plain(p.rate));
		o.addProperty("LockDuring", String.valueOf(p.period));
		o.addProperty("PlanAmount", Money.format(p.planAmount));
		o.addProperty("MinAmount", p.minAmount);
		// The app takes MinAmountStr as the step that amounts are multiples of.
		o.addProperty("MinAmountStr", p.timesAmount);
		return o;
	}

	/**
	 * GetProductReserveDetail1M: versionID. The reservation screen (ProductReserveDetail): the
	 * product, all reservable products to choose from (versionList, by product id) and the
	 * caller's reservations (bespokList).
	 */
	private JsonObject reserveScreen(Call call, Product p) {
		User user = store.sessionUser(call);
		JsonObject o = reservableFields(p);
		o.addProperty("MinAmountStr", Money.plain(p.timesAmount));
		o.addProperty("MinAmount", p.minAmount);
		BigDecimal balance = user == null ? Money.ZERO : user.balance;
		o.addProperty("balance", Money.format(balance));
		o.addProperty("balanceStr", Money.format(balance));
		o.addProperty("isBegin", "1");
		JsonArray versions = new JsonArray();
		for (Product r : reservableProducts()) {
			JsonObject v = new JsonObject();
			v.addProperty("ID", r.id);
			v.addProperty("Name", r.name);
			v.addProperty("AnnualRateMin", Money.plain(r.rate));
			v.addProperty("AnnualRateMax", Money.plain(r.rate));
			v.addProperty("InvestMonth", String.valueOf(r.period));
			versions.add(v);
		}
		o.add("versionList", versions);
		JsonArray bespoks = new JsonArray();
		if (user != null) {
			for (int i = user.reservations.size() - 1; i >= 0; i--) {
				Reservation r = user.reservations.get(i);
				JsonObject b = new JsonObject();
				b.addProperty("Name", r.productName);
				b.addProperty("State", r.state);
				b.addProperty("ApplyTime", Store.dateTime(r.time));
				b.addProperty("IType", store.getCatalogue().version(r.versionId).name);
				b.addProperty("bespoke_money", Money.format(r.amount));
				b.addProperty("ReserveStatus", Reservation.WAITING.equals(r.state) ? "0" : "1");
				b.addProperty("BespokeID", r.id);
				bespoks.add(b);
			}
		}
		o.add("bespokList", bespoks);
		return Answer.ok(o);
	}

	/**
	 * AddBespokeM: versionID, BespokeMoney, payPwd (MD5). Reserves the amount in a product not
	 * open yet: the amount moves from the balance to frozen until the product opens.
	 */
	private JsonObject reserve(Call call) {
		User user = store.requireUser(call);
		Product p = reservableProduct(call.param("versionID"));
		BigDecimal amount = Money.parse(call.required("BespokeMoney", "请输入预约金额"), "请输入正确的预约金额");
		checkPayPassword(user, call.param("payPwd"));
		if (amount.compareTo(p.minAmount) < 0) {
			throw new Refusal(Money.plain(p.minAmount) + "元起投");
		}
		if (amount.remainder(p.timesAmount).signum() != 0) {
			throw new Refusal("预约金额需要为" + Money.plain(p.timesAmount) + "的整数倍");
		}
		if (amount.compareTo(p.leftAmount()) > 0) {
			throw new Refusal("预约金额超过产品剩余额度");
		}
		if (user.balance.compareTo(amount) < 0) {
			throw new Refusal("可用余额不足，请先充值");
		}
		Reservation r = new Reservation();
		r.id = store.newId("B");
		r.productId = p.id;
		r.productName = p.name;
		r.versionId = p.versionId;
		r.amount = amount;
		r.rate = p.rate;
		r.period = p.period;
		r.termUnit = p.termUnit;
		r.settleMethod = p.settleMethod;
		r.time = store.now();
		r.openTime = p.beginTime;
		user.reservations.add(r);
		user.balance = user.balance.subtract(amount);
		user.frozen = user.frozen.add(amount);
		return withWords(Answer.ok(), "预约成功");
	}
}
