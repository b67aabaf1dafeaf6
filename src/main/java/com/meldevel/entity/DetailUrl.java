/*
 * Serializable holder for a single product description address string.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:产品说明地址
 */
public class DetailUrl implements Serializable {

	private static final long serialVersionUID = 1L;
	private String url;// 地址

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
