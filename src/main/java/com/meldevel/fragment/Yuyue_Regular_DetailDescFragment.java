/*
 * Loads the description of the item whose id RegularYuyueDetailActivity.id holds, and fills the
 * text views with it. addData is the single entry point: with nothing cached it requests
 * "GetProductDetailProM". excuteCallback stores the parsed RegularDesc and calls addData again,
 * which then binds the fields. Once the description is cached, a recreated view is filled without
 * a new request.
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
import com.meldevel.main.activity.RegularYuyueDetailActivity;
import com.meldevel.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class Yuyue_Regular_DetailDescFragment extends Fragment implements ICallBack {

	private View view;
	private Gson gson = GsonUtil.getInstance();
	private RegularDesc regularDescBean;
	private String id;
	
	private TextView title,tv_tzfw,tv_kfed,tv_syl,tv_jrtj,tv_time,tv_sdq;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_regular_detail_loan_desc, null);
		init();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		addData();
		return view;
	}
	
	private void init() {
		// The id is read once at creation, and the views found below belong to the view inflated
		// once in onCreate.
		id = RegularYuyueDetailActivity.id;
		title = (TextView) view.findViewById(R.id.detail_desc_titlename);
		tv_tzfw = (TextView) view.findViewById(R.id.regular_detail_desc_tzfw);
		tv_kfed = (TextView) view.findViewById(R.id.regular_detail_desc_kfed);
		tv_syl = (TextView) view.findViewById(R.id.regular_detail_desc_syl);
		tv_jrtj = (TextView) view.findViewById(R.id.regular_detail_desc_jrtj);
		tv_time = (TextView) view.findViewById(R.id.regular_detail_desc_starttime);
		tv_sdq = (TextView) view.findViewById(R.id.regular_detail_desc_sdq);
	}
	
	private void addData() {
		if (regularDescBean == null) {
			loadData(true);
		} else {
			title.setText(regularDescBean.getTitleUniform());
			tv_tzfw.setText(regularDescBean.getInvestRange());
			tv_kfed.setText(regularDescBean.getTotalAmount());
			// Equal rates show once, as "8%"; otherwise a range such as min 8 and max 10 shows as
			// "8%-10%".
			if (regularDescBean.getMinRate().equals(regularDescBean.getMaxRate())) {
				tv_syl.setText(regularDescBean.getMinRate() + "%");
			}else {
				tv_syl.setText(regularDescBean.getMinRate() + "%-" + regularDescBean.getMaxRate() + "%");
			}
			tv_jrtj.setText(regularDescBean.getJoinCondition());
			// Start and end are joined with 至, and the lock period gets 个月 appended.
			tv_time.setText(regularDescBean.getStartTime() + "至" + regularDescBean.getEndTime());
			tv_sdq.setText(regularDescBean.getLockDuring() + "个月");
		}
	}
	
	public void loadData(boolean isShowDialog) {
		Map<String,String> map=new HashMap<String, String>();
		map.put("id", id);
		BaseActivity.baseCheckInternet(getActivity(), "GetProductDetailProM", map, this,isShowDialog);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// On failure nothing is bound and regularDescBean stays null, so the next onCreateView
		// requests the data again.
		if (baseBean !=null && baseBean.isDoStatu()) {
			try {
				regularDescBean = gson.fromJson(baseBean.getDoObject(), RegularDesc.class);
				addData();
			} catch (Exception e) {
				// Parse and binding errors are only printed, leaving the views as they were.
				e.printStackTrace();
			}
		}
	}

}
