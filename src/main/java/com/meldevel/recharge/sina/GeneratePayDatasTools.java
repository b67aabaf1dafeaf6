/*
 * Builds the unsigned order string for an in-app payment. The order fields from GoodsData, the
 * partner ID for the environment mode and PartnerConfig's notify address are gathered into a map.
 * RequestParameterUtil.getSortedContent turns that map into one sorted name=value string, which is
 * wrapped with its sign type in a WeiBoRequest.
 */
package com.meldevel.recharge.sina;

import android.app.Activity;

import com.meldevel.entity.GoodsData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 生成新浪支付的订单数据
 */
public class GeneratePayDatasTools {

	/**
	 * 应用支付的订单：商户号、订单号、商品名称与描述、金额（元，两位小数）、通知地址、下单时间、
	 * 签名类型与应用包名，排好序的待签名串
	 */
	public static WeiBoRequest normalPayData(Activity activity, int mode, String signType, GoodsData goods) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("partner_id", PartnerConfig.getPartnerId(mode));
		params.put("out_trade_no", goods.getOrderNo());
		params.put("subject", goods.getName());
		params.put("body", goods.getDescribe());
		// Locale.US keeps the decimal point a dot whatever the device language, so a price of 12.5
		// becomes "12.50".
		params.put("total_amount", String.format(Locale.US, "%.2f", goods.getPrice()));
		params.put("notify_url", PartnerConfig.NOTIFY_URL);
		params.put("request_time", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
		params.put("sign_type", signType);
		params.put("app_package", activity.getPackageName());
		return new WeiBoRequest(RequestParameterUtil.getSortedContent(params), signType);
	}
}
