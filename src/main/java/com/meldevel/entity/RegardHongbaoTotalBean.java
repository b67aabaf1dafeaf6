/*
 * Holds red-envelope totals for total, used and remaining as three independent text fields.
 * Nothing here checks that used plus remaining equals the total.
 */
package com.meldevel.entity;

/**
 *  javaBean:红包
 *
 */
public class RegardHongbaoTotalBean {

    private String TotalRedBag;
    private String UsedRedBag;
    private String LeftRedBag;

    public String getTotalRedBag() {
        return TotalRedBag;
    }

    public void setTotalRedBag(String totalRedBag) {
        TotalRedBag = totalRedBag;
    }

    public String getUsedRedBag() {
        return UsedRedBag;
    }

    public void setUsedRedBag(String usedRedBag) {
        UsedRedBag = usedRedBag;
    }

    public String getLeftRedBag() {
        return LeftRedBag;
    }

    public void setLeftRedBag(String leftRedBag) {
        LeftRedBag = leftRedBag;
    }
}
