/*
 * Holds five income totals as strings; each is read and written directly, with no arithmetic.
 * IncomeRecord pairs it with an IncomeList.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class IncomeSummary implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * These totals are stored as given rather than derived from the IncomeItem rows, so nothing
     * here keeps bonustotal equal to the sum of the item bonuses.
     */
    private String bonustotal;
    private String dsbenefit;
    private String dsprincipal;
    private String dsinterest;
    private String yzinterest;
    public String getYzinterest() {
        return yzinterest;
    }

    public void setYzinterest(String yzinterest) {
        this.yzinterest = yzinterest;
    }

    public String getDsbenefit() {
        return dsbenefit;
    }

    public void setDsbenefit(String dsbenefit) {
        this.dsbenefit = dsbenefit;
    }

    public String getDsprincipal() {
        return dsprincipal;
    }

    public void setDsprincipal(String dsprincipal) {
        this.dsprincipal = dsprincipal;
    }

    public String getDsinterest() {
        return dsinterest;
    }

    public void setDsinterest(String dsinterest) {
        this.dsinterest = dsinterest;
    }

    public String getBonustotal() {
        return bonustotal;
    }

    public void setBonustotal(String bonustotal) {
        this.bonustotal = bonustotal;
    }
}
