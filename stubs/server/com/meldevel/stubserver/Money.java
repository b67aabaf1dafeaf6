/*
 * Stand-in for the app's server: money amounts as the app reads them.
 */
package com.meldevel.stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts are BigDecimal in the state and strings with two decimals ("1000.00") in the answers.
 */
public final class Money {

	public static final BigDecimal ZERO = new BigDecimal("0.00");

	private Money() {
	}

	public static String format(BigDecimal amount) {
		if (amount == null) {
			amount = ZERO;
		}
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** A rate or number without trailing zeros: 8.00 -> "8", 9.50 -> "9.5". */
	public static String plain(BigDecimal value) {
		if (value.signum() == 0) {
			return "0";
		}
		return value.stripTrailingZeros().toPlainString();
	}

	/** Parses an amount the app sent ("1,000.00" allowed); refused with words when not a number. */
	public static BigDecimal parse(String text, String words) {
		try {
			return new BigDecimal(text.replace(",", "").trim());
		} catch (RuntimeException e) {
			throw new Refusal(words);
		}
	}
}
