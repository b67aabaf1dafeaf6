/*
 * Supplies list rows of investment records using the item_bid_item_bid_record layout. A ViewHolder
 * cached in the row tag avoids repeated inflation and lookups. Each row binds the investor, join
 * amount, join time and status of the record at its position.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.RegularRecord;

import java.util.ArrayList;
import java.util.List;

public class RegularRecordAdapter extends BaseAdapter {

	private Context context;

	private List<RegularRecord> list;

	public RegularRecordAdapter(List<RegularRecord> list, Context context) {
		// A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
		this.list = list == null ? new ArrayList<RegularRecord>() : list;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_bid_item_bid_record, null);

			holder.bider = (TextView) convertView
					.findViewById(R.id.bibri_item_bider);
			holder.amount = (TextView) convertView
					.findViewById(R.id.bibri_item_amount);
			holder.time = (TextView) convertView
					.findViewById(R.id.bibri_item_time);
			holder.type = (TextView) convertView
					.findViewById(R.id.bibri_item_type);

			// Only new rows get a holder; recycled rows take theirs from the tag in the else
			// branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Read afresh for each position, so no item state is shared between calls.
		RegularRecord info = this.list.get(position);

		holder.bider.setText(info.getInvestor());
		holder.amount.setText(info.getJoinMoney());
		holder.type.setText(info.getJoinTime());
		holder.time.setText(info.getStatue());

		return convertView;
	}

	static class ViewHolder {
		TextView bider;
		TextView amount;
		TextView type;
		TextView time;
	}

}
