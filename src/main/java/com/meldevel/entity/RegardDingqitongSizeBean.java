/*
 * One page of coin reward rows, shaped like the other SizeBean classes: a row count, the current
 * page and the item list.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

/**
 *  javaBean:每月关爱-定期通币
 *
 */
public class RegardDingqitongSizeBean implements Serializable {
	private static final long serialVersionUID = 1L;


    /**
     * Both counters are ints that read 0 when unset. Neither is checked against data_list, which
     * stays null until set.
     */
    private int rowCount;//项目数
    private int currPageNum;//当前页
    private List<RegardDingqitongItemBean> data_list ;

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

    public List<RegardDingqitongItemBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<RegardDingqitongItemBean> data_list) {
        this.data_list = data_list;
    }
}
