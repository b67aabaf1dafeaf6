/*
 * Runs one payment round through an external payment plugin and relays its result to the server.
 * pay starts PayTask, whose background step returns the order description as its result.
 * onPostExecute parses that text as JSON and, when RetCode is "0000", passes the remaining fields
 * to the plugin activity together with the broadcast action to reply on. The plugin replies by
 * broadcast. initPayecoPayBroadcastReceiver must run before registerPayecoPayBroadcastReceiver,
 * because registering uses the receiver field that init creates. The receiver forwards every field
 * of the reply to the notify URL in the background and toasts the server's answer.
 */
package com.meldevel.recharge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.meldevel.web.HttpConfig;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class YiLianRecharge {

	private Activity mActivity;

	public YiLianRecharge(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * The same action string is added to the filter, handed to the plugin as the "Broadcast" extra
	 * and checked again in onReceive, so all three stay in step.
	 */
	private static final String BROADCAST_PAY_END = "com.meldevel.broadcast";
	private static final String URL_PAY_ORDER = "http://m.payapp.example:8020/notify_url.aspx";
	
	// 支付服务器通知地址
	private static final String URL_PAY_NOTIFY = HttpConfig.getServerUrl() + "Notify.aspx";
	
	/**
	 * Holder for one order's description and amount; PayTask reads the fields directly.
	 */
	public static class PayOrder{
		private String orderDesc;
		private String amount;
		public PayOrder(String orderDesc, String amount){
			this.orderDesc = orderDesc;
			this.amount = amount;
		}
		
		public String getOrderDesc(){
			return orderDesc;
		}
		
		public String getAmount(){
			return amount;
		}
	}
	
	private class PayTask extends AsyncTask<PayOrder, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Toast.makeText(mActivity, "正在下单，请稍等...", Toast.LENGTH_LONG).show();
		}
		
		@Override
		protected String doInBackground(PayOrder... params) {
			PayOrder order = params[0];
			
			// 构造下单请求参数
			ArrayList<NameValuePair> reqParams = new ArrayList<NameValuePair>();
			reqParams.add(new BasicNameValuePair("OrderDesc",order.orderDesc));
			
			// This string becomes the input of onPostExecute, which needs it to be a JSON object.
			return order.orderDesc;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A non-JSON result does not take this branch; it ends in the JSONException handler
			// with only a log line.
			if (result == null) {
				Log.e("test", "下单失败！");
			} else {
				Log.i("test", "响应数据：" + result);
				// 解析响应数据
				JSONObject json;
				try {
					json = new JSONObject(result);
					if (json.has("RetCode") && "0000".equals(json.getString("RetCode"))) {
						// 移除两个字段
						json.remove("RetCode");
						json.remove("RetMsg");
						// 请求易联支付插件的参数
						String upPayReqString = json.toString();
						Log.i("test", "请求易联支付插件，参数：" + upPayReqString);
						// 调起易联支付插件
						Intent intent = new Intent(mActivity, PayecoPluginLoadingActivity.class);
						// upPay.Req域包含了易联支付参数
						intent.putExtra("upPay.Req", upPayReqString);
						intent.putExtra("Broadcast", BROADCAST_PAY_END);
						// 01-测试环境
						intent.putExtra("Environment", "01");
						mActivity.startActivity(intent);
					} else {
						if (json.has("RetMsg")) {
							Toast.makeText(mActivity, json.getString("RetMsg"), Toast.LENGTH_LONG).show();
							Log.e("test", json.getString("RetMsg"));
						} else {
							Toast.makeText(mActivity, "返回数据有误:" + result, Toast.LENGTH_LONG).show();
							Log.e("test", "返回数据有误:" + result);
						}			
					}
				} catch (JSONException e) {
					Log.e("test", "解析处理失败！",e);
					e.printStackTrace();
				}
			}
		}
	}
	
	public void pay(PayOrder order) {
		// A new task is built on every call because an AsyncTask instance can run only once;
		// execute has to be called from the UI thread.
		new PayTask().execute(order);
	}

	private BroadcastReceiver payecoPayBroadcastReceiver;

	/**
	 * 请求http同步
	 */
	private String httpComm(String reqUrl, ArrayList<NameValuePair> reqParams) throws UnsupportedEncodingException, IOException,
	ClientProtocolException {
		// Returns the response body only for HTTP 200; any other status is logged and null is
		// returned, while network errors propagate as exceptions.
		String respString = null;
		HttpPost httpPost = new HttpPost(reqUrl);
		HttpEntity entity = new UrlEncodedFormEntity(reqParams, "UTF-8"); 
		httpPost.setEntity(entity);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResp = httpClient.execute(httpPost);
			int statecode = httpResp.getStatusLine().getStatusCode();
			if (statecode == 200) {
				respString = EntityUtils.toString(httpResp .getEntity());
			} else {
				Log.e("test", "通讯发生异常，响应码[" + statecode + "]");
			}
		} finally {
			// Each call creates its own client, and its connection manager is shut down here even
			// when execute throws.
			httpClient.getConnectionManager().shutdown();
		}
		return respString;
	}

	/**
	 * 注册广播
	 */
	public void registerPayecoPayBroadcastReceiver() {
		IntentFilter broadreceiverFilter = new IntentFilter();
		broadreceiverFilter.addAction(BROADCAST_PAY_END);
		broadreceiverFilter.addCategory(Intent.CATEGORY_DEFAULT);
		mActivity.registerReceiver(payecoPayBroadcastReceiver,broadreceiverFilter);
	}

	/**
	 * 解除注册广播
	 */
	public void unRegisterPayecoPayBroadcastReceiver() {
		// The field is cleared after unregistering, so registering again needs a fresh call to
		// initPayecoPayBroadcastReceiver.
		if (payecoPayBroadcastReceiver != null) {
			mActivity.unregisterReceiver(payecoPayBroadcastReceiver);
			payecoPayBroadcastReceiver = null;
		}
	}

	/**
	 * 初始化广播接收器
	 */
	public void initPayecoPayBroadcastReceiver() {
		payecoPayBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (!BROADCAST_PAY_END.equals(action)) {
					Log.e("test", "接收到广播，但与注册的名称不一致[" + action + "]");
					return;
				}
				// The intent must carry extras; otherwise getExtras returns null and this line
				// throws inside onReceive.
				String result = intent.getExtras().getString("upPay.Rsp");// 获得数据
				Log.i("test", "接收到广播内容：" + result);

				final String notifyParams = result;
				// The network call runs in an AsyncTask because onReceive runs on the main thread.
				new AsyncTask<Void, Void, String>() {

					@Override
					protected String doInBackground(Void... params) {
						String respString = null;
						try {
							// 将通知参数转成JSON
							JSONObject reqJsonParams = new JSONObject(notifyParams);
							// 遍历所有参数，并填入网络通讯的请求参数
							ArrayList<NameValuePair> reqParams = new ArrayList<NameValuePair>();
							Iterator<String> keys = reqJsonParams.keys();
							while(keys.hasNext()) {
								String key = keys.next();
								// Each key of the reply becomes one form field, with its value
								// read as a string; for example {"a":1} is posted as a=1.
								String value = reqJsonParams.getString(key);
								reqParams.add(new BasicNameValuePair(key, value));
							}
							Log.i("test", "正在请求：" + URL_PAY_NOTIFY);
							respString = httpComm(URL_PAY_NOTIFY, reqParams);
						} catch (JSONException e) {
							Log.e("test", "解析处理失败！",e);
							e.printStackTrace();
						} catch (Exception e) {
							Log.e("test", "通知失败，通讯发生异常",e);
							e.printStackTrace();
						}
						// Null here covers a parse failure, a network exception and a non-200
						// status; the post step reports all of them only in the log.
						return respString;
					}

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						if (result == null) {
							Log.e("test", "通知失败！");
						} else {
							Log.i("test", "响应数据：" + result);
							JSONObject json = null;
							try {
								json = new JSONObject(result);

								// Any RetMsg the server sends is toasted as is; a reply without
								// one is toasted raw.
								if (!json.has("RetMsg")) {
									Toast.makeText(mActivity, "返回数据有误:" + result, Toast.LENGTH_LONG).show();
									Log.e("test", "返回数据有误:" + result);
								} else {
									Toast.makeText(mActivity, json.getString("RetMsg"), Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								Log.e("test", "解析处理失败！", e);
								e.printStackTrace();
							}
						}
					}
				}.execute();
			}
		};
	}

}
