package com.meldevel.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 身份证号码校验（中国大陆居民身份证）
 * 
 * An 18-digit number passes when its first two digits name a province, its birth date
 * (digits 7 to 14) is a real date between 1900 and today, and its last character is the
 * ISO 7064 MOD 11-2 check digit of the first 17 (X for 10, upper or lower case).
 * A 15-digit number (first generation) passes with a province and a real 19YYMMDD birth date.
 */
public class IDCardValidateUtil {

	/** 省级行政区代码 */
	private static final int[] PROVINCE_CODES = { 11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34,
			35, 36, 37, 41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82,
			91 };

	/** 前17位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 校验码：加权和模11的余数对应的字符 */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3',
			'2' };

	/**
	 * 校验身份证号码
	 * 
	 * @return 号码有效为true
	 */
	public boolean verify(String idCard) {
		if (idCard == null) {
			return false;
		}
		String id = idCard.trim().toUpperCase();
		if (id.length() == 18) {
			return id.matches("^[0-9]{17}[0-9X]$") && checkProvince(id)
					&& checkBirthday(id.substring(6, 14))
					&& getCheckCode(id.substring(0, 17)) == id.charAt(17);
		} else if (id.length() == 15) {
			return id.matches("^[0-9]{15}$") && checkProvince(id)
					&& checkBirthday("19" + id.substring(6, 12));
		}
		return false;
	}

	private boolean checkProvince(String id) {
		int code = Integer.parseInt(id.substring(0, 2));
		for (int c : PROVINCE_CODES) {
			if (c == code) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 出生日期（yyyyMMdd）是真实的日期，不早于1900年，不晚于今天
	 */
	private boolean checkBirthday(String birthday) {
		int year = Integer.parseInt(birthday.substring(0, 4));
		int month = Integer.parseInt(birthday.substring(4, 6));
		int day = Integer.parseInt(birthday.substring(6, 8));
		if (year < 1900 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		GregorianCalendar birth = new GregorianCalendar(year, month - 1, 1);
		if (day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		birth.set(Calendar.DAY_OF_MONTH, day);
		return !birth.after(Calendar.getInstance());
	}

	private char getCheckCode(String first17) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (first17.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES[sum % 11];
	}
}
