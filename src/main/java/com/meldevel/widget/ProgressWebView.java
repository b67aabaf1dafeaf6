/*
 * WebView that holds a horizontal ProgressBar as a child view at its top edge. A chrome client
 * feeds page load progress into the bar and hides it at 100, and scroll changes move the bar to
 * the scroll offset so it stays at the top of the visible area.
 */
package com.meldevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带一条细进度条的 WebView：进度条随网页加载前进，加载完后隐藏。
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// A 3dp bar; at density 2 it is 6px high.
		int height = (int) (3 * context.getResources().getDisplayMetrics().density);
		// WebView places its children with AbsoluteLayout params, so x and y set the bar's
		// position in content coordinates.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
		progressbar.setMax(100);
		addView(progressbar);
		// 网页里的链接仍在本页打开
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress >= 100) {
					progressbar.setVisibility(View.GONE);
				} else {
					// A new page load reports progress below 100 again, which shows the bar the
					// previous load hid.
					if (progressbar.getVisibility() == View.GONE) {
						progressbar.setVisibility(View.VISIBLE);
					}
					progressbar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 进度条跟着内容滚动，挪回可见区域的顶上
		if (progressbar == null) {
			super.onScrollChanged(l, t, oldl, oldt);
			return;
		}
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
		// Putting the bar at the scroll offset keeps it at the visible top-left; scrolled down
		// 500px, it sits at y = 500.
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
