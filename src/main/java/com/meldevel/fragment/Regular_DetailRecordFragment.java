/*
 * Shows a paged, pull-to-refresh list of records for the id that RegularDetailActivity.id holds
 * when the fragment is created. loadData sends each request through BaseActivity.baseCheckInternet
 * with this fragment as the callback. excuteCallback then parses the JSON array from the reply,
 * and addAdapter puts it on screen. The page number sent comes from the static
 * Constants.regularDetail_Page, which is raised before a pull-up request and lowered again when
 * that request fails or returns no rows. Pull-down reloads from page 1 and replaces the list,
 * while pull-up appends to it.
 */
package com.meldevel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.RegularRecordAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.RegularRecord;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.RegularDetailActivity;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Regular_DetailRecordFragment extends Fragment implements ICallBack{
	
	private View view;
	private PullToRefreshListView lv;
	private RegularRecordAdapter adapter;
	private int currPageNum = 1;
	private String pageSize = "10";
	private boolean isLoadMore = false;
	private String id;
	private List<RegularRecord> tempList;
	private List<RegularRecord> server_data;
	private Gson gson;
	private Type type;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once here without a parent, so init can find its views before onCreateView,
		// which returns this same view.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_regular_detail_record, null);
		init();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each onCreateView requests page 1 with a progress dialog.
		isLoadMore = false;
		Constants.regularDetail_Page = 1;
		loadData(true);
		return view;
	}
	
	private void init() {
		id = RegularDetailActivity.id;
		gson = GsonUtil.getInstance();
		type = new TypeToken<List<RegularRecord>>(){}.getType();
		
		lv = (PullToRefreshListView) view.findViewById(R.id.regular_fidbr_ptrlv);
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				Constants.regularDetail_Page = 1;
				tempList = null;
				loadData(false);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				// Raised before sending, so if page 3 then fails or comes back empty, the counter
				// drops back to 2.
				Constants.regularDetail_Page ++;
				loadData(false);
			}
		});
	}
	
	private void addAdapter() {
		// Load-more appends server_data to tempList, while a refresh shows tempList, just replaced
		// by excuteCallback, through a new adapter.
		if (isLoadMore) {
			if (server_data != null && server_data.size() > 0) {
				if (tempList == null) {
					tempList = new ArrayList<RegularRecord>();
				}
				tempList.addAll(server_data);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new RegularRecordAdapter(tempList, getActivity());
					lv.setAdapter(adapter);
				}
			}else {
				ToastUtil.showToastShort(getActivity(), "没有更多数据了");
				// An empty page marks the end, so the counter returns to the last page that had
				// rows.
				Constants.regularDetail_Page --;
			}
		}else {
			if (tempList != null && tempList.size() > 0) {
				adapter = new RegularRecordAdapter(tempList, getActivity());
				lv.setAdapter(adapter);
			}else {
				ToastUtil.showToastShort(getActivity(), "暂无数据");
			}
		}
	}

	public void loadData(boolean isShowDialog) {
		Map<String,String> map=new HashMap<String, String>();
		map.put("id", id);
		map.put("currPageNum", String.valueOf(Constants.regularDetail_Page));
		map.put("pageSize", pageSize);
		BaseActivity.baseCheckInternet(getActivity(), "GetProductApplyListM", map, this,isShowDialog);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean !=null && baseBean.isDoStatu()) {
			try {
				String result = baseBean.getDoObject();
				// Keeps the text from the first "[" through the last "]", so {"rows":[{...}]}
				// becomes [{...}]; with no "[" the substring call throws and the catch below
				// handles it.
				result = result.substring(result.indexOf("["), result.lastIndexOf("]")+1);
				if (isLoadMore) {
					server_data = new ArrayList<RegularRecord>();
					server_data = gson.fromJson(result, type);
				}else {
					tempList = new ArrayList<RegularRecord>();
					tempList = gson.fromJson(result, type);
				}
				addAdapter();
			} catch (Exception e) {
				e.printStackTrace();
				if (isLoadMore) {
					// Undoes the pull-up increment so the same page is asked for next time.
					Constants.regularDetail_Page --;
				}
			}
		} else if (isLoadMore) {
			Constants.regularDetail_Page --;
		}
		// Reached on every path, so the pull indicator is released even after a failure.
		lv.onRefreshComplete();
	}

}
