/*
 * Holds one page of income rows: the row count, the current page number and the list of IncomeItem
 * entries.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

public class IncomeList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both counters are ints and read 0 until set, while the list stays null until setData_list is
     * called.
     */
    private int rowCount;
    private int currPageNum;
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

    private List<IncomeItem> data_list;
    public List<IncomeItem> getData_list() {
        return data_list;
    }

    public void setData_list(List<IncomeItem> data_list) {
        this.data_list = data_list;
    }
}
