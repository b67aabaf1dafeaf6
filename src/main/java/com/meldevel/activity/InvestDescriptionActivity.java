/*
 * Requests a product's introduction URL by the "id" extra and shows it in a ProgressWebView.
 * onCreate only sends the request; init, which binds the back button and loads the page, runs from
 * excuteCallback once a non-empty URL arrives.
 */
package com.meldevel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.DetailUrl;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.meldevel.web.HttpConfig;
import com.meldevel.widget.ProgressWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 请求网络获取到产品描述的链接，使用{@link ProgressWebView}显示
 *
 */
public class InvestDescriptionActivity extends BaseActivity implements View.OnClickListener, ICallBack{
    
    public static String PARAM_TITLE = "param_title";
    public static String PARAM_LINK = "param_link";
    
    protected String link;
    ProgressWebView  webView;
    private Gson gson = GsonUtil.getInstance();
    private String id;
	private DetailUrl detailUrl;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_webview);
		id = getIntent().getStringExtra("id");
		loadData();
	}
	
    private void init() {
    	
		findViewById(R.id.regular_detail_tv_return).setOnClickListener(this);
    	
        webView = (ProgressWebView) findViewById(R.id.webView);
        // JavaScript and script-opened windows are allowed, and caching is off, so the page is
        // fetched fresh each time.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getLink();
        if(!TextUtils.isEmpty(link)){
        	webView.loadUrl(link);
        }
    }
    
    private void getLink() {
    	if (!link.contains("http")){
    		link = "http://" + link;
    	}
	}
    
    public void loadData() {
    	Map<String, String> map = new HashMap<String, String>();
    	map.put("id", id);
    	baseCheckInternet(InvestDescriptionActivity.this, HttpConfig.METHOD_GET_PRODUCT_INTRODUCTION, map, InvestDescriptionActivity.this, true);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regular_detail_tv_return:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 网络请求结果回调
	 */
	
	@Override
	public void excuteCallback(BaseBean baseBean) {
		// A failed status is ignored silently. An empty URL or a parse exception both show the
		// same server-error toast, and the page is never set up.
		if (baseBean != null && baseBean.isDoStatu()) {
        	try{
        		detailUrl = gson.fromJson(baseBean.getDoObject(), DetailUrl.class);
        		if (detailUrl != null) {
        			String url = detailUrl.getUrl();
        			if (url != null && !url.equals("")) {
        				link = url;
        				init();
        			} else {
        				ToastUtil.showToastShort(InvestDescriptionActivity.this, "服务器异常");
        			}
        		}	
        	}catch (Exception e) {
        		e.printStackTrace();
        		ToastUtil.showToastShort(InvestDescriptionActivity.this, "服务器异常");
    		}
        }
	}
}
