/*
 * Shows the notice that NoticeActivity stored in Constants.noticeItem: its title, its creation
 * time followed by a fixed source label, and its HTML content in a WebView.
 */
package com.meldevel.main.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.NoticeItem;
import com.meldevel.utils.Constants;
import com.umeng.analytics.MobclickAgent;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener
{
	private TextView tvTitle;
	private TextView tvTime;
	private WebView wvContent;
	private NoticeItem item;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_notice_detail);
		init();
	}

	private void init()
	{
		// Read once at creation, so Constants.noticeItem must be set before this activity starts;
		// a null item throws at getTitle.
		item = Constants.noticeItem;
		wvContent = (WebView) findViewById(R.id.and_wv_content);
		tvTitle = (TextView) findViewById(R.id.and_tv_title);
		tvTime = (TextView) findViewById(R.id.and_tv_time);
		tvTitle.setText(item.getTitle());
		tvTime.setText(item.getCreate_time() + "        " + "信息来源:示例金融");
		WebSettings set = wvContent.getSettings();
		set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		set.setDefaultTextEncodingName("utf-8");
		// With a null base URL, the content is loaded as an HTML string decoded as utf-8 and
		// fitted by the single-column layout set above.
		wvContent.loadDataWithBaseURL(null, item.getContent(), "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.and_tv_return://返回
			finish();
			break;
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
