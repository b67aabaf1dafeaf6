/*
 * One page of self-media monthly-care rows, laid out like the other SizeBean classes with a row
 * count, the current page and a RegardZimeitiItemBean list.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

/**
 *  javaBean:每月关爱-自媒体
 *
 */
public class RegardZimeitiSizeBean implements Serializable {

	private static final long serialVersionUID = 1L;
    private int rowCount;//项目数
    private int currPageNum;//当前页
    /**
     * Stays null until set, and no code here ties its size to rowCount or to currPageNum.
     */
    private List<RegardZimeitiItemBean> data_list ;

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

    public List<RegardZimeitiItemBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<RegardZimeitiItemBean> data_list) {
        this.data_list = data_list;
    }
}
