/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.controller.listener.SocializeListeners
 * (not served by any Maven registry): the share listener that the app passes to directShare.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {

		void onStart();

		/** eCode 200 is success; any other code is a failure. */
		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
