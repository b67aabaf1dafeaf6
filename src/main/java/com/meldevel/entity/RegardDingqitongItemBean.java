/*
 * One reward row for the coin feature: customer id, reward date, status code and send flag, all
 * kept as text with plain accessors.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class RegardDingqitongItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
    private String customer_id;//用户ID
    private String reward_date;//时间
    /**
     * The status codes noted beside this field are not checked here; any string, including null,
     * is stored as given.
     */
    private String reward_type;//状态，0.等待，1.获得，2.失
    /**
     * Kept as text, so callers compare its value rather than testing a boolean.
     */
    private String is_send;//是否发送

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getReward_date() {
        return reward_date;
    }

    public void setReward_date(String reward_date) {
        this.reward_date = reward_date;
    }

    public String getReward_type() {
        return reward_type;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }

    public String getIs_send() {
        return is_send;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }


}
