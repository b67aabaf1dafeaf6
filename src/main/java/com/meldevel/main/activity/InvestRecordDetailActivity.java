/*
 * Shows the details of one investment order and the repayments made on it. onCreate calls init
 * first, which reads the "orderId" and "mode" extras that loadData then sends. init also switches
 * sections on or off by mode. loadData sends a "GetbrowserDetailM" request and names this activity
 * as the callback, so the reply arrives in excuteCallback. On success, excuteCallback parses the
 * reply into getbrowserDetailMBean and calls addData to fill the views and the repayment list.
 * onClick later opens or closes that list using the arrow drawables that init prepared.
 */
package com.meldevel.main.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;
import com.meldevel.adapter.InvestRecordDetailAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetbrowserDetailM;
import com.meldevel.entity.InvestRecordDetailBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.Utility;
import com.meldevel.widget.carousel.CircleProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投资记录详情页
 *
 */
public class InvestRecordDetailActivity extends BaseFragmentActivity implements View.OnClickListener, ICallBack {
	/** 标的状态（1招标中,2回款中,3已结清） */
	public static final String MODE_ZHAOBIAO = "1";
	/**
	 * Values of mode that init compares against; loadData also sends mode to the server as the
	 * "type" parameter.
	 */
	public static final String MODE_HUIKUAN = "2";
	public static final String MODE_JIEQING = "3";
	
