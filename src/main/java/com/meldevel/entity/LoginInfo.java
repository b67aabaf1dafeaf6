/*
 * Serializable holder for the logged-in user's id and nickname, both strings.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:登录信息
 */
public class LoginInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String user_id;// 用户ID
	/**
	 * The field keeps the spelling nice_name, which any name-based mapping must match.
	 */
	private String nice_name;// 昵称

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNice_name() {
		return nice_name;
	}

	public void setNice_name(String nice_name) {
		this.nice_name = nice_name;
	}
}
