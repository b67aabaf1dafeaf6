/*
 * Holds one investment's detail for display: title, amounts, rates, dates, repayment type and a
 * list of InvestRecordDetailBean rows. Unlike the other entities alongside it, it does not
 * implement Serializable, so writing it with ObjectOutputStream throws NotSerializableException.
 * All members are direct accessors.
 */
package com.meldevel.entity;

import java.util.List;

public class GetbrowserDetailM {
	private String Title;
	private String moneym;
	/**
	 * An int, so it reads 0 rather than null before setPro is called, unlike the string fields.
	 */
	private int pro; // 投标人数
	private String mybonus;//基础投资利率
	private String myBenefit; // 利率
	private String myInterest; // 到期回款的本金
	private String myMoneym; // 本金
	private String leftMonth;
	private String investDate;
	private String endDate;
	private String mybonusRate;//额外投资利率
	private String isShow;
	/**
	 * setDetails keeps the caller's list reference rather than a copy, so later changes to that
	 * list show through getDetails; the field is null until set.
	 */
	private List<InvestRecordDetailBean> details;
	
	private String productid;//项目ID
	private String repayType;//项目回款方式


	/**
	 * These accessors appear before the field they use; Java resolves instance fields anywhere in
	 * the class body, so the order has no effect.
	 */
	public String getTender_alloted() {
		return tender_alloted;
	}

	public void setTender_alloted(String tender_alloted) {
		this.tender_alloted = tender_alloted;
	}

	private String tender_alloted;//投资是否已被撮合 0标示已撮合
	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getMoneym() {
		return moneym;
	}

	public void setMoneym(String moneym) {
		this.moneym = moneym;
	}

	public String getRepayType() {
		return repayType;
	}

	public void setRepayType(String repayType) {
		this.repayType = repayType;
	}

	/**
	 * myMoneym and moneym are separate fields with no link between them; setting one leaves the
	 * other unchanged.
	 */
	public String getMyMoneym() {
		return myMoneym;
	}
	public void setMyMoneym(String myMoneym) {
		this.myMoneym = myMoneym;
	}
	public String getMyBenefit() {
		return myBenefit;
	}
	public void setMyBenefit(String myBenefit) {
		this.myBenefit = myBenefit;
	}
	public String getMyInterest() {
		return myInterest;
	}
	public void setMyInterest(String myInterest) {
		this.myInterest = myInterest;
	}
	public String getMybonus() {
		return mybonus;
	}
	public void setMybonus(String mybonus) {
		this.mybonus = mybonus;
	}
	public String getMybonusRate() {
		return mybonusRate;
	}
	public void setMybonusRate(String mybonusRate) {
		this.mybonusRate = mybonusRate;
	}
	
	public String getLeftMonth() {
		return leftMonth;
	}
	public void setLeftMonth(String leftMonth) {
		this.leftMonth = leftMonth;
	}
	public String getInvestDate() {
		return investDate;
	}
	public void setInvestDate(String investDate) {
		this.investDate = investDate;
	}
	
	public String getIsShow() {
		return isShow;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
	public List<InvestRecordDetailBean> getDetails() {
		return details;
	}
	public void setDetails(List<InvestRecordDetailBean> details) {
		this.details = details;
	}

	public int getPro() {
		return pro;
	}

	public void setPro(int pro) {
		this.pro = pro;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	
}
