/*
 * Builds the "more" menu screen: each row opens a screen, starts an update check, or shows a share
 * popup whose buttons send a fixed title, text and link to WeChat, QQ, QZone, Sina Weibo or SMS.
 * onCreate registers a broadcast receiver and loads the share text, then configures the
 * social-share controller and registers with WeChat. initShareContent must run before init,
 * because init hands shareContent and shareUrl to the controller and the QQ handler. The receiver
 * compares the notice time carried by a broadcast with the time stored encrypted in shared
 * preferences, and shows a badge on the report row when they differ; opening the report row hides
 * the badge and stores the new time.
 */
package com.meldevel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.activity.LoginActivity;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.AboutUsActivity;
import com.meldevel.main.activity.HelpCenterActivity;
import com.meldevel.main.activity.MessageActivity;
import com.meldevel.main.activity.MoreSetActivity;
import com.meldevel.main.activity.NoticeActivity;
import com.meldevel.main.activity.SuggestActivity;
import com.meldevel.update.UpdateManager;
import com.meldevel.utils.EncrypUtil;
import com.meldevel.utils.ToastUtil;
import com.meldevel.widget.BadgeView;
import com.meldevel.widget.SelectPicPopupWindow;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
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

public class MoreFragment extends Fragment implements View.OnClickListener {

