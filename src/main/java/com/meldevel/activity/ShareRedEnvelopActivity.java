/*
 * Lets the user split part of a red-envelope balance into several shares and send the share link
 * to WeChat. The balance arrives as a string extra. A tap on a target validates the amount and
 * count, then posts ShareMyRedBagM. The callback parses a ShareRedEnvelopBean and sends its URL as
 * a WeChat webpage message to a chat or to the timeline. The outcome comes back later through a
 * listener installed on the ExampleApplication singleton. Every outcome calls shareSucced, which
 * lowers leftMoney and reports the share_id; failure and cancel also swap in the failure panel.
 * shareSucced reads strAmount and shareBean, which the earlier steps set.
 */
package com.meldevel.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.ShareRedEnvelopBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.meldevel.utils.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class ShareRedEnvelopActivity extends BaseActivity implements View.OnClickListener {
	public static final String LEFT_MONEY = "left_money";
	/**
	 * Border backgrounds applied to the parent of whichever input gains or loses focus.
	 */
	private final int unfocusedId = R.drawable.edittext_border_with_radius;
	private final int focusedId = R.drawable.edittext_border_with_radius_fouced;
	private EditText cet_redenvelop_amount, cet_redenvelop_count;
	private String strCount, strAmount;
	private ShareRedEnvelopBean shareBean;
	/**
	 * Stays 0 when the extra is missing, so any amount then fails the balance check in
	 * validInputData.
	 */
	private double leftMoney = 0;
	private View shareDialog, shareFailedDialog;
	
	private IWXAPI api;
	private final int type_friend = 1;
	private final int type_group = 2;
	private ExampleApplication.RedEnvelopShareListener myShareListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_dialog);
		String leftMoneyStr = getIntent().getStringExtra(LEFT_MONEY);
		if(!TextUtils.isEmpty(leftMoneyStr)){
			// A non-numeric extra throws NumberFormatException here.
			leftMoney = Double.parseDouble(leftMoneyStr);
		}
		
		initView();
		registerWeChat();
		
		// Kept in myShareListener as well, so onDestroy can tell whether the singleton still holds
		// this screen's listener.
		ExampleApplication.getInstance().shareListener = myShareListener = new ExampleApplication.RedEnvelopShareListener(){

			@Override
			public void onShareSuccess() {
				// 分享成功
				shareSucced();
			}
			@Override
			public void onShareFailed() {
				// 分享失败
				shareSucced();

				// 显示分享失败窗口
				updateDialog(true);
			}
			@Override
			public void onShareCancelled() {
				// 取消分享
				shareSucced();
				// 显示分享失败窗口
				updateDialog(true);
			}
		};
	}
	
	@Override
	protected void onDestroy() {
		// The identity check avoids clearing a listener that a newer instance of this screen
		// installed.
		if (ExampleApplication.getInstance().shareListener == myShareListener) {
			ExampleApplication.getInstance().shareListener = null;
		}
		super.onDestroy();
	}

	private void initView() {
		cet_redenvelop_count = (EditText) findViewById(R.id.cet_redenvelop_count);
		cet_redenvelop_amount = (EditText) findViewById(R.id.cet_redenvelop_amount);
		shareDialog = findViewById(R.id.rl_share_dialog);
		shareFailedDialog = findViewById(R.id.rl_share_fail);

		String temp = cet_redenvelop_count.getText().toString();
		if (!TextUtils.isEmpty(temp)) {
			// Moves the cursor to the end of any text the layout preset.
			cet_redenvelop_count.setSelection(temp.length());
		}
		
		cet_redenvelop_count.setOnFocusChangeListener(onFocusChangeListener);
		cet_redenvelop_amount.setOnFocusChangeListener(onFocusChangeListener);
	}

	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			View parent = (View)v.getParent();
			if (hasFocus) {
				parent.setBackgroundResource(focusedId);
			} else {
				parent.setBackgroundResource(unfocusedId);
			}
		}
	};
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_close:
			// Closing reports RESULT_OK to the caller.
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.ll_friend_group:
			if (validInputData()) {
				// type_group posts to the timeline and type_friend to a single chat; see
				// shareToWeChat.
				shareRedEnvelop(type_group);
			}
			break;
		case R.id.ll_weixin:
			if (validInputData()) {
				shareRedEnvelop(type_friend);
			}
			break;
		case R.id.tv_fail_close:
			updateDialog(false);
			break;
		default:
			break;
		}
	}
	
	private void updateDialog(boolean showFailDialog){
		if(showFailDialog){
			shareDialog.setVisibility(View.GONE);
			shareFailedDialog.setVisibility(View.VISIBLE);
		}else{
			shareFailedDialog.setVisibility(View.GONE);
			shareDialog.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure with one toast: amount an integer ≥1,
	 * amount ≤ leftMoney, count an integer ≥1, count ≤ amount. Example: with leftMoney 10, amount
	 * "5" and count "6" fails only the last rule, while count "5" passes, giving each share at
	 * least 1.
	 */
	private boolean validInputData() {
		boolean result = false;
		strCount = cet_redenvelop_count.getText().toString().trim();
		strAmount = cet_redenvelop_amount.getText().toString().trim();
		
		if(!(DataUtil.isInteger(strAmount) && Integer.parseInt(strAmount) >= 1)){
			showToast("分享的红包金额须为1的整数倍哟");
			return result;
		}
		
		if(Integer.parseInt(strAmount) > leftMoney){
			showToast("分享的红包金额不可超过红包余额，且须为1的整数倍哟");
			return result;
		}
		
		if(!(DataUtil.isInteger(strCount) && Integer.parseInt(strCount) >= 1)){
			showToast("分享的红包个数须为1的整数倍哟");
			return result;
		}
		
		if(Integer.parseInt(strCount) > Integer.parseInt(strAmount)){
			showToast("分享的红包个数不可超过红包金额，且须为1的整数倍哟");
			return result;
		}
		
		result = true;
		return result;
	}
	
	private void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * 注册微信
	 */
	private void registerWeChat(){
		// Created with signature checking on, and registered with the same app id before any
		// sendReq.
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
	}
	
	/**
	 * 分享
	 */
	private void shareRedEnvelop(final int type){
		Map<String, String> map = new HashMap<String, String>();
		map.put("number", strCount);
		map.put("totalAmount", strAmount);

		// The reply goes to ShareRedEnvelopCallback, which carries the chosen target type.
		baseCheckInternet(this, "ShareMyRedBagM",
				map, new ShareRedEnvelopCallback(type), true);
	}
	
	private class ShareRedEnvelopCallback implements ICallBack {
		/**
		 * Carries the share target from the click to the asynchronous response.
		 */
		private int type;
		
		public ShareRedEnvelopCallback(int type) {
			this.type = type;
		}

		@Override
		public void excuteCallback(BaseBean baseBean) {
			// Failed or empty responses return silently, so nothing is sent to WeChat.
			if(baseBean == null || !baseBean.isDoStatu()) return;
			shareBean = GsonUtil.getInstance().fromJson(baseBean.getDoObject(), ShareRedEnvelopBean.class);
			shareToWeChat(shareBean.getUrl(), type);
		}
		
	}
	
	private void shareToWeChat(String url, int type) {
		// WeChat must be both installed and support the API; otherwise only a long toast is shown.
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
			WXWebpageObject web = new WXWebpageObject();
			web.webpageUrl = url;
			if(type == type_friend){	// 分给微信
				WXMediaMessage msg = new WXMediaMessage(web);
				msg.title = "合盘红包开抢啦";
				msg.description = "红包分好友，友谊更长久，快来抢合盘红包，投资可获返现~!";
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.img_share_red_package);
				msg.thumbData = Util.bmpToByteArray(bmp, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds, as a string, tags this request.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				// WXSceneSession sends the message to a single chat.
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			}else{	// 分给朋友圈
				WXMediaMessage msg = new WXMediaMessage(web);
				msg.title = "合包分好友，友谊更长久，快来抢合包，福利天天有~!";
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.img_share_red_package);
				msg.thumbData = Util.bmpToByteArray(bmp, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				// WXSceneTimeline posts the message to the timeline.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			}
			
		} else {
			ToastUtil.showToastLong(this, "您未安装微信或微信版本过低，请安装最新版微信再进行分享");
		}
	}
	
	private void shareSucced(){
		// Runs for success, failure and cancel alike; e.g. leftMoney 10 with amount 3 becomes 7,
		// which then caps the next validation.
		leftMoney -= Integer.parseInt(strAmount);
	
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_id", shareBean.getShare_id());
		// No callback is passed, so the server's reply to this report is ignored.
		baseCheckInternet(this, "ShareMyRedBagSucessM", map, null, false);
	}
}
