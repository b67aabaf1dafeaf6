/*
 * Parses, formats and masks user-facing strings. Money strings are read through toDecimal, which
 * strips thousands commas and returns null for non-numbers, and are then rounded half up with
 * BigDecimal. The masking helpers fall back to changeToHiddenSomeCenter for short or unusual
 * input. Null and empty input maps to a fixed placeholder instead of throwing.
 */
package com.meldevel.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数据检查与格式化工具类（金额、卡号、手机号等）
 */
public class DataUtil {

	/** 红包返现比例：投资金额的0.5% */
	private static final double FANXIAN_RATE = 0.005;

	/**
	 * 判断字符串是否为空
	 * 
	 * @return null、空串或只有空白时为true
	 */
	public static boolean checkStringIsNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 判断是否为整数（只含数字）
	 */
	public static boolean isInteger(String str) {
		// Only ASCII digits count, so negatives, decimals and an empty string return false.
		return str != null && str.matches("^[0-9]+$");
	}

	/**
	 * 去掉金额中的逗号，"1,000.00"为"1000.00"；null为"0"
	 */
	public static String removeComma(String str) {
		if (str == null) {
			return "0";
		}
		return str.replace(",", "").trim();
	}

	/**
	 * 金额格式化：千分位，保留两位小数（四舍五入），"1234.5"为"1,234.50"。
	 * 空值为"0.00"，不是数字时原样返回。
	 */
	public static String formatMoney(String money) {
		if (checkStringIsNull(money)) {
			return "0.00";
		}
		BigDecimal value = toDecimal(money);
		if (value == null) {
			return money;
		}
		// Rounding with setScale first makes the rounding half up, so "2.345" gives "2.35";
		// DecimalFormat on its own rounds half-even.
		return new DecimalFormat("#,##0.00").format(value.setScale(2, BigDecimal.ROUND_HALF_UP));
	}

	/**
	 * 金额格式化：千分位，不带小数（四舍五入），"1000.0"为"1,000"。
	 * 空值为"0"，不是数字时原样返回。
	 */
	public static String formatMoneyWithoutCent(String money) {
		if (checkStringIsNull(money)) {
			return "0";
		}
		BigDecimal value = toDecimal(money);
		if (value == null) {
			return money;
		}
		return new DecimalFormat("#,##0").format(value.setScale(0, BigDecimal.ROUND_HALF_UP));
	}

	/**
	 * 红包返现：投资金额的0.5%，不超过剩余红包。
	 * 
	 * @return 两位小数的金额，返现为零时为"0"
	 */
	public static String calcFanxianAmount(double investAmount, double leftRedBag) {
		// Example: investing 1000 with 3 left gives min(5, 3) = 3, which is returned as "3.00". A
		// zero or negative result returns "0" instead.
		double amount = Math.min(investAmount * FANXIAN_RATE, leftRedBag);
		BigDecimal value = new BigDecimal(String.valueOf(amount)).setScale(2, BigDecimal.ROUND_HALF_UP);
		if (value.signum() <= 0) {
			return "0";
		}
		return value.toPlainString();
	}

	/**
	 * 红包返现：投资金额乘以标的的红包使用比例，不超过剩余红包。
	 * 
	 * @param investAmount 投资金额
	 * @param leftRedBag 剩余红包，可带千分位逗号
	 * @param proportion 红包使用比例（已除以100，如0.5%为0.005）
	 * @return 两位小数的金额，如"5.00"
	 */
	public static String calcFaxianAmount(String investAmount, String leftRedBag, float proportion) {
		BigDecimal invest = toDecimal(investAmount);
		BigDecimal left = toDecimal(leftRedBag);
		if (invest == null || left == null || proportion <= 0) {
			return "0.00";
		}
		// The float goes through its String form, so 0.005f multiplies as 0.005 and not as its
		// binary approximation. Example: "1,000" × 0.005 = 5.000, which is under a left bag of
		// "10" and gives "5.00".
		BigDecimal amount = invest.multiply(new BigDecimal(String.valueOf(proportion)));
		if (amount.compareTo(left) > 0) {
			amount = left;
		}
		// Only a negative left bag or a negative investment can make the amount negative, and it
		// is clamped to zero.
		if (amount.signum() < 0) {
			amount = BigDecimal.ZERO;
		}
		return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 隐藏中间部分：保留前后各keep位，中间每位换成*，如卡号"6222021234567890"保留4位为"6222********7890"。
	 * 不长于2*keep位时原样返回。
	 */
	public static String changeToHiddenSomeCenter(String str, int keep) {
		if (str == null) {
			return "";
		}
		if (str.length() <= keep * 2) {
			return str;
		}
		StringBuilder sb = new StringBuilder(str.substring(0, keep));
		for (int i = keep; i < str.length() - keep; i++) {
			sb.append('*');
		}
		sb.append(str.substring(str.length() - keep));
		return sb.toString();
	}

	/**
	 * 隐藏邮箱名：@前保留前keep位，其余换成***，如"zhangsan@qq.com"保留3位为"zha***@qq.com"。
	 */
	public static String changeToHiddenSomeCenterForEmail(String email, int keep) {
		if (email == null) {
			return "";
		}
		int at = email.indexOf('@');
		if (at < 0) {
			return changeToHiddenSomeCenter(email, keep);
		}
		String name = email.substring(0, at);
		if (name.length() > keep) {
			name = name.substring(0, keep);
		}
		return name + "***" + email.substring(at);
	}

	/**
	 * 隐藏手机号中间四位，"13812345678"为"138****5678"。
	 */
	public static String hiddenPhone(String phone) {
		if (phone == null) {
			return "";
		}
		if (phone.length() < 11) {
			// Shorter numbers keep two characters at each end, so "1234567" becomes "12***67";
			// four characters or fewer come back unchanged.
			return changeToHiddenSomeCenter(phone, 2);
		}
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	/**
	 * 隐藏实名信息：姓名只显示姓，其余换成*；带身份证号时（"姓名(身份证号)"）身份证号只显示前后各4位。
	 * "张三(110101199001011234)"为"张*(1101**********1234)"。
	 */
	public static String hiddenUserRealAuthInfo(String realAuth) {
		if (checkStringIsNull(realAuth)) {
			return "";
		}
		String info = realAuth.trim();
		int left = info.indexOf('(');
		int right = info.lastIndexOf(')');
		// left > 0 requires a non-empty name before the bracket; otherwise the whole string is
		// masked as a name.
		if (left > 0 && right > left) {
			return hiddenName(info.substring(0, left)) + "("
					+ changeToHiddenSomeCenter(info.substring(left + 1, right), 4) + ")";
		}
		return hiddenName(info);
	}

	/** 姓名只显示第一个字 */
	private static String hiddenName(String name) {
		if (name.length() == 0) {
			return name;
		}
		StringBuilder sb = new StringBuilder(name.substring(0, 1));
		for (int i = 1; i < name.length(); i++) {
			sb.append('*');
		}
		return sb.toString();
	}

	/** 解析金额（去掉逗号与空白），不是数字时为null */
	private static BigDecimal toDecimal(String money) {
		if (money == null) {
			return null;
		}
		try {
			return new BigDecimal(money.replace(",", "").trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
