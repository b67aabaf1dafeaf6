/*
 * Stand-in for the app's server: its money methods (bank data, bank cards, recharge orders and
 * the payment provider's notices, withdrawals, capital records).
 */
package com.meldevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The user's ledger: bank cards (in User.bankCards), recharge orders that are credited only when
 * the payment provider's signed notice says paid (which a payment stand-in sends on a paid answer,
 * or the YiLian plugin's signed paid result that the app hands on), withdrawals with their
 * fee, and the capital records (User.capitalRecords) that these and the other moves of the
 * balance write when they happen. Params and JSON field names are the ones the app sends and
 * reads (entities ChooseBank, Province, City, BankBranch, BankCardListM, BankCardQueryM,
 * SameCardBean, CashFeeMBean, IncomeItem_New, RechargeRecord, WithdrawRecord, IncomeRecord).
 */
public class MoneyMethods extends MethodGroup {

	/** The merchant's MD5 key that the payment provider shares with the app and this server. */
	static final String MERCHANT_KEY = "YOUR_MD5_KEY";

	/** Pay channels that GetPayChannelM answers: LianLian and YiLian (payeco). */
	static final String CHANNEL_LIANLIAN = "5";
	static final String CHANNEL_YILIAN = "6";

	/** A user binds at most this many cards. */
	static final int MAX_CARDS = 2;

	/** Withdrawal fee rules (the app's own words): 5 yuan each after the month's first 3 free. */
	static final BigDecimal FEE_EACH = new BigDecimal("5.00");
	static final int FREE_PER_MONTH = 3;
	/** 0.5% of the withdrawn part that was recharged and never invested. */
	static final BigDecimal UNINVESTED_RATE = new BigDecimal("0.005");
	static final BigDecimal MIN_WITHDRAW = new BigDecimal("5");

	/** bank code, name, pay channel */
	private static final String[][] BANKS = { { "0102", "工商银行", CHANNEL_LIANLIAN },
			{ "0103", "农业银行", CHANNEL_LIANLIAN }, { "0104", "中国银行", CHANNEL_LIANLIAN },
			{ "0105", "建设银行", CHANNEL_YILIAN }, { "0308", "招商银行", CHANNEL_LIANLIAN } };
	/** province code, name */
	private static final String[][] PROVINCES = { { "110000", "北京市" }, { "310000", "上海市" },
			{ "440000", "广东省" } };
	/** province code, city code, name, branch places */
	private static final String[][] CITIES = {
			{ "110000", "110100", "北京市", "北京分行营业部,北京中关村支行,北京朝阳支行" },
			{ "310000", "310100", "上海市", "上海分行营业部,上海浦东支行" },
			{ "440000", "440100", "广州市", "广州分行营业部,广州天河支行" },
			{ "440000", "440300", "深圳市", "深圳分行营业部,深圳南山支行,深圳福田支行" } };

	/** Operations of the capital records, as the app shows them and its records screens filter them. */
	static final String OP_RECHARGE = "充值";
	static final String OP_WITHDRAW = "提现";
	static final String OP_INVEST = "投资";
	static final String OP_INCOME = "收益";
	static final String OP_REWARD = "奖励";

	/** A recharge order. */
	private static class Order {
		String tradeNo;
		String userId;
		String channel;
		BigDecimal amount;
		String cardNo;
		String bankName;
		long time;
		long paidTime;
		boolean paid;
	}

	/** A withdrawal request. */
	private static class Withdrawal {
		BigDecimal amount;
		BigDecimal fee;
		/** The part of the amount that was recharged and not invested. */
		BigDecimal uninvested;
		String cardNo;
		long time;
		String status;
	}

	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final Map<String, List<Withdrawal>> withdrawals = new HashMap<String, List<Withdrawal>>();
	/** card id -> LianLian agreement number, made at the card's first paid LianLian recharge */
	private final Map<String, String> agreements = new HashMap<String, String>();
	private int nextOrder = 1;

	public MoneyMethods(Store store) {
		super(store);
	}

	@Override
	public String[] names() {
		return new String[] { "ChooseBank", "Province", "City", "BankBranch", "BankCardListNewM",
				"BankCard_llListM", "BankCardAddM", "BankCardModifyM", "BankCardQueryM",
				"BankCardDeleteM", "GetPayChannelM", "GetTradeNo", "GetTradeNoYLM", "notify_url.aspx",
				"sina_notify_url.aspx", "Notify.aspx", "SameCardAmountM", "CashFeeM", "CashoutM", "InvestRecordM",
				"InvestListM", "RechargeRecordNew", "WithdrawRecordNew", "BenefitList" };
	}

