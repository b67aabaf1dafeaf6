/*
 * Stand-in for the app's server: its account methods (codes, register, login, sign-out, the
 * account summary, passwords, phone, real name, email, account info).
 */
package com.meldevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Methods on users and their sessions. Params and JSON field names are the ones the app sends and
 * reads (its entities LoginInfo, GetMyHepan, GetUserAccountInfo).
 */
public class AccountMethods extends MethodGroup {

	private static final String NAME_PATTERN = "^[·\u4e00-\u9fa5]{2,25}$";
	private static final String EMAIL_PATTERN = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

	/** For the schedule of payments that the due-in screen shows; it keeps no state beyond the store. */
	private final MyInvestMethods myInvest;

	public AccountMethods(Store store) {
		super(store);
		myInvest = new MyInvestMethods(store);
	}

	@Override
	public String[] names() {
		return new String[] { "GetCodeM", "GetVoiceCodeM", "RetrievePasswordM", "GetVoiceCodeFM",
				"SendMessageM", "GetVoiceCodeLM", "UserRegistNewM", "UserLogin", "SignOut",
				"GetMyhepanM", "GetMyhepan", "SetPasswordM", "ModifiedPwdAddCode", "ModifiedPayPwd",
				"ModifiedMobile", "NameArgument", "SendEmailVerifyM", "GetUserAccountInfo" };
	}

	@Override
	public JsonObject call(String method, Call call) {
		switch (method) {
		case "GetCodeM":
			return registerCode(call, false);
		case "GetVoiceCodeM":
			return registerCode(call, true);
		case "RetrievePasswordM":
			return findCode(call, false);
		case "GetVoiceCodeFM":
			return findCode(call, true);
		case "SendMessageM":
			return userCode(call, false);
		case "GetVoiceCodeLM":
			return userCode(call, true);
		case "UserRegistNewM":
			return register(call);
		case "UserLogin":
			return login(call);
		case "SignOut":
			return signOut(call);
		case "GetMyhepanM":
		case "GetMyhepan":
			return Answer.ok(summary(store.requireUser(call)));
		case "SetPasswordM":
			return resetPassword(call);
		case "ModifiedPwdAddCode":
			return changeLoginPassword(call);
		case "ModifiedPayPwd":
			return changePayPassword(call);
		case "ModifiedMobile":
			return changePhone(call);
		case "NameArgument":
			return realName(call);
		case "SendEmailVerifyM":
			return sendMail(call);
		case "GetUserAccountInfo":
			return accountInfo(store.requireUser(call));
		default:
			throw new Refusal("不支持的请求：" + method);
		}
	}

	// Codes ---------------------------------------------------------------------------------

	private String phoneParam(Call call) {
		String phone = call.required("phone", "请输入手机号码");
		if (!Store.isPhone(phone)) {
			throw new Refusal("请输入正确的手机号码");
		}
		return phone;
	}

	/** GetCodeM / GetVoiceCodeM: phone, channel. A code to register an unused phone. */
	private JsonObject registerCode(Call call, boolean voice) {
		String phone = phoneParam(call);
		if (store.userByPhone(phone) != null) {
			throw new Refusal("该手机号码已注册");
		}
		store.issueCode(phone, Store.PURPOSE_REGISTER, call.param("channel"), voice);
		return Answer.ok();
	}

	/** RetrievePasswordM / GetVoiceCodeFM: phone, channel. A code to reset a forgotten password. */
	private JsonObject findCode(Call call, boolean voice) {
		String phone = phoneParam(call);
		if (store.userByPhone(phone) == null) {
			throw new Refusal("该手机号码尚未注册");
		}
		store.issueCode(phone, Store.PURPOSE_FIND, call.param("channel"), voice);
		return Answer.ok();
	}

	/** SendMessageM / GetVoiceCodeLM: channel. A code to the logged-in user's phone. */
	private JsonObject userCode(Call call, boolean voice) {
		User user = store.requireUser(call);
		store.issueCode(user.phone, Store.PURPOSE_USER, call.param("channel"), voice);
		return Answer.ok();
	}

	// Register, login, sign-out -------------------------------------------------------------

	/**
	 * UserRegistNewM: phone, verification_code, password (MD5), recommendMobile, source. Answers
	 * LoginInfo; the app logs in with UserLogin after it.
	 */
	private JsonObject register(Call call) {
		String phone = phoneParam(call);
		String password = call.required("password", "请设置登录密码");
		if (store.userByPhone(phone) != null) {
			throw new Refusal("该手机号码已注册");
		}
		String recommender = call.param("recommendMobile");
		if (recommender.length() > 0) {
			if (recommender.equals(phone)) {
				throw new Refusal("推荐人手机号码不能和注册手机号码一样");
			}
			if (store.userByPhone(recommender) == null) {
				throw new Refusal("推荐人手机号码不存在");
			}
		}
		store.checkCode(phone, Store.PURPOSE_REGISTER, call.param("verification_code"));
		User user = store.addUser(phone, password);
		user.recommender = recommender;
		user.source = call.param("source");
		store.addMessage(user, "注册成功", "恭喜您注册成功，完成实名认证并绑定银行卡后即可开始投资。");
		return Answer.ok(loginInfo(user));
	}

