/*
 * Fills a text page by passing TextPageActivity this page's layout and its awp_tv_return view id.
 */
package com.meldevel.main.activity;

import com.meldevel.R;

/**
 * 帮助中心的工作原理页面，文字为字符串资源 work_principle_content
 */
public class WorkPrincipleActivity extends TextPageActivity {

	public WorkPrincipleActivity() {
		super(R.layout.activity_work_principle, R.id.awp_tv_return);
	}
}
