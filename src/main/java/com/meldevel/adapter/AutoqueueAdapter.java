/*
 * List adapter for auto-bid queue rows, each showing a title, publish date, valid bid amount and a
 * cancel button. Pressing cancel posts CancelAutoBidQueue with that row's queue id. CancelCallback
 * shows the outcome and, on success, asks the host through IAutoQueueCallback to refresh the list.
 */
package com.meldevel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.AutoQueueList;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.IAutoQueueCallback;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：自动投标list列表adapter
 */
public class AutoqueueAdapter extends BaseAdapter{
	private Activity acontext;
	private List<AutoQueueList> alist;
	private IAutoQueueCallback callback;
	
	/**
	 * This is overwritten on every bind, so it holds the id of the row bound last, not the row
	 * that was tapped.
	 */
	private String queue_id;
	
	public AutoqueueAdapter(){
		
	}
	
	public AutoqueueAdapter(Activity acontext,List<AutoQueueList> list, IAutoQueueCallback callback){
		this.acontext=acontext;
		this.alist=list;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the AutoQueueList entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses its tagged holder, and only a new row is inflated and looked up.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(acontext).inflate(R.layout.autoqueue_list_view, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.cz = (TextView) convertView.findViewById(R.id.tv_cz);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(alist.get(position).getTitle());
		holder.time.setText(alist.get(position).getPublishDate());
		holder.money.setText(alist.get(position).getMyValidBid());
		queue_id = alist.get(position).getQueue_id();
		holder.cz.setText("取消");
		// The listener is set again on every bind so that a recycled row cancels the entry at its
		// current position.
		holder.cz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				// The id is read through the captured position, so each button cancels its own row
				// whatever queue_id holds.
				map.put("queue_id", alist.get(position).getQueue_id());
				map.put("status", "1");
				BaseActivity.baseCheckInternet(acontext, "CancelAutoBidQueue", map, new CancelCallback(), true);
			}
		});
		return convertView;
	}
	
	/**
	 * Handles the cancel reply. Success shows a toast and calls excuteRefreshData so the host
	 * reloads. A null or failed reply only shows a retry toast.
	 */
	private class CancelCallback implements ICallBack{
		@Override
		public void excuteCallback(BaseBean bb) {
			if(bb != null && bb.isDoStatu()){
				ToastUtil.showToastShort(acontext, "取消成功");
				callback.excuteRefreshData();
			}else{
				ToastUtil.showToastShort(acontext, "取消失败，请重试");
			}
		}		
	}
	
	public final class ViewHolder{
		public TextView title,time,money,cz;
	}
}
