/*
 * Groups a product list with account-level values: a balance, a red bag amount and the jxq
 * strings. Products are instances of the inner ProductBean, which can only be created through an
 * enclosing InvestmentCenterBean because it is not static. Every field except the list is public,
 * so callers may use the field directly or its accessor with the same effect. toString prints the
 * whole tree and reaches each product's own toString through the list.
 */
package com.meldevel.entity;

import java.util.List;

/**
 * 投资中心
 * 
 */
public class InvestmentCenterBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Package-private, unlike the public fields below, so code outside this package reaches the
	 * list only through its accessors. The setter stores the caller's list reference, not a copy,
	 * so later changes to that list show here.
	 */
	List<ProductBean> ProductList;
	/**
	 * jxq and jxqCode are independent strings; either can be set without the other.
	 */
	public String jxq;
	public String jxqCode;
	/**
	 * A primitive double, so an unset balance reads as 0.0 and cannot be told apart from a real
	 * zero; toString then shows balance=0.0.
	 */
	public double balance;
	public String RedBagAmount;
	
	public List<ProductBean> getProductList() {
		return ProductList;
	}

	public void setProductList(List<ProductBean> productList) {
		ProductList = productList;
	}

	public String getJxq() {
		return jxq;
	}

	public void setJxq(String jxq) {
		this.jxq = jxq;
	}

	public String getJxqCode() {
		return jxqCode;
	}

	public void setJxqCode(String jxqCode) {
		this.jxqCode = jxqCode;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	

	public String getRedBagAmount() {
		return RedBagAmount;
	}

	public void setRedBagAmount(String redBagAmount) {
		RedBagAmount = redBagAmount;
	}

	/**
	 * Built by string concatenation, so a null field prints as null. The list part comes from the
	 * List's own toString, which calls ProductBean.toString for each item, giving
	 * ProductList=[ProductBean [Name=...]] for one product.
	 */
	@Override
	public String toString() {
		return "InvestmentCenterBean [ProductList=" + ProductList + ", jxq="
				+ jxq + ", jxqCode=" + jxqCode + ", balance=" + balance
				+ ", RedBagAmount=" + RedBagAmount + "]";
	}



	/**
	 * A non-static inner class, so it is created only through an outer instance, as in center.new
	 * ProductBean(), and each product keeps a hidden reference to that outer bean.
	 */
	public class ProductBean {
		
		/**
		 * These text fields are public and unvalidated, and every accessor pair below touches the
		 * same field with no added checks. MinAmount, TimesAmount and LeftAmount stay strings, so
		 * any numeric comparison must parse them first.
		 */
		public String Pro;
		public String Name;
		public String Interest;
		public String can_invest;
		public String product_id;
		public String versionID;
		public String Period;
		public String Order;
		public String BeginDate;
		public String SettleMethod;
		public String IsHasRedCash;
		public String IsHasJXQ;
		public String IsHasDraw;
		public String IsHasFirstReward;
		public String MinAmount;
		public String TimesAmount;
		public String DR;
		public String DRHold;
		public String DB;
		public String LeftAmount;

		public String isNewUserProject;

		/**
		 * Unlike the text fields, the rate bounds are primitives that default to 0.0, and nothing
		 * checks that interestMinRate stays at or below interestMaxRate.
		 */
		public double interestMinRate;
		public double interestMaxRate;

		public String returnCash;






		public String getReturnCash() {
			return returnCash;
		}

		public void setReturnCash(String returnCash) {
			this.returnCash = returnCash;
		}

		public String getIsNewUserProject() {
			return isNewUserProject;
		}

		public void setIsNewUserProject(String isNewUserProject) {
			this.isNewUserProject = isNewUserProject;
		}

		public String getPro() {
			return Pro;
		}

		public void setPro(String pro) {
			Pro = pro;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public double getInterestMinRate() {
			return interestMinRate;
		}

		public void setInterestMinRate(double interestMinRate) {
			this.interestMinRate = interestMinRate;
		}

		public double getInterestMaxRate() {
			return interestMaxRate;
		}

		public void setInterestMaxRate(double interestMaxRate) {
			this.interestMaxRate = interestMaxRate;
		}

		public String getInterest() {
			return Interest;
		}

		public void setInterest(String interest) {
			Interest = interest;
		}

		public String getCan_invest() {
			return can_invest;
		}

		public void setCan_invest(String can_invest) {
			this.can_invest = can_invest;
		}

		public String getProduct_id() {
			return product_id;
		}

		public void setProduct_id(String product_id) {
			this.product_id = product_id;
		}

		public String getVersionID() {
			return versionID;
		}

		public void setVersionID(String versionID) {
			this.versionID = versionID;
		}

		public String getPeriod() {
			return Period;
		}

		public void setPeriod(String period) {
			Period = period;
		}

		public String getOrder() {
			return Order;
		}

		public void setOrder(String order) {
			Order = order;
		}

		public String getBeginDate() {
			return BeginDate;
		}

		public void setBeginDate(String beginDate) {
			BeginDate = beginDate;
		}

		public String getSettleMethod() {
			return SettleMethod;
		}

		public void setSettleMethod(String settleMethod) {
			SettleMethod = settleMethod;
		}

		public String getIsHasRedCash() {
			return IsHasRedCash;
		}

		public void setIsHasRedCash(String isHasRedCash) {
			IsHasRedCash = isHasRedCash;
		}

		public String getIsHasJXQ() {
			return IsHasJXQ;
		}

		public void setIsHasJXQ(String isHasJXQ) {
			IsHasJXQ = isHasJXQ;
		}

		public String getIsHasDraw() {
			return IsHasDraw;
		}

		public void setIsHasDraw(String isHasDraw) {
			IsHasDraw = isHasDraw;
		}

		public String getIsHasFirstReward() {
			return IsHasFirstReward;
		}

		public void setIsHasFirstReward(String isHasFirstReward) {
			IsHasFirstReward = isHasFirstReward;
		}

		public String getMinAmount() {
			return MinAmount;
		}

		public void setMinAmount(String minAmount) {
			MinAmount = minAmount;
		}

		public String getTimesAmount() {
			return TimesAmount;
		}

		public void setTimesAmount(String timesAmount) {
			TimesAmount = timesAmount;
		}

		public String getDR() {
			return DR;
		}

		public void setDR(String dR) {
			DR = dR;
		}

		public String getDRHold() {
			return DRHold;
		}

		public void setDRHold(String dRHold) {
			DRHold = dRHold;
		}

		public String getDB() {
			return DB;
		}

		public void setDB(String dB) {
			DB = dB;
		}

		public String getLeftAmount() {
			return LeftAmount;
		}

		public void setLeftAmount(String leftAmount) {
			LeftAmount = leftAmount;
		}

		/**
		 * Prints all twenty-four fields, with Name and the two rates first rather than in
		 * declaration order. Doubles use Java's default form, so an interestMinRate of 5 prints as
		 * 5.0.
		 */
		@Override
		public String toString() {
			return "ProductBean [Name=" + Name + ", interestMinRate="
					+ interestMinRate + ", interestMaxRate=" + interestMaxRate
					+ ", Interest=" + Interest + ", can_invest=" + can_invest
					+ ", product_id=" + product_id + ", versionID=" + versionID
					+ ", Period=" + Period + ", Pro=" + Pro
					+ ", Order=" + Order + ", BeginDate=" + BeginDate
					+ ", SettleMethod=" + SettleMethod + ", IsHasRedCash="
					+ IsHasRedCash + ", IsHasJXQ=" + IsHasJXQ + ", IsHasDraw="
					+ IsHasDraw + ", IsHasFirstReward=" + IsHasFirstReward
					+ ", MinAmount=" + MinAmount + ", TimesAmount="
					+ TimesAmount + ", DR=" + DR + ", DRHold=" + DRHold
					+ ", DB=" + DB + ", LeftAmount=" + LeftAmount
					+ ", isNewUserProject=" + isNewUserProject
					+ ", returnCash=" + returnCash + "]";
		}


	}

}
