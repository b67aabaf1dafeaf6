/*
 * Shows the auto-bid parameter notes and uses TextPageActivity for the layout, the return button
 * and analytics.
 */
package com.meldevel.main.activity;

import com.meldevel.R;

/**
 * 自动投标参数说明页面，说明文字为字符串资源 auto_bid_desc_content
 */
public class AutoBidDescActivity extends TextPageActivity {

	public AutoBidDescActivity() {
		super(R.layout.activity_auto_bid_desc, R.id.aabd_tv_return);
	}
}
