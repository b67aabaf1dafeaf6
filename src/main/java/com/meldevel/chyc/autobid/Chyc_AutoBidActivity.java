/*
 * Shows the user's auto-bid settings and lets them reopen the settings screen or switch auto-bid
 * off. On create it sends a GetAutoBidNewM request, and the reply, parsed into Chyc_GetAutoBid,
 * fills the rate range, minimum balance, day range and the order-type and repay-type checkboxes.
 * The same step keeps formatted copies of these values for the settings screen. Both requests
 * report to excuteCallback, which reads mode to tell the load reply from the close reply. When the
 * loaded status is not 1, the reset and stop buttons are hidden and a Chyc_SelectPicPopupWindow is
 * shown instead.
 */
package com.meldevel.chyc.autobid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.AutoBidDescActivity;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 这是自动投标设置的
 */
public class Chyc_AutoBidActivity extends BaseActivity implements
		 View.OnClickListener, ICallBack {
	private TextView tvMinRate;
	private TextView tvMinBalance;
	private TextView tvDay;
	private CheckBox cbShi;
	private CheckBox cbXin;
	private CheckBox cbZhuan;
	private CheckBox cbFang;
	private CheckBox cbChe;
	private CheckBox cbDebx;
	private CheckBox cbAyfx;
	private CheckBox cbDqbx;
	private TextView tvReset;
	private TextView tvStop;
	private Gson gson;
	/**
	 * mode must be set before each request, because excuteCallback reads it to decide how to
	 * handle the reply.
	 */
	private final int MODE_LOAD_INFO=0;
	private final int MODE_CLOSE=1;
	private int mode=MODE_LOAD_INFO;
	private AlertDialog.Builder builder;
	private AlertDialog  dialog;
	private Chyc_SelectPicPopupWindow popwindow;
	private Map<String,String> map;
	private  Chyc_GetAutoBid autoBid;
	private boolean flag_on=false;
	
	/**
	 * Formatted copies of the loaded settings, handed to Chyc_AutoBidSetActivity as extras. They
	 * stay null until a load returns status 1.
	 */
	private String s_minrate;
	private String s_maxrate;
	private String s_minday;
	private String s_maxday;
	private String s_ordertype;
	private String s_repaytype;
	private String s_minbalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.chyc_activity_auto_bid);
		init();
		// init must run first because loadData clears the checkboxes that init looks up.
		loadData();
	}	

	private void init() {
		gson = GsonUtil.getInstance();

		tvMinRate = (TextView) findViewById(R.id.chyc_aabs_min_rate);
		 tvMinBalance = (TextView) findViewById(R.id.chyc_aab_tv_min_balance);
		tvDay = (TextView) findViewById(R.id.chyc_aab_tv_day);
	
		cbShi = (CheckBox) findViewById(R.id.chyc_get_aabs_cb_shi);
		cbXin = (CheckBox) findViewById(R.id.chyc_get_aabs_cb_xin);
		cbZhuan = (CheckBox) findViewById(R.id.chyc_get_aabs_cb_zhuan);
		cbFang = (CheckBox) findViewById(R.id.chyc_get_aabs_cb_ya);
		cbChe = (CheckBox) findViewById(R.id.chyc_get_aabs_cb_car);
		cbDebx = (CheckBox) findViewById(R.id.chyc_get_aabs_cb_debx);
		cbAyfx = (CheckBox) findViewById(R.id.chyc_get_aabs_cb_ayfx);
		cbDqbx = (CheckBox) findViewById(R.id.chyc_get_aabs_cb_dqbx);
	
		tvReset = (TextView) findViewById(R.id.chyc_aab_tv_reset);
		tvStop = (TextView) findViewById(R.id.chyc_aab_tv_stop);

	}

	
	/**
	 * 加载数据
	 */
	private void loadData() {
		mode = MODE_LOAD_INFO;
		//清空各选项的勾选状态
		cbFang.setChecked(false);
		cbXin.setChecked(false);
		cbZhuan.setChecked(false);
		cbShi.setChecked(false);
		cbChe.setChecked(false);
		cbDebx.setChecked(false);
		cbAyfx.setChecked(false);
		cbDqbx.setChecked(false);
		baseCheckInternet(this, "GetAutoBidNewM", null,this, true);
	}
	
	

	/**
	 * 关闭自动投标
	 */
	private void chooseToCloseAutoBid() {
		builder = new AlertDialog.Builder(this);
		builder.setTitle("提示消息");
		builder.setMessage("是否停用自动投标功能？");
		builder.setCancelable(true);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				map = new HashMap<String, String>();
				// Status 0 is sent with the CloseOrOpenAutoBid request; mode was already set to
				// MODE_CLOSE when the stop button was clicked.
				map.put("status", "0");
				baseCheckInternet(Chyc_AutoBidActivity.this,
						"CloseOrOpenAutoBid", map, Chyc_AutoBidActivity.this, true);
				
			}
		});
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chyc_aab_tv_return:
			finish();
			break;
		case R.id.chyc_aab_tv_auto_bid_desc:
			startActivity(new Intent(this, AutoBidDescActivity.class));
			break;
		case R.id.chyc_aab_tv_reset:
			Intent intent = new Intent();
			intent.setClass(this, Chyc_AutoBidSetActivity.class);
			intent.putExtra("min_rate",s_minrate);
			intent.putExtra("max_rate",s_maxrate);
			intent.putExtra("min_day",s_minday);
			intent.putExtra("max_day",s_maxday);
			intent.putExtra("order_type",s_ordertype);
			intent.putExtra("repay_type",s_repaytype);
			intent.putExtra("min_balance",s_minbalance);
			// Request code 1 is not checked on return, so any result triggers a reload.
			startActivityForResult(intent, 1);
			break;
		case R.id.chyc_aab_tv_stop:
			mode = MODE_CLOSE;
			chooseToCloseAutoBid();
			break;
		default:
			break;
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null) {
			// Only successful replies are handled. Any exception while parsing or filling the
			// screen is caught and printed, which leaves the screen as it was.
			if (baseBean.isDoStatu() == true) {
				try{
				switch (mode) {
				case MODE_LOAD_INFO:
					autoBid=new Chyc_GetAutoBid();
					autoBid = gson.fromJson(baseBean.getDoObject(),Chyc_GetAutoBid.class);
					addData();
					break;
				case MODE_CLOSE:
					ToastUtil.showToastLong(this, "关闭成功");
					finish();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	}

	
	/**
	 * 获取并填充数据
	 */
	private void addData(){
		if(autoBid.getStatus()==1){
			// rate_format drops everything from the last dot, so it truncates rather than rounds.
			// A rate of 12.5 becomes "12" and a max of 15.0 becomes "15", shown as "12% - 15%".
			String chyc_minrate=rate_format(Double.toString(autoBid.getMin_rate()));
			String chyc_maxrate=rate_format(Double.toString(autoBid.getMax_rate()));
			tvMinRate.setText(chyc_minrate+"%"+" - "+chyc_maxrate+"%");
			tvMinBalance.setText(String.valueOf(DataUtil.removeComma(rate_format(autoBid.getMin_balance()))));
			String min_day;
			String max_day;
			// Terms above 14 days are shown in whole months by integer division by 30: 90 gives 3月
			// and 45 gives 1月, while 14 stays 14天.
			if(autoBid.getMin_day()>14){
				int minday=autoBid.getMin_day()/30;
				min_day=minday+"月";
			}else{
				min_day=autoBid.getMin_day()+"天";
			}
			if(autoBid.getMax_day()>14){
				int maxday=autoBid.getMax_day()/30;
				max_day=maxday+"月";
			}else{
				max_day=autoBid.getMax_day()+"天";
			}
			s_minrate=chyc_minrate+"%";
			s_maxrate=chyc_maxrate+"%";
			s_minday=min_day;
			s_maxday=max_day;
			s_ordertype=autoBid.getOrder_type();
			s_minbalance=DataUtil.removeComma(rate_format(autoBid.getMin_balance()));
			s_repaytype=autoBid.getRepay_type();
			tvDay.setText(min_day+" - "+max_day);
			get_order_type(autoBid.getOrder_type());
			get_repay_type(autoBid.getRepay_type());
			Log.d("autobid_debug",autoBid.getOrder_type());
		}else{
			// Any status other than 1 hides both buttons and opens the popup at the bottom centre
			// of chyc_activity_linear.
			tvReset.setVisibility(View.GONE);
			tvStop.setVisibility(View.GONE);
			popwindow=new Chyc_SelectPicPopupWindow(this,this);
			popwindow.showAtLocation(findViewById(R.id.chyc_activity_linear),
					Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every result code, including a cancelled settings screen. This brings back any
		// buttons hidden by a non-1 status and reloads the data.
		tvReset.setVisibility(View.VISIBLE);
		tvStop.setVisibility(View.VISIBLE);
		loadData();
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
	
	private void get_order_type(String value){
		// Splits the comma-separated codes and ticks the box for each recognised one; unknown
		// codes are skipped and repeats are harmless. For example, "3,47" ticks cbFang and
		// cbZhuan.
		String [] ordertype=value.split(",");
		for(int i=0;i<ordertype.length;i++){
			if(ordertype[i].equals("3")){
				cbFang.setChecked(true);
			}else if(ordertype[i].equals("4")){
				cbXin.setChecked(true);
			}else if(ordertype[i].equals("47")){
				cbZhuan.setChecked(true);
			}else if(ordertype[i].equals("46")){
				cbShi.setChecked(true);
			}else if(ordertype[i].equals("49")){
				cbChe.setChecked(true);
			}
		}
	}
	
	private void get_repay_type(String value){
		// Same scheme as get_order_type: "1", "2" and "4" tick cbDebx, cbAyfx and cbDqbx.
		String [] repaytype=value.split(",");
		for(int i=0;i<repaytype.length;i++){
			if(repaytype[i].equals("1")){
				cbDebx.setChecked(true);
			}else if(repaytype[i].equals("2")){
				cbAyfx.setChecked(true);
			}else if(repaytype[i].equals("4")){
				cbDqbx.setChecked(true);
			}
		}
	}

	
	/**
	 * Cuts at the last dot and returns a string without a dot unchanged, so "1000.00" becomes
	 * "1000".
	 */
	private String rate_format(String value){
		if(value.contains(".")){
			value=value.substring(0,value.lastIndexOf("."));
		}
		return value;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The popup is closed here so it is not left showing once its activity is gone.
		if(popwindow!=null&&popwindow.isShowing()){
			popwindow.dismiss();
		}
		s_minrate=null;
			s_minday=null;
			s_maxday=null;
			s_maxrate=null;
			s_minbalance=null;
			s_ordertype=null;
			s_repaytype=null;
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

}
