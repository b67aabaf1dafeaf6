/*
 * Shows the borrower's profile for the current order as a column of text values, read from the
 * shared cache Constants.biderInfo. onCreate inflates the layout once and looks up every field.
 * onCreateView calls addData, which fills the fields from the cache or, while it is null, sends
 * "OrderCustDetail" for the order id with a dialog. excuteCallback parses the reply into a
 * BorrowerInfo, stores it in the cache and calls addData again, and this second pass is the one
 * that fills the views. Empty values show a placeholder in place of a blank line.
 */
package com.meldevel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.BorrowerInfo;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class InvestDetailBiderInfoFragment extends Fragment implements ICallBack{

	private View view;
	private TextView  tvSex, tvAge, tvMarital, tvEducation, tvLivingCity, tvCompanyType,
	tvBusiness, tvScale, tvPosition, tvPay, tvTimeWorking, tvHasHouse, tvHasCar, tvisLoanHouse, tvIsLoanCar,tvNickName;
	private Gson gson;
	private BorrowerInfo biderInfo;
	private Type type;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once with no parent and reused by onCreateView. init depends on this view
		// existing.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_invest_detail_bider_info, null);
		init();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		addData();
		return view;
	}
	private void init() {
		tvSex       = (TextView) view.findViewById(R.id.fidbi_tv_value_sex);
		tvAge       = (TextView) view.findViewById(R.id.fidbi_tv_value_age);
		tvMarital   = (TextView) view.findViewById(R.id.fidbi_tv_value_marital);
		tvEducation = (TextView) view.findViewById(R.id.fidbi_tv_value_education);
		tvLivingCity = (TextView) view.findViewById(R.id.fidbi_tv_value_living_city);
		tvCompanyType = (TextView) view.findViewById(R.id.fidbi_tv_value_type_company);
		tvBusiness = (TextView) view.findViewById(R.id.fidbi_tv_value_business);
		tvScale    = (TextView) view.findViewById(R.id.fidbi_tv_value_scale);
		tvPosition = (TextView) view.findViewById(R.id.fidbi_tv_value_position);
		tvPay      = (TextView) view.findViewById(R.id.fidbi_tv_value_pay);
		tvTimeWorking = (TextView) view.findViewById(R.id.fidbi_tv_value_time_working);
		tvHasHouse    = (TextView) view.findViewById(R.id.fidbi_tv_value_has_house);
		tvHasCar      = (TextView) view.findViewById(R.id.fidbi_tv_value_has_car);
		tvisLoanHouse = (TextView) view.findViewById(R.id.fidbi_tv_value_is_loan_house);
		tvIsLoanCar   = (TextView) view.findViewById(R.id.fidbi_tv_value_is_loan_car);
		tvNickName     = (TextView) view.findViewById(R.id.fidbi_tv_value_nickname);
		
		gson = GsonUtil.getInstance();
		// For a non-generic class this token gives the same type as BorrowerInfo.class.
		type = new TypeToken<BorrowerInfo>(){}.getType();
	}
	
	public void loadData(boolean isShowDilaog){
		Map<String, String> map = new HashMap<String, String>();
		ExampleApplication application = (ExampleApplication) getActivity().getApplication();
		map.put("order_id", ExampleApplication.getOrderDetail.getOrder_id());
		// The order id comes from the static ExampleApplication.getOrderDetail, which must be set
		// before this fragment loads.
		BaseActivity.baseCheckInternet(getActivity(), "OrderCustDetail", map, this, isShowDilaog);

	}

	private void addData() {
		// On the first pass the cache is null, so only the request goes out and the views keep
		// their layout text until the reply arrives.
		if(Constants.biderInfo == null){
			loadData(true);
		}else{
			// Each value goes through initData, so any field that is null or empty shows the
			// placeholder and not an empty line.
			tvSex.setText(initData(Constants.biderInfo.getSex()));
			tvAge.setText(initData(Constants.biderInfo.getAge()));
			tvMarital.setText(initData(Constants.biderInfo.getWed_flag())); 
			tvEducation.setText(initData(Constants.biderInfo.getEducational())); 
			tvLivingCity.setText(initData(Constants.biderInfo.getLiving_city())); 
			tvCompanyType.setText(initData(Constants.biderInfo.getCompany_type())); 
			tvBusiness.setText(initData(Constants.biderInfo.getCompany_industry())); 
			tvScale.setText(initData(Constants.biderInfo.getCompany_scale())); 
			tvPosition.setText(initData(Constants.biderInfo.getStore_position())); 
			tvPay.setText(initData(Constants.biderInfo.getMonthly_income())); 
			tvTimeWorking.setText(initData(Constants.biderInfo.getWork_age())); 
			tvHasHouse.setText(initData(Constants.biderInfo.getHas_house())); 
			tvHasCar.setText(initData(Constants.biderInfo.getHas_car())); 
			tvisLoanHouse.setText(initData(Constants.biderInfo.getHousing_loan())); 
			tvIsLoanCar.setText(initData(Constants.biderInfo.getCar_loan())); 
			tvNickName.setText(initData(Constants.biderInfo.getNice_name())); 
		}
	}
	
	/**
	 * Only null and the exact empty string are replaced. For example, " " is returned unchanged
	 * and shows as blank, while "" becomes "暂无数据".
	 */
	private String initData(String str){
		if(str==null||"".equals(str)){
			str = "暂无数据";
		}
		return str;
	}
	@Override
	public void excuteCallback(BaseBean baseBean) {
		if(baseBean!=null && baseBean.isDoStatu()){
			try {
				biderInfo = gson.fromJson(baseBean.getDoObject(), type);
				// A null parse leaves the cache empty and the views unchanged, so the next addData
				// call requests again.
				if (biderInfo == null) return;
				Constants.biderInfo = biderInfo;
				addData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
