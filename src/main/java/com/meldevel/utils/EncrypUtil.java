/*
 * Encrypts SharedPreferences keys and values with one fixed AES key, then Base64-encodes the
 * result. Keys use the URL_SAFE alphabet without padding or line breaks, and values use the
 * standard alphabet without line breaks. There is a decrypt method for values only, and it decodes
 * with the same NO_WRAP flag.
 */
package com.meldevel.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences 的键与值加密：AES 加密后 Base64 编码。同一明文总得到同一密文，所以加密后的键可以反复使用。
 */
public class EncrypUtil {
	private static final byte[] KEY = "meldevel.prefkey".getBytes();

	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

	/**
	 * 加密键名（也用作文件名，所以用 URL 安全的字符）
	 */
	public static String encryptShardPreferencesKey(String key) {
		return encrypt(key, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}

	/**
	 * 加密值
	 */
	public static String encryptShardPreferencesValue(String value) {
		return encrypt(value, Base64.NO_WRAP);
	}

	/**
	 * 解密值，空值或无法解密的值得到空字符串
	 */
	public static String decryptShardPreferencesValue(String value) {
		if (value == null || value.length() == 0) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			// A bad key, corrupt Base64, bad padding or a string encoded with the key flags all
			// end up here and read as empty.
			return "";
		}
	}

	private static String encrypt(String text, int flags) {
		if (text == null) {
			text = "";
		}
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), flags);
		} catch (Exception e) {
			// Encryption with a fixed algorithm and key is not expected to fail, so a failure
			// surfaces as an unchecked exception, not as an empty result.
			throw new IllegalStateException(e);
		}
	}
}