	private GetbrowserDetailM getbrowserDetailMBean;
	private List<InvestRecordDetailBean> list;
	private Gson gson;
	private Drawable drawableUp, drawableDown, drawableType;
	/**
	 * The default "2" for mode is always replaced in init by the "mode" extra, so the intent must
	 * carry that extra or mode.equals fails.
	 */
	private String orderId, mode = "2";
	private TextView tvAmount, tvData, tvPayType, tvType, tvTitle, tvBenjin, tvLixi, tvLilv, tvSyrq, tvTbrq, tvHkmx, tvLixiJiang, tvLilvJiang;
	private CircleProgressBar cpbProgress;
	private ListView lvHuikuan;
	private InvestRecordDetailAdapter adapter;
	private LinearLayout llRecord, llSyqx, llRecordParent, llCircle, llLixi;
	private Map<String, String> map;
	/**
	 * typeName is set as a side effect of getTypePicId, so its value only matches the product
	 * after getTypePicId has run.
	 */
	private String typeName = "信用标", jiangLixi = "0", jiangLilv = "0";
	/**
	 * getTypePicId returns an index into this array; the order of the entries must match the
	 * indices chosen there.
	 */
	private int[] arrayType = {R.drawable.type_xin, R.drawable.type_ya, R.drawable.type_ci, R.drawable.type_xiang, R.drawable.type_xiang,
			R.drawable.type_shi, R.drawable.type_ya};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_invest_record_detail);
		init();
		
		loadData();
	}
	
	private void init() {
		mode = getIntent().getStringExtra("mode");
		orderId = getIntent().getStringExtra("orderId");
		gson = GsonUtil.getInstance();
		list = new ArrayList<InvestRecordDetailBean>();
		
		tvTitle = (TextView) findViewById(R.id.aird_tv_title);
		tvAmount = (TextView) findViewById(R.id.aird_tv_amount);
		tvData = (TextView) findViewById(R.id.aird_tv_date);
		tvPayType = (TextView) findViewById(R.id.aird_tv_pay_type);
		tvType = (TextView) findViewById(R.id.aird_tv_type);
		tvBenjin = (TextView) findViewById(R.id.aird_tv_benjin);
		tvLixi = (TextView) findViewById(R.id.aird_tv_lixi);
		tvLixiJiang = (TextView) findViewById(R.id.aird_tv_lixi_jiang);
		tvLilv = (TextView) findViewById(R.id.aird_tv_lilv);
		tvLilvJiang = (TextView) findViewById(R.id.aird_tv_lilv_jiang);
		tvSyrq = (TextView) findViewById(R.id.aird_tv_syqx);
		tvTbrq = (TextView) findViewById(R.id.aird_tv_tbrq);
		tvHkmx = (TextView) findViewById(R.id.aird_tv_hkmx);
		cpbProgress = (CircleProgressBar) findViewById(R.id.aird_cpb_progress);
		lvHuikuan = (ListView) findViewById(R.id.aird_lv);
		llRecord = (LinearLayout) findViewById(R.id.aird_ll_record_content);
		llSyqx = (LinearLayout) findViewById(R.id.aird_ll_syqx);
		llRecordParent = (LinearLayout) findViewById(R.id.aird_ll_record);
		llCircle = (LinearLayout) findViewById(R.id.aird_ll_circle);
		llLixi = (LinearLayout) findViewById(R.id.aird_ll_lixi);
		
		// 根据标的状态隐藏显示界面
		if (mode.equals(MODE_HUIKUAN)) {
			llRecordParent.setVisibility(View.VISIBLE);
			llSyqx.setVisibility(View.VISIBLE);
			llCircle.setVisibility(View.INVISIBLE);
			llLixi.setVisibility(View.VISIBLE);
		} else if (mode.equals(MODE_JIEQING)) {
			llRecordParent.setVisibility(View.VISIBLE);
			llSyqx.setVisibility(View.GONE);
			llCircle.setVisibility(View.INVISIBLE);
			llLixi.setVisibility(View.VISIBLE);
		} else if (mode.equals(MODE_ZHAOBIAO)) {
			llRecordParent.setVisibility(View.GONE);
			llSyqx.setVisibility(View.GONE);
			llCircle.setVisibility(View.VISIBLE);
			llLixi.setVisibility(View.GONE);
		}
		
		// Bounds are set here because setCompoundDrawables draws a drawable at its own bounds, and
		// without them the arrow in onClick would not appear.
		drawableUp = getResources().getDrawable(R.drawable.icon_up);
		drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
		drawableDown = getResources().getDrawable(R.drawable.icon_down);
		drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
		
	}
	
	private void addData() {
		// getTypePicId must run before tvType.setText because it also sets typeName; for example,
		// product id "47" selects index 4 (type_xiang) and the name 专项标.
		drawableType = getResources().getDrawable(getTypePicId(getbrowserDetailMBean.getProductid()));
		drawableType.setBounds(0, 0, drawableType.getMinimumWidth(), drawableType.getMinimumHeight());
		tvType.setCompoundDrawables(drawableType, null, null, null);
		tvType.setText(typeName);
		tvTitle.setText(getbrowserDetailMBean.getTitle());
		tvAmount.setText(getbrowserDetailMBean.getMoneym());
		tvData.setText(getbrowserDetailMBean.getTender_alloted());
		tvPayType.setText(getbrowserDetailMBean.getRepayType());
		tvBenjin.setText(getbrowserDetailMBean.getMyMoneym());
		tvLixi.setText("+" + getbrowserDetailMBean.getMyBenefit());
		tvLilv.setText(getbrowserDetailMBean.getMyInterest() + "%");
		tvSyrq.setText(getbrowserDetailMBean.getLeftMonth());
		tvTbrq.setText(getbrowserDetailMBean.getInvestDate());
		cpbProgress.setProgressNotInUiThread(getbrowserDetailMBean.getPro());
		jiangLixi = getbrowserDetailMBean.getMybonus();
		jiangLilv = getbrowserDetailMBean.getMybonusRate();
		// A bonus that is empty, "0" or "0.00" is hidden with INVISIBLE, which keeps its space in
		// the row. Any other string, such as "1.50", is shown as "+1.50". The match is by exact
		// text, so "0.0" would show as "+0.0".
		if (DataUtil.checkStringIsNull(jiangLixi) || "0".equals(jiangLixi) || "0.00".equals(jiangLixi)) {
			tvLixiJiang.setVisibility(View.INVISIBLE);
		} else {
			tvLixiJiang.setVisibility(View.VISIBLE);
			tvLixiJiang.setText("+" + jiangLixi);
		}
		if (DataUtil.checkStringIsNull(jiangLilv) || "0".equals(jiangLilv) || "0.00".equals(jiangLilv)) {
			tvLilvJiang.setVisibility(View.INVISIBLE);
		} else {
			tvLilvJiang.setVisibility(View.VISIBLE);
			tvLilvJiang.setText("+" + jiangLilv + "%");
		}
		
		// A null details list is replaced with an empty one so the adapter always gets a non-null
		// list.
		list = getbrowserDetailMBean.getDetails();
		if (list == null) {
			list = new ArrayList<InvestRecordDetailBean>();
		}
		adapter = new InvestRecordDetailAdapter(list, this);
		lvHuikuan.setAdapter(adapter);
		Utility.setListViewHeightBasedOnChildren(lvHuikuan);
	}
	
	private void loadData() {
		map = new HashMap<String, String>();
		// The request keys are "orderdetail_id" and "type", with the order id and mode read in
		// init.
		map.put("orderdetail_id", orderId);
		map.put("type", mode);
		BaseActivity.baseCheckInternet(InvestRecordDetailActivity.this, "GetbrowserDetailM", map, this, true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.aird_tv_return:// 返回
				finish();
				break;
			case R.id.aird_iv_home:// 首页
				showHomeFragment(this);
				break;
			case R.id.aird_ll_hkmx:// 查看回款明细
				// Each tap flips the repayment list between VISIBLE and GONE and updates the label
				// and arrow to match. The list's starting visibility comes from the layout.
				if (llRecord.getVisibility() == View.VISIBLE) {
					llRecord.setVisibility(View.GONE);
					tvHkmx.setText("查看回款明细");
					tvHkmx.setCompoundDrawables(null, null, drawableDown, null);
				} else {
					llRecord.setVisibility(View.VISIBLE);
					tvHkmx.setText("收起回款明细");
					tvHkmx.setCompoundDrawables(null, null, drawableUp, null);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Maps the product id to an arrayType index. Any id not listed, including an empty string,
	 * falls back to index 0 and 信用标. The id must not be null, because equals is called on it.
	 */
	private int getTypePicId(String statue) {
		// 类型 2：转让标,3：抵押标,4：信用标,46：实地认证标,47：专项标,49：车辆抵押标，其余按信用标显示
		int index = 0;
		if (statue.equals("4")) {// 信
			index = 0;
			typeName = "信用标";
		} else if (statue.equals("3")) {// 押
			index = 1;
			typeName = "抵押标";
		} else if (statue.equals("2")) {// 让
			index = 2;
			typeName = "转让标";
		} else if (statue.equals("47")) {// 项
			index = 4;
			typeName = "专项标";
		} else if (statue.equals("46")) {// 地
			index = 5;
			typeName = "实地认证标";
		} else if (statue.equals("49")) {// 车
			index = 6;
			typeName = "车辆抵押标";
		} else {
			index = 0;
			typeName = "信用标";
		}
		return arrayType[index];
	}
	
	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null) {
			
			// A reply without success status is ignored, and a parse error is only printed. In
			// both cases the screen keeps whatever the layout showed before.
			if (baseBean.isDoStatu()) {
				try {
					getbrowserDetailMBean = gson.fromJson(baseBean.getDoObject(), GetbrowserDetailM.class);
					if (getbrowserDetailMBean != null) {
						addData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The umeng analytics page session starts here and ends in onPause, so the two calls are
		// kept in pairs.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
