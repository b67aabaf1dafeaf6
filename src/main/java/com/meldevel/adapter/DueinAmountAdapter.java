/*
 * Lists due-in entries, one row per item showing its time and amount. setDueInDetails replaces the
 * whole list and refreshes the view. Rows reuse inflated views through a ViewHolder kept in each
 * view's tag.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.DueInAmountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 待收总金额：待收明细（日期、金额）
 */
public class DueinAmountAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Starts empty and is never set to null, so getCount and getView need no null checks.
	 */
	private List<DueInAmountBean.DueInItem> list = new ArrayList<DueInAmountBean.DueInItem>();

	public DueinAmountAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 换成新的明细，null表示没有明细
	 */
	public void setDueInDetails(List<DueInAmountBean.DueInItem> details) {
		// The caller's list is kept by reference, so changes the caller makes later appear after
		// the next refresh.
		list = details == null ? new ArrayList<DueInAmountBean.DueInItem>() : details;
		notifyDataSetChanged();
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
		ViewHolder holder;
		// Only a new row is inflated and looked up; a recycled row brings its holder back through
		// the tag, skipping findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_duein_amount, parent, false);
			holder = new ViewHolder();
			holder.tvTime = (TextView) convertView.findViewById(R.id.ida_tv_time);
			holder.tvAmount = (TextView) convertView.findViewById(R.id.ida_tv_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DueInAmountBean.DueInItem item = list.get(position);
		holder.tvTime.setText(item.getTime());
		holder.tvAmount.setText(item.getAmount());
		return convertView;
	}

	static class ViewHolder {
		TextView tvTime, tvAmount;
	}
}
