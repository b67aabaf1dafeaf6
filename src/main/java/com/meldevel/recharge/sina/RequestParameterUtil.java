/*
 * Builds and checks the signature strings for the payment service. getSortedContent produces the
 * canonical string that signing and checking both run over. getSign and checkMd5Sign both hash it
 * with the merchant key appended through md5Sign, so the two agree, while checkSign verifies an
 * RSA signature against a Base64 public key.
 */
package com.meldevel.recharge.sina;

import android.util.Base64;

import com.meldevel.utils.Md5Util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * 新浪支付请求参数：排序拼串、签名与验签
 */
public class RequestParameterUtil {

	/** 签名类型：MD5 */
	private static final String SIGN_TYPE_MD5 = "1";

	/**
	 * 参数按名称排序，"名称=值"用&连接；空值不加入
	 */
	public static String getSortedContent(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// The TreeMap copy orders keys by natural String order, so {b=2, a=1, c=""} gives
		// "a=1&b=2" whatever order the caller's map has; the empty c is dropped.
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

	/**
	 * 签名。应用只用MD5签名（signType为"1"）：待签名串加"&key=商户密钥"的MD5（32位小写）
	 */
	public static String getSign(String content, String signType, String md5Key) {
		if (!SIGN_TYPE_MD5.equals(signType)) {
			throw new IllegalArgumentException("不支持的签名类型：" + signType);
		}
		return md5Sign(content, md5Key);
	}

	/**
	 * MD5验签
	 */
	public static boolean checkMd5Sign(String content, String signature, String md5Key) {
		if (content == null || signature == null) {
			return false;
		}
		// Case is ignored, so an uppercase hex signature matches Md5Util's lowercase output.
		return md5Sign(content, md5Key).equalsIgnoreCase(signature);
	}

	/**
	 * RSA验签（SHA1withRSA，公钥与签名均为Base64）
	 */
	public static boolean checkSign(String content, String signature, String publicKey) {
		if (content == null || signature == null || publicKey == null || publicKey.length() == 0) {
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(content.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
			// Any key-parsing, Base64 or verification failure counts as a failed check instead of
			// propagating.
			return false;
		}
	}

	private static String md5Sign(String content, String md5Key) {
		return Md5Util.MD5(content + "&key=" + md5Key);
	}
}
