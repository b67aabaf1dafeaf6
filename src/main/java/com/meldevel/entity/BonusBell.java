/*
 * Serializable holder for lottery data: the remaining draw count and the page address, both
 * strings.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:抽奖信息
 */
public class BonusBell implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The count is text; parse it before comparing it with zero.
	 */
	private String surplus;// 剩余抽奖次数
	private String url;// 抽奖页面地址

	public String getSurplus() {
		return surplus;
	}

	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
