/*
 * Shows one record's detail. onCreate binds the text views, then sends a "GetReserveDetailM"
 * request whose BespokeID is the intent extra "dqt_id", with this activity as the callback. When
 * the reply reports success, excuteCallback parses its payload string into the bean with the
 * shared Gson, and setData copies the bean's fields into the views. A null or failed reply leaves
 * the views as the layout defines them. init has to run before loadData, because the callback uses
 * gson and the views.
 */
package com.meldevel.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.MyInvest_DQT_Detail_Yuyuebean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class MyInvestActivity_NewDQT_YuyueDetail extends BaseActivity
		implements View.OnClickListener, ICallBack
{
	private String Data_tag = "GetReserveDetailM";
	private TextView tv_title, tv_benjin, tv_shouyi, tv_lilv, tv_qixian,
			tv_time, tv_benjin_s, tv_lilv_s, tv_shouyi_s;
	private MyInvest_DQT_Detail_Yuyuebean bean;
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_my_invest_dqt_detail_yuyue);
		init();
		loadData();
	}

	private void init()
	{
		tv_title = (TextView) findViewById(R.id.myinvest_dqt_detail_yuyue_title);

		tv_benjin = (TextView) findViewById(R.id.myinvest_dqt_detail_yuyue_benjin);

		tv_shouyi = (TextView) findViewById(R.id.myinvest_dqt_detail_yuyue_shouyi);

		tv_lilv = (TextView) findViewById(R.id.myinvest_dqt_detail_yuyue_lilv);

		tv_qixian = (TextView) findViewById(R.id.myinvest_dqt_detail_yuyue_qixian);

		tv_time = (TextView) findViewById(R.id.myinvest_dqt_detail_yuyue_time);

		tv_benjin_s = (TextView) findViewById(R.id.myinvest_dqt_detail_yuyue_benjinfangshi);

		tv_shouyi_s = (TextView) findViewById(R.id.myinvest_dqt_detail_yuyue_shouyifangshi);
		tv_shouyi_s.setOnClickListener(this);

		tv_lilv_s = (TextView) findViewById(R.id.myinvest_dqt_detail_yuyue_lilvfangshi);

		// Set here, before loadData runs, because excuteCallback needs it to parse the reply.
		gson = GsonUtil.getInstance();

	}

	private void loadData()
	{
		Map<String, String> map = new HashMap<String, String>();
		// getStringExtra returns null when the extra is absent, and that null is then sent as the
		// BespokeID.
		map.put("BespokeID", getIntent().getStringExtra("dqt_id"));
		baseCheckInternet(this, Data_tag, map, this, true);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.myinvest_dqt_tv_yuyue_return:
			finish();
			break;

		case R.id.dqt_detail_yuyue_home:
			finish();
			showHomeFragment(this);
			break;
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean)
	{
		if (baseBean != null && baseBean.isDoStatu())
		{
			bean = gson.fromJson(baseBean.getDoObject(),
					MyInvest_DQT_Detail_Yuyuebean.class);
			setData();
		}

	}

	private void setData()
	{
		if (bean != null)
		{
			tv_title.setText(bean.getVersionName());
			tv_benjin.setText(bean.getJoinMoney());
			tv_shouyi.setText(bean.getDSProfit());
			tv_lilv.setText(bean.getInterestRate());
			// Appends the month unit to whatever the getter returns, so 12 becomes "12个月".
			tv_qixian.setText(bean.getLockDuring() + "个月");
			// This line and the last one show fixed texts, not bean values.
			tv_time.setText("三个工作日内");
			tv_benjin_s.setText(bean.getProfitMethod());
			tv_lilv_s.setText("100%本息保障");
		}

	}

}
