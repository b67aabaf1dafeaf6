/*
 * Serializable holder for one entry of an auto-bid queue list: the queue id, title, queue time and
 * valid bid amount, all as strings.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:自动投标排队列表中的一条（AutoQueueListTop.data_list 的元素）
 */
public class AutoQueueList implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * This id must reach a cancel request unchanged, so it is carried as received text.
	 */
	private String queue_id;// 排队ID，取消排队时提交
	private String title;// 标题
	private String publishDate;// 排队时间
	/**
	 * The amount is text; parse it before summing or comparing entries.
	 */
	private String myValidBid;// 有效投标金额

	public String getQueue_id() {
		return queue_id;
	}

	public void setQueue_id(String queue_id) {
		this.queue_id = queue_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getMyValidBid() {
		return myValidBid;
	}

	public void setMyValidBid(String myValidBid) {
		this.myValidBid = myValidBid;
	}
}
