/*
 * Shows a paged list of reserved investments fetched with the request named by Data_tag, where
 * pulling down reloads page one and pulling up appends the next page. onCreate inflates the layout
 * and wires the list, onCreateView sends a request, and each reply reaches excuteCallback, which
 * cuts the JSON array out of the reply, parses it and passes it to addAdapter. isLoadMore,
 * currPageNum and tempList are shared by the refresh listeners and the callback, so the flag set
 * before a request decides whether its reply replaces or extends the list. Tapping a row opens the
 * reservation detail screen, but only when the row carries a non-empty id.
 */
package com.meldevel.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.New_Myinvest_DqtList_YuyueAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.MyInvest_DQT_Yuyuebean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.MyInvestActivity_NewDQT_YuyueDetail;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的投资：预约中的定期通
 * @ClassName: MyInvestDQ_Yuyue_Fragment 
 * @PackageName: com.meldevel.fragment 
 */
public class MyInvestDQ_Yuyue_Fragment extends Fragment implements OnClickListener, ICallBack, OnItemClickListener {

	/**
	 * Inflated once in onCreate and returned by every onCreateView, so the list and its adapter
	 * survive view recreation.
	 */
	private View view;
	private PullToRefreshListView lv;
	
	private ListView listview;
	private New_Myinvest_DqtList_YuyueAdapter adapter;
	
	private Gson gson;
	private Type type;
	/**
	 * Holds only the latest appended page; its rows are copied into tempList.
	 */
	private List<MyInvest_DQT_Yuyuebean> server_data;//每次服务器返回的更多数据
	
	/**
	 * Backing list of the adapter: null until a first page is parsed and reset to null on
	 * pull-down, and that null check decides whether a pull-up appends.
	 */
	private List<MyInvest_DQT_Yuyuebean> tempList;//temp list
	
	/**
	 * Page sent with each request: starts at 1, is raised before a load-more and lowered again if
	 * that reply is not applied.
	 */
	private int currPageNum = 1;
	private String pageSize = "10";
	
	private boolean isLoadMore = false;//是否为上拉加载更多
	
	/**
	 * Request name passed to baseCheckInternet for every page.
	 */
	private String Data_tag = "GetReserveListM";//我的预约标接口
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating here, with no parent, lets init find the list before onCreateView runs.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_invest_dqt, null);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each onCreateView sends a request for the current currPageNum.
		LoadData(true);
		return view;
	}
	
	
	/**
	 * Sends currPageNum and pageSize as strings; passing this fragment as the ICallBack routes the
	 * reply to excuteCallback.
	 */
	private void LoadData(boolean isflag){
		Map<String,String> map = new HashMap<String, String>();
		map.put("currPageNum",String.valueOf(currPageNum));
		map.put("pageSize",pageSize);
		BaseActivity.baseCheckInternet(getActivity(),Data_tag,map,this, true);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	private void init(){
		
		gson = GsonUtil.getInstance();
		// The TypeToken keeps the generic element type, so Gson builds MyInvest_DQT_Yuyuebean
		// objects for each array entry.
		type = new TypeToken<List<MyInvest_DQT_Yuyuebean>>(){}.getType();
		
		lv = (PullToRefreshListView) view.findViewById(R.id.new_myinvest_dqt_listview);
		lv.setMode(Mode.BOTH);
		
		listview = lv.getRefreshableView();
		
		//设置listview间距
		listview.setDivider(new ColorDrawable(0));//设置分割线颜色
		listview.setDividerHeight(40);
		
		lv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				// Page 1 with no cached list makes the reply read as a fresh first page.
				currPageNum = 1;
				tempList = null;
				
				LoadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With no cached list, a pull-up is treated as a first-page load of the current
				// page.
				isLoadMore = tempList != null;
				// When a list is cached, the page is advanced before the request, so the reply is
				// read as that page.
				if(isLoadMore){
					currPageNum ++;
				}
				
				LoadData(false);
			}
			
			
		});
		
		lv.setOnItemClickListener(this);

	}
	
	private void addAdapter(){
		if(isLoadMore){
			if(server_data != null && server_data.size() > 0 ){
				// Rows go into the list object the adapter already holds, so notifyDataSetChanged
				// shows them; with pages of 10, page 3 brings the list to 30 rows.
				tempList.addAll(server_data);
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}else{
				ToastUtil.showToastShort(getActivity(), "没有更多数据了");
			}
		}else{
			// An empty first page still replaces any earlier adapter; a null or empty one also
			// shows a toast.
			if(tempList != null){
				adapter = new New_Myinvest_DqtList_YuyueAdapter(tempList, getActivity());
				lv.setAdapter(adapter);
			}
			if(tempList == null || tempList.size() == 0){
				ToastUtil.showToastShort(getActivity(), "暂无数据");
			}
		}
	}



	@Override
	public void excuteCallback(BaseBean baseBean) {
		// Set only once a reply has been parsed and applied, so a failed load-more can be rolled
		// back.
		boolean loaded = false;
		if(baseBean != null && baseBean.isDoStatu()){
			String result;
			
			try {
				result = baseBean.getDoObject();
				// Keeps the text from the first "[" to the last "]", e.g. {"rows":[{…}]} becomes
				// [{…}]; with no "[" the substring throws and the catch handles it.
				result = result.substring(result.indexOf("["), result.lastIndexOf("]") + 1);
				
				if(isLoadMore){
					server_data = new ArrayList<MyInvest_DQT_Yuyuebean>();
					server_data = gson.fromJson(result, type);
				}else{
					tempList = new ArrayList<MyInvest_DQT_Yuyuebean>();
					tempList = gson.fromJson(result, type);
				}
				addAdapter();
				loaded = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Undoes the page step of a failed load-more, e.g. 4 raised to 5 returns to 4, so the next
		// pull asks for page 5 again.
		if(!loaded && isLoadMore){
			currPageNum --;
		}
		
		// Ends the pull animation whether or not the reply was used.
		lv.onRefreshComplete();
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id is read from the row view's tag under the reservation list's own key.
		String dqtId = (String) view.getTag(R.integer.myinvest_dqt_listview_yuyue_tag_new);
		// A null or empty id leaves the tap without effect.
		if(dqtId != null && !"".equals(dqtId)){
			Intent intent = new Intent();
			intent.setClass(getActivity(), MyInvestActivity_NewDQT_YuyueDetail.class);
			intent.putExtra("dqt_id", dqtId);
			startActivity(intent);
		}
	}


}