	@Override
	public JsonObject call(String method, Call call) {
		switch (method) {
		case "ChooseBank":
			return banks();
		case "Province":
			return provinces();
		case "City":
			return cities(call);
		case "BankBranch":
			return branches(call);
		case "BankCardListNewM":
			return cardList(call, false);
		case "BankCard_llListM":
			return cardList(call, true);
		case "BankCardAddM":
			return addCard(call);
		case "BankCardModifyM":
			return modifyCard(call);
		case "BankCardQueryM":
			return queryCard(call);
		case "BankCardDeleteM":
			return deleteCard(call);
		case "GetPayChannelM":
			return payChannel(call);
		case "GetTradeNo":
			return tradeNo(call, false);
		case "GetTradeNoYLM":
			return tradeNo(call, true);
		case "notify_url.aspx":
			return providerNotice(call, "no_order", "money_order", "result_pay", "SUCCESS");
		case "sina_notify_url.aspx":
			return providerNotice(call, "out_trade_no", "total_amount", "trade_status", "TRADE_SUCCESS");
		case "Notify.aspx":
			return clientReport(call);
		case "SameCardAmountM":
			return sameCardAmount(call);
		case "CashFeeM":
			return cashFee(call);
		case "CashoutM":
			return cashout(call);
		case "InvestRecordM":
			return capitalRecords(call, false);
		case "InvestListM":
			return capitalRecords(call, true);
		case "RechargeRecordNew":
			return rechargeRecords(call);
		case "WithdrawRecordNew":
			return withdrawRecords(call);
		case "BenefitList":
			return incomeRecords(call);
		default:
			throw new Refusal("不支持的请求：" + method);
		}
	}

	// Bank data ------------------------------------------------------------------------------

	private static String[] bank(String code) {
		for (String[] b : BANKS) {
			if (b[0].equals(code) || b[1].equals(code)) {
				return b;
			}
		}
		return null;
	}

	private static String[] province(String code) {
		for (String[] p : PROVINCES) {
			if (p[0].equals(code)) {
				return p;
			}
		}
		return null;
	}

	private static String[] city(String code) {
		for (String[] c : CITIES) {
			if (c[1].equals(code)) {
				return c;
			}
		}
		return null;
	}

	/** ChooseBank: the banks a card may be of. */
	private JsonObject banks() {
		JsonArray list = new JsonArray();
		for (String[] b : BANKS) {
			JsonObject o = new JsonObject();
			o.addProperty("bank", b[0]);
			o.addProperty("bank_name", b[1]);
			list.add(o);
		}
		return Answer.ok(list);
	}

	/** Province: the provinces. */
	private JsonObject provinces() {
		JsonArray list = new JsonArray();
		for (String[] p : PROVINCES) {
			JsonObject o = new JsonObject();
			o.addProperty("province", p[1]);
			o.addProperty("province_code", p[0]);
			list.add(o);
		}
		return Answer.ok(list);
	}

	/** City: province_code. The province's cities. */
	private JsonObject cities(Call call) {
		String province = call.required("province_code", "请先选择省");
		if (province(province) == null) {
			throw new Refusal("省份不存在");
		}
		JsonArray list = new JsonArray();
		for (String[] c : CITIES) {
			if (c[0].equals(province)) {
				JsonObject o = new JsonObject();
				o.addProperty("city", c[2]);
				o.addProperty("city_code", c[1]);
				list.add(o);
			}
		}
		return Answer.ok(list);
	}

	/** BankBranch: bank_code, city_code. The bank's branches in the city. */
	private JsonObject branches(Call call) {
		String[] bank = bank(call.required("bank_code", "请选择银行"));
		String[] city = city(call.required("city_code", "请选择市"));
		if (bank == null || city == null) {
			throw new Refusal("银行或城市不存在");
		}
		JsonArray list = new JsonArray();
		for (String place : city[3].split(",")) {
			JsonObject o = new JsonObject();
			o.addProperty("bank_name", bank[1] + place);
			list.add(o);
		}
		return Answer.ok(list);
	}

	// Bank cards -----------------------------------------------------------------------------

	private static boolean isComplete(BankCard card) {
		return card.branch != null && card.branch.length() > 0 && card.province != null
				&& card.city != null;
	}

	private static BankCard cardById(User user, String id) {
		for (BankCard c : user.bankCards) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		throw new Refusal("银行卡不存在");
	}

