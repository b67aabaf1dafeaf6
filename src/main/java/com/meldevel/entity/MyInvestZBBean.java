/*
 * Same shape as MyInvestHKBean but for MyInvestZBItem rows: two int counters that default to 0,
 * and a list stored by reference without copying.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

public class MyInvestZBBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int rowCount;
	private int currPageNum;
	/**
	 * Null until setData_list is called, so a reader checks for null before iterating.
	 */
	private List<MyInvestZBItem> data_list;
	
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
	public List<MyInvestZBItem> getData_list() {
		return data_list;
	}
	public void setData_list(List<MyInvestZBItem> data_list) {
		this.data_list = data_list;
	}

	
}
