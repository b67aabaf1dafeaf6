/*
 * Stand-in for the app's server: its information methods (notices, the user's messages, the
 * latest app version and its download, feedback).
 */
package com.meldevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * GetAnnouncementList (entity GetNotice of NoticeItem), GetMessage (entity GetMessage of Message),
 * AndroidSysUpdateM (entity VersionBean) and SuggestM. Operator commands (BackendServer.operate):
 * "publishRelease" (version, lowest usable version, note), "publishNotice" (title, HTML content:
 * a notice out now; answers its create_time) and "feedback" (the notes kept, as a list of maps).
 */
public class InfoMethods extends MethodGroup {

	/** The version the server knows at start: the app's own (manifest versionCode). */
	static final int FIRST_VERSION = 1;

	/** Path under which the packages are served (GET). */
	static final String DOWNLOAD = "download/";

	private int releaseVersion = FIRST_VERSION;
	private int releaseMinVersion = FIRST_VERSION;
	private String releaseNote = "";
	/** Feedback notes in the order given: phone ("" for a visitor), content, contact, time. */
	private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	/** Notices, newest first: {title, content (HTML), time}. */
	private final List<Object[]> notices = new ArrayList<Object[]>();

	public InfoMethods(Store store) {
		super(store);
		seedNotices(store.now());
	}

	@Override
	public String[] names() {
		return new String[] { "GetAnnouncementList", "GetMessage", "AndroidSysUpdateM", "SuggestM" };
	}

	@Override
	public JsonObject call(String method, Call call) {
		switch (method) {
		case "GetAnnouncementList":
			return noticePage(call);
		case "GetMessage":
			return messagePage(call, store.requireUser(call));
		case "AndroidSysUpdateM":
			return release(call);
		case "SuggestM":
			return suggest(call);
		default:
			throw new Refusal("不支持的请求：" + method);
		}
	}

	@Override
	public Object operate(String command, Object[] args) {
		if ("publishRelease".equals(command)) {
			releaseVersion = ((Integer) args[0]).intValue();
			releaseMinVersion = ((Integer) args[1]).intValue();
			releaseNote = (String) args[2];
			return Boolean.TRUE;
		}
		if ("publishNotice".equals(command)) {
			notices.add(0, new Object[] { args[0], args[1], Long.valueOf(store.now()) });
			return newestNoticeTime();
		}
		if ("feedback".equals(command)) {
			List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
			for (Map<String, String> note : feedback) {
				copy.add(new LinkedHashMap<String, String>(note));
			}
			return copy;
		}
		return null;
	}

	// Notices -------------------------------------------------------------------------------

