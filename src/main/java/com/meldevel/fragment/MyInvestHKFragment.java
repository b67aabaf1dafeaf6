/*
 * Shows the list of investments in repayment, fetched with "MyInvestmentHJ" and searchType "41".
 * The rows and the next page number live in static fields of MyInvestActivity, so a rebuilt view
 * reuses loaded rows instead of requesting them again. Pull-down resets that page to 1 and drops
 * the list, and pull-up appends. The page number is raised only after a non-empty page has been
 * applied, and an empty first page swaps the list for a placeholder layout.
 */
package com.meldevel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.MyInvestHKAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.MyInvestHKBean;
import com.meldevel.entity.MyInvestHKItem;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.MyInvestActivity;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装：回款中
 * @ClassName: MyInvestHKFragment 
 * @PackageName: com.meldevel.fragment 
 */
public class MyInvestHKFragment extends Fragment implements ICallBack{
	private View view;
	
	private LinearLayout llDataNull;
	private PullToRefreshListView ptrlv;
	private MyInvestHKAdapter adapter;
	
	private Gson gson;
	private Map<String,String> map;
	
	private boolean isLoadMore=false;//是否为上拉加载更多
	
	/**
	 * Rows of the latest reply, taken from the parsed bean.
	 */
	private List<MyInvestHKItem> tempHkList;//暂存
	
	private MyInvestHKBean hkBean;//用于接收返回的数据
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_invest_hk, null);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each onCreateView either reuses the shared list or requests a first page.
		addData();
		return view;
	}
	
	private void init(){
		gson = GsonUtil.getInstance();
		
		llDataNull = (LinearLayout) view.findViewById(R.id.fmih_ll_data_null);
		
		ptrlv = (PullToRefreshListView) view.findViewById(R.id.fmih_ptrlv);
		ptrlv.setMode(Mode.BOTH);
		ptrlv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				// Page 1 and a null shared list make the next reply count as a first page.
				MyInvestActivity.hkPage = 1;
				MyInvestActivity.hkList = null;
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With no shared list, a pull-up is treated as a first-page load of the current
				// hkPage.
				isLoadMore = MyInvestActivity.hkList != null;
				loadData(false);
			}
		});
	}
	
	private void addData(){
		if(MyInvestActivity.hkList == null){//数据为空,请求数据
			loadData(true);
		}else{//使用上一次加载的数据
			// The adapter wraps the shared static list, so earlier rows show without a request.
			adapter = new MyInvestHKAdapter(getActivity(), MyInvestActivity.hkList);
			ptrlv.setAdapter(adapter);
		}
	}
	
	private void addAdapter(){
		if(isLoadMore){
			if(tempHkList != null && tempHkList.size() > 0 ){
				// Rows are appended to the shared list the adapter wraps, so the notify call
				// redraws them.
				MyInvestActivity.hkList.addAll(tempHkList);
				adapter.notifyDataSetChanged();//通知适配器刷新
				// Counting a page only after rows arrive means a failed or empty reply leaves
				// hkPage as is, so the next pull asks for the same page; e.g. 1 becomes 2 after
				// the first page.
				MyInvestActivity.hkPage++;
			}else{
				ToastUtil.showToastShort(getActivity(), "没有更多数据了");
			}
		}else{
			if(tempHkList != null && tempHkList.size() >= 1 ){
				llDataNull.setVisibility(View.GONE);
				ptrlv.setVisibility(View.VISIBLE);
				// A non-empty first page becomes the shared list.
				MyInvestActivity.hkList = tempHkList;
				adapter = new MyInvestHKAdapter(getActivity(), MyInvestActivity.hkList);
				ptrlv.setAdapter(adapter);
				MyInvestActivity.hkPage++;
			}else{
				// An empty or missing first page hides the list and shows the placeholder.
				llDataNull.setVisibility(View.VISIBLE);
				ptrlv.setVisibility(View.GONE);
			}
		}
	}
	
	private void loadData(boolean isShowDialog){
		map = new HashMap<String, String>();
		map.put("currPageNum", String.valueOf(MyInvestActivity.hkPage));
		// Page size comes from MyInvestActivity.PAGE_SIZE.
		map.put("pageSize", MyInvestActivity.PAGE_SIZE + "");
		map.put("searchType", "41");
		// Only the first load, from addData, passes true for the loading dialog.
		BaseActivity.baseCheckInternet(getActivity(), "MyInvestmentHJ", map, this, isShowDialog);//第一次加载数据显示加载框
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if(baseBean != null && baseBean.isDoStatu()){
			String json;
			try {
				json = baseBean.getDoObject();
				// The whole reply is parsed as one object, and its data list supplies the rows.
				hkBean = gson.fromJson(json, MyInvestHKBean.class);
				tempHkList = hkBean.getData_list();
				
				addAdapter();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Ends the pull animation whether or not the reply was used.
		ptrlv.onRefreshComplete();
	}
	
}
