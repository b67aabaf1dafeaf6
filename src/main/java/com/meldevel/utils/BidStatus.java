/*
 * Converts numeric bid codes held in strings into Chinese display labels. getBidStatus maps each
 * exact status code to a stage label. getBidType and getRefundType rewrite comma-separated type
 * codes into newline-separated labels by repeated substring replacement. The methods share no
 * state and can be called in any order.
 */
package com.meldevel.utils;

/**
 * @ClassName: BidStatus 
 * @Description:将Status转换成汉字
 * 
 */
public class BidStatus {

	/**
	 * 将Status转换成汉字
	 * @param bidStatus
	 * @return
	 */
	public static String getBidStatus(String bidStatus) {
		// Matching uses exact string equality, so a code with surrounding spaces falls through to
		// the default label; bidStatus must not be null because equals is called on it.
		String bidStatusView;

		// 审核中
		if (bidStatus.equals("110"))  bidStatusView = "等待初审";
		else if (bidStatus.equals("111"))  bidStatusView = "等待初审";
		else if (bidStatus.equals("112"))  bidStatusView = "等待初审";
		else if (bidStatus.equals("113"))  bidStatusView = "等待初审";

		// 招标中
		else if (bidStatus.equals("210"))  bidStatusView = "招标中";
		else if (bidStatus.equals("211"))  bidStatusView = "招标中";
		else if (bidStatus.equals("212"))  bidStatusView = "认购中";
		else if (bidStatus.equals("213"))  bidStatusView = "募集中";
		
		else if (bidStatus.equals("310"))  bidStatusView = "等待复审";			
		else if (bidStatus.equals("311"))  bidStatusView = "等待复审";
		else if (bidStatus.equals("313"))  bidStatusView = "等待复审";
		
		else if (bidStatus.equals("410"))  bidStatusView = "还款中";
		else if (bidStatus.equals("411"))  bidStatusView = "还款中";
		else if (bidStatus.equals("412"))  bidStatusView = "回购中";
		else if (bidStatus.equals("413"))  bidStatusView = "募集成功";
		
		else if (bidStatus.equals("510"))  bidStatusView = "已还款";
		else if (bidStatus.equals("511"))  bidStatusView = "已还款";
		else if (bidStatus.equals("512"))  bidStatusView = "已回购";
		
		// 已撤回
		else if (bidStatus.equals("100"))  bidStatusView = "已撤回";
		else if (bidStatus.equals("101"))  bidStatusView = "已撤回";
		else if (bidStatus.equals("102"))  bidStatusView = "已撤回";
		else if (bidStatus.equals("103"))  bidStatusView = "已撤回";
		
		// 审核失败
		else if (bidStatus.equals("200"))  bidStatusView = "审核失败";
		else if (bidStatus.equals("201"))  bidStatusView = "审核失败";
		else if (bidStatus.equals("202"))  bidStatusView = "审核失败";
		else if (bidStatus.equals("203"))  bidStatusView = "审核失败";

		// 流标
		else if (bidStatus.equals("300"))  bidStatusView = "流标";
		else if (bidStatus.equals("301"))  bidStatusView = "流标";
		else if (bidStatus.equals("303"))  bidStatusView = "流标";
		
		// 审核失败
		else if (bidStatus.equals("400"))  bidStatusView = "审核失败";
		else if (bidStatus.equals("401"))  bidStatusView = "审核失败";
		else if (bidStatus.equals("402"))  bidStatusView = "审核失败";
		else if (bidStatus.equals("403"))  bidStatusView = "审核失败";
		
		// 催收中
		else if (bidStatus.equals("500")) bidStatusView = "催收中";
		else if (bidStatus.equals("501")) bidStatusView = "催收中";
		else bidStatusView = "异常状态";

		// Any code not listed above, such as "312" or "502", has taken the final else and is
		// returned as 异常状态.
		return bidStatusView;
	}
	/**
	 * Codes are replaced as substrings inside the text rather than parsed as tokens, so the result
	 * depends on the order of the replace steps below.
	 */
	public static String getBidType(String BidTypes) {
		String BidTypesString = "";
		
		// Input that DataUtil.checkStringIsNull reports as null yields an empty string instead of
		// a label.
		if (DataUtil.checkStringIsNull(BidTypes)) {
			return BidTypesString;
		}
		else {
			BidTypesString = BidTypes;
		}
		
		// Commas become line breaks before any code is replaced; for example, "1,49" turns into
		// "1\n49".
		if (BidTypesString.contains(",")) {
			BidTypesString = BidTypesString.replace(",","\n");
		}
		// Two-digit codes are replaced before the single digit 4, so "49" becomes 车辆抵押标 instead of
		// 信用标 followed by 9; the inserted labels hold no digits, so later steps leave them
		// unchanged.
		if (BidTypesString.contains("49")) {
			BidTypesString = BidTypesString.replace("49","车辆抵押标");
		}		
		
		if (BidTypesString.contains("48")) {
			BidTypesString = BidTypesString.replace("48","校园大赛标");
		}				
		if (BidTypesString.contains("47")) {
			BidTypesString = BidTypesString.replace("47","专项标");
		}		
		if (BidTypesString.contains("46")) {
			BidTypesString = BidTypesString.replace("46","实地认证标");
		}
		if (BidTypesString.contains("4")) {
			BidTypesString = BidTypesString.replace("4","信用标");
		}
		if (BidTypesString.contains("3")) {
			BidTypesString = BidTypesString.replace("3","抵押标");
		}
		if (BidTypesString.contains("2")) {
			BidTypesString = BidTypesString.replace("2","转让标");
		}
		// Continuing the example, "1\n车辆抵押标" becomes "慈善标\n车辆抵押标" here.
		if (BidTypesString.contains("1")) {
			BidTypesString = BidTypesString.replace("1","慈善标");
		}
		return BidTypesString;
	}
	
	
	
	
	
	/**
	 * Works like getBidType but with single-digit refund codes; for example, "2,4" gives "2\n4",
	 * then "2\n到期一次性还本付息", and finally "按月付息，到期还本\n到期一次性还本付息".
	 */
	public static String getRefundType(String RefundTypes) {
		String RefundTypesString = "";
		
		if (DataUtil.checkStringIsNull(RefundTypes)) {
			return RefundTypesString;
		}
		else {
			RefundTypesString = RefundTypes;
		}
		
		if (RefundTypesString.contains(",")) {
			RefundTypesString = RefundTypesString.replace(",","\n");
		}
		if (RefundTypesString.contains("4")) {
			RefundTypesString = RefundTypesString.replace("4","到期一次性还本付息");
		}
		if (RefundTypesString.contains("3")) {
			RefundTypesString = RefundTypesString.replace("3","等额本金");
		}
		if (RefundTypesString.contains("2")) {
			RefundTypesString = RefundTypesString.replace("2","按月付息，到期还本");
		}
		if (RefundTypesString.contains("1")) {
			RefundTypesString = RefundTypesString.replace("1","等额本息，按月还款");
		}

		return RefundTypesString;
	}
}
