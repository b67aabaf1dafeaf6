/*
 * Serializable row for one listed product. It holds id, names, term, a min/max rate pair, start
 * and system times, dictionary code/text, icon address and version id. It also carries several
 * flags. Most values are text; only isNew and pro are ints, which default to 0 when absent.
 */
package com.meldevel.entity;

import java.io.Serializable;

public class GetDQTList implements Serializable{
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String title;
	private String investMonth;
	/**
	 * Lower and upper rates are separate text values; no code here checks that min does not exceed
	 * max.
	 */
	private String interestMinRate;
	private String interestMaxRate;
	private String startTime;
	private String dictText;
	private String dictCode;
	private String hasReserved;
	/**
	 * Server time kept alongside startTime, so both values come from the same clock source.
	 */
	private String systemTime;
	private String iconUrl;
	/**
	 * Version number text.
	 */
	private String versionid;//版本号
	/**
	 * Unit word, month or day, shown after the rate.
	 */
	private String TermUnit;//精彩惠赚率后面跟着月、天
	/**
	 * 1 marks a newcomer-only product; unset reads as 0, which therefore also means "not
	 * newcomer-only".
	 */
	private int isNew;//1为新手专享标的
	private String investMoney;
	/**
	 * Integer progress value, 0 when unset.
	 */
	private int pro;
	private String uniqueID;//爱活动id
	/**
	 * Text flag defaulting to "false" rather than a boolean. It tells whether time values are
	 * timestamps or real times, so tests must compare strings, e.g. "true".equals(getIsthread()).
	 */
	private String isthread = "false";//区分时间戳还是真实时间用作步淘
	private String num;
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getInvestMoney() {
		return investMoney;
	}
	public void setInvestMoney(String investMoney) {
		this.investMoney = investMoney;
	}
	public int getIsNew() {
		return isNew;
	}
	public void setIsNew(int isNew) {
		this.isNew = isNew;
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
	public String getIsthread() {
		return isthread;
	}
	public void setIsthread(String isthread) {
		this.isthread = isthread;
	}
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
	public String getVersionid() {
		return versionid;
	}
	public void setVersionid(String versionid) {
		this.versionid = versionid;
	}
	public String getInvestMonth() {
		return investMonth;
	}
	public void setInvestMonth(String investMonth) {
		this.investMonth = investMonth;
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
	public String getHasReserved() {
		return hasReserved;
	}
	public void setHasReserved(String hasReserved) {
		this.hasReserved = hasReserved;
	}
	public String getSystemTime() {
		return systemTime;
	}
	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getTermUnit() {
		return TermUnit;
	}
	public void setTermUnit(String termUnit) {
		TermUnit = termUnit;
	}
	
}