	/** UserLogin: login_name (phone), login_pwd (MD5). Opens the session; answers LoginInfo. */
	private JsonObject login(Call call) {
		String phone = call.required("login_name", "请输入手机号码");
		String password = call.required("login_pwd", "请输入登录密码");
		User user = store.userByPhone(phone);
		if (user == null) {
			throw new Refusal("该手机号码尚未注册");
		}
		if (!password.equalsIgnoreCase(user.password)) {
			throw new Refusal("登录密码错误");
		}
		store.closeSession(call.getSession());
		call.setNewSession(store.openSession(user));
		user.loginTime = store.now();
		return Answer.ok(loginInfo(user));
	}

	/** Entity LoginInfo. */
	private static JsonObject loginInfo(User user) {
		JsonObject info = new JsonObject();
		info.addProperty("user_id", user.id);
		info.addProperty("nice_name", user.nickName);
		return info;
	}

	/** SignOut: no params; ends the caller's session. */
	private JsonObject signOut(Call call) {
		store.closeSession(call.getSession());
		call.endSession();
		return Answer.ok();
	}

	// Account summary -----------------------------------------------------------------------

	/**
	 * GetMyhepanM / GetMyhepan: the user's money as entity GetMyHepan; the next payment and the
	 * months (dueinprofit_list) from the payments still owed, as the due-in screen has them.
	 */
	JsonObject summary(User user) {
		BigDecimal dueInPrincipal = Money.ZERO;
		BigDecimal dueInInterest = Money.ZERO;
		BigDecimal earned = Money.ZERO;
		long nextDate = 0;
		BigDecimal nextAmount = Money.ZERO;
		Map<String, BigDecimal> byMonth = new TreeMap<String, BigDecimal>();
		SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
		for (Investment inv : user.investments) {
			earned = earned.add(inv.earned);
			if (inv.settled) {
				continue;
			}
			BigDecimal interestLeft = inv.interest.subtract(inv.earned);
			dueInPrincipal = dueInPrincipal.add(inv.amount);
			dueInInterest = dueInInterest.add(interestLeft);
			for (Object[] row : myInvest.schedule(inv)) {
				if (((Boolean) row[3]).booleanValue()) {
					continue;
				}
				long date = ((Long) row[0]).longValue();
				BigDecimal back = ((BigDecimal) row[1]).add((BigDecimal) row[2]);
				String key = month.format(new Date(date));
				BigDecimal sum = byMonth.get(key);
				byMonth.put(key, sum == null ? back : sum.add(back));
				String day = Store.date(date);
				if (nextDate == 0 || day.compareTo(Store.date(nextDate)) < 0) {
					nextDate = date;
					nextAmount = back;
				} else if (day.equals(Store.date(nextDate))) {
					nextAmount = nextAmount.add(back);
				}
			}
		}
		BigDecimal dueIn = dueInPrincipal.add(dueInInterest);
		JsonObject o = new JsonObject();
		o.addProperty("personal_assets", Money.format(user.balance.add(user.frozen).add(dueIn)));
		o.addProperty("balance", Money.format(user.balance));
		o.addProperty("cashBonus", Money.format(user.cashBonus));
		o.addProperty("leftredBag", Money.format(user.redBag));
		o.addProperty("unget_intefund", Money.format(dueIn));
		o.addProperty("next_priint", Money.format(nextAmount));
		o.addProperty("next_priint_date", nextDate == 0 ? "" : Store.date(nextDate));
		o.addProperty("hasearned_int", Money.format(earned));
		// The app reads "0" as a new user (no investment yet) and "1" as not new.
		o.addProperty("isNew", user.isNewUser() ? "0" : "1");
		// The red envelope offer runs.
		o.addProperty("isBegin", "1");
		JsonArray list = new JsonArray();
		for (Map.Entry<String, BigDecimal> e : byMonth.entrySet()) {
			JsonObject item = new JsonObject();
			item.addProperty("date", e.getKey());
			item.addProperty("number", Money.format(e.getValue()));
			list.add(item);
		}
		o.add("dueinprofit_list", list);
		return o;
	}

	// Passwords, phone ----------------------------------------------------------------------

	/** SetPasswordM: phone, verification_code (from RetrievePasswordM), password (MD5). */
	private JsonObject resetPassword(Call call) {
		String phone = phoneParam(call);
		String password = call.required("password", "请设置登录密码");
		User user = store.userByPhone(phone);
		if (user == null) {
			throw new Refusal("该手机号码尚未注册");
		}
		store.checkCode(phone, Store.PURPOSE_FIND, call.param("verification_code"));
		user.password = password;
		store.closeSessions(user);
		return Answer.ok();
	}

	/** ModifiedPwdAddCode: verification_code (from SendMessageM), new_password (MD5). */
	private JsonObject changeLoginPassword(Call call) {
		User user = store.requireUser(call);
		String password = call.required("new_password", "请输入新的登录密码");
		store.checkCode(user.phone, Store.PURPOSE_USER, call.param("verification_code"));
		user.password = password;
		// The app asks the user to log in again with the new password.
		store.closeSessions(user);
		call.endSession();
		return Answer.ok();
	}

