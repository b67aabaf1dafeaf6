/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.controller.UMServiceFactory (not served
 * by any Maven registry). The host has none of the share clients (QQ, QZone, Sina, SMS): by
 * default every share reports SHARE_FAILED_NOT_INSTALLED to its listener. A test that wants the
 * success case calls setClientInstalled(true) itself (and false again afterwards); the share
 * then reports 200 and its content is kept for the test to read.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMServiceFactory {

	public static final int SHARE_SUCCEEDED = 200;
	/** Stand-in code: the share client of the platform is not on the device. */
	public static final int SHARE_FAILED_NOT_INSTALLED = 40009;

	private static Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();
	private static boolean clientInstalled = false;
	private static BaseShareContent lastSharedMedia;

	public static UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new StandInSocialService(descriptor);
			services.put(descriptor, service);
		}
		return service;
	}

	/** Stand-in only: a test's switch for "the share clients are installed". */
	public static void setClientInstalled(boolean installed) {
		clientInstalled = installed;
		lastSharedMedia = null;
	}

	/** Stand-in only: the content of the last share that succeeded, or null. */
	public static BaseShareContent getLastSharedMedia() {
		return lastSharedMedia;
	}

	private static class StandInSocialService implements UMSocialService {

		private String descriptor;
		private String shareContent;
		private BaseShareContent shareMedia;

		StandInSocialService(String descriptor) {
			this.descriptor = descriptor;
		}

		@Override
		public void setShareContent(String content) {
			this.shareContent = content;
		}

		@Override
		public void setShareMedia(BaseShareContent media) {
			this.shareMedia = media;
		}

		@Override
		public SocializeConfig getConfig() {
			return SocializeConfig.getSocializeConfig();
		}

		@Override
		public void directShare(Context context, SHARE_MEDIA platform,
				SocializeListeners.SnsPostListener listener) {
			if (listener != null) {
				listener.onStart();
			}
			int code;
			if (clientInstalled) {
				code = SHARE_SUCCEEDED;
				if (shareMedia == null) {
					shareMedia = new BaseShareContent();
					shareMedia.setShareContent(shareContent);
				}
				lastSharedMedia = shareMedia;
			} else {
				code = SHARE_FAILED_NOT_INSTALLED;
			}
			if (listener != null) {
				listener.onComplete(platform, code, new SocializeEntity(descriptor));
			}
		}
	}
}
