package com.meldevel;

import com.meldevel.stubserver.BackendServer;

/**
 * The one backend stand-in of the test JVM, shared by all tests.
 *
 * Robolectric loads test classes again in each sandbox class loader, so a static field here or in
 * BackendServer would give each sandbox its own server. The server is therefore started through
 * the system class loader (BackendServer.shared(), once per JVM); each caller gets a
 * BackendServer of its own class loader attached to it through a handle of JDK objects.
 */
public final class TestBackend {

	/** System property that the app's HttpConfig reads for its base URL. */
	public static final String SERVER_PROPERTY = "meldevel.server";

	private TestBackend() {
	}

	/** Starts the server once per JVM, sets meldevel.server to its base URL, and returns it. */
	public static synchronized BackendServer get() {
		Object[] handle = sharedHandle();
		BackendServer server = BackendServer.attach(handle);
		System.setProperty(SERVER_PROPERTY, server.baseUrl());
		return server;
	}

	private static Object[] sharedHandle() {
		Class<?> type;
		try {
			type = Class.forName(BackendServer.class.getName(), true,
					ClassLoader.getSystemClassLoader());
		} catch (ClassNotFoundException e) {
			// Not on the system class path: this class loader's server is the shared one.
			type = BackendServer.class;
		}
		try {
			Object server = type.getMethod("shared").invoke(null);
			return (Object[]) type.getMethod("handle").invoke(server);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("backend stand-in did not start", e);
		}
	}
}
