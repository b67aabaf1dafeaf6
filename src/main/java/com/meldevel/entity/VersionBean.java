/*
 * Describes the latest release for an update check. The two version numbers are ints, and the
 * download link and release notes are strings.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:版本信息
 */
public class VersionBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int version;// 最新版本号
	/**
	 * An unset int reads 0. By the rule in the field comment, an installed version 5 with
	 * minVersion 6 must update, while an installed 7 with version 8 is only behind.
	 */
	private int minVersion;// 最低可用版本号，低于此版本须更新
	private String downloadUrl;// 下载地址
	private String updateContent;// 更新内容

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getMinVersion() {
		return minVersion;
	}

	public void setMinVersion(int minVersion) {
		this.minVersion = minVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}
}
