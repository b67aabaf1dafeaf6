/*
 * Serializable holder for one item of a product list: identity and titles, a rate range, start and
 * server times, a status text and code, a version, a new-user flag, an amount, progress, an
 * activity id and a count. Most fields are strings, but isNew and pro are ints, so they read 0
 * when absent. Every accessor passes the value through unchanged.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:活期通列表
 */
public class GetHQTList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String title;
	private String interestMinRate;
	private String interestMaxRate;
	/**
	 * Both times are strings; any comparison between start and system time happens in callers
	 * after parsing.
	 */
	private String startTime;// 开始时间
	private String systemTime;// 系统时间
	private String dictText;// 状态名称
	/**
	 * Branch on the code; dictText is only the display name of the same status.
	 */
	private String dictCode;// 状态代码
	private String versionid;// 版本号
	/**
	 * Only 1 marks a new-user item, and an unset field reads 0.
	 */
	private int isNew;// 1为新手专享标的
	private String investMoney;// 金额
	/**
	 * Progress is an int, so a fractional value such as 45.5 cannot be held here.
	 */
	private int pro;// 进度
	private String uniqueID;// 活动ID
	/**
	 * The count of people is kept as text.
	 */
	private String num;// 人次

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInterestMinRate() {
		return interestMinRate;
	}

	public void setInterestMinRate(String interestMinRate) {
		this.interestMinRate = interestMinRate;
	}

	public String getInterestMaxRate() {
		return interestMaxRate;
	}

	public void setInterestMaxRate(String interestMaxRate) {
		this.interestMaxRate = interestMaxRate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public String getDictText() {
		return dictText;
	}

	public void setDictText(String dictText) {
		this.dictText = dictText;
	}

	public String getDictCode() {
		return dictCode;
	}

	public void setDictCode(String dictCode) {
		this.dictCode = dictCode;
	}

	public String getVersionid() {
		return versionid;
	}

	public void setVersionid(String versionid) {
		this.versionid = versionid;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getInvestMoney() {
		return investMoney;
	}

	public void setInvestMoney(String investMoney) {
		this.investMoney = investMoney;
	}

	public int getPro() {
		return pro;
	}

	public void setPro(int pro) {
		this.pro = pro;
	}

	public String getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
