/*
 * Immutable carrier built by GeneratePayDatasTools.normalPayData, whose content
 * RequestParameterUtil.getSign can sign with the kept sign type.
 */
package com.meldevel.recharge.sina;

/**
 * 新浪支付请求：待签名的订单串（"名称=值"按名称排序，用&连接）与签名类型
 */
public class WeiBoRequest {

	private String signContent;
	private String signType;

	public WeiBoRequest(String signContent, String signType) {
		this.signContent = signContent;
		this.signType = signType;
	}

	public String getSignContent() {
		return signContent;
	}

	public String getSignType() {
		return signType;
	}
}
