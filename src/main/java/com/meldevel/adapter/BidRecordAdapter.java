/*
 * Adapter for a loan's investment records, with one row per BidRecord. Each row shows the
 * investor's nickname, amount, order method and send date. Rows are recycled through a tagged
 * ViewHolder.
 */
package com.meldevel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.BidRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：投资记录
 */
public class BidRecordAdapter extends BaseAdapter {
	private Context context;
	private List<BidRecord> list ;
	public BidRecordAdapter(List<BidRecord> list,Context ctx) {
		
		// A null list is replaced with an empty one, so getCount returns 0 instead of failing.
		// Later changes made to a list passed as null are not seen.
		this.list = list == null ? new ArrayList<BidRecord>() : list;
		this.context = ctx ;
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
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is set in both branches below before any use, so the null start is never
		// read.
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bid_item_bid_record, null);
			holder.bider = (TextView) convertView.findViewById(R.id.bibri_item_bider);
			holder.amount = (TextView) convertView.findViewById(R.id.bibri_item_amount);
			holder.time = (TextView) convertView.findViewById(R.id.bibri_item_time);
			holder.type =(TextView) convertView.findViewById(R.id.bibri_item_type);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		BidRecord bi = list.get(position);
		holder.bider.setText(bi.getNice_name());
		holder.amount.setText(bi.getBalance());
		holder.type.setText(bi.getOrder_way());
		// Every hyphen in the date becomes a slash, so a value like 1-2-3 is shown as 1/2/3.
		holder.time.setText(bi.getSend_date().replace("-", "/"));
		
		return convertView;
	}
	static class ViewHolder{
		TextView bider,amount,time,type;
	}
}
