/*
 * Checks LocalAccountManager against the app's default SharedPreferences: saving a login, picking
 * the latest account, updating, logging out, removing, and reloading after a restart. Before each
 * test, and again mid-test, the manager's static singleton is cleared by reflection. That forces
 * getInstance to rebuild from stored data, as a new process would.
 */
package com.meldevel.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.meldevel.bean.LocalAccount;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The remembered accounts as the login and splash screens use them, on real SharedPreferences. */
@RunWith(RobolectricTestRunner.class)
public class LocalAccountManagerTest {
	private Context context;

	@Before
	public void freshManager() throws Exception {
		context = RuntimeEnvironment.getApplication();
		dropInstance();
	}

	/**
	 * Sets the private static instance field to null, so the next getInstance creates a manager
	 * that reads preferences again.
	 */
	private static void dropInstance() throws Exception {
		Field instance = LocalAccountManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void rememberedLoginSurvivesARestartEncrypted() throws Exception {
		LocalAccountManager manager = LocalAccountManager.getInstance(context);
		assertNull(manager.getLatestAccount());
		manager.loginWithAccount("13800000001", "secret1", true);

		// The string stored under local_accounts must contain neither the phone nor the password
		// in plain text.
		String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("local_accounts", "");
		assertFalse(stored.contains("13800000001"));
		assertFalse(stored.contains("secret1"));

		dropInstance();
		LocalAccount account = LocalAccountManager.getInstance(context).getLatestAccount();
		assertEquals("13800000001", account.getPhone());
		assertEquals("secret1", account.getPassword());
		assertTrue(account.isAutoLogin());
	}

	@Test
	public void latestLoginWinsAndLoggingInAgainUpdatesTheSameAccount() throws Exception {
		LocalAccountManager manager = LocalAccountManager.getInstance(context);
		manager.loginWithAccount("13800000001", "a", true);
		// The pauses make the login times differ, so the later login is clearly the latest.
		Thread.sleep(5);
		manager.loginWithAccount("13800000002", "b", true);
		assertEquals("13800000002", manager.getLatestAccount().getPhone());

		Thread.sleep(5);
		LocalAccount again = manager.loginWithAccount("13800000001", "c", true);
		// Logging in again with a known phone updates that entry instead of adding one. Two
		// accounts remain, and the returned account is no longer first-time.
		assertEquals(2, manager.getAccounts().size());
		assertEquals("c", again.getPassword());
		assertFalse(again.isFirstTimeLogin());
		assertEquals("13800000001", manager.getLatestAccount().getPhone());
		assertTrue(manager.isAccountExist("13800000002"));
	}

	@Test
	public void logoutForgetsThePasswordAndRemovalForgetsTheAccount() throws Exception {
		LocalAccountManager manager = LocalAccountManager.getInstance(context);
		LocalAccount account = manager.loginWithAccount("13800000003", "pw", true);
		manager.logoutWithAccount(account);
		dropInstance();
		manager = LocalAccountManager.getInstance(context);
		LocalAccount reloaded = manager.getLatestAccount();
		// Logout keeps the account but stores an empty password and turns auto-login off.
		// Reloading proves both changes were saved.
		assertEquals("", reloaded.getPassword());
		assertFalse(reloaded.isAutoLogin());

		manager.removeAccount(reloaded);
		assertFalse(manager.isAccountExist("13800000003"));
		// With its only account removed, the manager has no latest account.
		assertNull(manager.getLatestAccount());
	}
}
