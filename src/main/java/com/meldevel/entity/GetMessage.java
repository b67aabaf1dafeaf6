/*
 * Serializable page of messages: total row count, the current page number and the list of Message
 * items for that page. The ints default to 0 and the list to null until the setters run.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

public class GetMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Total number of rows across all pages, not the size of data_list.
     */
    private int rowCount;

    private int currPageNum;

    private List<Message> data_list;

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

    public List<Message> getData_list() {
	return data_list;
    }

    public void setData_list(List<Message> data_list) {
	this.data_list = data_list;
    }

}
