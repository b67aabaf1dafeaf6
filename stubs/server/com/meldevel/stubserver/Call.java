/*
 * Stand-in for the app's server: one request to it (method name, form params, session).
 */
package com.meldevel.stubserver;

import java.util.Map;

/**
 * One call of a server method: its name, its params, the session id the client sent, and the
 * base URL the client used. A method sets a new session (login) or ends it (sign-out) here.
 */
public class Call {

	private final String method;
	private final Map<String, String> params;
	private final String session;
	private final String baseUrl;
	private String newSession;
	private boolean sessionEnded;

	public Call(String method, Map<String, String> params, String session, String baseUrl) {
		this.method = method;
		this.params = params;
		this.session = session;
		this.baseUrl = baseUrl;
	}

	public String getMethod() {
		return method;
	}

	/** The param, trimmed, or "" when absent. */
	public String param(String name) {
		String value = params.get(name);
		return value == null ? "" : value.trim();
	}

	/** The param, trimmed; refused with the words when absent or empty. */
	public String required(String name, String words) {
		String value = param(name);
		if (value.length() == 0) {
			throw new Refusal(words);
		}
		return value;
	}

	public Map<String, String> getParams() {
		return params;
	}

	/** The session id the client sent (SID cookie), or null. */
	public String getSession() {
		return session;
	}

	/** Base URL the client reached the server at, ending in '/'. */
	public String getBaseUrl() {
		return baseUrl;
	}

	public String getNewSession() {
		return newSession;
	}

	/** The answer sets this session cookie. */
	public void setNewSession(String newSession) {
		this.newSession = newSession;
	}

	public boolean isSessionEnded() {
		return sessionEnded;
	}

	/** The answer clears the session cookie. */
	public void endSession() {
		this.sessionEnded = true;
	}
}
