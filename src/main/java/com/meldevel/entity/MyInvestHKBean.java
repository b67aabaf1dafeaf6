/*
 * Carries a list of MyInvestHKItem rows plus two int counters. The counters default to 0 and
 * accept any value, including negatives.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

public class MyInvestHKBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int rowCount;
	private int currPageNum;
	/**
	 * Serializing this bean also writes the list, which works only if the List implementation
	 * stored here is serializable; MyInvestHKItem itself is.
	 */
	private List<MyInvestHKItem> data_list;
	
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
	public List<MyInvestHKItem> getData_list() {
		return data_list;
	}
	public void setData_list(List<MyInvestHKItem> data_list) {
		this.data_list = data_list;
	}
	
}
