/*
 * Shows the description of a regular product whose id is read from RegularDetailActivity when the
 * fragment is created. addData fills the text views from the parsed bean if one exists, otherwise
 * it requests the product details. The callback parses the response and calls addData again, which
 * now finds the bean and fills the views.
 */
package com.meldevel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.RegularDesc;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.RegularDetailActivity;
import com.meldevel.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class Regular_DetailDescFragment extends Fragment implements ICallBack {
	private RegularDesc regularDescBean;
	private View view;
	private TextView title;
	private TextView tv_tzfw;
	private TextView tv_kfed;
	private TextView tv_syl;
	private TextView tv_jrtj;
	private TextView tv_time;
	private TextView tv_sdq;
	/**
	 * A shared Gson instance used to parse the detail response.
	 */
	private Gson gson =GsonUtil.getInstance();
	private String id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once without a parent and returned by onCreateView; init looks up its children,
		// so it must run afterwards.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_regular_detail_loan_desc, null);
		init();
	}

	private void init() {
		// The id is captured once here; a later change to RegularDetailActivity.id does not reach
		// an existing fragment.
		id = RegularDetailActivity.id;
		title = (TextView) view.findViewById(R.id.detail_desc_titlename);
		tv_tzfw = (TextView) view.findViewById(R.id.regular_detail_desc_tzfw);
		tv_kfed = (TextView) view.findViewById(R.id.regular_detail_desc_kfed);
		tv_syl = (TextView) view.findViewById(R.id.regular_detail_desc_syl);
		tv_jrtj = (TextView) view.findViewById(R.id.regular_detail_desc_jrtj);
		tv_time = (TextView) view.findViewById(R.id.regular_detail_desc_starttime);
		tv_sdq = (TextView) view.findViewById(R.id.regular_detail_desc_sdq);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		addData();
		return view;
	}

	/**
	 * 添加数据
	 */
	private void addData() {
		// On first display there is no bean, so a request is sent and its callback re-enters this
		// method to fill the views.
		if (regularDescBean == null) {
			loadData(true);
		} else {
			title.setText(regularDescBean.getTitleUniform());
			tv_tzfw.setText(regularDescBean.getInvestRange());
			tv_kfed.setText(regularDescBean.getTotalAmount());
			// Equal rates show a single value; otherwise a range, e.g. min "8" and max "10" gives
			// "8%-10%".
			if(regularDescBean.getMinRate().equals(regularDescBean.getMaxRate())){
				tv_syl.setText(regularDescBean.getMinRate()+"%");
			}else{
				tv_syl.setText(regularDescBean.getMinRate()+"%"+"-"+regularDescBean.getMaxRate()+"%");
			}
			tv_jrtj.setText(regularDescBean.getJoinCondition());
			// The time shows as start 至 end ("to"), and the lock period gets the 个月 ("months")
			// suffix.
			tv_time.setText(regularDescBean.getStartTime()+"至"+regularDescBean.getEndTime());
			tv_sdq.setText(regularDescBean.getLockDuring()+"个月");
		}
	}
	
	/**
	 * 加载数据
	 */
	public void loadData(boolean isShowDialog) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id); 
		BaseActivity.baseCheckInternet(getActivity(), "GetProductDetailProM",
				params, this, isShowDialog);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null && baseBean.isDoStatu()) {
			try {
				// If parsing or filling fails, the exception is printed and the views keep their
				// previous text.
				regularDescBean = gson.fromJson(baseBean.getDoObject(), RegularDesc.class);
				addData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
