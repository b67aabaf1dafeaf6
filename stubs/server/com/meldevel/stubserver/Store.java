/*
 * Stand-in for the app's server: its whole in-memory state.
 */
package com.meldevel.stubserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Users, sessions, SMS/voice codes, mail links and the catalogue. The server calls methods one
 * at a time under this object's lock.
 */
public class Store {

	/** Code purposes: registering a phone, resetting a forgotten password, a logged-in user's act. */
	public static final String PURPOSE_REGISTER = "register";
	public static final String PURPOSE_FIND = "find";
	public static final String PURPOSE_USER = "user";

	/** A code is good for ten minutes, once. */
	static final long CODE_VALID_MS = 10L * 60 * 1000;

	private static final String PHONE_PATTERN = "^1[3-9]\\d{9}$";

	private final Map<String, User> usersById = new LinkedHashMap<String, User>();
	private final Map<String, User> usersByPhone = new HashMap<String, User>();
	/** session id -> user id */
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** phone + "/" + purpose -> the code in force */
	private final Map<String, IssuedCode> codes = new HashMap<String, IssuedCode>();
	/** Shared with the test API: phone -> last code, "mail:" + email -> last link. */
	private final Map<String, String> lastCodes;
	/** mail token -> {user id, email} */
	private final Map<String, String[]> mailTokens = new HashMap<String, String[]>();
	private final Catalogue catalogue;
	private final SecureRandom random = new SecureRandom();
	private int nextUser = 10001;
	private int nextId = 1;

	private static class IssuedCode {
		String code;
		long time;
	}

	public Store(Map<String, String> lastCodes) {
		this.lastCodes = lastCodes;
		this.catalogue = new Catalogue(now());
	}

	public long now() {
		return System.currentTimeMillis();
	}

	public Catalogue getCatalogue() {
		return catalogue;
	}

	/** A new id with the prefix, unique in this server. */
	public String newId(String prefix) {
		return prefix + (nextId++);
	}

	// Users --------------------------------------------------------------------------------

	public static boolean isPhone(String phone) {
		return phone != null && phone.matches(PHONE_PATTERN);
	}

	public User userByPhone(String phone) {
		return usersByPhone.get(phone);
	}

	public User userById(String id) {
		return usersById.get(id);
	}

	public Collection<User> users() {
		return usersById.values();
	}

	public User addUser(String phone, String password) {
		User user = new User();
		user.id = String.valueOf(nextUser++);
		user.phone = phone;
		user.password = password;
		user.nickName = phone;
		user.registerTime = now();
		usersById.put(user.id, user);
		usersByPhone.put(phone, user);
		user.rewards.welcome(this);
		return user;
	}

	public void changePhone(User user, String newPhone) {
		usersByPhone.remove(user.phone);
		user.phone = newPhone;
		if (user.nickName == null || user.nickName.length() == 0 || user.nickName.matches(PHONE_PATTERN)) {
			user.nickName = newPhone;
		}
		usersByPhone.put(newPhone, user);
	}

	public void addMessage(User user, String title, String content) {
		UserMessage m = new UserMessage();
		m.id = newId("M");
		m.title = title;
		m.content = content;
		m.time = now();
		user.messages.add(0, m);
	}

	// Sessions ------------------------------------------------------------------------------

	/** A new session for the user; its id goes to the client as the SID cookie. */
	public String openSession(User user) {
		String sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(sid, user.id);
		return sid;
	}

	public void closeSession(String sid) {
		if (sid != null) {
			sessions.remove(sid);
		}
	}

	/** Ends every session of the user (after a password reset). */
	public void closeSessions(User user) {
		Iterator<Map.Entry<String, String>> it = sessions.entrySet().iterator();
		while (it.hasNext()) {
			if (it.next().getValue().equals(user.id)) {
				it.remove();
			}
		}
	}

	/** The logged-in user of the call, or null. */
	public User sessionUser(Call call) {
		String sid = call.getSession();
		if (sid == null) {
			return null;
		}
		String id = sessions.get(sid);
		return id == null ? null : usersById.get(id);
	}

	/** The logged-in user of the call; refused with "100001" (not logged in) without one. */
	public User requireUser(Call call) {
		User user = sessionUser(call);
		if (user == null) {
			throw new Refusal(Refusal.NOT_LOGGED_IN);
		}
		return user;
	}

	// Codes ---------------------------------------------------------------------------------

	/**
	 * Makes a six-digit code for the phone and purpose, replacing the one in force, and "sends" it:
	 * written to the log and kept for lastCode.
	 */
	public String issueCode(String phone, String purpose, String channel, boolean voice) {
		IssuedCode issued = new IssuedCode();
		issued.code = String.format("%06d", random.nextInt(1000000));
		issued.time = now();
		codes.put(phone + "/" + purpose, issued);
		lastCodes.put(phone, issued.code);
		BackendServer.log((voice ? "voice" : "SMS") + " code for " + phone + " (" + purpose
				+ ", channel " + channel + "): " + issued.code);
		return issued.code;
	}

	/**
	 * Checks a code against the one in force for the phone and purpose; a good code is used up.
	 * Refused with words when wrong, stale or missing.
	 */
	public void checkCode(String phone, String purpose, String code) {
		if (code == null || code.length() == 0) {
			throw new Refusal("请输入验证码");
		}
		String key = phone + "/" + purpose;
		IssuedCode issued = codes.get(key);
		if (issued == null || now() - issued.time > CODE_VALID_MS) {
			codes.remove(key);
			throw new Refusal("验证码已失效，请重新获取");
		}
		if (!issued.code.equals(code)) {
			throw new Refusal("验证码错误");
		}
		codes.remove(key);
	}

	// Mail ----------------------------------------------------------------------------------

	/** Makes a verification link for the address, logs it as "mailed" and keeps it. */
	public String issueMailLink(User user, String email, String baseUrl) {
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		mailTokens.put(token, new String[] { user.id, email });
		String link = baseUrl + "verifyEmail?token=" + token;
		lastCodes.put("mail:" + email, link);
		BackendServer.log("verification mail to " + email + ": " + link);
		return link;
	}

	/** The page body for a mail link: sets the user's email when the token is good. */
	public String verifyEmail(String token) {
		String[] entry = token == null ? null : mailTokens.remove(token);
		if (entry == null) {
			return "<h3>链接已失效</h3><p>请在客户端重新发送认证邮件。</p>";
		}
		User user = usersById.get(entry[0]);
		if (user == null) {
			return "<h3>链接已失效</h3>";
		}
		User holder = userByEmail(entry[1]);
		if (holder != null && holder != user) {
			return "<h3>认证失败</h3><p>该邮箱已被其他账户认证。</p>";
		}
		user.email = entry[1];
		return "<h3>邮箱认证成功</h3><p>" + entry[1] + "</p>";
	}

	public User userByEmail(String email) {
		for (User u : usersById.values()) {
			if (email.equalsIgnoreCase(u.email)) {
				return u;
			}
		}
		return null;
	}

	// Dates ---------------------------------------------------------------------------------

	public static String date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	public static String dateTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
