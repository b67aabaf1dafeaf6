/*
 * Stand-in for the Sina payment plugin's cashier desk (收银台), the provider's app that SinaRecharge
 * starts with the action "com.sinapay.wqb.cashier.desk" for request code 2003 (not served by any
 * registry). It is started with "order_info" (the sorted order string, then "&signMsg=" and its
 * MD5 signature), "mode" (0 online, 1 debug, 2 test) and "type". No card is charged: it finishes
 * with RESULT_OK and a "result" JSON whose head.code is 100001 (the user gave up paying). Only a
 * test's own call to setNextPaymentPaid(true) makes the next answer (one only) a paid one:
 * head.code 100000, with the result string (signContent) signed like the provider signs it, MD5
 * of the string, "&key=" and the merchant key of that mode. An order whose signMsg does not match
 * is refused (head.code 100002). A paid answer also sends the provider's notice: the result's fields
 * with "sign" (that signature) posted as a form to the order's notify_url, as the provider's server
 * does.
 * To be found, it needs a manifest entry with that action and the DEFAULT category.
 */
package com.meldevel.recharge.sina;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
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
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class SinaCashierDeskActivity extends Activity {

	private static final String TAG = "SinaCashierDesk";

	public static final int CODE_PAID = 100000;
	public static final int CODE_CANCELLED = 100001;
	public static final int CODE_BAD_SIGN = 100002;

	private static final String SIGN_SEPARATOR = "&signMsg=";

	private static boolean nextPaymentPaid = false;

	/** Stand-in only: a test's switch; the next payment (one only) is answered as paid. */
	public static void setNextPaymentPaid(boolean paid) {
		nextPaymentPaid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean paid = nextPaymentPaid;
		nextPaymentPaid = false;

		Bundle extras = getIntent().getExtras();
		String orderInfo = extras == null ? null : extras.getString("order_info");
		int mode = extras == null ? 0 : extras.getInt("mode", 0);
		String result = buildResult(orderInfo, mode, paid);
		Log.i(TAG, "支付结果：" + result);

		Intent data = new Intent();
		data.putExtra("result", result);
		setResult(RESULT_OK, data);
		finish();
	}

	private String buildResult(String orderInfo, int mode, boolean paid) {
		JSONObject rsp = new JSONObject();
		JSONObject head = new JSONObject();
		try {
			rsp.put("head", head);
			if (!paid) {
				head.put("code", CODE_CANCELLED);
				head.put("msg", "用户取消支付");
				return rsp.toString();
			}
			String key = PartnerConfig.getMD5_KEY(mode);
			int at = orderInfo == null ? -1 : orderInfo.lastIndexOf(SIGN_SEPARATOR);
			if (at < 0 || !md5(orderInfo.substring(0, at) + "&key=" + key)
					.equalsIgnoreCase(orderInfo.substring(at + SIGN_SEPARATOR.length()))) {
				head.put("code", CODE_BAD_SIGN);
				head.put("msg", "订单签名错误");
				return rsp.toString();
			}
			Map<String, String> fields = new TreeMap<String, String>();
			for (String pair : orderInfo.substring(0, at).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
			Map<String, String> res = new TreeMap<String, String>();
			copy(fields, res, "partner_id");
			copy(fields, res, "out_trade_no");
			copy(fields, res, "total_amount");
			res.put("trade_no", String.valueOf(System.currentTimeMillis()));
			res.put("trade_status", "TRADE_SUCCESS");
			StringBuilder content = new StringBuilder();
			for (Map.Entry<String, String> e : res.entrySet()) {
				if (content.length() > 0) {
					content.append('&');
				}
				content.append(e.getKey()).append('=').append(e.getValue());
			}
			head.put("code", CODE_PAID);
			head.put("msg", "支付成功");
			rsp.put("signContent", content.toString());
			rsp.put("signature", md5(content + "&key=" + key));
			res.put("sign", rsp.getString("signature"));
			postNotice(fields.get("notify_url"), res);
		} catch (JSONException e) {
			Log.e(TAG, "支付结果有误", e);
		}
		return rsp.toString();
	}

	/** Posts the provider's notice (the fields as a form) to the order's notify address, from a thread of its own. */
	private static void postNotice(final String notifyUrl, Map<String, String> notice) {
		final List<NameValuePair> form = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : notice.entrySet()) {
			form.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpPost post = new HttpPost(notifyUrl);
					post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
					Log.i(TAG, "异步通知：" + EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity()));
				} catch (Exception e) {
					Log.e(TAG, "异步通知失败：" + notifyUrl, e);
				}
			}
		}).start();
	}

	private static void copy(Map<String, String> from, Map<String, String> to, String key) {
		String value = from.get(key);
		if (value != null) {
			to.put(key, value);
		}
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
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
