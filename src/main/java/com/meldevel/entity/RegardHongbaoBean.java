/*
 * Combines a red-envelope summary (RegardHongbaoTotalBean) with one page of red-envelope rows
 * (RegardHongbaoSizeBean). Both references stay null until their setters run.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 *  javaBean:红包
 *
 */
public class RegardHongbaoBean implements Serializable {

	private static final long serialVersionUID = 1L;
    private RegardHongbaoTotalBean total;
    private RegardHongbaoSizeBean modelList;

    public RegardHongbaoTotalBean getTotal() {
        return total;
    }

    public void setTotal(RegardHongbaoTotalBean total) {
        this.total = total;
    }

    public RegardHongbaoSizeBean getModelList() {
        return modelList;
    }

    public void setModelList(RegardHongbaoSizeBean modelList) {
        this.modelList = modelList;
    }
}
