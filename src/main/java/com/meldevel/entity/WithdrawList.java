/*
 * Serializable holder for one page of withdrawal items: the current page number, a row count, and
 * the list of WithdrawItem entries in data_list, which the setter stores as given.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

public class WithdrawList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private int currPageNum;
	private int rowCount;
	private List<WithdrawItem> data_list;

	public int getCurrPageNum() {
		return currPageNum;
	}
	public void setCurrPageNum(int currPageNum) {
		this.currPageNum = currPageNum;
	}
	public int getRowCount() {
		return rowCount;
	}
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
	public List<WithdrawItem> getData_list() {
		return data_list;
	}
	public void setData_list(List<WithdrawItem> data_list) {
		this.data_list = data_list;
	}
}
