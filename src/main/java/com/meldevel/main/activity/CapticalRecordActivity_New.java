/*
 * Shows a paged list of fund records that can be filtered by operation type and then by a status
 * within that type, fetched from the server with the InvestListM tag. loadData builds the request
 * from the current page and the static filter indices, and excuteCallback parses the JSON array in
 * the reply and hands it to addAdapter, which either replaces the list or appends a further page.
 * Pull-down restarts at page 1 and pull-up asks for the next page; on failure or an empty extra
 * page the page counter is stepped back. Popups listing the operation and status labels open below
 * the header views.
 */
package com.meldevel.main.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.CapticalAdapter;
import com.meldevel.chyc.autobid.Captical_SelectPicPopupWindow;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.IncomeItem_New;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资金记录-新
 */
public class CapticalRecordActivity_New extends BaseActivity implements View.OnClickListener,ICallBack{
	private TextView tv_time,tv_caozuo,tv_status,tv_jiner;
	private PullToRefreshListView listview;
	
	private CapticalAdapter adapter;
	
	private View captical_view;
	private PopupWindow wind;
	private Spinner spinner_caozuo;//操作的下拉框
	/**
	 * 操作下的状态
	 */
	private List<String[]> list = new ArrayList<String[]>();
	
	private int pop_width = 0;
	
	//操作内容
	private String[] arrayWithdraw = new String[] { "全部", "投资", "收益", "充值", "提现","奖励"}; 
	
