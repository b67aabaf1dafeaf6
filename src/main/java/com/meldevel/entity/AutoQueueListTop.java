/*
 * Holds one page of AutoQueueList entries, together with the total row count and the current page
 * number.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

public class AutoQueueListTop implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 总记录数 */
	private int rowCount;
	/** 当前页码 */
	private int currPageNum;
	
	/**
	 * Only the current page's entries are held here, while rowCount counts every record.
	 */
	private List<AutoQueueList> data_list;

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

	public List<AutoQueueList> getData_list() {
		return data_list;
	}

	public void setData_list(List<AutoQueueList> data_list) {
		this.data_list = data_list;
	}
	
}
