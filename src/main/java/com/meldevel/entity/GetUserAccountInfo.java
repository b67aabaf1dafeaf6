/*
 * Holds five account profile values as strings. Each is read and written through a direct getter
 * and setter with no formatting, validation or default, so a field stays null until set.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class GetUserAccountInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String nice_name;
	private String real_auth;
	private String mobile_phone;
	private String mail;
	/**
	 * Stored exactly as passed in; this class applies no transformation to it.
	 */
	private String login_pwd;
	
	public String getNice_name() {
		return nice_name;
	}
	public void setNice_name(String nice_name) {
		this.nice_name = nice_name;
	}
	public String getReal_auth() {
		return real_auth;
	}
	public void setReal_auth(String real_auth) {
		this.real_auth = real_auth;
	}
	public String getMobile_phone() {
		return mobile_phone;
	}
	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getLogin_pwd() {
		return login_pwd;
	}
	public void setLogin_pwd(String login_pwd) {
		this.login_pwd = login_pwd;
	}
	
}
