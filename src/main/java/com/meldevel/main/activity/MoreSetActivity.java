/*
 * Shows and saves the user's push-notification settings as two linked check boxes, one for notices
 * and one for notice sound. The stored values are read into the boxes on start, and each later
 * change is written back, encrypted, to shared preferences. The sound box only works while notices
 * are on. Turning notices on or off resumes or stops the push service. Changing sound replaces the
 * push notification builder that sets whether notices play the default sound.
 */
package com.meldevel.main.activity;

import android.app.Notification;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.EncrypUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 消息通知设置界面
 */
public class MoreSetActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private CheckBox cbNotice;
	private CheckBox cbVoice;
	private SharedPreferences sp;
	private Editor editor;
	private String isNoticeOn;
	private String isVoiceOn;
	/**
	 * Holds the sound box's state from the moment notices were switched off, so switching them
	 * back on restores it; it starts false.
	 */
	boolean isVoiceChecked=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		this.setContentView(R.layout.activity_more_set);
		init();
		initData();
	}

	private void init() {
		sp = getSharedPreference(this);
		cbNotice = (CheckBox) findViewById(R.id.ams_cb_notice);
		cbVoice = (CheckBox) findViewById(R.id.ams_cb_voice);
		// Listeners are set before initData, so its setChecked calls also run onCheckedChanged
		// whenever a box actually changes state, which rewrites the preferences and calls the push
		// service.
		cbNotice.setOnCheckedChangeListener(this);
		cbVoice.setOnCheckedChangeListener(this);
	}

	/**
	 * Values are stored encrypted, and the default given to getString is the encrypted "true", so
	 * a missing key decrypts to "true" and both boxes start checked.
	 */
	private void initData() {
		// 第一步检测消息通知开关设置
		isNoticeOn = EncrypUtil.decryptShardPreferencesValue(sp.getString(
				SHARED_PREFRENCES_KEY_NOTICE,
				EncrypUtil.encryptShardPreferencesValue("true")));
		isVoiceOn = EncrypUtil.decryptShardPreferencesValue(sp.getString(
				SHARED_PREFRENCES_KEY_NOTICE_VOICE,
				EncrypUtil.encryptShardPreferencesValue("true")));
		
		// Null or any text other than exactly "true" counts as off; with notices off the sound box
		// is forced unchecked and made unclickable.
		if (!DataUtil.checkStringIsNull(isNoticeOn)
				&& isNoticeOn.equals("true")) {
			cbNotice.setChecked(true);
			cbVoice.setClickable(true);
			if (!DataUtil.checkStringIsNull(isVoiceOn)
					&& isVoiceOn.equals("true")) {
				cbVoice.setChecked(true);
			} else {
				cbVoice.setChecked(false);
			}
		} else {
			cbNotice.setChecked(false);
			cbVoice.setChecked(false);
			cbVoice.setClickable(false);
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

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ams_tv_return:
			this.finish();
			break;
		
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.ams_cb_notice:// 处理消息通知的逻辑
			editor = sp.edit();
			editor.putString(SHARED_PREFRENCES_KEY_NOTICE, EncrypUtil
					.encryptShardPreferencesValue("" + isChecked));
			editor.commit();
			if (isChecked) {
				cbVoice.setClickable(true);
				cbVoice.setChecked(isVoiceChecked);
				JPushInterface.resumePush(getApplicationContext());
			} else {
				// The sound state is saved before it is cleared; clearing it fires this listener
				// for the sound box, which stores "false" for sound as well.
				isVoiceChecked=cbVoice.isChecked();
				cbVoice.setChecked(false);
				cbVoice.setClickable(false);
				JPushInterface.stopPush(getApplicationContext());
			}

			break;
		case R.id.ams_cb_voice:// 处理启用声音的逻辑
			editor = sp.edit();
			editor.putString(SHARED_PREFRENCES_KEY_NOTICE_VOICE, EncrypUtil
					.encryptShardPreferencesValue("" + isChecked));
			editor.commit();
			// With sound on the builder uses the system default sound, otherwise no default sound
			// or vibration; it is registered under builder id 1.
			BasicPushNotificationBuilder b =new BasicPushNotificationBuilder(this);
		    b.statusBarDrawable= R.drawable.icon;
		    b.notificationDefaults=0;//设置声音和震动为0
		    if (isChecked) {
		    	b.notificationDefaults=Notification.DEFAULT_SOUND;
			} else {
				b.notificationDefaults=0;
			}
		    JPushInterface.setPushNotificationBuilder(1, b);
			break;
		}
	}
}