	private void seedNotices(long now) {
		long day = Catalogue.DAY;
		notice("系统升级公告", "<p>为提升服务质量，平台将于本周六凌晨0:00至6:00进行系统升级，期间暂停充值、投资和提现，敬请谅解。</p>", now - day);
		notice("谨防诈骗提示", "<p>平台工作人员不会索要您的登录密码、交易密码和短信验证码，请勿向任何人透露。</p>", now - 3 * day);
		notice("新手专享项目上线", "<p>新用户首次投资可参与新手专享项目，年化收益12%，每人限投10000元。</p>", now - 6 * day);
		notice("提现到账时间说明", "<p>工作日15:00前申请的提现当日到账，其余时间申请的提现于下一个工作日到账。</p>", now - 10 * day);
		notice("春节假期服务安排", "<p>春节假期期间客服照常在线，提现于节后第一个工作日统一处理。</p>", now - 20 * day);
		// Monthly operation reports, each out on the 5th of the next month.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		c.set(Calendar.DAY_OF_MONTH, 5);
		for (int i = 0; i < 18; i++) {
			long out = c.getTimeInMillis();
			c.add(Calendar.MONTH, -1);
			String month = new SimpleDateFormat("yyyy年M月").format(c.getTime());
			if (out <= now) {
				notice(month + "运营报告", "<p>" + month + "平台运营平稳，所有到期项目均已按时还本付息。</p>", out);
			}
		}
		Collections.sort(notices, new java.util.Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				return Long.compare((Long) b[2], (Long) a[2]);
			}
		});
	}

	private void notice(String title, String content, long time) {
		notices.add(new Object[] { title, content, Long.valueOf(time) });
	}

	/** The time of the newest notice as GetAnnouncementList gives it (create_time), or "". */
	String newestNoticeTime() {
		return notices.isEmpty() ? "" : Store.dateTime((Long) notices.get(0)[2]);
	}

	/** GetAnnouncementList: currPageNum (from 1), pageSize. Newest first. */
	private JsonObject noticePage(Call call) {
		int[] page = page(call);
		JsonArray list = new JsonArray();
		for (int i = (page[0] - 1) * page[1]; i < notices.size() && i < page[0] * page[1]; i++) {
			Object[] n = notices.get(i);
			list.add(item((String) n[0], (String) n[1], (Long) n[2]));
		}
		return Answer.ok(pageObject(notices.size(), page[0], list));
	}

	// Messages ------------------------------------------------------------------------------

	/** GetMessage: currPageNum, pageSize. The user's messages, newest first; those given are read. */
	private JsonObject messagePage(Call call, User user) {
		int[] page = page(call);
		JsonArray list = new JsonArray();
		for (int i = (page[0] - 1) * page[1]; i < user.messages.size() && i < page[0] * page[1]; i++) {
			UserMessage m = user.messages.get(i);
			m.read = true;
			list.add(item(m.title, m.content, m.time));
		}
		return Answer.ok(pageObject(user.messages.size(), page[0], list));
	}

	/** {currPageNum, pageSize} from the params: page 1 of 20 when absent or not a number. */
	private static int[] page(Call call) {
		int page = 1;
		int size = 20;
		try {
			page = Math.max(1, Integer.parseInt(call.param("currPageNum")));
		} catch (NumberFormatException e) {
			// the first page
		}
		try {
			size = Math.max(1, Integer.parseInt(call.param("pageSize")));
		} catch (NumberFormatException e) {
			// the usual size
		}
		return new int[] { page, size };
	}

	private static JsonObject pageObject(int rowCount, int page, JsonArray list) {
		JsonObject o = new JsonObject();
		o.addProperty("rowCount", rowCount);
		o.addProperty("currPageNum", page);
		o.add("data_list", list);
		return o;
	}

	private static JsonObject item(String title, String content, long time) {
		JsonObject o = new JsonObject();
		o.addProperty("title", title);
		o.addProperty("content", content);
		o.addProperty("create_time", Store.dateTime(time));
		return o;
	}

	// Update --------------------------------------------------------------------------------

	/** AndroidSysUpdateM: no params. The released version, the lowest usable one, note, address. */
	private JsonObject release(Call call) {
		JsonObject o = new JsonObject();
		o.addProperty("version", releaseVersion);
		o.addProperty("minVersion", releaseMinVersion);
		o.addProperty("updateContent", releaseNote);
		o.addProperty("downloadUrl", call.getBaseUrl() + DOWNLOAD + "meldevel-" + releaseVersion + ".apk");
		return Answer.ok(o);
	}

	/**
	 * The package served under download/ (name "meldevel-N.apk"): a small zip that names its
	 * version, or null for another name.
	 */
	static byte[] apk(String name) {
		if (!name.matches("meldevel-\\d+\\.apk")) {
			return null;
		}
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(buf);
			zip.putNextEntry(new ZipEntry("VERSION"));
			zip.write(name.replaceAll("\\D", "").getBytes("UTF-8"));
			zip.closeEntry();
			// Some bulk, so that the download reports progress over several reads.
			zip.setLevel(0);
			zip.putNextEntry(new ZipEntry("assets/placeholder.bin"));
			byte[] block = new byte[1024];
			for (int i = 0; i < 16; i++) {
				zip.write(block);
			}
			zip.closeEntry();
			zip.close();
			return buf.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// Feedback ------------------------------------------------------------------------------

	/** SuggestM: content, contact (may be empty). Kept with the caller's phone when logged in. */
	private JsonObject suggest(Call call) {
		String content = call.required("content", "请输入您的意见或建议");
		User user = store.sessionUser(call);
		Map<String, String> note = new LinkedHashMap<String, String>();
		note.put("phone", user == null ? "" : user.phone);
		note.put("content", content);
		note.put("contact", call.param("contact"));
		note.put("time", Store.dateTime(store.now()));
		feedback.add(note);
		return Answer.ok();
	}
}
