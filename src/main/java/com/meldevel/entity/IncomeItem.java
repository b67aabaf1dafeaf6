/*
 * Holds one income row: principal, interest, bonus, a state and a send date, all as strings.
 * IncomeList collects these in its data_list. Each accessor only copies the field in or out, so
 * values stay null until set and are never parsed here.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class IncomeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ysprincipal;
    private String ysinterest;
    private String bonus;
    private String state;
    private String send_date;
    public String getSend_date() {
        return send_date;
    }
    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }
    public String getYsprincipal() {
        return ysprincipal;
    }
    public void setYsprincipal(String ysprincipal) {
        this.ysprincipal = ysprincipal;
    }
    public String getYsinterest() {
        return ysinterest;
    }
    public void setYsinterest(String ysinterest) {
        this.ysinterest = ysinterest;
    }
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getBonus() {
        return bonus;
    }
    public void setBonus(String bonus) {
        this.bonus = bonus;
    }
}
