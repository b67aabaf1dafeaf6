/*
 * Loads the recommendation list once, in onCreate, from the ShareFriendsRecommendListM service,
 * and shows it with the total amount in yuan and the number of people. The reply arrives in
 * excuteCallback. A non-empty list gets a fresh adapter, and a failed or unparsable reply shows 0元
 * and 0人. There is no paging or refresh, so list is only ever replaced, never extended.
 */
package com.meldevel.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.RegardRecommentAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.RegardRecommandBean;
import com.meldevel.entity.RegardRecommandItemBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RegardRecommendActivity extends BaseActivity implements View.OnClickListener, ICallBack{
	private Gson gson;
	private RegardRecommentAdapter adapter;
	private RegardRecommandBean bean;
	private List<RegardRecommandItemBean> list; 
	private ListView lv;
	private TextView tvAmount;
	private TextView tvPerson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_regard_recommend);
		init();
		loadData();
	}
	
	private void init() {
		//工具初始化
		gson = GsonUtil.getInstance();
		//控件初始化
		lv = (ListView)findViewById(R.id.arr_lv);
		tvAmount = (TextView)findViewById(R.id.arr_tv_amount);
		tvPerson = (TextView)findViewById(R.id.arr_tv_person);
	}

	/**
	 * Sends no request parameters and passes this activity as the ICallBack that receives the
	 * reply.
	 */
	private void loadData() {
		//访问接口
		baseCheckInternet(this, "ShareFriendsRecommendListM", null, this,true);
	}
	/**
	 * 添加到adapter
	 */
	private void addToAdapter(){
		// A new adapter is built on each call because list is a new object from each parsed reply.
		adapter = new RegardRecommentAdapter(list, this);
		lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arr_tv_return:
			this.finish();
			break;
		default:
			break;
		}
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

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null && baseBean.isDoStatu()) {
			try {
				bean = gson.fromJson(baseBean.getDoObject(), RegardRecommandBean.class);
				list=bean.getList();
				// An empty list only shows a toast and leaves the list view's current adapter in
				// place. The totals below are still filled in.
				if(list!=null&&list.size()>0){
					addToAdapter();
				}else{
					ToastUtil.showToastShort(this, "暂无数据"); 
				}
				tvAmount.setText(bean.getTotalRecommend()+"元");
				tvPerson.setText(bean.getRecommendPeaple()+"人");
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Fallback for a failed status, a null reply or any exception while parsing or reading the
		// bean.
		tvAmount.setText("0元");
		tvPerson.setText("0人");
	}
}
