/*
 * Pairs a page of income rows with their summary totals, so one object carries both. Each part is
 * null until its setter runs and is returned by reference, not copied.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class IncomeRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private IncomeList list;
    private IncomeSummary summary;

    public IncomeSummary getSummary() {
        return summary;
    }

    public void setSummary(IncomeSummary summary) {
        this.summary = summary;
    }

    public IncomeList getList() {
        return list;
    }

    public void setList(IncomeList list) {
        this.list = list;
    }
}
