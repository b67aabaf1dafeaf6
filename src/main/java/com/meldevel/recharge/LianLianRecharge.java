/*
 * Builds a signed payment order and hands it to MobileSecurePayer, then reacts to the payer's
 * reply delivered through a Handler. getPayOrder fills in the order fields and signs them with
 * MD5; pay keeps that order in a field and passes it to the payer as JSON. The handler checks the
 * return code, then the reply's signature, then result_pay. Only when all three pass does it
 * record an analytics event with the kept order's amount and close the activity.
 */
package com.meldevel.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.recharge.lianlian.BaseHelper;
import com.meldevel.recharge.lianlian.Md5Algorithm;
import com.meldevel.recharge.lianlian.MobileSecurePayer;
import com.meldevel.recharge.lianlian.PayOrder;
import com.meldevel.recharge.lianlian.ResultChecker;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.ToastUtil;
import com.meldevel.web.HttpConfig;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LianLianRecharge {
	private PayOrder orders;
	private Activity activity;

	public LianLianRecharge(Activity activity) {
		this.activity = activity;
	}

	public void pay(PayOrder order) {

		if (orders != null) {
			orders = null;
		}
		// The handler's success branch reads the amount from this field, so it must hold the order
		// whose reply is pending.
		orders = order;
		String content4Pay = BaseHelper.toJSONString(orders);
		MobileSecurePayer msp = new MobileSecurePayer();
		// The 1 here is the only message code the handler acts on; any other what value goes
		// straight to the base handleMessage.
		msp.pay(content4Pay, mHandler, 1, activity, false);
	}

	public PayOrder getPayOrder(String tradeNo, String name, String balance,
			String cardNo) {
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String timeString = dataFormat.format(date);

		PayOrder order = new PayOrder();
		order.setBusi_partner("101001");
		order.setNo_order(tradeNo);
		order.setDt_order(timeString);
		order.setName_goods("示例贷移动端充值");
		order.setNotify_url(HttpConfig.getServerUrl() + "notify_url.aspx");
		order.setSign_type("MD5");
		order.setValid_order("180");// 订单有效期
		order.setInfo_order(cardNo);
		order.setUser_id(DataUtil.checkStringIsNull(ExampleApplication.loginInfo.getUser_id()) ? "" : ExampleApplication.loginInfo.getUser_id());// 用户的ID
		// name is expected in the form "real name(ID number)". For "AB(123)" the ID is taken from
		// between the parentheses, "123", and the account name is the text before "(", "AB".
		// Without a "(" before a ")" the substring calls throw.
		order.setId_no(name.substring(name.indexOf("(") + 1, name.indexOf(")")));// 身份证号
		order.setAcct_name(name.substring(0, name.indexOf("(")));// 真实姓名
		order.setMoney_order(balance);// 支付金额
		order.setCard_no(cardNo);// 银行卡号
		order.setOid_partner("YOUR_OID_PARTNER");
		// The signature covers the fields set above, so changing any field after setSign would
		// leave the sign describing the old values.
		String content = BaseHelper.sortParam(order);
		String sign = Md5Algorithm.getInstance().sign(content,
				"YOUR_MD5_KEY");
		order.setSign(sign);
		return order;
	}

	/**
	 * the handler use to receive the pay result.
	 * 
	 */
	private Handler mHandler = createHandler();

	/**
	 * the handler use to receive the pay result.
	 * 
	 * @return Handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler createHandler() {
		// The no-argument Handler binds to the looper of the thread that constructs this object,
		// so instances must be created on a thread that has one, normally the UI thread.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The reply arrives as a JSON string in msg.obj; the parsed object supplies both
				// the codes and result_pay below.
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1: {
					JSONObject objContent = BaseHelper.string2JSON(strRet);
					// optString returns an empty string for a missing key, so a reply without
					// ret_code goes to the error dialog.
					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");
					// 成功
					if ("0000".equals(retCode)
							|| "2008".equals(retCode)) {
						ResultChecker resultChecker = new ResultChecker(
								strRet);
						// Only a result of 2 counts as a passed check; any other value shows the
						// tampering warning instead.
						int resultCode = resultChecker.checkSign();
						// 验签通过
						if (resultCode == 2) {
							String resulPay = objContent
									.optString("result_pay");
							// 交易成功
							if ("SUCCESS".equalsIgnoreCase(resulPay)
									|| "PROCESSING"
											.equalsIgnoreCase(resulPay)) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("__ct__",orders.getMoney_order()+"");
								map.put("tradeAmount", orders.getMoney_order() + "");
								map.put("tradeType", "lianlian");
								MobclickAgent.onEvent(activity, "ar_tv_recharge",
										map);
								ToastUtil.showToastLong(activity, "恭喜您，充值成功");
								activity.finish();
							} else {
								BaseHelper.showDialog(activity, "提示",
										retMsg,
										android.R.drawable.ic_dialog_alert);
							}
						} else {
							// 失败
							BaseHelper.showDialog(activity, "提示",
									"您的订单信息已被非法篡改。",
									android.R.drawable.ic_dialog_alert);
						}
					}
					else {
						// 失败
						BaseHelper.showDialogForErrorWarn(activity, "提示",
								retMsg, android.R.drawable.ic_dialog_alert);
					}
				}
					break;

				}

				super.handleMessage(msg);
			}
		};
	}
}
