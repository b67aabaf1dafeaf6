package com.meldevel.utils;

import com.meldevel.entity.AuthInfo;
import com.meldevel.entity.AuthRecordNew;
import com.meldevel.entity.BalanceInfo;
import com.meldevel.entity.BankCardListM;
import com.meldevel.entity.BidRecord;
import com.meldevel.entity.BorrowerInfo;
import com.meldevel.entity.DailyOrder;
import com.meldevel.entity.DailyOrder_New;
import com.meldevel.entity.GetDQTList;
import com.meldevel.entity.GetHQTList;
import com.meldevel.entity.GetLiuzhuanDetail;
import com.meldevel.entity.GetLiuzhuanList;
import com.meldevel.entity.GetMyHepan;
import com.meldevel.entity.GetOrderList;
import com.meldevel.entity.LoanDesc;
import com.meldevel.entity.NoticeItem;

import java.util.List;

/**
 * 全局共享的静态数据（各界面之间的缓存）
 * 
 * All fields live for the whole process. A null list or object means "not loaded yet": the
 * screens that read it then request it again.
 */
public class Constants {

	/** 我的合盘（账户概要），登录后加载，投资、充值等操作后置空以便重新加载 */
	public static GetMyHepan getMyHepan;

	/** 首页余额信息 */
	public static BalanceInfo balanceInfo;

	/** 首页每日新标 */
	public static DailyOrder dailyOrder;

	/** 首页每日新标（新版） */
	public static DailyOrder_New dailyOrder_New;

	/** 定期通列表 */
	public static List<GetDQTList> getDQTList;

	/** 活期通列表 */
	public static List<GetHQTList> getHQTList;

	/** 散标列表 */
	public static List<GetOrderList> getOrderList;

	/** 散标列表的下一页页码 */
	public static int investTabYouPage = 1;

	/** 流转标列表 */
	public static List<GetLiuzhuanList> getLiuzhuanList;

	/** 流转标列表的下一页页码 */
	public static int investTabLiuzhuanPage = 1;

	/** 当前流转标详情 */
	public static GetLiuzhuanDetail getLiuzhuanDetail;

	/** 定期通投资记录的页码 */
	public static int regularDetail_Page = 1;

	/** 当前定期通的类型：A为0，B为1，C为2 */
	public static int is_a_b_c = 0;

	/** 当前标的的借款描述 */
	public static LoanDesc loanDesc;

	/** 当前标的的借款人信息 */
	public static BorrowerInfo biderInfo;

	/** 当前标的的投标记录 */
	public static List<BidRecord> bidRecordList;

	/** 当前标的的审核记录 */
	public static List<AuthInfo> authRecordList;

	/** 当前标的的审核记录（新版） */
	public static List<AuthRecordNew> authRecordNewList;

	/** 当前查看的公告 */
	public static NoticeItem noticeItem;

	/** 提现所选的银行卡 */
	public static BankCardListM bankCardInfo;

	/** 银行、省份、城市、支行的名称列表（添加、修改银行卡时加载） */
	public static String[] bankArray;
	public static String[] provinceArray;
	public static String[] cityArray;
	public static String[] bankBranchArray;

	/** 是否有新版本 */
	public static boolean hasNewVersion = false;

	/** 新版本是否必须更新 */
	public static boolean isNecessaryToUpdate = false;

	/** 手势密码：上次验证的时间与当前时间（毫秒） */
	public static long lastGestureTime = 0;
	public static long currGestureTime = 0;
}