	private static BankCard cardByNo(User user, String cardNo) {
		for (BankCard c : user.bankCards) {
			if (c.cardNo.equals(cardNo)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * BankCardListNewM: the user's cards; BankCard_llListM: those that LianLian holds an
	 * agreement for (paid through it before).
	 */
	private JsonObject cardList(Call call, boolean lianLianOnly) {
		User user = store.requireUser(call);
		JsonArray list = new JsonArray();
		for (BankCard c : user.bankCards) {
			String agreement = agreements.get(c.id);
			if (lianLianOnly && agreement == null) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("custbankcard_id", c.id);
			o.addProperty("bank_image", call.getBaseUrl() + "img/bank_" + c.bankCode + ".png");
			o.addProperty("bank_name", c.bankName);
			o.addProperty("account", c.cardNo);
			o.addProperty("no_agree", agreement == null ? "" : agreement);
			o.addProperty("can_delete", cardMoney(user, c).signum() > 0 ? "0" : "1");
			// A card that money came in by keeps its number and bank.
			o.addProperty("can_modify", rechargedBy(user, c.cardNo).signum() > 0 ? "0" : "1");
			o.addProperty("is_complete", isComplete(c) ? "1" : "0");
			o.addProperty("bank_code", c.bankCode);
			list.add(o);
		}
		return Answer.ok(list);
	}

	/**
	 * The card's fields from the params (bank_code, province_code, city_code, subbranch, account),
	 * checked; the SMS code (SendMessageM) is checked last.
	 */
	private void fillCard(User user, BankCard card, Call call) {
		String[] bank = bank(call.required("bank_code", "请选择银行"));
		String[] province = province(call.required("province_code", "请选择省"));
		String[] city = city(call.required("city_code", "请选择市"));
		String branch = call.required("subbranch", "请输入开户银行名称");
		String account = call.required("account", "请输入银行卡号");
		if (bank == null) {
			throw new Refusal("不支持该银行");
		}
		if (province == null || city == null || !city[0].equals(province[0])) {
			throw new Refusal("请选择正确的省市");
		}
		if (!account.matches("^[0-9]{12,20}$")) {
			throw new Refusal("请输入正确的银行卡号");
		}
		BankCard same = cardByNo(user, account);
		if (same != null && !same.id.equals(card.id)) {
			throw new Refusal("该银行卡已绑定");
		}
		for (User other : store.users()) {
			if (other != user && cardByNo(other, account) != null) {
				throw new Refusal("该银行卡已被其他账户绑定");
			}
		}
		store.checkCode(user.phone, Store.PURPOSE_USER, call.param("verification_code"));
		card.bankCode = bank[0];
		card.bankName = bank[1];
		card.province = province[0];
		card.city = city[1];
		card.branch = branch;
		card.cardNo = account;
	}

	/**
	 * BankCardAddM: a new card, or the completion of a card the user holds without its branch
	 * (same number). At most MAX_CARDS.
	 */
	private JsonObject addCard(Call call) {
		User user = store.requireUser(call);
		BankCard card = cardByNo(user, call.param("account"));
		if (card == null) {
			if (user.bankCards.size() >= MAX_CARDS) {
				throw new Refusal("对不起，您手动添加的银行卡已经满2张，不能再添加");
			}
			card = new BankCard();
			card.id = store.newId("C");
			fillCard(user, card, call);
			card.isDefault = user.bankCards.isEmpty();
			user.bankCards.add(card);
		} else {
			if (isComplete(card)) {
				throw new Refusal("该银行卡已绑定");
			}
			fillCard(user, card, call);
		}
		return Answer.ok();
	}

	/**
	 * BankCardModifyM: custbankcard_id and the card's fields. A card that money came in by keeps
	 * its number and bank.
	 */
	private JsonObject modifyCard(Call call) {
		User user = store.requireUser(call);
		BankCard card = cardById(user, call.required("custbankcard_id", "银行卡不存在"));
		if (rechargedBy(user, card.cardNo).signum() > 0
				&& (!card.cardNo.equals(call.param("account")) || !card.bankCode.equals(call.param("bank_code")))) {
			throw new Refusal("该银行卡已用于充值，不能修改卡号和银行");
		}
		String oldNo = card.cardNo;
		BankCard edited = new BankCard();
		edited.id = card.id;
		fillCard(user, edited, call);
		card.bankCode = edited.bankCode;
		card.bankName = edited.bankName;
		card.province = edited.province;
		card.city = edited.city;
		card.branch = edited.branch;
		card.cardNo = edited.cardNo;
		if (!oldNo.equals(card.cardNo)) {
			agreements.remove(card.id);
		}
		return Answer.ok();
	}

	/** BankCardQueryM: custbankcard_id. The card's details. */
	private JsonObject queryCard(Call call) {
		User user = store.requireUser(call);
		BankCard card = cardById(user, call.required("custbankcard_id", "银行卡不存在"));
		String[] province = card.province == null ? null : province(card.province);
		String[] city = card.city == null ? null : city(card.city);
		JsonObject o = new JsonObject();
		o.addProperty("account", card.cardNo);
		o.addProperty("bank_code", card.bankCode);
		o.addProperty("bank_name", card.bankName);
		o.addProperty("province_code", province == null ? "" : province[0]);
		o.addProperty("province_name", province == null ? "" : province[1]);
		o.addProperty("city_code", city == null ? "" : city[1]);
		o.addProperty("city_name", city == null ? "" : city[2]);
		o.addProperty("subbranch", card.branch == null ? "" : card.branch);
		return Answer.ok(o);
	}

	/** BankCardDeleteM: custbankcard_id. Not while money recharged by it is still to withdraw. */
	private JsonObject deleteCard(Call call) {
		User user = store.requireUser(call);
		BankCard card = cardById(user, call.required("custbankcard_id", "银行卡不存在"));
		if (cardMoney(user, card).signum() > 0) {
			throw new Refusal("该银行卡因还有金额未提，不可删除！");
		}
		user.bankCards.remove(card);
		agreements.remove(card.id);
		if (!user.bankCards.isEmpty() && card.isDefault) {
			user.bankCards.get(0).isDefault = true;
		}
		return Answer.ok();
	}

	// Recharge -------------------------------------------------------------------------------

	/** GetPayChannelM: bankName. The channel that pays for the bank: "5" LianLian, "6" YiLian. */
	private JsonObject payChannel(Call call) {
		store.requireUser(call);
		String[] bank = bank(call.required("bankName", "请选择银行卡"));
		return Answer.ok(bank == null ? CHANNEL_LIANLIAN : bank[2]);
	}

	/**
	 * GetTradeNo / GetTradeNoYLM: recharge (amount), bankAccount (one of the user's cards, or
	 * none when the card is given to the payment plugin). A pending order; its trade number
	 * (GetTradeNo) or the YiLian plugin's order (GetTradeNoYLM, with RetCode "0000").
	 */
	private JsonObject tradeNo(Call call, boolean yiLian) {
		User user = store.requireUser(call);
		if (user.realName == null) {
			throw new Refusal("您尚未实名认证，请实名认证后再进行充值");
		}
		String text = call.required("recharge", "请输入充值金额");
		if (!text.matches("^\\d+(\\.\\d{1,2})?$")) {
			throw new Refusal("请输入正确的充值金额");
		}
		BigDecimal amount = Money.parse(text, "请输入正确的充值金额");
		if (amount.signum() <= 0) {
			throw new Refusal("请输入正确的充值金额");
		}
		Order order = new Order();
		String account = call.param("bankAccount");
		if (account.length() > 0) {
			BankCard card = cardByNo(user, account);
			if (card == null) {
				throw new Refusal("请选择您绑定的银行卡");
			}
			order.cardNo = card.cardNo;
			order.bankName = card.bankName;
		}
		order.time = store.now();
		order.tradeNo = "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(order.time))
				+ String.format("%04d", nextOrder++);
		order.userId = user.id;
		order.channel = yiLian ? "易联支付" : "连连支付";
		order.amount = amount.setScale(2, RoundingMode.HALF_UP);
		orders.put(order.tradeNo, order);
		if (!yiLian) {
			return Answer.ok(order.tradeNo);
		}
		JsonObject o = new JsonObject();
		o.addProperty("RetCode", "0000");
		o.addProperty("RetMsg", "下单成功");
		o.addProperty("Version", "2.0.0");
		o.addProperty("MerchantId", "YOUR_MERCHANT_ID");
		o.addProperty("MerchOrderId", order.tradeNo);
		o.addProperty("Amount", Money.format(order.amount));
		o.addProperty("OrderDesc", "账户充值");
		o.addProperty("TradeTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(order.time)));
		o.addProperty("NotifyUrl", call.getBaseUrl() + "Notify.aspx");
		o.addProperty("Sign", sign(fields(o)));
		return Answer.ok(o);
	}

	/**
	 * notify_url.aspx (LianLian: no_order, money_order, result_pay SUCCESS) and sina_notify_url.aspx
	 * (Sina: out_trade_no, total_amount, trade_status TRADE_SUCCESS): the payment provider's notice,
	 * with sign: MD5 of the other non-empty fields sorted by name with the merchant key. A paid
	 * notice for a pending order of that amount credits the balance, once. Answers the provider.
	 */
	private JsonObject providerNotice(Call call, String orderField, String amountField, String resultField,
			String paidResult) {
		JsonObject rsp = new JsonObject();
		Order order = orders.get(call.param(orderField));
		String refused = null;
		if (!signed(call, "sign")) {
			refused = "签名错误";
		} else if (order == null) {
			refused = "订单不存在";
		} else if (order.amount.compareTo(Money.parse(call.param(amountField), "金额错误")) != 0) {
			refused = "金额不符";
		} else if (!paidResult.equals(call.param(resultField))) {
			refused = "未支付";
		}
		if (refused != null) {
			rsp.addProperty("ret_code", "9999");
			rsp.addProperty("ret_msg", refused);
			return rsp;
		}
		credit(order);
		rsp.addProperty("ret_code", "0000");
		rsp.addProperty("ret_msg", "交易成功");
		return rsp;
	}

	/** Whether the params' field of that name is the merchant's signature of the other fields. */
	private static boolean signed(Call call, String signField) {
		Map<String, String> fields = new TreeMap<String, String>(call.getParams());
		String sign = fields.remove(signField);
		return sign != null && sign.equalsIgnoreCase(sign(fields));
	}

	/** The order is paid: its amount goes to the balance, once. */
	private void credit(Order order) {
		if (order.paid) {
			return;
		}
		User user = store.userById(order.userId);
		order.paid = true;
		order.paidTime = store.now();
		user.balance = user.balance.add(order.amount);
		user.record(order.paidTime, OP_RECHARGE, order.amount, "成功");
		BankCard card = order.cardNo == null ? null : cardByNo(user, order.cardNo);
		if (card != null && "连连支付".equals(order.channel) && !agreements.containsKey(card.id)) {
			agreements.put(card.id, "A" + order.tradeNo.substring(1));
		}
		store.addMessage(user, "充值成功", "您已成功充值" + Money.format(order.amount) + "元。");
	}

	/**
	 * Notify.aspx: what the app hands on from the YiLian plugin (the order's fields, respCode,
	 * Status, Sign). A paid result (respCode 0000) that the provider signed (Sign over the other
	 * fields, as the notices) for the order's amount credits it, once; it answers RetCode and RetMsg.
	 */
	private JsonObject clientReport(Call call) {
		Order order = orders.get(call.param("MerchOrderId"));
		JsonObject rsp = new JsonObject();
		if (order == null) {
			rsp.addProperty("RetCode", "9999");
			rsp.addProperty("RetMsg", "订单不存在");
		} else if (order.paid || "0000".equals(call.param("respCode")) && signed(call, "Sign")
				&& order.amount.compareTo(Money.parse(call.param("Amount"), "金额错误")) == 0) {
			credit(order);
			rsp.addProperty("RetCode", "0000");
			rsp.addProperty("RetMsg", "充值成功");
		} else if ("0000".equals(call.param("respCode"))) {
			rsp.addProperty("RetCode", "0000");
			rsp.addProperty("RetMsg", "支付处理中，请稍后查看充值记录");
		} else {
			rsp.addProperty("RetCode", "0000");
			rsp.addProperty("RetMsg", "订单未支付：" + call.param("respDesc"));
		}
		return rsp;
	}

	private static Map<String, String> fields(JsonObject o) {
		Map<String, String> map = new TreeMap<String, String>();
		for (Map.Entry<String, com.google.gson.JsonElement> e : o.entrySet()) {
			map.put(e.getKey(), e.getValue().getAsString());
		}
		return map;
	}

	/** MD5 (lower hex) of the non-empty fields sorted by name, "&key=" and the merchant key. */
	static String sign(Map<String, String> fields) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(fields).entrySet()) {
			if (e.getValue() == null || e.getValue().length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		sb.append("&key=").append(MERCHANT_KEY);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The provider's signed notice that the order is paid (what BackendServer.notifyPaid posts). */
	static Map<String, String> paidNotice(String tradeNo, String amount) {
		Map<String, String> notice = new TreeMap<String, String>();
		notice.put("oid_partner", "YOUR_OID_PARTNER");
		notice.put("no_order", tradeNo);
		notice.put("money_order", amount);
		notice.put("result_pay", "SUCCESS");
		notice.put("oid_paybill", String.valueOf(System.currentTimeMillis()));
		notice.put("sign_type", "MD5");
		notice.put("sign", sign(notice));
		return notice;
	}

	/**
	 * Test API (BackendServer.operate): "lastTradeNo" (phone) answers the trade number of the
	 * user's latest recharge order, or ""; "notifyPaid" (trade number, amount) plays the payment
	 * provider: its signed notice that the order is paid goes to notify_url.aspx, and the
	 * provider's answer (ret_code, ret_msg) comes back as "code:words".
	 */
	@Override
	public Object operate(String command, Object[] args) {
		if ("lastTradeNo".equals(command)) {
			User user = store.userByPhone((String) args[0]);
			String last = "";
			for (Order o : orders.values()) {
				if (user != null && o.userId.equals(user.id)) {
					last = o.tradeNo;
				}
			}
			return last;
		}
		if ("notifyPaid".equals(command)) {
			Call notice = new Call("notify_url.aspx", paidNotice((String) args[0], (String) args[1]), null, "");
			JsonObject rsp = providerNotice(notice, "no_order", "money_order", "result_pay", "SUCCESS");
			return rsp.get("ret_code").getAsString() + ":" + rsp.get("ret_msg").getAsString();
		}
		return null;
	}

	// Withdraw -------------------------------------------------------------------------------

	private List<Withdrawal> withdrawalsOf(User user) {
		List<Withdrawal> list = withdrawals.get(user.id);
		if (list == null) {
			list = new ArrayList<Withdrawal>();
			withdrawals.put(user.id, list);
		}
		return list;
	}

	/** Paid recharges of the user, all (cardNo null) or through one card. */
	private BigDecimal rechargedBy(User user, String cardNo) {
		BigDecimal sum = Money.ZERO;
		for (Order o : orders.values()) {
			if (o.paid && o.userId.equals(user.id) && (cardNo == null || cardNo.equals(o.cardNo))) {
				sum = sum.add(o.amount);
			}
		}
		return sum;
	}

	/** Money recharged by the card that has not gone back to it. */
	private BigDecimal cardMoney(User user, BankCard card) {
		BigDecimal left = rechargedBy(user, card.cardNo);
		for (Withdrawal w : withdrawalsOf(user)) {
			if (card.cardNo.equals(w.cardNo)) {
				left = left.subtract(w.amount);
			}
		}
		return left.max(Money.ZERO).min(user.balance.max(Money.ZERO));
	}

	/**
	 * Most that may go to the card: recharged money goes back to the card it came by, so the
	 * balance less what other cards' recharges left in it.
	 */
	private BigDecimal sameCardLimit(User user, BankCard card) {
		BigDecimal others = Money.ZERO;
		for (BankCard c : user.bankCards) {
			if (c != card) {
				others = others.add(cardMoney(user, c));
			}
		}
		return user.balance.subtract(others).max(Money.ZERO);
	}

	/** Recharged money never invested nor withdrawn yet. */
	private BigDecimal uninvested(User user) {
		BigDecimal left = rechargedBy(user, null);
		for (Investment inv : user.investments) {
			left = left.subtract(inv.amount);
		}
		for (Withdrawal w : withdrawalsOf(user)) {
			left = left.subtract(w.uninvested);
		}
		return left.max(Money.ZERO);
	}

	/** The fee for withdrawing the amount now, and the uninvested part it is charged on. */
	private BigDecimal[] fee(User user, BigDecimal amount) {
		Calendar month = Calendar.getInstance();
		month.setTimeInMillis(store.now());
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.set(Calendar.HOUR_OF_DAY, 0);
		month.set(Calendar.MINUTE, 0);
		month.set(Calendar.SECOND, 0);
		int thisMonth = 0;
		for (Withdrawal w : withdrawalsOf(user)) {
			if (w.time >= month.getTimeInMillis()) {
				thisMonth++;
			}
		}
		BigDecimal part = uninvested(user).min(amount);
		BigDecimal fee = part.multiply(UNINVESTED_RATE).setScale(2, RoundingMode.HALF_UP);
		if (thisMonth >= FREE_PER_MONTH) {
			fee = fee.add(FEE_EACH);
		}
		return new BigDecimal[] { fee, part };
	}

	private BankCard withdrawCard(User user, Call call) {
		BankCard card = cardByNo(user, call.required("card_no", "请选择银行卡"));
		if (card == null) {
			throw new Refusal("请选择您绑定的银行卡");
		}
		return card;
	}

	/** SameCardAmountM: card_no. What may go to this card (limit) and the balance. */
	private JsonObject sameCardAmount(Call call) {
		User user = store.requireUser(call);
		BankCard card = withdrawCard(user, call);
		JsonObject o = new JsonObject();
		o.addProperty("limit", Money.format(sameCardLimit(user, card)));
		o.addProperty("balance", Money.format(user.balance));
		return Answer.ok(o);
	}

	private static BigDecimal withdrawAmount(Call call) {
		String text = call.required("money", "请输入提现金额");
		if (!text.matches("^\\d+(\\.\\d{1,2})?$")) {
			throw new Refusal("请输入正确的提现金额");
		}
		return new BigDecimal(text).setScale(2, RoundingMode.HALF_UP);
	}

	/** CashFeeM: money. The fee a withdrawal of that amount would take now. */
	private JsonObject cashFee(Call call) {
		User user = store.requireUser(call);
		BigDecimal amount = withdrawAmount(call);
		JsonObject o = new JsonObject();
		o.addProperty("amount", Money.format(amount));
		o.addProperty("cashfee", Money.format(fee(user, amount)[0]));
		return Answer.ok(o);
	}

	/**
	 * CashoutM: money, pay_pwd (MD5), verification_code (SendMessageM), card_no. The amount and
	 * the fee leave the balance; the amount is held (frozen) until the bank pays it out.
	 */
	private JsonObject cashout(Call call) {
		User user = store.requireUser(call);
		BigDecimal amount = withdrawAmount(call);
		BankCard card = withdrawCard(user, call);
		if (user.payPassword == null) {
			throw new Refusal("请先设置交易密码");
		}
		if (!isComplete(card)) {
			throw new Refusal("为保证您的资金安全到账，请完善银行卡信息再提现");
		}
		if (amount.compareTo(MIN_WITHDRAW) < 0) {
			throw new Refusal("提现金额不能小于5元");
		}
		BigDecimal[] fee = fee(user, amount);
		if (amount.add(fee[0]).compareTo(user.balance) > 0) {
			throw new Refusal("可用余额不足（提现金额加手续费" + Money.format(fee[0]) + "元）");
		}
		if (amount.compareTo(sameCardLimit(user, card)) > 0) {
			throw new Refusal("提现金额不能大于该卡可提金额");
		}
		if (!call.param("pay_pwd").equalsIgnoreCase(user.payPassword)) {
			throw new Refusal("交易密码错误");
		}
		store.checkCode(user.phone, Store.PURPOSE_USER, call.param("verification_code"));
		Withdrawal w = new Withdrawal();
		w.amount = amount;
		w.fee = fee[0];
		w.uninvested = fee[1];
		w.cardNo = card.cardNo;
		w.time = store.now();
		w.status = "申请中";
		withdrawalsOf(user).add(w);
		user.balance = user.balance.subtract(amount).subtract(fee[0]);
		user.frozen = user.frozen.add(amount);
		user.record(w.time, OP_WITHDRAW, amount.add(fee[0]), "审核中");
		store.addMessage(user, "提现申请已提交", "您申请提现" + Money.format(amount) + "元，手续费"
				+ Money.format(fee[0]) + "元，正在等待审核。");
		return Answer.ok();
	}

	// Capital records ------------------------------------------------------------------------

	/** The user's capital records, newest first. */
	private static List<CapitalRecord> allEntries(User user) {
		List<CapitalRecord> list = new ArrayList<CapitalRecord>(user.capitalRecords);
		Collections.reverse(list);
		return list;
	}

	/**
	 * InvestRecordM: currPageNum, pageSize, time (0 all, 1 seven days, 2 a month, 3 three
	 * months), type (0 all, 1 recharge, 2 withdraw, 3 income, 4 invest, 5 reward).
	 * InvestListM: currPageNum, pageSize, operation (0 all, 1 invest, 2 income, 3 recharge,
	 * 4 withdraw, 5 reward), state (a state's words, "全部" or "" for all).
	 * Newest first, one page of IncomeItem_New.
	 */
	private JsonObject capitalRecords(Call call, boolean older) {
		User user = store.requireUser(call);
		String[] byType = older ? new String[] { null, OP_INVEST, OP_INCOME, OP_RECHARGE, OP_WITHDRAW, OP_REWARD }
				: new String[] { null, OP_RECHARGE, OP_WITHDRAW, OP_INCOME, OP_INVEST, OP_REWARD };
		int type = index(call.param(older ? "operation" : "type"), byType.length);
		String state = older ? call.param("state") : "";
		if ("全部".equals(state)) {
			state = "";
		}
		long since = 0;
		int time = older ? 0 : index(call.param("time"), 4);
		if (time > 0) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(store.now());
			if (time == 1) {
				c.add(Calendar.DAY_OF_MONTH, -7);
			} else {
				c.add(Calendar.MONTH, time == 2 ? -1 : -3);
			}
			since = c.getTimeInMillis();
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (CapitalRecord e : allEntries(user)) {
			if ((byType[type] != null && !byType[type].equals(e.operation)) || e.time < since
					|| (state.length() > 0 && !state.equals(e.state))) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("timem", Store.dateTime(e.time));
			o.addProperty("operationm", e.operation);
			o.addProperty("moneym", Money.format(e.amount));
			o.addProperty("balancem", Money.format(e.balanceAfter));
			o.addProperty("statem", e.state);
			rows.add(o);
		}
		return Answer.ok(page(rows, call));
	}

	private static int index(String text, int size) {
		try {
			int i = Integer.parseInt(text);
			return i >= 0 && i < size ? i : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** {rowCount, currPageNum, data_list: the rows of page currPageNum of pageSize}. */
	private static JsonObject page(List<JsonObject> rows, Call call) {
		int page = Math.max(1, index(call.param("currPageNum"), Integer.MAX_VALUE));
		int size = index(call.param("pageSize"), 1000);
		if (size <= 0) {
			size = 20;
		}
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
			list.add(rows.get(i));
		}
		JsonObject o = new JsonObject();
		o.addProperty("rowCount", rows.size());
		o.addProperty("currPageNum", page);
		o.add("data_list", list);
		return o;
	}

	/** Whether the time's day lies within start and end (yyyy-MM-dd; empty = open). */
	private static boolean within(long time, Call call) {
		String day = Store.date(time);
		String start = call.param("start");
		String end = call.param("end");
		return (start.length() == 0 || day.compareTo(start) >= 0) && (end.length() == 0 || day.compareTo(end) <= 0);
	}

	/**
	 * RechargeRecordNew: currPageNum, pageSize, start, end, state (-1 all, 0 waiting for payment,
	 * 1 paid). Newest first, with the total paid (totalRecharge).
	 */
	private JsonObject rechargeRecords(Call call) {
		User user = store.requireUser(call);
		String state = call.param("state");
		List<Order> mine = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if (o.userId.equals(user.id)) {
				mine.add(0, o);
			}
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Order o : mine) {
			if (!within(o.time, call) || ("0".equals(state) && o.paid) || ("1".equals(state) && !o.paid)) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("update_date", Store.dateTime(o.paid ? o.paidTime : o.time));
			row.addProperty("balance", Money.format(o.amount));
			row.addProperty("bank_name", o.bankName == null ? o.channel : o.bankName);
			row.addProperty("state", o.paid ? "充值成功" : "等待支付");
			rows.add(row);
		}
		JsonObject o = new JsonObject();
		o.addProperty("totalRecharge", Money.format(rechargedBy(user, null)));
		o.add("list", page(rows, call));
		return Answer.ok(o);
	}

	/**
	 * WithdrawRecordNew: currPageNum, pageSize, start, end, state (-1 all, 1 applied, 2 cancelled,
	 * 3 passed, 4 rejected, 5 first check passed, 6 failed). Newest first, with the total.
	 */
	private JsonObject withdrawRecords(Call call) {
		User user = store.requireUser(call);
		String[] states = { null, "申请中", "申请取消", "复审通过", "申请驳回", "初审通过", "复审失败" };
		int state = "-1".equals(call.param("state")) ? 0 : index(call.param("state"), states.length);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		BigDecimal total = Money.ZERO;
		List<Withdrawal> mine = new ArrayList<Withdrawal>(withdrawalsOf(user));
		Collections.reverse(mine);
		for (Withdrawal w : mine) {
			if (!within(w.time, call) || (states[state] != null && !states[state].equals(w.status))) {
				continue;
			}
			total = total.add(w.amount);
			JsonObject row = new JsonObject();
			row.addProperty("amount_totle", Money.format(w.amount));
			row.addProperty("amount_charge", Money.format(w.fee));
			row.addProperty("create_date", Store.dateTime(w.time));
			row.addProperty("status", w.status);
			row.addProperty("card_no", "尾号" + w.cardNo.substring(w.cardNo.length() - 4));
			rows.add(row);
		}
		JsonObject o = new JsonObject();
		o.addProperty("totalCash", Money.format(total));
		o.add("list", page(rows, call));
		return Answer.ok(o);
	}

	/**
	 * BenefitList: currPageNum, pageSize, start, end (of the investing day), state (-1 all, 1 to
	 * come, 2 received). One row per investment: principal and interest, when they come back;
	 * with the summary of what is to come and what was earned.
	 */
	private JsonObject incomeRecords(Call call) {
		User user = store.requireUser(call);
		String state = call.param("state");
		BigDecimal duePrincipal = Money.ZERO;
		BigDecimal dueInterest = Money.ZERO;
		BigDecimal earned = Money.ZERO;
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int i = user.investments.size() - 1; i >= 0; i--) {
			Investment inv = user.investments.get(i);
			earned = earned.add(inv.earned);
			if (!inv.settled) {
				duePrincipal = duePrincipal.add(inv.amount);
				dueInterest = dueInterest.add(inv.interest.subtract(inv.earned));
			}
			if (!within(inv.investTime, call) || ("1".equals(state) && inv.settled) || ("2".equals(state) && !inv.settled)) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("send_date", inv.dueDate > 0 ? Store.date(inv.dueDate) : "随时赎回");
			row.addProperty("ysprincipal", Money.format(inv.amount));
			row.addProperty("ysinterest", Money.format(inv.settled ? inv.earned : inv.interest));
			row.addProperty("bonus", Money.format(Money.ZERO));
			row.addProperty("state", inv.settled ? "已收" : "待收");
			rows.add(row);
		}
		JsonObject summary = new JsonObject();
		summary.addProperty("bonustotal", Money.format(user.cashBonus));
		summary.addProperty("dsbenefit", Money.format(duePrincipal.add(dueInterest)));
		summary.addProperty("dsprincipal", Money.format(duePrincipal));
		summary.addProperty("dsinterest", Money.format(dueInterest));
		summary.addProperty("yzinterest", Money.format(earned));
		JsonObject o = new JsonObject();
		o.add("list", page(rows, call));
		o.add("summary", summary);
		return Answer.ok(o);
	}
}
