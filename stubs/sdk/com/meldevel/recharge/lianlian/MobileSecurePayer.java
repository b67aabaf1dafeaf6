/*
 * Stand-in for the LianLian (连连) payment plugin's MobileSecurePayer (the provider's SDK, not
 * served by any Maven registry). pay() takes the order as JSON (BaseHelper.toJSONString) and
 * answers through the caller's Handler: message `what` with the result JSON string as obj.
 * No card is charged: the answer is the plugin's user-cancelled result (ret_code 1006). Only a
 * test's own call to setNextPaymentPaid(true) makes the next answer (one only) a paid one:
 * ret_code 0000 and result_pay SUCCESS, signed like the provider signs it (MD5 of the other
 * non-empty fields sorted by name, "&key=" and the merchant key). Before that answer, the provider's
 * signed notice of the paid order (the same fields less ret_code and ret_msg) is posted to the
 * order's notify_url, as the provider's server does.
 */
package com.meldevel.recharge.lianlian;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class MobileSecurePayer {

	private static final String TAG = "LianLianPlugin";

	/** The merchant MD5 key the provider holds for the app's partner id. */
	private static final String MERCHANT_MD5_KEY = "YOUR_MD5_KEY";

	public static final String CODE_PAID = "0000";
	public static final String CODE_CANCELLED = "1006";

	private static boolean nextPaymentPaid = false;

	/** Stand-in only: a test's switch; the next payment (one only) is answered as paid. */
	public static void setNextPaymentPaid(boolean paid) {
		nextPaymentPaid = paid;
	}

	public boolean pay(String content, final Handler callback, final int what, Activity activity, boolean isTestMode) {
		boolean paid = nextPaymentPaid;
		nextPaymentPaid = false;
		final String result = buildResult(content, paid);
		Log.i(TAG, "支付结果：" + result);
		if (!paid) {
			callback.sendMessage(callback.obtainMessage(what, result));
			return true;
		}
		final String notifyUrl = BaseHelper.string2JSON(content).optString("notify_url");
		new Thread(new Runnable() {
			@Override
			public void run() {
				postNotice(notifyUrl, result);
				callback.sendMessage(callback.obtainMessage(what, result));
			}
		}).start();
		return true;
	}

	/** The provider's notice of the paid result: its fields less ret_code and ret_msg, signed, posted as a form. */
	private static void postNotice(String notifyUrl, String result) {
		try {
			JSONObject notice = new JSONObject(result);
			notice.remove("ret_code");
			notice.remove("ret_msg");
			notice.put("sign", sign(notice));
			List<NameValuePair> form = new ArrayList<NameValuePair>();
			Iterator<String> keys = notice.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				form.add(new BasicNameValuePair(key, notice.getString(key)));
			}
			HttpPost post = new HttpPost(notifyUrl);
			post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
			Log.i(TAG, "异步通知：" + EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity()));
		} catch (Exception e) {
			Log.e(TAG, "异步通知失败：" + notifyUrl, e);
		}
	}

	private String buildResult(String orderJson, boolean paid) {
		JSONObject rsp = new JSONObject();
		try {
			if (!paid) {
				rsp.put("ret_code", CODE_CANCELLED);
				rsp.put("ret_msg", "用户中途取消支付");
				return rsp.toString();
			}
			JSONObject order = orderJson == null ? new JSONObject() : new JSONObject(orderJson);
			rsp.put("ret_code", CODE_PAID);
			rsp.put("ret_msg", "交易成功");
			rsp.put("result_pay", "SUCCESS");
			copy(order, rsp, "oid_partner");
			copy(order, rsp, "no_order");
			copy(order, rsp, "dt_order");
			copy(order, rsp, "money_order");
			copy(order, rsp, "info_order");
			rsp.put("oid_paybill", String.valueOf(System.currentTimeMillis()));
			rsp.put("settle_date", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
			rsp.put("sign_type", "MD5");
			rsp.put("sign", sign(rsp));
		} catch (JSONException e) {
			Log.e(TAG, "订单参数有误", e);
		}
		return rsp.toString();
	}

	private static void copy(JSONObject from, JSONObject to, String key) throws JSONException {
		String value = from.optString(key);
		if (value.length() > 0) {
			to.put(key, value);
		}
	}

	private static String sign(JSONObject rsp) {
		Map<String, String> sorted = new TreeMap<String, String>();
		Iterator<String> keys = rsp.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			String value = rsp.optString(key);
			if (!"sign".equals(key) && value.length() > 0) {
				sorted.put(key, value);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		sb.append("&key=").append(MERCHANT_MD5_KEY);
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
}
