/*
 * Drives the network calls against a backend: a session starts only on a successful login and
 * lasts across calls until sign-out, and an address where nothing answers makes
 * getWebServiceResult return null.
 */
package com.meldevel.web;

import static com.meldevel.TestSupport.call;
import static com.meldevel.TestSupport.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meldevel.TestSupport;
import com.meldevel.utils.Md5Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network layer against the backend stand-in: the session that one cookie store keeps. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceUtilsTest {

	@Test
	public void loginSessionHoldsAcrossCallsUntilSignOut() throws Exception {
		String phone = TestSupport.newPhone();
		TestSupport.register(phone, "abc123");
		TestSupport.signOut();
		// After sign-out, this doMsg is what a call that needs a session gets, and later asserts
		// compare against it.
		assertEquals("100001", call("GetMyhepanM", null).optString("doMsg"));

		// The password is sent as its MD5 digest; a wrong one is refused and leaves the next call
		// still without a session.
		JSONObject refused = call("UserLogin", params("login_name", phone, "login_pwd", Md5Util.MD5("wrong1")));
		assertFalse(refused.optBoolean("doStatu"));
		assertEquals("100001", call("GetMyhepanM", null).optString("doMsg"));

		TestSupport.login(phone, "abc123");
		JSONObject hepan = call("GetMyhepanM", null);
		assertTrue(hepan.optBoolean("doStatu"));
		assertTrue(hepan.optJSONObject("doObject").has("balance"));

		TestSupport.signOut();
		assertEquals("100001", call("GetMyhepanM", null).optString("doMsg"));
	}

	@Test
	public void anUnreachableServerGivesNull() {
		TestSupport.server();
		String saved = System.getProperty(HttpConfig.SERVER_SETTING);
		// Port 1 on loopback normally has no listener, so the connection fails; the finally block
		// restores the address so later tests reach the server.
		System.setProperty(HttpConfig.SERVER_SETTING, "http://127.0.0.1:1/");
		try {
			assertNull(WebServiceUtils.getWebServiceResult("UserLogin", params("login_name", "1")));
		} finally {
			System.setProperty(HttpConfig.SERVER_SETTING, saved);
		}
	}
}
