/*
 * Holds one referred friend: nickname, registration time and the two reward amounts. All four
 * values are strings passed through unchanged, so the earned and pending rewards are never summed
 * or compared here.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:推荐的好友
 */
public class RegardRecommandItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;// 昵称
	private String time;// 注册时间
	private String reward;// 已获奖励
	private String rewarded;// 待收奖励

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getRewarded() {
		return rewarded;
	}

	public void setRewarded(String rewarded) {
		this.rewarded = rewarded;
	}
}
