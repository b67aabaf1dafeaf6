/*
 * Adapts a list of MyInvestZBItem records to rows that show the order title, the send date and the
 * balance. getView inflates item_my_invest_zb once per row view and caches the child views in a
 * ViewHolder set as the tag. Recycled rows are rebound from the item at the current position with
 * an alternating white and light gray background.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.MyInvestZBItem;

import java.util.List;

public class MyInvestZBAdapter extends BaseAdapter {
	private List<MyInvestZBItem> list;
	private LayoutInflater inflater;
	private MyInvestZBItem item;
	
	/**
	 * Only the inflater is built from the Context. The list is kept by reference, so its current
	 * size decides getCount.
	 */
	public MyInvestZBAdapter(Context context, List<MyInvestZBItem> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		ViewHolder holder = null;
		// Inflation and view lookups happen only for new rows; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_invest_zb, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.imiz_tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.imiz_tv_time);
			holder.tvAmount = (TextView) convertView.findViewById(R.id.imiz_tv_invest);
			holder.llBg = (LinearLayout) convertView.findViewById(R.id.imiz_ll_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		item = list.get(position);
		holder.tvTitle.setText(item.getOrder_title());
		// The order detail id is attached to the title view so code holding the row can tell which
		// record it shows.
		holder.tvTitle.setTag(item.getOrderdetail_id());
		holder.tvTime.setText(item.getSend_date());
		// The balance is shown in the view with the imiz_tv_invest id.
		holder.tvAmount.setText(item.getBalance());
		
		// Even positions are white and odd positions are rgb(249,249,249), applied on every bind
		// because recycled rows keep their previous color.
		if(position%2==0){
			holder.llBg.setBackgroundColor(Color.WHITE);
		}else{
			holder.llBg.setBackgroundColor(Color.rgb(249, 249, 249));
		}
		return convertView;
	}

	/**
	 * 记录每行数据控件
	 * 
	 */
	static class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
		TextView tvAmount;
		LinearLayout llBg;
	}

}
