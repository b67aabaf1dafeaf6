/*
 * Receives the results that WeChat sends back through its SDK. handleIntent passes each intent to
 * onReq or onResp, and onResp maps the error code to a success, cancel or failure call on the
 * share listener held by the application object, then closes the screen.
 */
package com.meldevel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldevel.activity.ShareRedEnvelopActivity;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信的回调页面：微信分享结束后把结果交给这里，再转给红包分享的回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, ShareRedEnvelopActivity.APP_ID, false);
		// Closes at once when the SDK does not handle the starting intent.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the intent being handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// With no listener set, the result is dropped but the screen still closes.
		ExampleApplication.RedEnvelopShareListener listener = ExampleApplication.getInstance().shareListener;
		if (listener != null) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				listener.onShareSuccess();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				listener.onShareCancelled();
				break;
			default:
				listener.onShareFailed();
				break;
			}
		}
		finish();
	}
}
