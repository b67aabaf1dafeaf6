/*
 * Shows the user's orders from "GetOrderListM", 20 per page, adding each page to the shared
 * Constants.getOrderList. The next page number is kept in Constants.investTabYouPage, so both
 * survive view recreation. Pull-down clears both and loads page 1, and pull-up asks for the stored
 * page. Tapping a row requests "GetOrderDetailM" for that order, handled by a separate callback
 * object.
 */
package com.meldevel.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.GetOrderListAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetOrderList;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.interfaces.impl.GetOrderDetailCallBackImpl;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestTabYouFragment extends Fragment implements ICallBack, AdapterView.OnItemClickListener {

	private View view;
	private GetOrderListAdapter adapter;
	private Gson gson = GsonUtil.getInstance();
	private List<GetOrderList> tempList;
	private boolean isLoadMore = false;
	private Type type;
	private Map<String , String>map;
	private PullToRefreshListView lvContent;
	private ListView lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_invest_you, null);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initData();
		return view;
	}

	private void init() {
		lvContent = (PullToRefreshListView) view.findViewById(R.id.fiy_ptrl_bid);
		lvContent.setMode(PullToRefreshBase.Mode.BOTH);
		lv = lvContent.getRefreshableView();
		// Transparent dividers with a height of 40 pixels leave a gap between cards.
		lv.setDivider(new ColorDrawable(Color.TRANSPARENT));
		lv.setDividerHeight(40);
		lvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				Constants.investTabYouPage = 1;
				Constants.getOrderList = null;
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				loadData(false);
			}
		});
	}

	private void initData() {
		if(Constants.getOrderList == null){
			loadData(true);
		}else{
			addAdapter();
		}
	}

	private void loadData(boolean withDialog) {
		map = new HashMap<String, String>();
		// The page number comes from the shared counter, which excuteCallback only advances after
		// a non-empty page, so an empty page asks for the same number next time.
		map.put("currPageNum", Constants.investTabYouPage + "");
		map.put("pageSize", "20");
		BaseActivity.baseCheckInternet(getActivity(), "GetOrderListM", map, this, withDialog);
	}

	private void addAdapter() {
		if(isLoadMore){
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			if(tempList == null || tempList.size() < 1){
				ToastUtil.showToastShort(getActivity(), "没有更多数据了");
			}
		}else{
			if(Constants.getOrderList != null && Constants.getOrderList.size() > 0){
				adapter = new GetOrderListAdapter(getActivity(), Constants.getOrderList);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(this);
			}else{
				ToastUtil.showToastShort(getActivity(), "暂无数据");
			}
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		try {
			if(baseBean != null && baseBean.isDoStatu()){
				String result = baseBean.getDoObject();
				// Keeps only the outermost JSON array; text with no bracket throws and is caught
				// below.
				result = result.substring(result.indexOf("["),result.lastIndexOf("]")+1);
				if(Constants.getOrderList == null){
					Constants.getOrderList = new ArrayList<GetOrderList>();
					// A new list needs its own adapter, also on a pull-up after a failed refresh.
					isLoadMore = false;
				}
				
				type = new TypeToken<List<GetOrderList>>(){}.getType();
				tempList = gson.fromJson(result, type);
				// Appends the page, e.g. 20 items on page 1 give a list of 20 and a counter of 2;
				// a later empty page leaves the counter at 2 and addAdapter shows the no-more-data
				// toast.
				if(tempList != null){
					Constants.getOrderList.addAll(tempList);
					if(tempList.size() > 0){
						Constants.investTabYouPage++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after failures too, so the refresh indicator always stops.
		addAdapter();
		lvContent.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView tvTitle = (TextView) view.findViewById(R.id.fiyi_tv_title);
		Map<String, String> maps = new HashMap<String, String>();
		// The title view's tag holds the order id sent with the detail request.
		maps.put("order_id", tvTitle.getTag().toString());
		BaseActivity.baseCheckInternet(getActivity(), "GetOrderDetailM", maps, new GetOrderDetailCallBackImpl(getActivity()), true);
	}
}
