/*
 * Shows a paged, pull-to-refresh list of records for RegularYuyueDetailActivity.id, which is read
 * once in init. Requests go from loadData to BaseActivity.baseCheckInternet as
 * "GetProductApplyListM". The reply comes back to excuteCallback, which cuts out the JSON array,
 * parses it, and lets addAdapter either replace the list or append to it. Pull-down resets to page
 * 1. Pull-up advances currPageNum first and rolls it back when the reply fails, cannot be parsed
 * or is empty.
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
import com.meldevel.main.activity.RegularYuyueDetailActivity;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of records for RegularYuyueDetailActivity.id. It keeps its own page counter in
 * currPageNum, so paging in Regular_DetailRecordFragment does not move the page this one sends.
 */
public class Yuyue_Regular_DetailRecordFragment extends Fragment implements ICallBack {

	private View view;
	private PullToRefreshListView lv;
	private RegularRecordAdapter adapter;
	private int currPageNum = 1;
	private String pageSize = "10";
	private boolean isLoadMore = false;
	private String id; // 标的ID
	private List<RegularRecord> tempList;
	private List<RegularRecord> server_data;
	private Gson gson;
	private Type type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once without a parent; onCreateView returns this same view after resetting to
		// page 1.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_regular_detail_record, null);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isLoadMore = false;
		currPageNum = 1;
		loadData(true);
		return view;
	}

	private void init() {
		id = RegularYuyueDetailActivity.id;
		gson = GsonUtil.getInstance();
		type = new TypeToken<List<RegularRecord>>() {
		}.getType();

		lv = (PullToRefreshListView) view.findViewById(R.id.regular_fidbr_ptrlv);
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				currPageNum = 1;
				tempList = null;
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				// Incremented before the request, so page 4 is sent after page 3, and a failure or
				// empty reply brings the counter back to 3.
				currPageNum++;
				loadData(false);
			}
		});
	}

	private void addAdapter() {
		if (isLoadMore) {
			if (server_data != null && server_data.size() > 0) {
				// A load-more reply can arrive with no list yet, so one is created before
				// appending.
				if (tempList == null) {
					tempList = new ArrayList<RegularRecord>();
				}
				tempList.addAll(server_data);
				// An existing adapter is only notified; otherwise the first one is built over
				// tempList here.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new RegularRecordAdapter(tempList, getActivity());
					lv.setAdapter(adapter);
				}
			} else {
				ToastUtil.showToastShort(getActivity(), "没有更多数据了");
				// No rows means the last page was already shown, so the counter steps back.
				currPageNum--;
			}
		} else {
			// A refresh shows the list just parsed into tempList through a fresh adapter, or a
			// toast when that list is empty or null.
			if (tempList != null && tempList.size() > 0) {
				adapter = new RegularRecordAdapter(tempList, getActivity());
				lv.setAdapter(adapter);
			} else {
				ToastUtil.showToastShort(getActivity(), "暂无数据");
			}
		}
	}

	public void loadData(boolean isShowDialog) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		// Sends this fragment's own counter, with pageSize fixed at "10".
		map.put("currPageNum", String.valueOf(currPageNum));
		map.put("pageSize", pageSize);
		BaseActivity.baseCheckInternet(getActivity(), "GetProductApplyListM", map, this, isShowDialog);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null && baseBean.isDoStatu()) {
			try {
				String result = baseBean.getDoObject();
				// Takes the text from the first "[" to the last "]" inclusive, so
				// {"list":[{...},{...}]} gives [{...},{...}]; if no "[" is present the call
				// throws, and the catch rolls a load-more page back.
				result = result.substring(result.indexOf("["), result.lastIndexOf("]") + 1);
				if (isLoadMore) {
					server_data = new ArrayList<RegularRecord>();
					server_data = gson.fromJson(result, type);
				} else {
					tempList = new ArrayList<RegularRecord>();
					tempList = gson.fromJson(result, type);
				}
				addAdapter();
			} catch (Exception e) {
				e.printStackTrace();
				if (isLoadMore) {
					currPageNum--;
				}
			}
		} else if (isLoadMore) {
			currPageNum--;
		}
		// Always reached, so the pull-to-refresh indicator stops after success and failure alike.
		lv.onRefreshComplete();
	}

}
