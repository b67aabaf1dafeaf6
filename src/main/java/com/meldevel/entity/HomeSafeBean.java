/*
 * Same title-and-content shape as HomeNewUserBean, used here for one safety entry; no value is
 * checked or altered.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:安全保障条目
 */
public class HomeSafeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;// 标题
	private String content;// 内容

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
