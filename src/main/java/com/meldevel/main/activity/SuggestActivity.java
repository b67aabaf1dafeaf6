/*
 * Collects feedback text and an optional contact, posts them as a map to the SuggestM method
 * through BaseActivity's network helper, and closes itself once the reply reports success. The
 * activity is also the callback that receives the reply.
 */
package com.meldevel.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈页面：把意见内容和联系方式提交到服务器（SuggestM）
 */
public class SuggestActivity extends BaseActivity implements
		View.OnClickListener, ICallBack {

	/** 提交意见的接口 */
	public static final String METHOD_SUGGEST = "SuggestM";

	private EditText etContent;
	private EditText etContact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		etContent = (EditText) findViewById(R.id.as_et_content);
		etContact = (EditText) findViewById(R.id.as_et_contact);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.as_tv_return:
			finish();
			break;
		case R.id.as_tv_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// Both inputs are trimmed first, so content made only of spaces becomes empty and is
		// rejected below without any request.
		String content = etContent.getText().toString().trim();
		String contact = etContact.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToastShort(this, "请输入您的意见或建议");
			return;
		}
		// The keys content and contact are the parameter names sent with the call.
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", content);
		// The contact may be left empty.
		map.put("contact", contact);
		// This activity is passed as the callback, so the reply comes back to excuteCallback.
		baseCheckInternet(this, METHOD_SUGGEST, map, this, true);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// A failed reply is shown by the request task itself; the form stays filled.
		if (baseBean != null && baseBean.isDoStatu()) {
			ToastUtil.showToastShort(this, "提交成功，感谢您的反馈");
			finish();
		}
	}

	@Override
	public void onResume() {
		// Pairs with MobclickAgent.onPause in onPause so that Umeng analytics records the page
		// time.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
