/*
 * Shows the registration agreement and uses TextPageActivity for the layout, the return button and
 * analytics.
 */
package com.meldevel.main.activity;

import com.meldevel.R;

/**
 * 注册协议页面，协议文字为字符串资源 agreement_content
 */
public class AgreementActivity extends TextPageActivity {

	public AgreementActivity() {
		super(R.layout.activity_agreement, R.id.aa_tv_return);
	}
}
