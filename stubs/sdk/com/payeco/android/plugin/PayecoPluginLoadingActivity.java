/*
 * Stand-in for the payeco (易联) payment plugin's com.payeco.android.plugin.PayecoPluginLoadingActivity
 * (not served by any Maven registry). It is started with the order ("upPay.Req", JSON), the name of
 * the broadcast to answer ("Broadcast") and the environment ("Environment"). No card is charged:
 * it answers that broadcast with an unpaid, cancelled result ("upPay.Rsp", JSON) and finishes.
 * Only a test's own call to setNextPaymentPaid(true) makes the next answer a paid one, which the
 * provider signs (Sign: MD5 of the other non-empty fields sorted by name, "&key=" and the merchant
 * key), so that the merchant's server can trust it when the app hands it on.
 */
package com.payeco.android.plugin;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meldevel.recharge.sina.RequestParameterUtil;

public class PayecoPluginLoadingActivity extends Activity {

	private static final String TAG = "PayecoPlugin";

	public static final String EXTRA_REQUEST = "upPay.Req";
	public static final String EXTRA_BROADCAST = "Broadcast";
	public static final String EXTRA_ENVIRONMENT = "Environment";
	public static final String EXTRA_RESPONSE = "upPay.Rsp";

	public static final String CODE_PAID = "0000";
	public static final String CODE_CANCELLED = "W101";

	/** The merchant MD5 key the provider holds for the app's merchant id. */
	private static final String MERCHANT_MD5_KEY = "YOUR_MD5_KEY";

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

		Intent request = getIntent();
		String broadcast = request.getStringExtra(EXTRA_BROADCAST);
		String response = buildResponse(request.getStringExtra(EXTRA_REQUEST), paid);
		Log.i(TAG, "支付结果：" + response);
		if (broadcast != null) {
			Intent result = new Intent(broadcast);
			result.addCategory(Intent.CATEGORY_DEFAULT);
			result.setPackage(getPackageName());
			result.putExtra(EXTRA_RESPONSE, response);
			sendBroadcast(result);
		}
		finish();
	}

	/** The order's own fields, then the outcome. */
	private String buildResponse(String orderJson, boolean paid) {
		JSONObject rsp = new JSONObject();
		try {
			if (orderJson != null) {
				JSONObject order = new JSONObject(orderJson);
				Iterator<String> keys = order.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					rsp.put(key, order.get(key));
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "订单参数有误", e);
		}
		try {
			if (paid) {
				rsp.put("respCode", CODE_PAID);
				rsp.put("respDesc", "支付成功");
				rsp.put("Status", "02");
				rsp.put("Sign", sign(rsp));
			} else {
				rsp.put("respCode", CODE_CANCELLED);
				rsp.put("respDesc", "用户取消支付");
				rsp.put("Status", "01");
			}
		} catch (JSONException e) {
			Log.e(TAG, "支付结果有误", e);
		}
		return rsp.toString();
	}

	private static String sign(JSONObject rsp) throws JSONException {
		Map<String, String> fields = new TreeMap<String, String>();
		Iterator<String> keys = rsp.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (!"Sign".equals(key)) {
				fields.put(key, rsp.getString(key));
			}
		}
		return RequestParameterUtil.getSign(RequestParameterUtil.getSortedContent(fields), "1", MERCHANT_MD5_KEY);
	}
}
