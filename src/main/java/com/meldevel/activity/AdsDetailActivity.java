/*
 * Loads a caller-given page into a WebView with a title chosen from intent flags. onCreate may
 * finish early and send a visitor to LoginActivity; otherwise init builds the page. isFixedTitle
 * is shared between init and the WebChromeClient callback and decides whether the page's own title
 * may replace the placeholder. Links stay inside the WebView, and the back key walks its history
 * before leaving.
 */
package com.meldevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 广告、活动详情页面：用 WebView 打开调用方传入的 url（网页或 file:///android_asset/ 下的页面）
 * 
 * isLogin 为 true 的页面（抽奖、需登录的广告）只给已登录的用户看，未登录时先去登录；
 * is_redenvelop_recommend 与 is_social 决定标题，其余页面以网页自己的标题为标题。
 */
public class AdsDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra keys callers use to open this page.
	 */
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_IS_LOGIN = "isLogin";
	public static final String EXTRA_IS_REDENVELOP_RECOMMEND = "is_redenvelop_recommend";
	public static final String EXTRA_IS_SOCIAL = "is_social";

	private TextView tvTitle;
	private WebView wvContent;
	/** 标题由调用方固定时，不再用网页的标题 */
	private boolean isFixedTitle = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the login branch returns, setContentView and init never run, so the views and
		// wvContent stay null.
		Intent intent = getIntent();
		// A page that needs a login is not shown to a visitor: the login page opens instead.
		if (intent.getBooleanExtra(EXTRA_IS_LOGIN, false)
				&& ExampleApplication.loginInfo == null) {
			ToastUtil.showToastShort(this, "请先登录");
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_ads_detail);
		init(intent);
	}

	private void init(Intent intent) {
		tvTitle = (TextView) findViewById(R.id.aad_tv_title);
		wvContent = (WebView) findViewById(R.id.aad_wv_content);

		// If both flags are set, the red-envelope title wins because it is checked first.
		if (intent.getBooleanExtra(EXTRA_IS_REDENVELOP_RECOMMEND, false)) {
			tvTitle.setText("红包推荐");
			isFixedTitle = true;
		} else if (intent.getBooleanExtra(EXTRA_IS_SOCIAL, false)) {
			tvTitle.setText("社区");
			isFixedTitle = true;
		} else {
			// Placeholder that onReceivedTitle replaces once the page reports a non-empty title.
			tvTitle.setText("详情");
		}

		WebSettings settings = wvContent.getSettings();
		settings.setJavaScriptEnabled(true);
		// Used for pages that declare no charset of their own.
		settings.setDefaultTextEncodingName("utf-8");
		// Links open inside this page, not in a browser.
		wvContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the load was handled; loading here keeps the
				// history that onKeyDown walks back through.
				view.loadUrl(url);
				return true;
			}
		});
		wvContent.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (!isFixedTitle && !TextUtils.isEmpty(title)) {
					tvTitle.setText(title);
				}
			}
		});

		String url = intent.getStringExtra(EXTRA_URL);
		// With no url the activity stays open on a blank WebView with the placeholder title.
		if (TextUtils.isEmpty(url)) {
			ToastUtil.showToastShort(this, "页面地址为空");
			return;
		}
		// Server links may come without a scheme; asset pages keep theirs.
		if (!url.contains("://")) {
			// The test is "contains", so "://" anywhere in the string, even in a query, counts as
			// already having a scheme.
			url = "http://" + url;
		}
		wvContent.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aad_tv_return:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 返回键先在网页内后退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// wvContent is null when onCreate redirected to login before init, and this check keeps
		// the back key working then.
		if (keyCode == KeyEvent.KEYCODE_BACK && wvContent != null
				&& wvContent.canGoBack()) {
			wvContent.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
}