    private View view;
    private LinearLayout llMessage;
    private LinearLayout llReport;
    private LinearLayout llHelpCenter;
    private LinearLayout llShare;
    private LinearLayout llSuggest;
    private LinearLayout llAbout;
    private LinearLayout llVersion;
    private LinearLayout llSet;
    private SelectPicPopupWindow popupWindow;
    private UMSocialService mController;
    private String shareContent;
    private String shareUrl;
    private String shareTitle;
    private String shareWXWarn;
    private UMQQSsoHandler qqSsoHandler;
    /**
     * Application id passed to both createWXAPI and registerApp in regToWx.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    /**
     * Holds the last acknowledged notice time, encrypted with EncrypUtil, under
     * BaseActivity.SHARED_PREFERENCE_KEY_NEW_GUANGGAO.
     */
    private SharedPreferences share_prefrence;
    /**
     * Created by the receiver on the first new-notice broadcast and null until then, which the
     * report click checks.
     */
    private BadgeView bad_view;
    private TextView textview_guanggao;
    /**
     * Notice time taken from a broadcast, written to preferences when the user opens the report
     * screen.
     */
    private String guanggao_times;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_more, null);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.chyc.newguanggao");
        // myReceiver is a field initializer, so it already exists when registered here; onDestroy
        // unregisters it.
        getActivity().registerReceiver(myReceiver, myIntentFilter);
        share_prefrence = getActivity()
                .getSharedPreferences(
                        BaseActivity.SHARED_PREFERENCE_FILE,
                        getActivity().MODE_PRIVATE);
        initShareContent();
        init();
        regToWx();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return view;
    }

    private void init() {
        // Every share method goes through this one controller, and each replaces the controller's
        // share media before posting.
        mController = UMServiceFactory.getUMSocialService("com.meldevel");
        mController.setShareContent(shareContent);
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // The QQ handler is set up once here with the download link as its target, while QZone and
        // SMS add a new handler on each share.
        qqSsoHandler = new UMQQSsoHandler(getActivity(),
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.setTargetUrl(shareUrl);
        qqSsoHandler.setTitle(getString(R.string.title_name));
        qqSsoHandler.addToSocialSDK();

        llMessage = (LinearLayout) view.findViewById(R.id.fm_ll_message);
        llReport = (LinearLayout) view.findViewById(R.id.fm_ll_report);
        llHelpCenter = (LinearLayout) view
                .findViewById(R.id.fm_ll_help_center);
        llShare = (LinearLayout) view.findViewById(R.id.fm_ll_share);
        llSuggest = (LinearLayout) view.findViewById(R.id.fm_ll_suggest);
        llAbout = (LinearLayout) view.findViewById(R.id.fm_ll_about);
        llVersion = (LinearLayout) view.findViewById(R.id.fm_ll_version);
        llSet = (LinearLayout) view.findViewById(R.id.fm_ll_set);

        llMessage.setOnClickListener(this);
        llReport.setOnClickListener(this);
        llHelpCenter.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llSuggest.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        llVersion.setOnClickListener(this);
        llSet.setOnClickListener(this);
        textview_guanggao = (TextView)view.findViewById(R.id.more_guanggao);
        
       
    }

    @Override
    public void onClick(View v) {
        // Handles both the menu rows and the share targets; the popup is constructed with this
        // fragment as its listener.
        switch (v.getId()) {
        // 消息提醒
        case R.id.fm_ll_message:
            // A null loginInfo means no user is logged in, so the message screen opens only for a
            // logged-in user and others are sent to LoginActivity.
            if (ExampleApplication.loginInfo == null) {
                ToastUtil.showToastShort(getActivity(), "请先登录");
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                startActivity(new Intent(getActivity(), MessageActivity.class));
            }
            break;
        // 报告
        case R.id.fm_ll_report:
        	// Storing guanggao_times makes a later broadcast that carries the same time match the
        	// stored value, so the badge is not shown again.
        	if(bad_view != null){
        		bad_view.hide();
        		if(guanggao_times != null && !"".equals(guanggao_times)){
        			SharedPreferences.Editor editor = share_prefrence.edit();
            		editor.putString(BaseActivity.SHARED_PREFERENCE_KEY_NEW_GUANGGAO,EncrypUtil.encryptShardPreferencesValue(guanggao_times));
            		editor.commit();
        		}
        		
        	}
        	
            startActivity(new Intent(getActivity(), NoticeActivity.class));
            break;
        // 帮助中心
        case R.id.fm_ll_help_center:
            startActivity(new Intent(getActivity(), HelpCenterActivity.class));
            break;
        // 分享
        case R.id.fm_ll_share:
            // The popup is built on first use and then reused; it is anchored to the activity's
            // am_include_menu view, so the hosting activity must contain that view.
            if (popupWindow == null) {
                popupWindow = new SelectPicPopupWindow(getActivity(), this);
            }
            popupWindow.showAtLocation(
                    getActivity().findViewById(R.id.am_include_menu),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;
        // 意见反馈
        case R.id.fm_ll_suggest:
            startActivity(new Intent(getActivity(), SuggestActivity.class));
            break;
        // 关于我们
        case R.id.fm_ll_about:
            startActivity(new Intent(getActivity(), AboutUsActivity.class));
            break;
        // 版本更新
        case R.id.fm_ll_version:
            // No reference to the UpdateManager is kept; everything it does starts from its
            // constructor.
            new UpdateManager(getActivity(), false, null);
            break;
        // 系统设置
        case R.id.fm_ll_set:
            startActivity(new Intent(getActivity(), MoreSetActivity.class));
            break;

        // 以下分享
        case R.id.as_tv_wechat:
            // These cases depend on popupWindow having been created by an earlier tap on the share
            // row.
            popupWindow.dismiss();
            weChatShare();
            break;
        case R.id.as_tv_wechat_friend:
            popupWindow.dismiss();
            wechatFriendShare();
            break;
        case R.id.as_tv_qq:
            popupWindow.dismiss();
            shareInQQ();
            break;
        case R.id.as_tv_qzone:
            popupWindow.dismiss();
            shareInQZone();
            break;
        case R.id.as_tv_sina:
            popupWindow.dismiss();
            shareInSina();
            break;
        case R.id.as_tv_sim:
            popupWindow.dismiss();
            shareInSimMessage();
            break;
        default:
            break;
        }
    }

    /**
     * 注册到微信
     */
    private void regToWx() {
        // The true argument is the SDK's check-signature flag; registration must happen before
        // sendReq is used in the WeChat share methods.
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * 初始化分享文字内容
     */
    private void initShareContent() {
        shareTitle = "欢迎使用示例贷手机版";
        shareUrl = "http://www.sample-lending.example/download/downloadwechat.html";
        shareContent = "相濡以沫，不如与你的好友在示例贷相会于投标。100%风险保障，让闲置资金工作起来，专心投标赚钱就可以。小伙伴们都在等你，赶紧加入吧~ （http://www.sample-lending.example/download/downloadwechat.html）我们一起这样向前走！";
        shareWXWarn = "您未安装微信或微信版本过低，请安装最新版微信再进行分享";
    }

    /**
     * QQ分享
     */
    private void shareInQQ() {
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(shareContent);
        qqShareContent.setTitle(shareTitle);
        qqShareContent.setTargetUrl(shareUrl);
        mController.setShareMedia(qqShareContent);
        // directShare posts straight to QQ without a platform chooser; onComplete treats eCode 200
        // as success and otherwise shows the code, so 500 gives "分享失败 [500]".
        mController.directShare(getActivity(), SHARE_MEDIA.QQ,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                            SocializeEntity entity) {
                        String showText = "分享成功";
                        if (eCode != 200) {
                            showText = "分享失败 [" + eCode + "]";
                        }
                        Toast.makeText(getActivity(), showText, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * QQ空间分享
     */
    private void shareInQZone() {
        // A fresh QZone handler is built and added to the SDK each time, just before sharing.
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(),
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        QZoneShareContent qZoneShareContent = new QZoneShareContent();
        qZoneShareContent.setShareContent(shareContent);
        qZoneShareContent.setTargetUrl(shareUrl);
        qZoneShareContent.setTitle(shareTitle);
        mController.setShareMedia(qZoneShareContent);
        mController.directShare(getActivity(), SHARE_MEDIA.QZONE,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                            SocializeEntity entity) {
                        String showText = "分享成功";
                        if (eCode != 200) {
                            showText = "分享失败 [" + eCode + "]";
                        }
                        Toast.makeText(getActivity(), showText, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * 新浪分享
     */
    private void shareInSina() {
        // Sets the Sina SSO handler again, as init did, before sharing; onActivityResult later
        // looks handlers up by request code.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setShareContent(shareContent);
        sinaShareContent.setTargetUrl(shareUrl);
        sinaShareContent.setTitle(shareTitle);
        mController.setShareMedia(sinaShareContent);
        mController.directShare(getActivity(), SHARE_MEDIA.SINA,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                            SocializeEntity entity) {
                        String showText = "分享成功";
                        if (eCode != 200) {
                            showText = "分享失败 [" + eCode + "]";
                        }
                        Toast.makeText(getActivity(), showText, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * 短信分享
     */
    private void shareInSimMessage() {
        // As with QZone, a new SMS handler is added to the SDK on every share.
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        SmsShareContent smsContent = new SmsShareContent();
        // SMS content has no target-url field; the share text already carries the URL.
        smsContent.setShareContent(shareContent);
        mController.setShareMedia(smsContent);
        mController.directShare(getActivity(), SHARE_MEDIA.SMS,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                            SocializeEntity entity) {
                        String showText = "分享成功";
                        if (eCode != 200) {
                            showText = "分享失败 [" + eCode + "]";
                        }
                        Toast.makeText(getActivity(), showText, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * 微信分享
     */
    private void weChatShare() {
        // Both checks must pass; otherwise nothing is sent and only the warning toast appears.
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareTitle;
            msg.description = shareContent;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id, so requests sent in
            // different milliseconds get different ids.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // WXSceneSession sends to a chat, while wechatFriendShare uses WXSceneTimeline with
            // the same message.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } else {
            ToastUtil.showToastLong(getActivity(), shareWXWarn);
        }
    }

    /**
     * 微信朋友圈分享
     */
    private void wechatFriendShare() {
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()
                && api.getWXAppSupportAPI() >= 0x21020001) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareTitle;
            msg.description = shareContent;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        } else {
            ToastUtil.showToastLong(getActivity(), shareWXWarn);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(myReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SSO handler registered for this requestCode receives the result, so a Sina or QQ
        // authorization started by a share can finish; a result with no matching handler is
        // ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    
    
    /**
	 * 
	 * 接收新公告的广播，显示角标
	 * 
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the action registered in onCreate is handled.
			if (intent.getAction().equals("com.chyc.newguanggao")) {
				String guanggao_time = EncrypUtil.decryptShardPreferencesValue(share_prefrence.getString(BaseActivity.SHARED_PREFERENCE_KEY_NEW_GUANGGAO, ""));
				// An empty stored time means no notice has been acknowledged yet, so the badge is
				// shown and the broadcast's time is kept for the report click to save.
				if(guanggao_time == null || "".equals(guanggao_time)){
					if(bad_view == null){
						bad_view = new BadgeView(context, textview_guanggao);
						// A single space gives the badge no visible text, so it appears as a plain
						// marker.
						bad_view.setText(" ");
						bad_view.setBadgePosition(BadgeView.POSITION_CENTER_RIGHT);
					}
					bad_view.show();
					guanggao_times = intent.getStringExtra("newgonggao_time");
					
				}else{
					String time = intent.getStringExtra("newgonggao_time");
					// A time that differs from the stored one marks a new notice; an equal time
					// leaves the badge unchanged.
					if(!time.equals(guanggao_time)){
						if(bad_view == null){
							bad_view = new BadgeView(context, textview_guanggao);
							bad_view.setText(" ");
							guanggao_times = time;
							bad_view.setBadgePosition(BadgeView.POSITION_CENTER_RIGHT);
						}
						bad_view.show();
						
					}
				}
			}
		}
	};

}
