/*
 * Runs one named web-service call off the main thread and hands the outcome to an ICallBack on the
 * main thread. doInBackground passes the method name and parameter map to WebServiceUtils.
 * onPostExecute then dismisses the optional loading dialog and either reports failure or parses
 * the JSON reply into a BaseBean, taking doStatu, doMsg and doObject from the keys of the same
 * names.
 */
package com.meldevel.task;

import android.content.Context;
import android.os.AsyncTask;

import com.meldevel.BaseActivity;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.ToastUtil;
import com.meldevel.web.WebServiceUtils;
import com.meldevel.widget.BaseProgressDialog;

import java.util.Map;

import org.json.JSONObject;

public class BaseTask extends AsyncTask<Void, Integer, String> {

	private ICallBack callback;
	private Context context;
	private Map<String, String> map;
	private String method;
	private BaseProgressDialog baseDialog=null;
	private BaseBean baseBean;
	
	/**
	 * 
	 * @param ctx 上下文
	 * @param method	调用的服务器方法名
	 * @param map	序列化参数信息
	 * @param callback	回调接口
	 * @param baseDialog	加载提示框
	 */
	public BaseTask(Context ctx,String method,Map<String, String> map,
			ICallBack callback,BaseProgressDialog baseDialog) {
		super();
		this.map=map;
		this.method=method;
		this.callback=callback;
		this.context=ctx;
		this.baseDialog=baseDialog;
	}

	@Override
	protected String doInBackground(Void... params) {
		return WebServiceUtils.getWebServiceResult(method, map);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(baseDialog!=null && baseDialog.isShowing()){
			baseDialog.dismiss();
		}
		// A null result gets a retry toast, and the callback receives null instead of a bean.
		if (result == null) {
			ToastUtil.showToastShort(context,"请求失败，请重试...");
			callback.excuteCallback(null);
		} else {
			try {
				baseBean=new BaseBean();
				JSONObject obj = new JSONObject(result);
				// The opt getters do not throw on a missing key: an absent doStatu reads as false
				// and absent strings read as empty, while malformed JSON throws from the
				// constructor and lands in the catch.
				baseBean.setDoStatu(obj.optBoolean("doStatu"));
				baseBean.setDoMsg(obj.optString("doMsg"));
				baseBean.setDoObject(obj.optString("doObject"));
				// A false status goes to BaseActivity.checkEnum before the callback sees the bean.
				if(!baseBean.isDoStatu()){
					BaseActivity.checkEnum(baseBean, context);
				}
				
				if(callback!=null){
					callback.excuteCallback(baseBean);		
				}
			} catch (Exception e) {
				e.printStackTrace();
				callback.excuteCallback(null);
				ToastUtil.showToastShort(context, "数据解析异常，请重试...");
			}
		}

	}

}
