/*
 * Signs text by appending the merchant key and hashing the result with Md5Util. For content
 * a=1&b=2 and key k, it hashes a=1&b=2&key=k.
 */
package com.meldevel.recharge.lianlian;

import com.meldevel.utils.Md5Util;

/**
 * 连连支付的MD5签名：待签名串加"&key=商户密钥"的MD5（32位小写）
 */
public class Md5Algorithm {

	private static Md5Algorithm instance;

	private Md5Algorithm() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized Md5Algorithm getInstance() {
		if (instance == null) {
			instance = new Md5Algorithm();
		}
		return instance;
	}

	/**
	 * @param content 待签名串（BaseHelper.sortParam）
	 * @param key 商户MD5密钥
	 */
	public String sign(String content, String key) {
		return Md5Util.MD5(content + "&key=" + key);
	}
}
