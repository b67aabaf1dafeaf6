/*
 * Serializable holder for one home-page banner: the image address, the link target and a login
 * flag, set and read through plain accessors.
 */
package com.meldevel.chyc.login;

import java.io.Serializable;

/**
 * javaBean:首页广告
 */
public class GetBannerBean implements Serializable {

	/**
	 * Fixed value so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String pic_url;// 图片地址
	private String website;// 链接地址
	/**
	 * The flag is kept as text, so callers compare it with "1" instead of treating it as a number.
	 */
	private String islogin;// 是否需要登录 1:是

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getIslogin() {
		return islogin;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}
}
