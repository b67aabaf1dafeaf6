/*
 * Shows the current order's loan description, rendered from HTML, with Constants.loanDesc as its
 * cache. addData renders the cached description or, while the cache is null, sends
 * "GetOrderContent" for the order id. excuteCallback parses the reply into a LoanDesc, caches it
 * and renders it through addData. Every other outcome (no reply, failed status, null parse or
 * exception) leaves the "暂无数据" placeholder in the text view.
 */
package com.meldevel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.LoanDesc;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class InvestDetailLoanDescFragment extends Fragment implements ICallBack{

	private View view;
	private TextView tvLoanDesc;
	/**
	 * Set when the fragment is constructed, so it is ready before any reply arrives.
	 */
	private Gson gson = GsonUtil.getInstance();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_invest_detail_loan_desc, null);
		init();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		addData();
		return view;
	}
	private void init() {
		tvLoanDesc = (TextView) view.findViewById(R.id.fidld_tv_desc);
	}
	
	private void addData() {
		if(Constants.loanDesc == null){
			loadData(true);
		}else{
			// Html.fromHtml turns the markup in order_content into styled text, so tags are not
			// shown literally.
			tvLoanDesc.setText(Html.fromHtml(Constants.loanDesc.getOrder_content()));
		}
	}

	public void loadData(boolean isShowDialog) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("order_id", ExampleApplication.getOrderDetail.getOrder_id());
		BaseActivity.baseCheckInternet(getActivity(), "GetOrderContent", map, this, isShowDialog);
	}
	@Override
	public void excuteCallback(BaseBean baseBean) {
		if(baseBean!=null&&baseBean.isDoStatu()){    // 返回的结果不为null并且信息是正确的
			try {
				// The cache is overwritten even when the parse gives null, which clears an earlier
				// description. An exception leaves the old one in place.
				Constants.loanDesc = gson.fromJson(baseBean.getDoObject(), LoanDesc.class);
				// Returning here skips the placeholder below. Only a successful, non-null parse
				// reaches this point; a null one would make addData request again.
				if (Constants.loanDesc != null) {
					addData();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached on a null or failed reply, a null parse or an exception, so the view never stays
		// blank after a reply.
		tvLoanDesc.setText("暂无数据");
	}
}
