/*
 * Carries one monthly-care record as five String fields with getters and setters. Unlike most
 * beans in this package it does not implement Serializable, so Java object serialization rejects
 * it as is.
 */
package com.meldevel.entity;

/**
 *  javaBean:每月关爱
 *
 */
public class MyRegardBean {

    private String bonus_type;
    /**
     * Held as text rather than a boolean, so callers compare its string value; nothing here maps
     * it to true or false.
     */
    private String is_repay;
    private String opera_date;
    private String reward;
    /**
     * Kept as raw text; no method in this class interprets it.
     */
    private String iscolor;

    public String getBonus_type() {
        return bonus_type;
    }
    public void setBonus_type(String bonus_type) {
        this.bonus_type = bonus_type;
    }
    public String getIs_repay() {
        return is_repay;
    }
    public void setIs_repay(String is_repay) {
        this.is_repay = is_repay;
    }
    public String getOpera_date() {
        return opera_date;
    }
    public void setOpera_date(String opera_date) {
        this.opera_date = opera_date;
    }
    public String getReward() {
        return reward;
    }
    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getIscolor() {
        return iscolor;
    }

    public void setIscolor(String iscolor) {
        this.iscolor = iscolor;
    }
}
