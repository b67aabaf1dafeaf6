/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.controller.UMSocialService (not served
 * by any Maven registry). Only the members that the app calls; UMServiceFactory gives the one
 * implementation.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public interface UMSocialService {

	void setShareContent(String content);

	void setShareMedia(BaseShareContent media);

	SocializeConfig getConfig();

	void directShare(Context context, SHARE_MEDIA platform,
			SocializeListeners.SnsPostListener listener);
}
