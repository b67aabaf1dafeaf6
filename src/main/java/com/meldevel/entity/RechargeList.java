/*
 * One page of phone-recharge transaction records: the total row count, the current page number and
 * the RechargeItem entries for that page, each with plain accessors.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

/**
 *  javaBean: 手机充值交易记录
 *
 */
public class RechargeList implements Serializable {

	private static final long serialVersionUID = 1L;
    /**
     * Both int fields read 0 when unset, and no code here relates either of them to the size of
     * data_list.
     */
    private int rowCount;//项目数
    private int currPageNum;//当前页
    private List<RechargeItem> data_list ;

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

    public List<RechargeItem> getData_list() {
        return data_list;
    }

    public void setData_list(List<RechargeItem> data_list) {
        this.data_list = data_list;
    }
}
