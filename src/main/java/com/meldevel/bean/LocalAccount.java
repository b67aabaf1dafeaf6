/*
 * Serializable holder of the saved login state. Phone, password and gesture password sit encrypted
 * in their fields through EncrypUtil and are decrypted on read. An empty string is stored as empty
 * without encryption. Auto-login combines the remember flag, which always reads true, with
 * hasLogin.
 */
package com.meldevel.bean;

import com.meldevel.utils.EncrypUtil;

import java.io.Serializable;

public class LocalAccount implements Serializable {
	/**
	 * A fixed serialVersionUID keeps saved instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	private String phone = "";
	private String password = "";
	private boolean useGesturePwd = false;
	private long loginTime=0;	
	private String gesturePwd = "";	
	private boolean hasLogin=false;	
	private boolean rememberPwd = false;	
	/**
	 * Starts true for a freshly created account until setFirstTimeLogin changes it.
	 */
	private boolean isFirstTimeLogin = true;
	
	public String getPhone() {
		// Unlike getPassword, this has no empty-string shortcut, so even an empty stored phone
		// goes through decryption.
		return EncrypUtil.decryptShardPreferencesValue(phone);
	}
	public void setPhone(String phone) {
		this.phone = "".equals(phone)?"":EncrypUtil.encryptShardPreferencesValue(phone);
	}
	public String getPassword() {
		return "".equals(password)?"":EncrypUtil.decryptShardPreferencesValue(password);
	}
	public void setPassword(String password) {
		this.password = "".equals(password)?"":EncrypUtil.encryptShardPreferencesValue(password);
	}	
	public boolean isAutoLogin() {
		// Because isRememberPwd always returns true, this equals isHasLogin.
		return isRememberPwd() && isHasLogin();
	}
	
	public long getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}
	
	public boolean isUseGesturePwd() {
		return useGesturePwd;
	}
	public void setUseGesturePwd(boolean useGesturePwd) {
		this.useGesturePwd = useGesturePwd;
	}
	public String getGesturePwd() {
		// A null field is mapped to an empty string before decryption, so a gesture password never
		// set by the setter still decrypts from "".
		return EncrypUtil.decryptShardPreferencesValue((this.gesturePwd==null)?"":gesturePwd);
	}
	public void setGesturePwd(String gesturePwd) {		
		this.gesturePwd = "".equals(gesturePwd)?"":EncrypUtil.encryptShardPreferencesValue(gesturePwd);
	}
	
	public boolean isHasLogin() {
		return hasLogin;
	}
	public void setHasLogin(boolean hasLogin) {	
		this.hasLogin = hasLogin;
	}
	// The password is always treated as remembered, regardless of the stored flag
	public boolean isRememberPwd() {
		return true;
	}
	public void setRememberPwd(boolean rememberPwd) {
		this.rememberPwd = rememberPwd;
	}
	public boolean isFirstTimeLogin() {
		return isFirstTimeLogin;
	}
	public void setFirstTimeLogin(boolean isFirstTimeLogin) {
		this.isFirstTimeLogin = isFirstTimeLogin;
	}
}
