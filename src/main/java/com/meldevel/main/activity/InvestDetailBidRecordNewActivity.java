/*
 * Lists the bid records of the order held in ExampleApplication.getOrderDetail, in a
 * pull-to-refresh list. The records are cached in the static Constants.bidRecordList. Opening the
 * screen uses the cache when it is set; otherwise it sends "GetOrderRecord" with a progress
 * dialog. Pulling to refresh sends the same request without a dialog. excuteCallback parses the
 * reply with Gson, stores it in the cache, and addData rebuilds the adapter from the cache.
 */
package com.meldevel.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.BidRecord;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投标记录
 */
public class InvestDetailBidRecordNewActivity extends BaseActivity implements
		ICallBack, OnClickListener {
	private Gson gson;
	private Type type;
	private PullToRefreshListView lv;
	private RecordAdapter adapter;

	private List<BidRecord> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_detail_bid_record_new);
		init();
		addData();
	}

	private void init() {
		gson = GsonUtil.getInstance();
		// The anonymous TypeToken subclass keeps the generic type List<BidRecord>, so Gson builds
		// BidRecord elements rather than generic maps.
		type = new TypeToken<List<BidRecord>>() {
		}.getType();
		lv = (PullToRefreshListView) findViewById(R.id.fidbr_ptrlv);
		lv.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(false);
			}
		});

	}

	private void addData() {
		// The cache is static and shared by every instance. Any non-null value, even an empty
		// list, skips the request when the screen opens.
		if (Constants.bidRecordList == null) {
			loadData(true);
		} else {
			list = Constants.bidRecordList;
			adapter = new RecordAdapter(list, this);
			lv.setAdapter(adapter);
		}
	}

	// 获取投资记录
	public void loadData(boolean isShowDialog) {
		Map<String, String> map = new HashMap<String, String>();
		// getOrderDetail must be set before this screen is used, or this line throws.
		map.put("order_id", ExampleApplication.getOrderDetail.getOrder_id());
		baseCheckInternet(this, "GetOrderRecord", map, this,
				isShowDialog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bid_record_return:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null) {
			if (baseBean.isDoStatu()) {
				try {
					// The parsed list replaces the cache, then addData redraws from the cache. A
					// null parse is stored as an empty list so addData does not request again.
					list = gson.fromJson(baseBean.getDoObject(), type);
					if (list == null) {
						list = new ArrayList<BidRecord>();
					}
					Constants.bidRecordList = list;
					addData();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		// Called for every reply, including a null or failed one, so the refresh indicator always
		// stops.
		lv.onRefreshComplete();
	}

	private class RecordAdapter extends BaseAdapter {
		private List<BidRecord> list;
		private Context context;

		public RecordAdapter(List<BidRecord> list, Context ctx) {
			// A null list becomes an empty one, so getCount returns 0 instead of throwing.
			this.list = list == null ? new ArrayList<BidRecord>() : list;
			context = ctx;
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
			// The row position serves as the id because the records have no id used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A new row is inflated only when no recycled view is given. Its TextViews are kept in
			// a ViewHolder tag, so reused rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_bid_record, null);
				holder.bider = (TextView) convertView
						.findViewById(R.id.bibri_item_bider);
				holder.amount = (TextView) convertView
						.findViewById(R.id.bibri_item_amount);
				holder.time = (TextView) convertView
						.findViewById(R.id.bibri_item_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BidRecord info = list.get(position);
			holder.bider.setText(info.getNice_name());
			// Appending "" turns the balance into a String before it is passed to setText.
			holder.amount.setText(info.getBalance()+"");
			holder.time.setText(info.getSend_date());
			// Rows alternate colours: position 0 is white, 1 is gray, 2 is white again. The colour
			// is set on every call because a recycled row keeps its previous background.
			if (position % 2 == 0) {
				convertView.setBackgroundResource(R.color.white);
			} else {
				convertView.setBackgroundResource(R.color.dqt_item_gray);
			}
			return convertView;
		}

		class ViewHolder {
			TextView bider, amount, time;
		}

	}
}
