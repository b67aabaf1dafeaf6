/*
 * Serializable page of notices: total row count, current page number and the NoticeItem entries on
 * that page. Nothing is filled until the setters run, so the list starts as null.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

public class GetNotice implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Row total across all pages; compare with data_list's size to tell whether more pages remain.
	 */
	private int rowCount;
	private int currPageNum;
	private List<NoticeItem> data_list;
	public int getRowCount() {
		return rowCount;
	}
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
	public int getCurrPageNum() {
		return currPageNum;
	}
	public void setCurrPageNum(int currPageNum) {
		this.currPageNum = currPageNum;
	}
	public List<NoticeItem> getData_list() {
		return data_list;
	}
	public void setData_list(List<NoticeItem> data_list) {
		this.data_list = data_list;
	}
	
}
