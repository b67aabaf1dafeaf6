/*
 * One join record for a fixed-term product: investor, amount, join time and status, all as text
 * with plain accessors.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class RegularRecord implements Serializable {

	/**
	 * The class declares no serialVersionUID, so Java derives one from the class shape, and adding
	 * or renaming a member changes it.
	 */
	private String Investor;

	private String JoinMoney;

	private String JoinTime;

	private String Statue;

	public String getInvestor() {
		return Investor;
	}

	public void setInvestor(String investor) {
		Investor = investor;
	}

	public String getJoinMoney() {
		return JoinMoney;
	}

	public void setJoinMoney(String joinMoney) {
		JoinMoney = joinMoney;
	}

	public String getJoinTime() {
		return JoinTime;
	}

	public void setJoinTime(String joinTime) {
		JoinTime = joinTime;
	}

	public String getStatue() {
		return Statue;
	}

	public void setStatue(String statue) {
		Statue = statue;
	}
}
