/*
 * Shows the user's auto-bid queue as a paged pull-to-refresh list, with short- and long-term
 * totals above it. loadNotice requests "MyAutoBidListM" for the current page. excuteCallback
 * parses the reply, writes the totals through addTotalData and getStyle, and then either shows the
 * not-open image or hands the page to addAdapter. page, isLoadMore, queueLists and temp are shared
 * by the refresh listener, the callback and addAdapter. page advances only after a non-empty page
 * is shown. Pull-down, the adapter's refresh callback and a return from the setup screen each
 * reset it to 1.
 */
package com.meldevel.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.AutoqueueAdapter;
import com.meldevel.chyc.autobid.Chyc_AutoBidSetActivity1;
import com.meldevel.entity.AutoQueueList;
import com.meldevel.entity.AutoQueueListTop;
import com.meldevel.entity.Automatic_bid_ObjectBean;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.Summary;
import com.meldevel.interfaces.IAutoQueueCallback;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.meldevel.widget.AutoQueuePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoqueueActivity extends BaseActivity implements ICallBack,View.OnClickListener{ 
	private PullToRefreshListView ptrlv;
	private ListView listView;
	/**
	 * queueLists is the list the adapter displays; temp holds the rows from the latest reply.
	 */
	private List<AutoQueueList> queueLists,temp;
	private AutoqueueAdapter adapter;
	/**
	 * Number of the next page to request; it starts at 1.
	 */
	private int page = 1 ;
	private final int SIZE = 20;
	private Gson gson;
	/**
	 * Set by the pull direction and read by addAdapter to choose between appending and replacing.
	 */
	private boolean isLoadMore = false;
	private Map<String, String> map;
	private RelativeLayout rlDefault;
	private ImageView ivNoData,ivNotOpen,ivDesc;
	private TextView tv_return;
	private AutoQueueListTop queueListTop;
	private AutoQueuePopupWindow qutoQueuePopupWindow;
	private Automatic_bid_ObjectBean automatic_bid_ObjectBean;
	private Summary summary;
	private TextView Short_tag;
	private TextView Long_gauge;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.automatic_bid_queue01);
		init();
		// The first load shows the progress dialog; pull-triggered loads pass false and rely on
		// the pull indicator.
		loadNotice(true);
	}

	public void init() {

		rlDefault = (RelativeLayout) findViewById(R.id.abq_rl_default);
		ivNoData = (ImageView) findViewById(R.id.abq_iv_no_data);
		ivNotOpen = (ImageView) findViewById(R.id.abq_iv_not_open);
		gson = GsonUtil.getInstance();
		queueLists = new ArrayList<AutoQueueList>();

		ptrlv = (PullToRefreshListView) findViewById(R.id.an_ptrl_list);
		// BOTH enables pull-down to refresh and pull-up to load the next page.
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resets to page 1 and empties the list. Notifying the adapter clears the old rows
				// before the reply arrives.
				isLoadMore = false;
				page = 1 ;
				queueLists.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				loadNotice(false);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// page already points at the next unloaded page, so it is left unchanged.
				isLoadMore = true;
				loadNotice(false);
			}
		});
		listView = ptrlv.getRefreshableView();
		
		Short_tag =(TextView) findViewById(R.id.content10);
		Long_gauge =(TextView) findViewById(R.id.content02);
		ivDesc = (ImageView) findViewById(R.id.abq_iv_icon_desc);
		tv_return =(TextView) findViewById(R.id.aut_tv_return);
		ivDesc.setOnClickListener(this);
		tv_return.setOnClickListener(this);
	}

	private void loadNotice(boolean isShowDialog) {
		map = new HashMap<String, String>();
		map.put("currPageNum", page + "");
		map.put("pageSize", "20");
		baseCheckInternet(this,"MyAutoBidListM",
				map, this, isShowDialog);
	}
	
	
	@Override
	public void excuteCallback(BaseBean baseBean) {
		try {
		    if (baseBean != null&&baseBean.isDoStatu()) {
			    // A failure anywhere in parsing or display, such as a null list in the reply, is
			    // caught and printed, and the views stay as they were.
			    automatic_bid_ObjectBean=gson.fromJson(baseBean.getDoObject(),
			            				Automatic_bid_ObjectBean.class);//返回一个object对象
			    //获取总的投标金额
			    summary=automatic_bid_ObjectBean.getSummary();
			    //获取投标列表信息
				queueListTop=automatic_bid_ObjectBean.getList();
				temp = queueListTop.getData_list();
				addTotalData();
				//判断开通自动
				if (automatic_bid_ObjectBean.getAutoBidStatus()==0) {
					rlDefault.setVisibility(View.VISIBLE);
					ivNoData.setVisibility(View.GONE);
					ivNotOpen.setVisibility(View.VISIBLE);
					ptrlv.setVisibility(View.GONE);
				}else {
				    addAdapter();
				}
				
		}
		    
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so the pull indicator stops after success and after failure alike.
		ptrlv.onRefreshComplete();
	}
	
	

	private void addAdapter() {
		try {
			// Appending needs the adapter of an earlier non-empty load, else the page shows as a
			// first load. The adapter holds queueLists, so addAll plus notify shows the new rows.
			if (isLoadMore && adapter != null) {
				// An empty or null page leaves page unchanged, so the next pull-up requests the
				// same page again.
				if(temp == null || temp.size() < 1){
					ToastUtil.showToastShort(AutoqueueActivity.this, "没有更多数据了");
				}else {
					page++ ;
					queueLists.addAll(temp);
				}
				adapter.notifyDataSetChanged();
			} else {
				
				// A null first page leaves every view as it was.
				if(temp == null){
					return;
				}
				
				if (temp.size() < 1) {
					rlDefault.setVisibility(View.VISIBLE);
					ivNoData.setVisibility(View.VISIBLE);
					ivNotOpen.setVisibility(View.GONE);
					ptrlv.setVisibility(View.GONE);
				} else {
					rlDefault.setVisibility(View.GONE);
					ivNoData.setVisibility(View.GONE);
					ivNotOpen.setVisibility(View.GONE);
					ptrlv.setVisibility(View.VISIBLE);
					// The adapter is built over this same list, so later appends with addAll
					// extend what it shows.
					queueLists = temp;
					adapter = new AutoqueueAdapter(this, queueLists,new ToRefrashData());
					listView.setAdapter(adapter);
					// After page 1 is shown, the next pull-up asks for page 2.
					page++ ;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null summary leaves both text views unchanged. A missing amount is shown as "0.00".
	 */
	private void addTotalData(){
		String Short_TotalBidShort,Long_TotalBidShort,Short_MyBidShort,Long_MyBidShort;
		
		if (summary == null) {
			return;
		}
		if (summary.getTotalBidShort()==null) {
			Short_TotalBidShort="0.00";
		}else {
			Short_TotalBidShort=summary.getTotalBidShort();
		}
		if (summary.getTotalBidLong()==null) {
			Long_TotalBidShort="0.00";
		}else {
			Long_TotalBidShort=summary.getTotalBidLong();
		}
		if (summary.getMyBidShort()==null) {
			Short_MyBidShort="0.00";
		}else {
			Short_MyBidShort=summary.getMyBidShort();
		}
		if (summary.getMyBidLong()==null) {
			Long_MyBidShort="0.00";
		}else {
			Long_MyBidShort=summary.getMyBidLong();
		}
		// With a short total of "100.00" and "20.00" of the user's own, this reads
		// "共100.00元等待投标,包括我的20.00元".
		String ShortTag="共"+Short_TotalBidShort+"元等待投标,包括我的"+Short_MyBidShort+"元";
		String LongGauge="共"+Long_TotalBidShort+"元等待投标,包括我的"+Long_MyBidShort+"元";
		if (summary!=null) {
			Short_tag.setText(getStyle(ShortTag));
        	Long_gauge.setText(getStyle(LongGauge));
		}
	}
	/**
	 * 设置颜色
	 */
	private SpannableStringBuilder getStyle(String sign){
		int i=1;
		int Short_index_one=sign.indexOf("元");
		int Short_index_two=sign.lastIndexOf("的")+1;
		int Short_index_three=sign.lastIndexOf("元");

		SpannableStringBuilder style = new SpannableStringBuilder(sign);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#751205")),i,Short_index_one,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new RelativeSizeSpan(1.2f),i,Short_index_one,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#4984c5")),Short_index_two,Short_index_three,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new RelativeSizeSpan(1.2f),Short_index_two,Short_index_three,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    return style;
	}
	
	/**
	 * The description icon opens the popup at the bottom of the list area. The not-open image
	 * starts the setup screen with request code 1.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aut_tv_return:
			finish();
			break;
		case R.id.abq_iv_icon_desc:
			qutoQueuePopupWindow = new AutoQueuePopupWindow(this, this);
			qutoQueuePopupWindow.showAtLocation(findViewById(R.id.an_ptrl_list),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.abq_iv_not_open:
			startActivityForResult(new Intent(this,Chyc_AutoBidSetActivity1.class), 1);
			break;
		}
	} 
	
	/**
	 * Passed to the adapter so it can ask for a full reload. With isLoadMore false, addAdapter
	 * builds a new adapter once a non-empty page arrives.
	 */
	private class ToRefrashData implements IAutoQueueCallback{

		@Override
		public void excuteRefreshData() {
			isLoadMore = false;
			page = 1 ;
			queueLists = new ArrayList<AutoQueueList>();
			loadNotice(true);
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

	/**
	 * Drops both list references and requests a garbage collection when the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		temp = null;
		queueLists = null;
		System.gc();
	}

	/**
	 * Only request code 1 together with result code 1 reloads from page 1 with the progress
	 * dialog.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 1) {
			isLoadMore = false;
			page = 1 ;
			queueLists = new ArrayList<AutoQueueList>();
			loadNotice(true);
		}
	}
}
