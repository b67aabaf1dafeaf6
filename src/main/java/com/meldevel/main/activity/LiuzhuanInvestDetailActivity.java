/*
 * Shows one transfer offer and lets the user invest in it with a trade password. onCreate loads
 * the detail with GetTransferDetailM, using the liuzhuan_id extra; excuteCallback decodes it into
 * liuzhuanBean, and addData fills the text views. The invest button sends TransferM, and both
 * replies arrive in excuteCallback, so Mode tells it which one it is handling. The arrow rows send
 * GetOrderDetailM to a separate callback object, so they leave Mode and liuzhuanBean untouched.
 */
package com.meldevel.main.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.activity.AdsDetailActivity;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetLiuzhuanDetail;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.interfaces.impl.GetOrderDetailCallBackImpl;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LiuzhuanInvestDetailActivity extends BaseActivity implements View.OnClickListener, ICallBack{

	private TextView tv_title, tv_price, tv_leftperiod, tv_rate, tv_leftmoney, tv_repaytype,
						tv_publisher, tv_publishtime, tv_investbonus, tv_investrate, tv_forget_pwd,
						tv_pwd, tv_xieyi;
	private CheckBox checkbox;
	private Map<String, String> map;
	/**
	 * Offer detail, null until the first successful load. Every action that needs its id does
	 * nothing until then.
	 */
	private GetLiuzhuanDetail liuzhuanBean;
	private Gson gson = GsonUtil.getInstance();
	private LinearLayout linearlayout;
	
	/**
	 * 0 means the next reply is the detail and 1 means it is the invest result. It is set to 1
	 * just before TransferM and never set back.
	 */
	private int Mode = 0;	// 0为详情获取 1为投资
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.chyc_liuzhuan_detail1);
		init();
		loadAccountInfo(true);
	}

	private void init(){
		tv_title = (TextView) findViewById(R.id.liuzhuan_detail_tv_title);
		tv_price = (TextView) findViewById(R.id.liuzhuan_detail_tv_price);
		tv_leftperiod = (TextView) findViewById(R.id.liuzhuan_detail_tv_leftperiod);
		tv_rate = (TextView) findViewById(R.id.liuzhuan_detail_tv_rate);
		tv_leftmoney = (TextView) findViewById(R.id.liuzhuan_detail_tv_leftmoney);
		tv_repaytype = (TextView) findViewById(R.id.liuzhuan_detail_tv_repaytype);
		tv_publisher = (TextView) findViewById(R.id.liuzhuan_detail_tv_publisher);
		tv_publishtime = (TextView) findViewById(R.id.liuzhuan_detail_tv_publishtime);
		tv_investbonus = (TextView) findViewById(R.id.liuzhuan_detail_tv_investbonus);
		tv_investrate = (TextView) findViewById(R.id.liuzhuan_detail_tv_investrate);
		tv_forget_pwd = (TextView) findViewById(R.id.liuzhuan_detail_forget_pwd);
		tv_xieyi = (TextView) findViewById(R.id.liuzhuan_detail_xieyi);
		checkbox = (CheckBox) findViewById(R.id.liuzhuan_detail_checkbox);
		tv_pwd = (TextView) findViewById(R.id.liuzhuan_detail_password);
		linearlayout = (LinearLayout) findViewById(R.id.linear_jiantou);
		linearlayout.setOnClickListener(this);
		
		// Underlines the forget-password link through the paint flags rather than with a span.
		tv_forget_pwd.setPaintFlags(tv_forget_pwd.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tv_forget_pwd.setText("忘记密码?");
		String xieyi = "《会员债权转让协议》";
		SpannableString xieyi_content = new SpannableString(xieyi);
		// A start of 1 and an end of length - 1 underline only the title between the 《 and 》
		// brackets. For this 10-character string that is characters 1 to 8.
		xieyi_content.setSpan(new UnderlineSpan(), 1, xieyi.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_xieyi.setText(xieyi_content);
	}
	
	private void loadAccountInfo(boolean isShowDialog) {
		
		map = new HashMap<String, String>();
		// The offer id comes from the liuzhuan_id extra. The map field is replaced again by the
		// invest request.
		map.put("id", getIntent().getStringExtra("liuzhuan_id"));
		
		baseCheckInternet( LiuzhuanInvestDetailActivity.this,
				"GetTransferDetailM", map,  LiuzhuanInvestDetailActivity.this, isShowDialog);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.liuzhuan_detail_touzi:
			// The checks run in order: agreement ticked, password not empty, detail loaded. The
			// first one that fails ends the click, and only the first two show a toast.
			if(!checkbox.isChecked()){
				ToastUtil.showToastShort( LiuzhuanInvestDetailActivity.this, "会员债券转让协议未勾选");
				break;
			}
			if(tv_pwd.getText().toString() == null || "".equals(tv_pwd.getText().toString())){
				ToastUtil.showToastShort( LiuzhuanInvestDetailActivity.this, "请输入交易密码");
				break;
			}
			if (liuzhuanBean == null) {
				break;
			}
			map = new HashMap<String, String>();
			map.put("id", liuzhuanBean.getId());
			// The password is sent as its MD5 digest, not as the typed text.
			map.put("pay_pwd", Md5Util.MD5(tv_pwd.getText().toString()));
			// Set before the request so that the reply is read as the invest result rather than as
			// detail data.
			Mode = 1;
			baseCheckInternet( LiuzhuanInvestDetailActivity.this,
					"TransferM", map,  LiuzhuanInvestDetailActivity.this, true);
			break;
		case R.id.liuzhuan_detail_return:
			this.finish();
			break;
		case R.id.linear_jiantou:
			if (liuzhuanBean == null) {
				break;
			}
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("order_id", liuzhuanBean.getId());
			// The reply goes to GetOrderDetailCallBackImpl, not to excuteCallback.
			baseCheckInternet(  LiuzhuanInvestDetailActivity.this, "GetOrderDetailM",
					map1, new GetOrderDetailCallBackImpl( LiuzhuanInvestDetailActivity.this), true);
		break;
		// Sends the same request as the linear_jiantou row.
		case R.id.click_jiantou:
			if (liuzhuanBean == null) {
				break;
			}
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("order_id", liuzhuanBean.getId());
			baseCheckInternet(  LiuzhuanInvestDetailActivity.this, "GetOrderDetailM",
					maps, new GetOrderDetailCallBackImpl( LiuzhuanInvestDetailActivity.this), true);
		break;
		case R.id.liuzhuan_detail_forget_pwd:
					// Opens password recovery with request code 144.
					startActivityForResult(new Intent( LiuzhuanInvestDetailActivity.this,
							FindLoginPwdActivity_New.class), 144);
				break;
		case R.id.liuzhuan_detail_xieyi:
			Intent intent = new Intent();
			intent.setClass(LiuzhuanInvestDetailActivity.this,AdsDetailActivity.class );
			// The agreement text is a page bundled in the app's assets, shown by
			// AdsDetailActivity.
			intent.putExtra("url", "file:///android_asset/liuzhuanxieyi.html");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null) {
			if (baseBean.isDoStatu()) {
				try {
					if(Mode == 1){
						ToastUtil.showToastShort( LiuzhuanInvestDetailActivity.this, "投资成功");
						// RESULT_OK tells the calling screen that an investment was made before
						// this screen closes.
						setResult(RESULT_OK);
						finish();
					}else {
						// Decode errors, and anything addData throws, are caught below, leaving
						// the views filled only as far as addData got.
						liuzhuanBean = gson.fromJson(baseBean.getDoObject(), GetLiuzhuanDetail.class);
						addData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void addData(){
		
		tv_title.setText(liuzhuanBean.getTitle());
		SpannableString spanna = new SpannableString(liuzhuanBean.getPrice() + "元");
		// The span ends at length - 1, so the number is coloured but the trailing 元 is not.
		spanna.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_bg_clicked)), 0, spanna.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		tv_price.setText(spanna);
		// leftperiod must be an integer string. A non-numeric value throws here, stops addData,
		// and is caught in excuteCallback.
		int lp = Integer.parseInt(liuzhuanBean.getLeftperiod());
		String st_period = "";
		// More than 30 days is shown as whole months by integer division, so 95 shows 3个月 and 30
		// shows 30天.
		if(lp > 30) 
			st_period = (lp/30) + "个月";
		else 
			st_period = liuzhuanBean.getLeftperiod() + "天";
		tv_leftperiod.setText(st_period);
		String rate = liuzhuanBean.getRate() + "%+" + liuzhuanBean.getBonus() + "%";
		SpannableString spanna1 = new SpannableString(rate);
		ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.btn_bg_clicked));
		// Only the part after "+" is coloured. For "8%+2%" the span starts at index 3 and covers
		// the bonus "2%".
		spanna1.setSpan(color, rate.indexOf("+") + 1, rate.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		tv_rate.setText(spanna1);
		SpannableString spanna2 = new SpannableString(liuzhuanBean.getLeftmoney() + "元");
		spanna2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_bg_clicked)), 0, spanna2.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		tv_leftmoney.setText(spanna2);
		tv_repaytype.setText(liuzhuanBean.getRepaytype());
		tv_publisher.setText(liuzhuanBean.getPublisher());
		tv_publishtime.setText(liuzhuanBean.getPublishtime());
		SpannableString spanna3 = new SpannableString(liuzhuanBean.getInvestbonus() + "元");
		spanna3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_bg_clicked)), 0, spanna3.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		tv_investbonus.setText(spanna3);
		SpannableString spanna4 = new SpannableString(liuzhuanBean.getInvestrate() + "%");
		// Unlike the other amounts, this span runs to the full length, so the % sign is coloured
		// too.
		spanna4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_bg_clicked)),
				0, spanna4.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		tv_investrate.setText(spanna4);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume( this);//统计时长
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause( this);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
