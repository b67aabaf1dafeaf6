/*
 * Lets the user view and edit automatic-bidding settings. On create it finds the views, builds two
 * bottom-dialog wheel pickers (annual rate and loan term) and requests the current settings
 * through GetAutoBidNewNM. The reply reaches excuteCallback, which parses it into Chyc_GetAutoBid;
 * addData then copies it into the on/off switch, the wheels, the text fields and the check boxes.
 * On save, checkInfo validates the form, encodes it into a string map and sends it through
 * ResetAutoBidNM. All requests share one callback, so the mode field records which request is
 * pending and how its reply is handled.
 */
package com.meldevel.chyc.autobid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.meldevel.widget.ArrayWheelAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Chyc_AutoBidSetActivity1 extends BaseActivity implements
		View.OnClickListener,ICallBack {
	private EditText etMinBalance;
	private TextView etMinRate;
	private CheckBox cbYa, cbXin, cbZhuan, cbShi, cbCar, cbDebx, cbAyfx, cbDqbx;
	private String minBalance;
	/**
	 * Which request is in flight. It is set just before each baseCheckInternet call and read in
	 * excuteCallback, because every request reports back to that same callback.
	 */
	private int mode = 0;
	private final int  MODE_LOAD_INFO = 0x0,MODE_CLOSE=0x1,
			   		   MODE_SAVE=0x2;
	/**
	 * Default display, used only for its width when the bottom dialogs are built.
	 */
	private Display display;
	private WheelView year_of_start;
	private WheelView year_of_end;
	private WheelView term_of_start;
	private WheelView term_of_end;

	/**
	 * Tail of year_of_rate starting at the chosen minimum rate, rebuilt by the start wheel's
	 * listener. The end wheel's index points into this array, not into year_of_rate.
	 */
	private String[] year_of_rate_end;
	/**
	 * Tail of term_of_loan starting at the chosen minimum term. Entries ending in 天 are days and
	 * entries ending in 月 are months; checkInfo converts months at 30 days each.
	 */
	private String[] term_of_loan_end;
	private String[] year_of_rate={"8%","9%","10%","11%","12%","13%","14%","15%","16%","17%","18%","19%","20%"};
	private String[] term_of_loan={"1天","7天","14天","1月","3月","6月","12月","18月","24月","30月","36月"};
	private Dialog dialog;
	private Dialog dialog_term;
	private View dialog_view;
	private View dialog_term_view;
	/**
	 * Scratch list that both start-wheel listeners reuse while building the end arrays.
	 */
	private List<String> list;
	private CheckBox autobid_onoff; 
	private TextView auto_bid_borrowing_period;
	private Chyc_GetAutoBid autoBid;
	private Gson gson;	
	private Map<String, String> map;
	private boolean wheelScrolled = false;
    private String  s_minrate,s_minday,s_maxday,s_maxrate,s_minbalance,s_ordertype,s_repaytype;   
    private AlertDialog.Builder builder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.chyc_activity_auto_bid_set1);
		WindowManager windowManager = this.getWindowManager();
		display = windowManager.getDefaultDisplay();
		// The views and both wheel dialogs must exist before the load request is sent, because its
		// reply writes into them.
		init();
		initDialog();
		initDialog_term();
		network_loaddata();		
	}
	
	// 加载数据
	private void network_loaddata() {
		// Set before the request so that the callback parses the reply as saved settings.
		mode = MODE_LOAD_INFO;
		baseCheckInternet( this,"GetAutoBidNewNM", null,this,true);		
	}
	
	
	//初始化数据
	private void init_data() {
		if (getIntent().getStringExtra("min_rate")==null||"".equals(getIntent().getStringExtra("min_rate"))) {
			year_of_start.setCurrentItem(0);
			year_of_end.setCurrentItem(year_of_rate_end.length-1);
			term_of_end.setCurrentItem(term_of_loan_end.length-1);
			etMinRate.setText("8% - 20%");
			etMinBalance.setText("0");
			auto_bid_borrowing_period.setText("1天 - 36月");
			cbYa.setChecked(true);
			cbXin.setChecked(true);
			cbZhuan.setChecked(true);
			cbShi.setChecked(true);
			cbCar.setChecked(true);
			cbDebx.setChecked(true);
			cbAyfx.setChecked(true);
			cbDqbx.setChecked(true);
		} else{
			String min_rate=getIntent().getStringExtra("min_rate");
			String max_rate=getIntent().getStringExtra("max_rate");
			String min_day=getIntent().getStringExtra("min_day");
			String max_day=getIntent().getStringExtra("max_day");
			String order_type=getIntent().getStringExtra("order_type");
			String repay_type=getIntent().getStringExtra("repay_type");
			String min_balance=getIntent().getStringExtra("min_balance");
			
			getmin_rate(min_rate);
			getmax_rate(max_rate);
			getmin_day(min_day);
			getmax_day(max_day);
			
			etMinRate.setText(min_rate+" - "+max_rate);
			etMinBalance.setText(min_balance);
			auto_bid_borrowing_period.setText(min_day+" - "+max_day);
			
			get_order_type(order_type);
			get_repay_type(repay_type);
		}
	}

	//回显最小年利率
	private void getmin_rate(String value) {
		// Selects the first entry equal to value; for example, "12%" selects index 4. A value with
		// no match leaves the wheel where it was.
		for(int i=0;i<year_of_rate.length;i++){
			if(year_of_rate[i].equals(value)){
				year_of_start.setCurrentItem(i);
				break;
			}
		}
	}
	//回显最大年利率
	private void getmax_rate(String value) {
		// Searches year_of_rate_end, so the index is relative to the current minimum. With 10% as
		// the minimum the end list starts at 10%, and "12%" is index 2.
		for(int i=0;i<year_of_rate_end.length;i++){
			if(year_of_rate_end[i].equals(value)){
				year_of_end.setCurrentItem(i);
				break;
			}
		}
	}
	//回显最大期限
	private void getmax_day(String value) {
		for(int i=0;i<term_of_loan_end.length;i++){
			if(term_of_loan_end[i].equals(value)){
				term_of_end.setCurrentItem(i);
				break;
			}
		}
	}
	//回显最小期限
	private void getmin_day(String value) {
		// Uses the full term list, the same way getmin_rate uses year_of_rate.
		for(int i=0;i<term_of_loan.length;i++){
			if(term_of_loan[i].equals(value)){
				term_of_start.setCurrentItem(i);
				break;
			}
		}
	}

	// 初始化年利率Dialog（利率Dialog）
	private void initDialog() {
		dialog_view = LayoutInflater.from(this).inflate(R.layout.chyc_dialog, null);
		TextView text_commit = (TextView) dialog_view.findViewById(R.id.wheel_text_commit);
		year_of_start = (WheelView) dialog_view.findViewById(R.id.years_of_start);
		year_of_start.setVisibleItems(5);
		year_of_start.setCyclic(false);
		year_of_start.setAdapter(new ArrayWheelAdapter<String>(year_of_rate));
		year_of_end = (WheelView) dialog_view.findViewById(R.id.years_of_end);
		year_of_end.setVisibleItems(5);
		year_of_end.setCyclic(false);

		// Keeps the maximum at or above the minimum. Choosing start index n builds the end list
		// from year_of_rate[n] onward and moves the end wheel to its last entry; for example, n=2
		// gives 10%..20% with 20% selected.
		year_of_start.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				list = new ArrayList<String>();
				for (int i = 0; i < year_of_rate.length; i++) {
					if (i >= newValue) {
						list.add(year_of_rate[i]);
					}
				}
				year_of_rate_end = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					year_of_rate_end[i] = list.get(i);
				}
				year_of_end
						.setAdapter(new ArrayWheelAdapter<String>(year_of_rate_end));
				year_of_end.setCurrentItem(year_of_rate_end.length-1);
			}

		});
		// year_of_rate_end and the end wheel's adapter are set only by the listener above, so they
		// stay unset until the start wheel's item changes.
		year_of_start.setCurrentItem(1);
		text_commit.setOnClickListener(this);
		TextView text_cancle = (TextView) dialog_view.findViewById(R.id.wheel_text_cancle);
		text_cancle.setOnClickListener(this);
	}
	
	// 初始化借款期限Dialog（期限Dialog）
	private void initDialog_term() {
		dialog_term_view = LayoutInflater.from(this).inflate(R.layout.chyc_dialog_term, null);
		TextView text_commit = (TextView) dialog_term_view.findViewById(R.id.wheel_term_text_commit);
		term_of_start = (WheelView) dialog_term_view.findViewById(R.id.term_of_start);
		term_of_start.setVisibleItems(5);
		term_of_start.setAdapter(new ArrayWheelAdapter<String>(term_of_loan));
		term_of_end = (WheelView) dialog_term_view.findViewById(R.id.term_of_end);
		term_of_end.setVisibleItems(5);
		
		
		// Same pairing as the rate wheels: start index n limits the end list to term_of_loan[n]
		// onward and selects its last entry, 36月.
		term_of_start.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				list = new ArrayList<String>();
				for (int i = 0; i < term_of_loan.length; i++) {
					if (i >= newValue) {
						list.add(term_of_loan[i]);
					}
				}
				term_of_loan_end = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					term_of_loan_end[i] = list.get(i);
				}
				term_of_end
						.setAdapter(new ArrayWheelAdapter<String>(term_of_loan_end));
				term_of_end.setCurrentItem(term_of_loan_end.length-1);
			}

		});
		
		
		
		term_of_start.setCurrentItem(1);
		text_commit.setOnClickListener(this);
		TextView text_cancle = (TextView) dialog_term_view.findViewById(R.id.wheel_term_text_cancle);
		text_cancle.setOnClickListener(this);
	}

	// 初始化 组件
	private void init() {
		gson = GsonUtil.getInstance();
		etMinRate = (TextView)findViewById(R.id.chyc_aabs_et_min_rate);
		// Tapping the rate text, and the term text below, opens the matching picker through
		// onClick.
		etMinRate.setOnClickListener(this);
		etMinBalance = (EditText) findViewById(R.id.chyc_aabs_et_min_balance);
		cbYa = (CheckBox) findViewById(R.id.chyc_aabs_cb_ya);
		cbXin = (CheckBox) findViewById(R.id.chyc_aabs_cb_xin);
		cbZhuan = (CheckBox) findViewById(R.id.chyc_aabs_cb_zhuan);
		cbShi = (CheckBox) findViewById(R.id.chyc_aabs_cb_shi);
		cbCar = (CheckBox) findViewById(R.id.chyc_aabs_cb_car);
		cbDebx = (CheckBox) findViewById(R.id.chyc_aabs_cb_debx);
		cbAyfx = (CheckBox) findViewById(R.id.chyc_aabs_cb_ayfx);
		cbDqbx = (CheckBox) findViewById(R.id.chyc_aabs_cb_dqbx);

		auto_bid_borrowing_period = (TextView) findViewById(R.id.chyc_auto_bid_borrowing_period);
		auto_bid_borrowing_period.setOnClickListener(this);
		autobid_onoff = (CheckBox) findViewById(R.id.chyc_autobid_set_on_off);
	}

	// 检查设置信息
	private void checkInfo() {
		String s_cjbz = "";
		String s_hkfs = "";

		String s_balance = etMinBalance.getText().toString().trim();
		minBalance = etMinBalance.getText().toString().trim();
		// 检查保底金额
		if (DataUtil.checkStringIsNull(minBalance)) {
			ToastUtil.showToastShort(this, "请输入保底金额");
		} else if (!s_balance.matches("^([0-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
			ToastUtil.showToastShort(this, "请输入正确的保底金额");
		} else if (Double.parseDouble(s_balance) > 200000) {
			ToastUtil.showToastShort(this, "保底金额的范围为1-200000万");
		} else if (!cbYa.isChecked() && !cbXin.isChecked()
				&& !cbZhuan.isChecked() && !cbShi.isChecked()
				&& !cbCar.isChecked()) {
			ToastUtil.showToastShort(this, "请至少选择一种出借标种");
		} else if (!cbDebx.isChecked() && !cbAyfx.isChecked()
				&& !cbDqbx.isChecked()) {
			ToastUtil.showToastShort(this, "请至少选择一种还款方式");
		} else {
			// Lending-type codes, joined with commas in box order. The check above guarantees at
			// least one box, so cutting the trailing comma leaves a non-empty list such as "3,47".
			if (cbYa.isChecked()) {
				s_cjbz += "3,";
			}
			if (cbXin.isChecked()) {
				s_cjbz += "4,";
			}
			if (cbZhuan.isChecked()) {
				s_cjbz += "47,";
			}
			if (cbShi.isChecked()) {
				s_cjbz += "46,";
			}
			if (cbCar.isChecked()) {
				s_cjbz += "49,";
			}
			s_cjbz = s_cjbz.substring(0, s_cjbz.length() - 1);

			if (cbDebx.isChecked()) {
				s_hkfs += "1,";
			}
			if (cbAyfx.isChecked()) {
				s_hkfs += "2,";
			}
			if (cbDqbx.isChecked()) {
				s_hkfs += "4,";
			}
			// With Debx and Dqbx checked the result is "1,4".
			s_hkfs = s_hkfs.substring(0, s_hkfs.length() - 1);

			// A fresh map is built on each save; every value is sent as a string.
			map = new HashMap<String, String>();
			
			map.put("tender_amount", "-1");
			map.put("min_balance", s_balance);
			map.put("order_type", s_cjbz);
			map.put("repay_type", s_hkfs);
			
			// The switch state travels under the key stauts as "1" or "0".
			if(autobid_onoff.isChecked()){
				map.put("stauts", "1");
			}else{
				map.put("stauts", "0");
			}
			
			// The maximum is read from year_of_rate_end, whose index is relative to the chosen
			// minimum. The trailing % is cut before sending, so "12%" goes as "12".
			String min_rate=year_of_rate[year_of_start.getCurrentItem()];
			String max_rate=year_of_rate_end[year_of_end.getCurrentItem()];
			map.put("min_rate", min_rate.substring(0, min_rate.length()-1));
			map.put("max_rate", max_rate.substring(0, max_rate.length()-1));
			String minday=term_of_loan[term_of_start.getCurrentItem()];
			String maxday=term_of_loan_end[term_of_end.getCurrentItem()];
		
			// 月按30天换算
			String min_day,max_day;
			// The last character is the unit: "3月" becomes 90 and "14天" becomes 14.
			if(minday.contains("月")){
				String mday=minday.substring(0, minday.length()-1);
				min_day=String.valueOf(Integer.parseInt(mday)*30);
			}else{
				min_day=minday.substring(0,  minday.length()-1);
			}
			if(maxday.contains("月")){
				String mxday=maxday.substring(0, maxday.length()-1);
				max_day=String.valueOf(Integer.parseInt(mxday)*30);
			}else{
				max_day=maxday.substring(0,  maxday.length()-1);
			}
			
			map.put("min_day",min_day);
			map.put("max_day",max_day);
			
			// Set before the request so that a successful reply shows the saved toast.
			mode = MODE_SAVE;
			baseCheckInternet( this,"ResetAutoBidNM", map,this,true);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭
		case R.id.chyc_aabs_tv_return:
			finish();
			break;
		// 参数说明
		case R.id.chyc_aabs_tv_auto_bid_desc:
			startActivity(new Intent(this, AutoBidDescActivity.class));
			break;
		// 年化利率
		case R.id.chyc_aabs_et_min_rate:
			// Each dialog is built on its first tap and reused; later taps only show it.
			if (dialog == null) {
				dialog = Dialog_Bottom.getBottomDialog(this, dialog_view, display.getWidth());
			}
			dialog.show();
			break;
		// 借款期限
		case R.id.chyc_auto_bid_borrowing_period:
			if (dialog_term == null) {
				dialog_term = Dialog_Bottom.getBottomDialog(this, dialog_term_view, display.getWidth());
			}
			dialog_term.show();
			break; 
		case R.id.chyc_aabs_tv_save:
			checkInfo();
			break;
		// Cancel closes the dialog without updating the text. The wheels keep their new positions,
		// but the displayed range does not change.
		case R.id.wheel_text_cancle:
			dialog.cancel();
			break;
		case R.id.wheel_text_commit:

			year_of_end.getCurrentItem();
			// Shows the chosen range, for example "10% - 18%", from the same arrays that checkInfo
			// later reads.
			etMinRate.setText(year_of_rate[year_of_start.getCurrentItem()]+" - "+year_of_rate_end[year_of_end.getCurrentItem()]);
			dialog.cancel();
			break;
		case R.id.wheel_term_text_cancle:
			dialog_term.cancel();
			break;	
		case R.id.wheel_term_text_commit:
			dialog_term.cancel();
			auto_bid_borrowing_period.setText(term_of_loan[term_of_start.getCurrentItem()]+" - "+term_of_loan_end[term_of_end.getCurrentItem()]);
			break;	

		default:
			break;
		}

	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// Failed or empty replies are ignored in every mode.
		if(baseBean!=null && baseBean.isDoStatu()){
		switch (mode) {
		case MODE_LOAD_INFO:
			// The reply's doObject is parsed with Gson into the bean, and addData then fills the
			// form from it.
			autoBid = new Chyc_GetAutoBid();
			autoBid = gson.fromJson(baseBean.getDoObject(), Chyc_GetAutoBid.class);
			addData();
			break;
		case MODE_CLOSE:
			ToastUtil.showToastLong(this, "关闭成功");
			finish();
			break;
		case MODE_SAVE:
			try {
				ToastUtil.showToastShort(this, "设置成功");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so Umeng analytics can time this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	// 获取并且显示 出借标种 
	private void get_order_type(String value) {
		// Decodes the comma list that checkInfo writes back into boxes; for example, "3,49" checks
		// Ya and Car. It only ever checks boxes, so unlisted boxes keep their current state, and
		// unknown codes are skipped.
		String format[]=value.split(",");
		for(int i=0;i<format.length;i++){
			 if(format[i].equals("3")){
				 cbYa.setChecked(true);
			 }else if(format[i].equals("4")){
				 cbXin.setChecked(true);
			 }
			 else if(format[i].equals("47")){
				 cbZhuan.setChecked(true);
			 }
			 else if(format[i].equals("46")){
				 cbShi.setChecked(true);
			 }
			 else if(format[i].equals("49")){
				 cbCar.setChecked(true);
			 }
		}
	}
	//获取并且显示 还款方式 
	private void get_repay_type(String value) {
		// Same decoding for repayment codes 1, 2 and 4. Boxes are only ever checked, never
		// cleared.
		String format[]=value.split(",");
		for(int i=0;i<format.length;i++){
			 if(format[i].equals("1")){
				 cbDebx.setChecked(true);
			 }else if(format[i].equals("2")){
				 cbAyfx.setChecked(true);
			 }
			 else if(format[i].equals("4")){
				 cbDqbx.setChecked(true);
			 }
		}
	}
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialogs here keeps their windows from outliving the activity.
		if(dialog!=null){
			dialog.dismiss();
			dialog=null;
		}
		if(dialog_term!=null){
			dialog_term.dismiss();
			dialog_term=null;
		}
		if(map!=null){
			map.clear();
			map=null;
		}
		if(list!=null){
			list.clear();
			list=null;
		}
		s_minrate=null;
		s_minday=null;
		s_maxday=null;
		s_maxrate=null;
		s_minbalance=null;
		s_ordertype=null;
		s_repaytype=null;
	}
	private void addData() {
		
		//自动投标开关按钮
        if(autoBid.getStatus()==1){
        	autobid_onoff.setChecked(true);
        }else{
        	autobid_onoff.setChecked(false);
        }
        
      //去掉小数部分
  	    String chyc_minrate=this.rate_format(Double.toString(autoBid.getMin_rate()));
  	    String chyc_maxrate=this.rate_format(Double.toString(autoBid.getMax_rate()));
  	    etMinRate.setText(chyc_minrate+"%"+" - "+chyc_maxrate+"%");
        // The minimum is set first. A change to the start wheel runs the listener that rebuilds
        // the end list, so the maximum is looked up in the list for that minimum.
        getmin_rate(chyc_minrate+"%");
  		getmax_rate(chyc_maxrate+"%");
  	    
  		//去掉金额中的逗号，并回显
  		etMinBalance.setText(String.valueOf(DataUtil.removeComma(this.rate_format(autoBid.getMin_balance()))));
  		int minday,maxday;
  		String min_day,max_day;
  		//换算成下拉列表中的天数或月数
  		if(autoBid.getMin_day()>14){
  			minday=autoBid.getMin_day()/30;
  			min_day=minday+"月";
  		}else{
  			min_day=autoBid.getMin_day()+"天";
  		}
  		if(autoBid.getMax_day()>14){
  			maxday=autoBid.getMax_day()/30;
  			max_day=maxday+"月";
  		}else{
  			max_day=autoBid.getMax_day()+"天";
  		}
  		
  		//往期限下拉列表中填充
  		getmin_day(min_day);
  		getmax_day(max_day);
        
  		//将数值保存下来
  		s_minrate=chyc_minrate+"%";
  		s_maxrate=chyc_maxrate+"%";
  		s_minday=min_day;
  		s_maxday=max_day;
  		s_ordertype=autoBid.getOrder_type();
  		s_minbalance=DataUtil.removeComma(this.rate_format(autoBid.getMin_balance()));
  		s_repaytype=autoBid.getRepay_type();

		auto_bid_borrowing_period.setText(min_day+" - "+max_day);
		get_order_type(autoBid.getOrder_type());
		get_repay_type(autoBid.getRepay_type());
		Log.d("devuser", autoBid.getOrder_type());

	}
	
	//去掉最后一个小数点及其后的部分
	private String rate_format(String digits) {
		// Cuts from the last dot: "8.0" becomes "8" and "1,000.50" becomes "1,000". Text without a
		// dot is returned unchanged.
		if(digits.contains(".")){
			int i=digits.lastIndexOf(".");
			digits=digits.substring(0, i);
		}
		return digits;
	}
	
	
}
