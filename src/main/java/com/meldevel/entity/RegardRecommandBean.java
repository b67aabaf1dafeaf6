/*
 * Referral summary for monthly care: the referred people and the total referral value as text,
 * plus a list of RegardRecommandItemBean rows.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

/**
 *  javaBean:每月关爱-推荐
 *
 */
public class RegardRecommandBean implements Serializable {

	private static final long serialVersionUID = 1L;
    private String recommendPeaple;
    private String totalRecommend;
    /**
     * Unlike the paged SizeBean classes, this holds the rows directly, with no row count or page
     * number. It stays null until setList runs.
     */
    private List<RegardRecommandItemBean> list;

    public String getTotalRecommend() {
        return totalRecommend;
    }

    public void setTotalRecommend(String totalRecommend) {
        this.totalRecommend = totalRecommend;
    }

    public String getRecommendPeaple() {
        return recommendPeaple;
    }

    public void setRecommendPeaple(String recommendPeaple) {
        this.recommendPeaple = recommendPeaple;
    }

    public List<RegardRecommandItemBean> getList() {
        return list;
    }

    public void setList(List<RegardRecommandItemBean> list) {
        this.list = list;
    }
}
