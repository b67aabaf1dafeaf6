/*
 * Shows one invested order, identified by the "orderId" extra, in one of two layouts chosen by the
 * "mode" extra. init reads both extras and shows the "zhaobiao" section when mode equals
 * MyInvestActivity_All.M_ZXX_ZBZ, or the regular section and the details row otherwise. loadData
 * posts "GetbrowserDetailM", excuteCallback parses the reply into getbrowserDetailMBean, and
 * addData copies its fields into the labels. The details row passes the order's detail list to
 * InvestRefundDetailActivity.
 */
package com.meldevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetbrowserDetailM;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.InvestRefundDetailActivity;
import com.meldevel.utils.GsonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MyInvestZXXDetailActivity extends BaseFragmentActivity implements View.OnClickListener, ICallBack {
	private TextView tv_title;
	/**
	 * Defaults to 0 when the intent carries no "mode" extra; the same value is sent to the server
	 * as the request type.
	 */
	private int mode = 0;
	private TextView tv_shouyi, tv_lilv, tv_qixian, tv_start_time, tv_end_time, tv_reward;
	private TextView tv_futou, tv_shouyi_s, tv_lilv_s, tv_benjin, tv_benjin_s, tv_number;
	private TextView tvPro, tvZbBenjin, tvZbLilv, tvZbYouXiaoJine;
	private String orderId;
	private GetbrowserDetailM getbrowserDetailMBean;
	private Map<String, String> map;
	private Gson gson;
	private View vDetails;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_my_invest_refund);
		init();
		loadData();
	}

	private void init() {
		mode = getIntent().getIntExtra("mode", 0);
		orderId = getIntent().getStringExtra("orderId");
		gson = GsonUtil.getInstance();
		tv_title = (TextView) this.findViewById(R.id.myinvest_dqt_detail_title);
		tv_benjin = (TextView) this.findViewById(R.id.myinvest_dqt_detail_benjin);
		tv_shouyi = (TextView) this.findViewById(R.id.myinvest_dqt_detail_shouyi);
		tv_lilv = (TextView) this.findViewById(R.id.myinvest_dqt_detail_lilv);
		tv_qixian = (TextView) this.findViewById(R.id.myinvest_dqt_detail_qixian);
		tv_start_time = (TextView) this.findViewById(R.id.myinvest_dqt_detail_start_time);
		tv_end_time = (TextView) this.findViewById(R.id.myinvest_dqt_detail_end_time);
		tv_reward = (TextView) this.findViewById(R.id.myinvest_dqt_detail_reward);

		tvPro = (TextView) this.findViewById(R.id.myinvest_dqt_detail_zhaobiao_pro);
		tvZbBenjin = (TextView) this.findViewById(R.id.myinvest_dqt_detail_zhaobiao_amount);
		tvZbYouXiaoJine = (TextView) this.findViewById(R.id.myinvest_dqt_detail_zhaobiao_youxiao);
		tvZbLilv = (TextView) this.findViewById(R.id.myinvest_dqt_detail_zhaobiao_lilv);
		
		// The mode picks the layout once, here; addData later fills labels in both sections, but
		// only the section made visible here is seen.
		if (mode == MyInvestActivity_All.M_ZXX_ZBZ) {
			this.findViewById(R.id.not_zhaobiao).setVisibility(View.GONE);
			this.findViewById(R.id.zhaobiao).setVisibility(View.VISIBLE);
			this.findViewById(R.id.bianxian_details).setVisibility(View.GONE);
			this.findViewById(R.id.my_invest_refund_bottom_line).setVisibility(View.GONE);
		} else {
			this.findViewById(R.id.not_zhaobiao).setVisibility(View.VISIBLE);
			this.findViewById(R.id.my_invest_refund_bottom_line).setVisibility(View.VISIBLE);
			this.findViewById(R.id.zhaobiao).setVisibility(View.GONE);
		}
		
		// The listener is attached in both modes, but in the "zhaobiao" mode the row is hidden and
		// cannot be tapped.
		this.findViewById(R.id.bianxian_details).setOnClickListener(this);
	}

	private void addData() {
		tv_title.setText(getbrowserDetailMBean.getTitle());
		// tvZbYouXiaoJine is set only in this branch and, like the principal, shows getMoneym().
		if (mode == MyInvestActivity_All.M_ZXX_ZBZ) {
			tvPro.setText(getbrowserDetailMBean.getPro() + "%");
			tvZbBenjin.setText(getbrowserDetailMBean.getMoneym());
			tvZbYouXiaoJine.setText(getbrowserDetailMBean.getMoneym());
			tvZbLilv.setText(getbrowserDetailMBean.getMyInterest() + "%");
		} else {
			tv_benjin.setText(getbrowserDetailMBean.getMoneym());
			tv_lilv.setText(getbrowserDetailMBean.getMyInterest() + "%");
			tv_shouyi.setText(getbrowserDetailMBean.getMyBenefit());
			tv_reward.setText(getbrowserDetailMBean.getMybonus());
		}
		// These lines fill both sections whatever the mode, so fields set in the branch above end
		// with the same values.
		tvPro.setText(getbrowserDetailMBean.getPro() + "%");
		tvZbBenjin.setText(getbrowserDetailMBean.getMoneym());
		tvZbLilv.setText(getbrowserDetailMBean.getMyInterest() + "%");
		tv_benjin.setText(getbrowserDetailMBean.getMoneym());
		tv_lilv.setText(getbrowserDetailMBean.getMyInterest() + "%");
		tv_shouyi.setText(getbrowserDetailMBean.getMyBenefit());
		tv_reward.setText(getbrowserDetailMBean.getMybonus());
		tv_qixian.setText(getbrowserDetailMBean.getTender_alloted());
		tv_start_time.setText(getbrowserDetailMBean.getInvestDate());
		tv_end_time.setText(getbrowserDetailMBean.getEndDate());

	}

	private void loadData() {
		map = new HashMap<String, String>();
		map.put("orderdetail_id", orderId);
		// The int mode becomes its decimal string for the request, for example 2 becomes "2".
		map.put("type", mode + "");
		BaseActivity.baseCheckInternet(this, "GetbrowserDetailM", map, this, true);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// Parse errors are caught and printed, so a malformed reply leaves the screen as it was
		// instead of closing the activity.
		if (baseBean != null && baseBean.isDoStatu()) {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinvest_dqt_tv_return:
			finish();
			break;
		case R.id.bianxian_details:
			// Before the first reply there is no detail list, so the tap is ignored.
			if (getbrowserDetailMBean == null) {
				break;
			}
			Intent intent = new Intent(MyInvestZXXDetailActivity.this, InvestRefundDetailActivity.class);
			Bundle bundle = new Bundle();
			// The detail list passes through a cast to Serializable, so its runtime type must
			// implement Serializable for the Bundle to accept it.
			bundle.putSerializable("data", (Serializable) getbrowserDetailMBean.getDetails());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}

	}
}
