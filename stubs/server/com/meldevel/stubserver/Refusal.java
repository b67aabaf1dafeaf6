/*
 * Stand-in for the app's server: a refused call.
 */
package com.meldevel.stubserver;

/**
 * Thrown by a method to refuse the call: the message becomes the answer's doMsg (a numeric code
 * that the app's EnumUtil turns into words, or plain words) with doStatu false.
 */
public class Refusal extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** The app's code for "not logged in"; the app then opens its login screen. */
	public static final String NOT_LOGGED_IN = "100001";

	public Refusal(String message) {
		super(message);
	}
}
