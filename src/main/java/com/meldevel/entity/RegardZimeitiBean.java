/*
 * Groups the overall reward string with the paged records object for the monthly self-media
 * reward. The total is stored apart from the pages and is not recomputed from them here.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:每月关爱-自媒体
 */
public class RegardZimeitiBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String total;// 总奖励
	private RegardZimeitiSizeBean modelList;// 分页数据

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public RegardZimeitiSizeBean getModelList() {
		return modelList;
	}

	public void setModelList(RegardZimeitiSizeBean modelList) {
		this.modelList = modelList;
	}
}
