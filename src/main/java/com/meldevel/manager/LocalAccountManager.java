/*
 * Keeps the device's list of locally remembered login accounts in one in-memory list and mirrors
 * it into default shared preferences as a JSON array under a single key. The list is read only
 * once, when the singleton is built. Every mutating method edits the list or its elements in place
 * and then rewrites the whole array. Callers get the live list back, so what they hold matches
 * what was stored.
 */
package com.meldevel.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldevel.bean.LocalAccount;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocalAccountManager {
	private static LocalAccountManager instance;
	private SharedPreferences sharePreferences;
	private Gson gson;
	private final String KEY_ACCOUNTS = "local_accounts";
	private List<LocalAccount> accounts;

	private LocalAccountManager(Context ctx) {
		// The application context is kept so the singleton does not hold on to whichever screen
		// first asked for it.
		sharePreferences = PreferenceManager.getDefaultSharedPreferences(ctx
				.getApplicationContext());
		gson = new Gson();
		accounts = loadAccounts();
	}

	public static LocalAccountManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new LocalAccountManager(ctx);
		}
		return instance;
	}

	public List<LocalAccount> addAccount(LocalAccount account) {
		accounts.add(account);
		saveAccounts();
		return accounts;
	}

	public List<LocalAccount> removeAccount(LocalAccount account) {
		accounts.remove(account);
		saveAccounts();
		return accounts;
	}

	private List<LocalAccount> loadAccounts() {
		// On first launch the key is absent, so the empty default is returned; Gson turns that
		// into null, which is replaced with an empty ArrayList below.
		String strJson = sharePreferences.getString(KEY_ACCOUNTS, "");
		Type type = new TypeToken<List<LocalAccount>>() {
		}.getType();
		accounts = gson.fromJson(strJson, type);
		if (accounts == null) {
			accounts = new ArrayList<LocalAccount>();
		}
		return accounts;
	}
	public final List<LocalAccount> getAccounts(){
		return accounts;
	}
	
	public boolean isAccountExist(String phone){
		boolean isPhoneExist = false;
		for(LocalAccount ac: accounts){
			// Every stored account must have a non-null phone, or equals is called on null and
			// throws.
			if(ac.getPhone().equals(phone)){
				isPhoneExist = true;
				break;
			}
		}
		return isPhoneExist;
	}
	/**
	 * Looks the account up by phone. A match is updated in place; otherwise a new entry is
	 * appended. Either way the whole list is saved and the touched entry is returned.
	 */
	public LocalAccount loginWithAccount(String phone, String password,
			boolean isRememberPwd) {
		LocalAccount currentAccount = null;
		long loginTime = System.currentTimeMillis();
		boolean isPhoneExist = false;
		for(LocalAccount ac: accounts){
			if(ac.getPhone().equals(phone)){
				ac.setPassword(password);
				ac.setRememberPwd(isRememberPwd);
				ac.setLoginTime(loginTime);
				ac.setHasLogin(true);
				ac.setFirstTimeLogin(false);
				currentAccount = ac;
				isPhoneExist = true;
				saveAccounts();
				break;
			}
		}
		if(!isPhoneExist){
			LocalAccount acc = new LocalAccount();
			acc.setPhone(phone);
			acc.setPassword(password);
			acc.setLoginTime(loginTime);
			acc.setRememberPwd(isRememberPwd);
			acc.setHasLogin(true);
			// Only this path appends, so repeated logins with one phone never create duplicates
			// here, though addAccount does not check phones.
			accounts.add(acc);
			currentAccount = acc;
			saveAccounts();
		}
		return currentAccount;
	}
	
	public void updateAccount(LocalAccount account){
		for(LocalAccount acc: accounts){
			if(acc.getPhone().equals(account.getPhone())){
				break;
			}
		}
		saveAccounts();
	}
	
	/**
	 * The change reaches storage only if account is an element of the list, because saving
	 * serializes the list, not this argument.
	 */
	public void logoutWithAccount(LocalAccount account){
		account.setHasLogin(false);
		account.setPassword("");
		saveAccounts();
	}

	public LocalAccount getLatestAccount() {
		long loginTime = 0;
		LocalAccount latestAccount = null;
		if (accounts != null) {			
			for (LocalAccount account : accounts) {
				// Entries whose time is 0 or less never win, so an empty list yields null; on
				// equal times the earlier entry stays.
				if (account.getLoginTime() > loginTime) {
					latestAccount = account;
					loginTime = account.getLoginTime();
				}
			}
			return latestAccount;
		} else {
			return latestAccount;
		}
	}

	private void saveAccounts() {
		String strJson = gson.toJson(accounts);
		// commit writes synchronously on the calling thread before returning.
		sharePreferences.edit().putString(KEY_ACCOUNTS, strJson).commit();
	}

}
