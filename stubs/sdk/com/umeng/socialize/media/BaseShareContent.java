/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.media.BaseShareContent (not served by
 * any Maven registry): the text, title and link of a share, common to every platform's content.
 */
package com.umeng.socialize.media;

public class BaseShareContent {

	private String shareContent;
	private String title;
	private String targetUrl;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
