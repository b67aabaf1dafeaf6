/*
 * Carries one notice as three strings. Nothing here parses the HTML in content or the text in
 * create_time, so rendering and date formatting fall to whatever shows the item.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:公告（GetNotice.data_list 的元素）
 */
public class NoticeItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;// 标题
	private String content;// 内容（html）
	private String create_time;// 发布时间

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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
