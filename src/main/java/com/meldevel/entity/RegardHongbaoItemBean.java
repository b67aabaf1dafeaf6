/*
 * One red-envelope history row: the envelope description, operation time, operation type and
 * resulting balance, all held as text with plain accessors.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 *  javaBean:红包
 *
 */
public class RegardHongbaoItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
    private String RedBag;//红包信息
    private String OpeartionTime;//时间
    private String OperationType;//状态
    private String RedBagBalance;//余额

    public String getOpeartionTime() {
        return OpeartionTime;
    }

    /**
     * The parameters are lower-case, so the bare field names on the left resolve to the fields
     * without a this. prefix, and renaming a parameter to its field's name would leave the field
     * unset.
     */
    public void setOpeartionTime(String opeartionTime) {
        OpeartionTime = opeartionTime;
    }

    public String getOperationType() {
        return OperationType;
    }

    public void setOperationType(String operationType) {
        OperationType = operationType;
    }

    public String getRedBag() {
        return RedBag;
    }

    public void setRedBag(String redBag) {
        RedBag = redBag;
    }

    public String getRedBagBalance() {
        return RedBagBalance;
    }

    public void setRedBagBalance(String redBagBalance) {
        RedBagBalance = redBagBalance;
    }
}
