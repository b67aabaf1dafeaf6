/*
 * Carries the identifier and link returned for a red-envelope share as two strings. Nothing here
 * checks that the link is well formed.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:分享红包
 */
public class ShareRedEnvelopBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String share_id;// 分享ID
	private String url;// 分享链接

	public String getShare_id() {
		return share_id;
	}

	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
