/*
 * Stand-in for the app's server: a group of its methods.
 */
package com.meldevel.stubserver;

import com.google.gson.JsonObject;

/**
 * Some server methods that work on the shared state. The server calls them one at a time, holding
 * the store's lock. A method refuses a call by throwing {@link Refusal}.
 */
public abstract class MethodGroup {

	protected final Store store;

	protected MethodGroup(Store store) {
		this.store = store;
	}

	/** The method names this group answers. */
	public abstract String[] names();

	/** Answers one call of one of {@link #names()}. */
	public abstract JsonObject call(String method, Call call);

	/**
	 * Test API: does the operator's act named command (see BackendServer.operate) and answers its
	 * result, or null when this group knows no such command.
	 */
	public Object operate(String command, Object[] args) {
		return null;
	}
}
