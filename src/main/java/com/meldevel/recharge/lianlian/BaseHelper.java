/*
 * Builds the strings a payment order needs and reads the result. getFields collects an order's
 * non-empty fields in name order. toJSONString turns them into JSON, and sortParam, which leaves
 * out sign, joins them through joinParams into the name=value string that gets signed. string2JSON
 * and the dialog helpers serve the result side.
 */
package com.meldevel.recharge.lianlian;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * 连连支付辅助：订单转JSON、待签名串、结果解析、提示框
 */
public class BaseHelper {

	/**
	 * 订单转JSON串（交给支付插件），空字段不传
	 */
	public static String toJSONString(PayOrder order) {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, String> e : getFields(order).entrySet()) {
				json.put(e.getKey(), e.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 订单的待签名串：sign以外的非空字段按名称排序，"名称=值"用&连接
	 */
	public static String sortParam(PayOrder order) {
		Map<String, String> fields = getFields(order);
		// Removing sign keeps the signature out of its own input. For example, money_order 10.00,
		// no_order A1 and a sign give money_order=10.00&no_order=A1.
		fields.remove("sign");
		return joinParams(fields);
	}

	/**
	 * 字符串转JSON；不是JSON时为空的JSONObject
	 */
	public static JSONObject string2JSON(String str) {
		if (str != null) {
			try {
				return new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Null or unparsable input yields an empty object, so a caller's optString lookups return
		// empty strings instead of throwing.
		return new JSONObject();
	}

	/**
	 * 提示框
	 */
	public static void showDialog(Activity activity, String title, String msg, int icon) {
		// A null or finishing activity gets no dialog, so none is attached to a closing window.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// The positive button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 支付失败的提示框；没有失败原因时提示"支付失败"
	 */
	public static void showDialogForErrorWarn(Activity activity, String title, String msg, int icon) {
		showDialog(activity, title, (msg == null || msg.length() == 0) ? "支付失败" : msg, icon);
	}

	/** 按名称排序的"名称=值"串，空值不加入 */
	static String joinParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// Copying into a TreeMap sorts by name even when the input map is unsorted, such as the
		// HashMap that ResultChecker builds. Empty values are skipped here as well.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getValue() == null || e.getValue().length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}

	/** 订单的非空字段，按名称排序 */
	private static Map<String, String> getFields(PayOrder order) {
		Map<String, String> m = new TreeMap<String, String>();
		put(m, "acct_name", order.getAcct_name());
		put(m, "busi_partner", order.getBusi_partner());
		put(m, "card_no", order.getCard_no());
		put(m, "dt_order", order.getDt_order());
		put(m, "id_no", order.getId_no());
		put(m, "info_order", order.getInfo_order());
		put(m, "money_order", order.getMoney_order());
		put(m, "name_goods", order.getName_goods());
		put(m, "no_agree", order.getNo_agree());
		put(m, "no_order", order.getNo_order());
		put(m, "notify_url", order.getNotify_url());
		put(m, "oid_partner", order.getOid_partner());
		put(m, "pay_type", order.getPay_type());
		put(m, "sign", order.getSign());
		put(m, "sign_type", order.getSign_type());
		put(m, "user_id", order.getUser_id());
		put(m, "valid_order", order.getValid_order());
		return m;
	}

	/**
	 * Null and empty both count as absent, so such a field is neither sent nor signed.
	 */
	private static void put(Map<String, String> m, String key, String value) {
		if (value != null && value.length() > 0) {
			m.put(key, value);
		}
	}
}
