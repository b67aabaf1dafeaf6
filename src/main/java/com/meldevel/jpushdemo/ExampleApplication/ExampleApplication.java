/*
 * Application subclass that keeps process-wide state: a static instance, login and order data,
 * flags and the cached first-page data. On creation it starts JPush, loads the shared preferences
 * through BaseActivity, sets up the push notification builder from the stored notice and voice
 * settings, and resets the lottery count to zero. The lottery count and URL are stored in those
 * same preferences, so the getters and setters work only after onCreate has assigned sp.
 */
package com.meldevel.jpushdemo.ExampleApplication;

import android.app.Application;
import android.app.Notification;
import android.content.SharedPreferences;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.GetFirstPageM;
import com.meldevel.entity.GetOrderDetail;
import com.meldevel.entity.LoginInfo;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.EncrypUtil;

public class ExampleApplication extends Application{

	private static ExampleApplication instance;
	private String isNoticeOn;
	private String isVoiceOn;
	private SharedPreferences sp;
	public static LoginInfo loginInfo;
	public static boolean loginFirst = false;
	private String version = null;
	public static boolean isMainActivityRunning = false;
    //红包分享的回调
	public RedEnvelopShareListener shareListener;
	public static GetOrderDetail getOrderDetail;

	private GetFirstPageM getFirstPageM;

    public int channelIndex = 0;
    public int vioceChannelIndex = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getInstance returns null before onCreate and this object afterward.
		instance = this;
		// 初始化 JPush
		JPushInterface.init(this);
		// Must be set before initData and setChoujiangCount, both of which use sp.
		sp = BaseActivity.getSharedPreference(getApplicationContext());
		initData();
		//每次打开app 重置抽奖次数
		setChoujiangCount(0);
        // The channel indexes are reset with the count on each process start.
        channelIndex = 0;
        vioceChannelIndex = 0;
	}
	
	public static ExampleApplication getInstance(){
		return instance;
		
	}

	/**
	 * 获取摇奖次数
	 * @return
	 */
	public int getChoujiangCount(){
		// Zero when the key has never been written.
		return sp.getInt("choujiang_count", 0);
	}
	
	/**
	 * 更新摇奖次数
	 * @param count
	 */
	public void setChoujiangCount(int count){
		// commit() writes synchronously on the calling thread; its boolean result is ignored.
		sp.edit().putInt("choujiang_count", count).commit();
	}

	/**
	 * 获取抽奖的URL
	 */
	public String getChouJiangURL(){
		// Empty string when no URL has been stored.
		return sp.getString("choujiang_url", "");
	}

	/**
	 * 更新抽奖的URL
	 * @param url
	 */
    public void setChouJiangURL(String url){
        sp.edit().putString("choujiang_url", url).commit();
    }

	private void initData() {

		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getApplicationContext());
		builder.statusBarDrawable = R.drawable.icon;
		// Zero means no default sound, vibration or lights.
		builder.notificationDefaults = 0;

		// Stored values are encrypted, and the fallback is the encrypted "true", so a missing key
		// decrypts to "true" and notices and voice start enabled.
		isNoticeOn = EncrypUtil.decryptShardPreferencesValue(sp.getString(BaseActivity.SHARED_PREFRENCES_KEY_NOTICE, EncrypUtil.encryptShardPreferencesValue("true")));
		isVoiceOn = EncrypUtil.decryptShardPreferencesValue(sp.getString(BaseActivity.SHARED_PREFRENCES_KEY_NOTICE_VOICE, EncrypUtil.encryptShardPreferencesValue("true")));

		// Notice and voice on gives DEFAULT_SOUND; notice on and voice off stays silent; notice
		// off stops push entirely.
		if(!DataUtil.checkStringIsNull(isNoticeOn) && isNoticeOn.equals("true")){
			if(!DataUtil.checkStringIsNull(isVoiceOn) && isVoiceOn.equals("true")){
				builder.notificationDefaults = Notification.DEFAULT_SOUND;
			}else{
				builder.notificationDefaults = 0;
			}
		}else{
			JPushInterface.stopPush(getApplicationContext());
		}
		// Registered as builder 1 in every case, including when push was stopped.
		JPushInterface.setPushNotificationBuilder(1, builder);
	}

	/**
	 * Reports the outcome of a red-envelope share through shareListener.
	 */
	public interface RedEnvelopShareListener{
		public void onShareSuccess();
		public void onShareFailed();
		public void onShareCancelled();
	}

    public GetFirstPageM getGetFirstPageM() {
        return getFirstPageM;
    }

    public void setGetFirstPageM(GetFirstPageM getFirstPageM) {
        this.getFirstPageM = getFirstPageM;
    }
}
