package com.meldevel.recharge.lianlian;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 支付结果验签
 * 
 * The payment plugin's answer is a JSON object whose "sign" is the MD5 signature (Md5Algorithm,
 * with the merchant key) of all its other non-empty fields sorted by name. A changed field, a
 * wrong key or a missing signature fails the check.
 */
public class ResultChecker {

	/** 结果不是JSON或没有签名 */
	private static final int RESULT_INVALID_PARAM = 0;

	/** 验签失败 */
	private static final int RESULT_CHECK_SIGN_FAILED = 1;

	/** 验签通过 */
	private static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	/** 商户MD5密钥，与LianLianRecharge给订单签名的密钥相同 */
	private static final String MD5_KEY = "YOUR_MD5_KEY";

	private String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	/**
	 * @return RESULT_INVALID_PARAM、RESULT_CHECK_SIGN_FAILED或RESULT_CHECK_SIGN_SUCCEED
	 */
	public int checkSign() {
		JSONObject json = BaseHelper.string2JSON(content);
		String sign = json.optString("sign");
		if (sign.length() == 0) {
			return RESULT_INVALID_PARAM;
		}
		if (!"MD5".equalsIgnoreCase(json.optString("sign_type"))) {
			// 只支持MD5签名
			return RESULT_CHECK_SIGN_FAILED;
		}
		Map<String, String> fields = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (!"sign".equals(key)) {
				fields.put(key, json.optString(key));
			}
		}
		String expected = Md5Algorithm.getInstance().sign(BaseHelper.joinParams(fields), MD5_KEY);
		return expected.equalsIgnoreCase(sign) ? RESULT_CHECK_SIGN_SUCCEED : RESULT_CHECK_SIGN_FAILED;
	}
}
