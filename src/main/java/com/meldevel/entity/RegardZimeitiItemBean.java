/*
 * Holds one self-media reward record as four strings: activity name, source, reward amount and
 * whether it was paid out.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:自媒体奖励
 */
public class RegardZimeitiItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String activityName;// 活动名称
	private String source;// 来源
	private String reward;// 奖励
	/**
	 * Stored as text, so a paid-out check compares against the string "1". Null or any other value
	 * does not match it.
	 */
	private String is_send;// 是否发放 1:是

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getIs_send() {
		return is_send;
	}

	public void setIs_send(String is_send) {
		this.is_send = is_send;
	}
}
