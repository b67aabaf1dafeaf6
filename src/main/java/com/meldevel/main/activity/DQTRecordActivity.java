/*
 * Lists the bid records of one product page by page in a pull-to-refresh list. The page number
 * lives in the shared Constants.regularDetail_Page: it is reset to 1 on create, on pull-down and
 * on destroy, raised on pull-up, and stepped back when a load-more page is empty or fails.
 * isLoadMore is set by the pull gesture before the request and tells excuteCallback whether parsed
 * rows replace tempList or are appended to it through addAdapter. RecordAdapter draws each record
 * with alternating row colours.
 */
package com.meldevel.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.RegularRecord;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DQTRecordActivity extends BaseActivity implements View.OnClickListener, ICallBack{
	private int currPageNum=1;
	/**
	 * Sent as a string, so each request asks for 10 records.
	 */
	private String pageSize="10";
	private List<RegularRecord> server_data;
	/**
	 * Holds every row currently shown; load-more pages are appended to it.
	 */
	private List<RegularRecord> tempList;
	private boolean isLoadMore=false;
	private PullToRefreshListView lv;
	private RecordAdapter adapter;
	
	private String id;
	
	private Gson gson;
	private Type type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dqt_record);
		init();
		Constants.regularDetail_Page=1;
		loadData(true);
	}
	
	private void init() {
		id = getIntent().getStringExtra("id");
		
		gson = GsonUtil.getInstance();
		// A TypeToken is needed because the generic List type is erased at runtime.
		type = new TypeToken<List<RegularRecord>>(){}.getType();
		
		lv = (PullToRefreshListView)findViewById(R.id.regular_fidbr_ptrlv);
		lv.setDividerDrawable(null);
		// BOTH enables pull-down refresh and pull-up load-more.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				Constants.regularDetail_Page=1;
				// Cleared so that if this refresh fails, a later pull-up starts a new list.
				tempList=null;
				loadData(false);	
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				// Raised before the request; the callback rolls it back when the page is empty or
				// the load fails.
				Constants. regularDetail_Page++;
				loadData(true);	
			}			
		});
	}	
	
	private void addAdapter(){
		if(isLoadMore){
			if(server_data!=null&&server_data.size()>0){
				if(tempList == null){
					tempList = new ArrayList<RegularRecord>();
				}
				tempList.addAll(server_data);
				// After a load-more the adapter already shares tempList, so appending and
				// notifying is enough; otherwise a new adapter is attached.
				if(adapter != null && adapter.list == tempList){
					adapter.notifyDataSetChanged();
				}else{
					adapter = new RecordAdapter(tempList, this);
					lv.setAdapter(adapter);
				}
			}else{
				// The page number is rolled back so the next pull-up asks for the same page again.
				Constants.regularDetail_Page--;
				ToastUtil.showToastShort(this, "没有更多数据了");
			}
		}else{
			// An empty refresh only shows a toast and leaves the old adapter in place.
			if(tempList!=null&&tempList.size()>0){
				adapter = new RecordAdapter(tempList, this);
				lv.setAdapter(adapter);
			}else{
				ToastUtil.showToastShort(this, "暂无数据");
			}
		}
	}
	public void loadData(boolean isShowDialog) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("id", id);
		// The page comes from Constants.regularDetail_Page, not from currPageNum.
		map.put("currPageNum", String.valueOf(Constants.regularDetail_Page));
		map.put("pageSize", pageSize);
		BaseActivity.baseCheckInternet(this, "GetProductApplyListM", map, this,isShowDialog);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if(baseBean!=null&&baseBean.isDoStatu()){
			try{
				String result = baseBean.getDoObject();
				// Keeps the text from the first "[" to the last "]", dropping any wrapper around
				// the array; without a "[" substring throws and the catch below handles it.
				result = result.substring(result.indexOf("["),result.lastIndexOf("]")+1);
				
				if(isLoadMore){
					server_data = new ArrayList<RegularRecord>();
					server_data =gson.fromJson(result, type);
				}else{
					tempList = new ArrayList<RegularRecord>();
					tempList =gson.fromJson(result, type);
				}
				addAdapter();
			}catch(Exception e){
				e.printStackTrace();
				if(isLoadMore){
					Constants.regularDetail_Page--;
				}
				ToastUtil.showToastShort(this, "数据加载失败");
			}
		}else if(isLoadMore){
			Constants.regularDetail_Page--;
		}
		// Runs on every path so the pull indicator always stops.
		lv.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_dqt_record_return:
			this.finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The page number is static shared state, so it is reset for the next time this screen
		// opens.
		Constants.regularDetail_Page=1;
	}
	
	private class RecordAdapter extends BaseAdapter{
		private List<RegularRecord> list;
		private Context context;
		
		public RecordAdapter(List<RegularRecord> list, Context context) {
			super();
			// A null list becomes an empty one, so getCount returns 0 instead of throwing.
			this.list = list==null?new ArrayList<RegularRecord>():list;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.item_bid_record, null);
				
				holder.bider = (TextView)convertView.findViewById(R.id.bibri_item_bider);
				holder.amount = (TextView)convertView.findViewById(R.id.bibri_item_amount);
				holder.time = (TextView)convertView.findViewById(R.id.bibri_item_time);
				
				// The holder is stored on the row so recycled rows skip findViewById.
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			RegularRecord info = list.get(position);
			holder.bider.setText(info.getInvestor());
			holder.amount.setText(info.getJoinMoney()+"");
			holder.time.setText(info.getJoinTime());
			// Even positions are white and odd ones gray, counted from the first row.
			if(position%2==0){
				convertView.setBackgroundResource(R.color.white);
			}else{
				convertView.setBackgroundResource(R.color.dqt_item_gray);
			}
			return convertView;
		}
		class ViewHolder{
			TextView bider;
			TextView amount;
			TextView time;
		}
	}
}
