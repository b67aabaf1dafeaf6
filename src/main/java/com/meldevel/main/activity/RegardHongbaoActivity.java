/*
 * Shows red-packet records of one record type, with totals of packets obtained, used and left, in
 * a pull-to-refresh list paged 20 at a time from the RedBagRecordM service. Each request carries
 * page, pageSize and the static data_type. Replies arrive in excuteCallback, which picks the title
 * block for the type, fills the three totals and replaces or extends the list. Tapping the title
 * opens a popup that is given mHandler and data_type, and the title's arrow drawable changes
 * around it. Because data_type is static it outlives each instance, so onDestroy sets it back to
 * 0.
 */
package com.meldevel.main.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.RegardHongbaoAdapter;
import com.meldevel.chyc.autobid.Hongbao_SelectPicPopupWindow_New;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.RegardHongbaoBean;
import com.meldevel.entity.RegardHongbaoItemBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegardHongbaoActivity extends BaseActivity implements View.OnClickListener, ICallBack{
	private Gson gson;
	private TextView tvTotal;
	private TextView tvUse;
	private TextView tvBalance;
	private LinearLayout llHongbao;
	private LinearLayout llFanxian;
	private RegardHongbaoAdapter adapter;
	private RegardHongbaoBean hongbaoBean;
	private List<RegardHongbaoItemBean> list; 
	private List<RegardHongbaoItemBean> tempList; 
	private PullToRefreshListView lv;
	private final int PAGE_SIZE=20;
	private int page=1;
	/**
	 * Static, so it keeps its value across instances of this activity. It is sent as the type
	 * parameter on every request and read by checkTitle.
	 */
	public static int data_type=0;//记录类型，为4时显示返现标题
	private Hongbao_SelectPicPopupWindow_New popWin;
	private boolean isLoadMore=false;
	private Map<String, String> map;
	private TextView arh_tv_title;  
	private Drawable draw_on;
	private Drawable draw_up;
	private RelativeLayout relative;
	/**
	 * A message with what 1 puts the draw_up arrow back on the title, and any other value is
	 * ignored. The handler is given to the popup in onClick.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				arh_tv_title.setCompoundDrawables(null, null, draw_up, null);
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_regard_hongbao);
		init();
		loadData(false,true);
	}
	
	private void init() {
		//工具类初始化
		gson = GsonUtil.getInstance();
		//控件初始化
		relative = (RelativeLayout)findViewById(R.id.regard_relative);
		draw_on = getResources().getDrawable(R.drawable.arrow_on);
		// setCompoundDrawables draws nothing for a drawable that has no bounds, so each arrow is
		// sized here once to its minimum width and height.
		draw_on.setBounds(0, 0, draw_on.getMinimumWidth(),draw_on.getMinimumHeight());
		draw_up = getResources().getDrawable(R.drawable.arrow_un);
		draw_up.setBounds(0, 0, draw_up.getMinimumWidth(),draw_up.getMinimumHeight());
		tvTotal = (TextView)findViewById(R.id.arh_tv_total);
		tvUse = (TextView)findViewById(R.id.arh_tv_use);
		tvBalance = (TextView)findViewById(R.id.arh_tv_balance);
		llHongbao = (LinearLayout)findViewById(R.id.arh_ll_title_hongbao);
		llFanxian = (LinearLayout)findViewById(R.id.arh_ll_title_fanxian);
		arh_tv_title = (TextView) findViewById(R.id.arh_tv_title);
		lv = (PullToRefreshListView)findViewById(R.id.arh_lv);
		//添加刷新事件
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore=false;
				page=1;
				loadData(false,false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore=true;
				loadData(false,false);
			}
		});
	}

	/**
	 * With isNew true, everything starts over: page goes back to 1, load-more is switched off and
	 * the old list is dropped, so the reply replaces what is shown. With isNew false, the current
	 * page and isLoadMore are sent unchanged.
	 */
	public void loadData(boolean isShowDialog,boolean isNew) {
		if(isNew)
		{
			isLoadMore=false;
			page=1;
			list=null;
		}
		map=new HashMap<String, String>();
		map.put("currPageNum", page+"");
		map.put("pageSize", PAGE_SIZE+"");
		map.put("type", data_type+"");
		//访问接口
		baseCheckInternet(this, "RedBagRecordM", map, this,isShowDialog);
	}
	
	/**
	 * 根据类型控制title显示
	 */
	private void checkTitle(){
		if(data_type!=4){
			llHongbao.setVisibility(View.VISIBLE);
			llFanxian.setVisibility(View.GONE);
		}else{
			llHongbao.setVisibility(View.GONE);
			llFanxian.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 添加到adapter
	 */
	private void addToAdapter(){
		if(isLoadMore){
			adapter.notifyDataSetChanged();
		}else{
			adapter = new RegardHongbaoAdapter(list, this);
			lv.setAdapter(adapter);
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// The refresh indicator is stopped before any branch, so none of the return paths below
		// needs to stop it.
		lv.onRefreshComplete();
		if (baseBean != null&& baseBean.isDoStatu()) {
			try {
				// The title is chosen from data_type before parsing, so it switches even if the
				// reply then fails to parse.
				checkTitle();
				hongbaoBean = gson.fromJson(baseBean.getDoObject(), RegardHongbaoBean.class);
				tvTotal.setText("累计获取红包\n￥"+hongbaoBean.getTotal().getTotalRedBag());
				tvUse.setText("累计已使用红包\n￥"+hongbaoBean.getTotal().getUsedRedBag());
				tvBalance.setText("剩余可用红包\n￥"+hongbaoBean.getTotal().getLeftRedBag());
				tempList = hongbaoBean.getModelList().getData_list();
				if(tempList!=null&&tempList.size()>0){
					// Incremented before the merge. After 20 rows from page 1, the next pull-up
					// requests page 2.
					page ++;
					// A load-more with no list yet is treated as a replace. Clearing isLoadMore
					// makes addToAdapter build a new adapter instead of notifying one.
					if(isLoadMore&&list!=null){
						list.addAll(tempList);
					}else{
						isLoadMore=false;
						list=tempList;
					}
					addToAdapter();
					return;
				}else{
					ToastUtil.showToastShort(this, "暂无数据");
					// An empty first page gets a new empty adapter, which clears rows left from an
					// earlier type. An empty load-more keeps the rows already shown.
					if(!isLoadMore){
						list=new ArrayList<RegardHongbaoItemBean>();
						adapter = new RegardHongbaoAdapter(list, this);
						lv.setAdapter(adapter);
					}
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached on a failed status, a null reply or a parse exception. Only the totals are reset
		// to zero, and the list keeps whatever it showed.
		addDefaultData();
	}
	
	private void addDefaultData(){
		tvTotal.setText("累计获取红包\n￥0.00");
		tvUse.setText("累计已使用红包\n￥0.00");
		tvBalance.setText("剩余可用红包\n￥0.00");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arh_tv_return:
			this.finish();
			break;
		case R.id.arh_tv_title:
			// Switches the title to the draw_on arrow while the popup is open. mHandler's message
			// 1 switches it back.
			arh_tv_title.setCompoundDrawables(null, null, draw_on, null);
			popWin = new Hongbao_SelectPicPopupWindow_New(this, mHandler,data_type);
			popWin.showAsDropDown(relative);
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
	protected void onDestroy() {
		super.onDestroy();
		data_type=0;
	}
}