	/** ModifiedPayPwd: verification_code (from SendMessageM), new_password (MD5). Sets or changes it. */
	private JsonObject changePayPassword(Call call) {
		User user = store.requireUser(call);
		String password = call.required("new_password", "请输入交易密码");
		store.checkCode(user.phone, Store.PURPOSE_USER, call.param("verification_code"));
		user.payPassword = password;
		return Answer.ok();
	}

	/** ModifiedMobile: verification_code (sent to the current phone), new_mobile. */
	private JsonObject changePhone(Call call) {
		User user = store.requireUser(call);
		String phone = call.required("new_mobile", "请输入新的手机号");
		if (!Store.isPhone(phone)) {
			throw new Refusal("请输入正确的手机号");
		}
		if (phone.equals(user.phone)) {
			throw new Refusal("新手机号码不能与原手机号码相同");
		}
		if (store.userByPhone(phone) != null) {
			throw new Refusal("该手机号码已被注册");
		}
		store.checkCode(user.phone, Store.PURPOSE_USER, call.param("verification_code"));
		store.changePhone(user, phone);
		return Answer.ok();
	}

	// Real name, email, account info --------------------------------------------------------

	/** NameArgument: real_name, idcard. Answers "" (plain success). */
	private JsonObject realName(Call call) {
		User user = store.requireUser(call);
		if (user.realName != null) {
			throw new Refusal("您已完成实名认证");
		}
		String name = call.required("real_name", "真实姓名不能为空");
		String card = call.required("idcard", "身份证号不能为空").toUpperCase();
		if (!name.matches(NAME_PATTERN)) {
			throw new Refusal("请输入有效的中文姓名");
		}
		if (!isIdCard(card, store.now())) {
			throw new Refusal("身份证号码不正确");
		}
		for (User other : store.users()) {
			if (other != user && card.equals(other.idCard)) {
				throw new Refusal("该身份证号码已被认证");
			}
		}
		user.realName = name;
		user.idCard = card;
		return Answer.ok();
	}

	/** SendEmailVerifyM: email. Mails a link; the address is the user's once the link is opened. */
	private JsonObject sendMail(Call call) {
		User user = store.requireUser(call);
		String email = call.required("email", "请输入邮箱地址");
		if (!email.matches(EMAIL_PATTERN)) {
			throw new Refusal("请输入正确的邮箱地址");
		}
		User holder = store.userByEmail(email);
		if (holder != null) {
			throw new Refusal(holder == user ? "该邮箱已认证" : "该邮箱已被其他账户认证");
		}
		store.issueMailLink(user, email, call.getBaseUrl());
		return Answer.ok();
	}

	/**
	 * GetUserAccountInfo: entity GetUserAccountInfo (nice_name, real_auth = real name and ID, mobile_phone,
	 * mail = verified email, login_pwd = the time of this login), with whether a trade password
	 * and a bank card are set.
	 */
	private JsonObject accountInfo(User user) {
		JsonObject o = new JsonObject();
		o.addProperty("nice_name", user.nickName);
		// The app reads real_auth as "name(ID number)" (LianLianRecharge, DataUtil).
		o.addProperty("real_auth", user.realName == null ? "" : user.realName + "(" + user.idCard + ")");
		o.addProperty("mobile_phone", user.phone);
		o.addProperty("mail", user.email == null ? "" : user.email);
		o.addProperty("login_pwd", user.loginTime == 0 ? "" : Store.dateTime(user.loginTime));
		o.addProperty("pay_pwd_set", user.payPassword == null ? "0" : "1");
		o.addProperty("bank_card_set", user.bankCards.isEmpty() ? "0" : "1");
		return Answer.ok(o);
	}

	/** Province codes that an ID number may start with. */
	private static final int[] PROVINCES = { 11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35,
			36, 37, 41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91 };

	/**
	 * A mainland ID number: 18 characters (17 digits and a check digit or X) with a known province
	 * and a real birth date from 1900 on, not in the future, or the old 15-digit form.
	 */
	static boolean isIdCard(String card, long now) {
		String birth;
		if (card.matches("^\\d{15}$")) {
			birth = "19" + card.substring(6, 12);
		} else if (card.matches("^\\d{17}[\\dX]$")) {
			int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
			String checks = "10X98765432";
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (card.charAt(i) - '0') * weights[i];
			}
			if (checks.charAt(sum % 11) != card.charAt(17)) {
				return false;
			}
			birth = card.substring(6, 14);
		} else {
			return false;
		}
		int province = Integer.parseInt(card.substring(0, 2));
		boolean known = false;
		for (int p : PROVINCES) {
			known |= p == province;
		}
		if (!known) {
			return false;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		f.setLenient(false);
		try {
			Date date = f.parse(birth);
			return date.getTime() <= now && birth.compareTo("19000101") >= 0;
		} catch (ParseException e) {
			return false;
		}
	}
}
