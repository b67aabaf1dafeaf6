/*
 * Shares the app's download link through six targets. WeChat chats and Moments go straight through
 * the WeChat SDK in shareToWeChat, which checks the installed app first. QQ, Qzone, Sina Weibo and
 * SMS go through the Umeng social controller, and postListener reports how each share ended.
 * onCreate must run first, because it sets up the controller, the Sina and QQ sign-on handlers and
 * the registered WeChat API that onClick uses. Sign-on results that come back to onActivityResult
 * are passed on to the matching handler.
 */
package com.meldevel.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.utils.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 推荐好友页面：把应用的下载地址分享到微信、朋友圈、QQ、QQ空间、新浪微博或短信
 */
public class ShareActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Used both to create and to register the WeChat API in onCreate.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

	private static final String SHARE_TITLE = "欢迎使用示例贷手机版";
	private static final String SHARE_URL = "http://www.sample-lending.example/download/downloadwechat.html";
	/**
	 * The download link is embedded in the text itself, so a target that takes only text, such as
	 * SMS, still carries it.
	 */
	private static final String SHARE_CONTENT = "相濡以沫，不如与你的好友在示例贷相会于投标。100%风险保障，让闲置资金工作起来，专心投标赚钱就可以。小伙伴们都在等你，赶紧加入吧~ （"
			+ SHARE_URL + "）我们一起这样向前走！";
	private static final String SHARE_WX_WARN = "您未安装微信或微信版本过低，请安装最新版微信再进行分享";

	private UMSocialService mController;
	/**
	 * Registered once in onCreate. Before each WeChat share it is asked whether the app is
	 * installed and what API level it supports.
	 */
	private IWXAPI api;

	/**
	 * QQ、QQ空间、新浪微博和短信分享的结果提示，200 为成功
	 */
	private SocializeListeners.SnsPostListener postListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			String showText = "分享成功";
			// Any other code is shown in the message text: for example, 500 becomes 分享失败 [500].
			if (eCode != 200) {
				showText = "分享失败 [" + eCode + "]";
			}
			ToastUtil.showToastShort(ShareActivity.this, showText);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		mController = UMServiceFactory.getUMSocialService("com.meldevel");
		mController.setShareContent(SHARE_CONTENT);
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// QQ gets its sign-on handler here, once for the screen. Qzone and SMS add theirs on every
		// click, just before sharing.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, QQ_APP_ID,
				QQ_APP_KEY);
		qqSsoHandler.setTargetUrl(SHARE_URL);
		qqSsoHandler.setTitle(SHARE_TITLE);
		qqSsoHandler.addToSocialSDK();

		// The true argument asks the SDK to check the app signature. Registration has to come
		// before any sendReq.
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ash_tv_return:
			finish();
			break;
		case R.id.as_tv_wechat:
			shareToWeChat(SendMessageToWX.Req.WXSceneSession);
			break;
		case R.id.as_tv_wechat_friend:
			shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
			break;
		case R.id.as_tv_qq:
			// Each Umeng target builds fresh media with the same text, title and link, sets it on
			// the controller and then shares. This replaces the media left by the previous click
			// instead of reusing it.
			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.setShareContent(SHARE_CONTENT);
			qqShareContent.setTitle(SHARE_TITLE);
			qqShareContent.setTargetUrl(SHARE_URL);
			mController.setShareMedia(qqShareContent);
			mController.directShare(this, SHARE_MEDIA.QQ, postListener);
			break;
		case R.id.as_tv_qzone:
			new QZoneSsoHandler(this, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
			QZoneShareContent qZoneShareContent = new QZoneShareContent();
			qZoneShareContent.setShareContent(SHARE_CONTENT);
			qZoneShareContent.setTargetUrl(SHARE_URL);
			qZoneShareContent.setTitle(SHARE_TITLE);
			mController.setShareMedia(qZoneShareContent);
			mController.directShare(this, SHARE_MEDIA.QZONE, postListener);
			break;
		case R.id.as_tv_sina:
			mController.getConfig().setSsoHandler(new SinaSsoHandler());
			SinaShareContent sinaShareContent = new SinaShareContent();
			sinaShareContent.setShareContent(SHARE_CONTENT);
			sinaShareContent.setTargetUrl(SHARE_URL);
			sinaShareContent.setTitle(SHARE_TITLE);
			mController.setShareMedia(sinaShareContent);
			mController.directShare(this, SHARE_MEDIA.SINA, postListener);
			break;
		case R.id.as_tv_sim:
			new SmsHandler().addToSocialSDK();
			SmsShareContent smsContent = new SmsShareContent();
			// An SMS has no link field; the share text already carries the address.
			smsContent.setShareContent(SHARE_CONTENT);
			mController.setShareMedia(smsContent);
			mController.directShare(this, SHARE_MEDIA.SMS, postListener);
			break;
		default:
			break;
		}
	}

	/**
	 * 微信分享
	 * 
	 * @param scene
	 *            WXSceneSession 发给好友，WXSceneTimeline 发到朋友圈（需微信 4.2 及以上）
	 */
	private void shareToWeChat(int scene) {
		// Both checks must pass for either scene: the app is installed and its API is supported.
		// For Moments, the reported API level must also reach a fixed minimum. If any check fails,
		// only the warning toast appears and no request is sent.
		boolean supported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
		if (scene == SendMessageToWX.Req.WXSceneTimeline) {
			supported = supported && api.getWXAppSupportAPI() >= 0x21020001;
		}
		if (!supported) {
			ToastUtil.showToastLong(this, SHARE_WX_WARN);
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = SHARE_URL;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = SHARE_TITLE;
		msg.description = SHARE_CONTENT;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is the current time in milliseconds, so two requests share an id only
		// if they are sent within the same millisecond.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene;
		// The WeChat result is not routed to postListener, so this class shows no success or
		// failure toast for these two targets.
		api.sendReq(req);
	}

	/**
	 * 新浪微博、QQ 的授权结果从这里交回给分享组件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler is looked up by request code. A null lookup means the code belongs to no
		// registered handler, and after super has run the result goes no further here.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
