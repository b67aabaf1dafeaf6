/*
 * Shows RechargeItem records as rows with the update time, the amount, the bank name and the
 * state. getView inflates item_recharge_record only for new row views, and caches the four text
 * views in a ViewHolder tag so recycled rows skip the lookups. The item field holds just the
 * record last bound.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.RechargeItem;

import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter {
	private List<RechargeItem> list;
	private Context context;
	private RechargeItem item;

	/**
	 * The list is used exactly as passed, so getCount reflects its size at each call.
	 */
	public RechargeRecordAdapter(List<RechargeItem> list, Context context) {
		this.list = list;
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
		ViewHolder holder = null;
		// New rows are inflated and their views cached in a tag, while recycled rows reuse that
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_recharge_record, null);
			holder.tvCzsj = (TextView) convertView.findViewById(R.id.irr_tv_czsj);
			holder.tvCzje = (TextView) convertView.findViewById(R.id.irr_tv_czje);
			holder.tvCztj = (TextView) convertView.findViewById(R.id.irr_tv_cztj);
			holder.tvCzzt = (TextView) convertView.findViewById(R.id.irr_tv_zt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		item = list.get(position);
		
		// Every space in the update time becomes a line break. For example, "day time" renders as
		// two lines, "day" above "time".
		holder.tvCzsj.setText(item.getUpdate_date().replace(" ", "\n"));
		holder.tvCzje.setText(item.getBalance());
		holder.tvCztj.setText(item.getBank_name());
		// All four fields are rewritten on every bind so recycled rows do not show stale data.
		holder.tvCzzt.setText(item.getState());
		return convertView;
	}

	/**
	 * 记录每行数据控件
	 * 
	 */
	static class ViewHolder {
		TextView tvCzsj;
		TextView tvCzje;
		TextView tvCztj;
		TextView tvCzzt;
	}

}
