/*
 * Wraps the monthly-care coin data as a total held as text plus one RegardDingqitongSizeBean page
 * of rows. Despite its name, modelList holds that page object, not a List.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 *  Javabean:每月关爱-定期通币
 *
 */
public class RegardDingqitongBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String totalProduct;
    private RegardDingqitongSizeBean modelList;

    public String getTotalProduct() {
        return totalProduct;
    }

    public void setTotalProduct(String totalProduct) {
        this.totalProduct = totalProduct;
    }

    public RegardDingqitongSizeBean getModelList() {
        return modelList;
    }

    public void setModelList(RegardDingqitongSizeBean modelList) {
        this.modelList = modelList;
    }
}