	private List<IncomeItem_New> list_data;//集合数据
	private List<IncomeItem_New> server_data;// 服务器返回的集合
	public static int caozuo_item = 0;
	public static int status_item = 0;
	private int currPageNum = 1;// 加载页
	private boolean isLoadMore = false;// 是否是加载更多
	private Gson gson;// json转化类
	private Type type;
	private String Data_tag = "InvestListM";
	private int is_caozuo_status = 0;
	private Captical_SelectPicPopupWindow popWin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_captical_record_new);
		// Popups take a quarter of the inherited widthPixel.
		pop_width = widthPixel/4;
		// Status labels indexed by operation, in the same order as arrayWithdraw; index 0 (全部) has
		// only an empty string, which loadData sends as the state when no operation is chosen.
		list.add(new String[]{""});
		list.add(new String[]{"全部","成功","预约中"});
		list.add(new String[]{"全部","已回款","待回款"});
		list.add(new String[]{"全部","成功","失败","审核中"});
		list.add(new String[]{"全部","成功","失败","审核中"});
		list.add(new String[]{"全部","已发放"});
		init();
		// Initial load: first page with isDialog set.
		loadData(true,true);
	
	}

	/** 进行控件初始化操作 */
	@SuppressLint({ "SimpleDateFormat", "SimpleDateFormat" })
	private void init() {
		listview = (PullToRefreshListView)findViewById(R.id.myinvest_captical);
		tv_time = (TextView)findViewById(R.id.captical_time);
		tv_time.setOnClickListener(this);
		tv_caozuo = (TextView)findViewById(R.id.captical_caozuo);
		tv_caozuo.setOnClickListener(this);
		tv_jiner = (TextView)findViewById(R.id.captical_jiner);
		tv_jiner.setOnClickListener(this);
		tv_status = (TextView)findViewById(R.id.captical_status);
		tv_status.setOnClickListener(this);
		gson = GsonUtil.getInstance();
		type = new TypeToken<List<IncomeItem_New>>() {}.getType();
		
		//设置listview的刷新模式
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		// 下拉刷新和上拉加载监听
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down discards paging and reloads page 1 without a dialog; isLoadMore false
				// makes addAdapter replace the list.
				CapticalRecordActivity_New.this.isLoadMore = false;
				CapticalRecordActivity_New.this.currPageNum = 1;
				CapticalRecordActivity_New.this.loadData(false,false);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up moves to the next page and sets isLoadMore so the result is appended;
				// the page is stepped back if the load fails or comes back empty.
				CapticalRecordActivity_New.this.isLoadMore = true;
				CapticalRecordActivity_New.this.currPageNum+=1;
				CapticalRecordActivity_New.this.loadData(false,false);
			}
		});
	}
	public void loadData(boolean isNew, boolean isDialog) {
		// A new query drops the old rows and restarts at page 1.
		if(isNew){
			list_data = null;
			currPageNum = 1;
			isLoadMore = false;
		}
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("currPageNum", currPageNum+"");//页
		map.put("pageSize", "20");//每页条数
		map.put("start", "");//开始日期
		map.put("end", "");//结束
		map.put("operation", caozuo_item+"");//操作类型
		// The state is sent as the status label itself, not an index; with caozuo_item 2 and
		// status_item 1 it is 已回款. status_item must fall within the label list of the chosen
		// operation, and with caozuo_item 0 only index 0 exists.
		map.put("state", list.get(caozuo_item)[status_item]);//操作下详细类型
		// This activity is passed as the ICallBack, so the reply comes back to excuteCallback.
		baseCheckInternet(this,Data_tag, map, this, isDialog);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// 返回
		case R.id.acr_tv_return: 
			this.finish();
			break;
		
		// 跳转至首页
		case R.id.captical_home:
			this.finish();
			showHomeFragment(CapticalRecordActivity_New.this);//跳转至首页
			break;
		
		case R.id.captical_caozuo:
			// 操作
			if(popWin!=null&&popWin.isShowing()){
				popWin.dismiss();
				popWin = null;
			}
			is_caozuo_status = 0;
			popWin = new Captical_SelectPicPopupWindow(this, arrayWithdraw, 0,pop_width);
			popWin.showAsDropDown(tv_caozuo);
			break;
		case R.id.captical_status:// 状态
			if(popWin!=null&&popWin.isShowing()){
				popWin.dismiss();
				popWin = null;
			}	
			// Statuses depend on the operation, so the status popup opens only once an operation
			// other than 全部 is chosen.
			if(caozuo_item!=0){		
				is_caozuo_status = 1;
				popWin = new Captical_SelectPicPopupWindow(this, list.get(caozuo_item), 1,pop_width);
				popWin.showAsDropDown(tv_status);
			}else{
				ToastUtil.showToastShort(this, "请先选择操作类型");
			}	
			break;
		default:
			break;
		}
	}
	private void test_data(){
		// Fills the list with four identical sample rows and shows them through addAdapter.
		list_data = new ArrayList<IncomeItem_New>();
		IncomeItem_New come= new IncomeItem_New();
		come.setTimem("2015-02-01");
		come.setMoneym("123");
		come.setOperationm("100");
		come.setStatem("3000");
		list_data.add(come);
		
		IncomeItem_New come1= new IncomeItem_New();
		come1.setTimem("2015-02-01");
		come1.setMoneym("123");
		come1.setOperationm("100");
		come1.setStatem("3000");
		list_data.add(come1);
		
		IncomeItem_New come2= new IncomeItem_New();
		come2.setTimem("2015-02-01");
		come2.setMoneym("123");
		come2.setOperationm("100");
		come2.setStatem("3000");
		list_data.add(come2);
		
		IncomeItem_New come3= new IncomeItem_New();
		come3.setTimem("2015-02-01");
		come3.setMoneym("123");
		come3.setOperationm("100");
		come3.setStatem("3000");
		list_data.add(come3);
		addAdapter();
	}
	@Override
	public void excuteCallback(BaseBean baseBean) {
		try {
			if (baseBean != null && baseBean.isDoStatu()) {

				String result = baseBean.getDoObject();//1获取数组
				// Keeps only the outermost JSON array, from the first [ to the last ] inclusive,
				// e.g. {"list":[{...}]} becomes [{...}]; if there is no [, substring throws and
				// the catch sends it down the failure path.
				result = result.substring(result.indexOf("["), result.lastIndexOf("]") + 1);//2去除数组的标签
				// A loaded-more page goes to server_data for appending; otherwise it replaces
				// list_data.
				if(isLoadMore){
					server_data = new ArrayList<IncomeItem_New>();
					server_data = gson.fromJson(result, type);
				}else{
					list_data = new ArrayList<IncomeItem_New>();
					list_data = gson.fromJson(result, type);
				}
				addAdapter();	//添加适配器
				// Returns early because addAdapter already completes the refresh.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On failure a loaded-more page is rolled back so the next pull-up asks for the same page
		// again.
		if(isLoadMore){
			currPageNum-=1;
		}
		listview.onRefreshComplete();//刷新完成
	}
	/**添加适配器*/
	private void addAdapter(){
		
		if(isLoadMore){//判断是否是加载更多
			// An empty extra page also steps the counter back, as there was nothing on it.
			if(server_data!=null&&server_data.size()>0){
				list_data.addAll(server_data);
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}else{
				currPageNum-=1;
				ToastUtil.showToastShort(this, "没有更多数据了");
			}
			
		}else{
			// Both branches install a new adapter, so an empty or null result also clears the rows
			// shown before; only the toast differs.
			if(list_data!=null&&list_data.size()>0){
				adapter = new CapticalAdapter(list_data,this);
				listview.setAdapter(adapter);
			}else{
				adapter = new CapticalAdapter(list_data,this);
				listview.setAdapter(adapter);
				ToastUtil.showToastShort(this, "暂无数据");
			}
			
		}
		
		// Stops the pull-to-refresh indicator in every branch.
		listview.onRefreshComplete();//刷新完成
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The filter indices are static, so they are reset here or the next screen would open with
		// the old filter.
		this.caozuo_item = 0;
		this.status_item = 0;
		if(popWin!=null&&popWin.isShowing()){
			popWin.dismiss();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports resume and pause to Umeng analytics, which expects the two calls to be paired.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
