/*
 * Groups the auto-bid status code, a Summary, and a page of auto-bid queue entries.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class Automatic_bid_ObjectBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int autoBidStatus;//自动投标状态 0：未开通  1：启用 2：禁用
	private Summary summary;
	/**
	 * This is a page wrapper holding entries and counts, not a plain List.
	 */
	private AutoQueueListTop list;
	
	public int getAutoBidStatus() {
		return autoBidStatus;
	}

	public void setAutoBidStatus(int autoBidStatus) {
		this.autoBidStatus = autoBidStatus;
	}

	public Summary getSummary() {
		return summary;
	}

	public void setSummary(Summary summary) {
		this.summary = summary;
	}

	public AutoQueueListTop getList() {
		return list;
	}

	public void setList(AutoQueueListTop list) {
		this.list = list;
	}

}
