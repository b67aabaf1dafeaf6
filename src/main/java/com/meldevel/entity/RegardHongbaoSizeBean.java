/*
 * One page of red-envelope rows: the total row count, the current page number and the
 * RegardHongbaoItemBean entries shown on that page.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

/**
 *  javaBean:红包
 *
 */
public class RegardHongbaoSizeBean implements Serializable {

	private static final long serialVersionUID = 1L;
    /**
     * Unset counters read as 0 and data_list reads as null, so readers need a null check before
     * iterating the list.
     */
    private int rowCount;//项目数
    private int currPageNum;//当前页
    private List<RegardHongbaoItemBean> data_list ;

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

    public List<RegardHongbaoItemBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<RegardHongbaoItemBean> data_list) {
        this.data_list = data_list;
    }
}
