/*
 * Binds IncomeItem entries to rows that show the date, principal, interest and bonus columns. A
 * row whose state is "待收" gets highlight colors, and every other state gets the plain colors. Rows
 * are inflated once and reused through a ViewHolder tag, with the list read directly by getCount
 * and getItem.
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
import com.meldevel.entity.IncomeItem;

import java.util.List;

public class IncomeRecordAdapter extends BaseAdapter {

	private List<IncomeItem> list;
	/**
	 * Scratch field holding the entry being bound; getView overwrites it each time.
	 */
	private IncomeItem item;
	private Context context;

	public IncomeRecordAdapter(List<IncomeItem> lst, Context ctx) {
		this.list = lst;
		this.context = ctx;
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

	/**
	 * Caches the four text columns and the row container for each inflated row.
	 */
	static class ViewHolder {
		TextView tvhkrq;
		TextView tvYsbj;
		TextView tvYslx;
		TextView tvJlje;
		LinearLayout llContent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_income_record, null);
			holder.tvhkrq = (TextView) convertView.findViewById(R.id.iir_tv_hkrq);
			holder.tvYsbj = (TextView) convertView.findViewById(R.id.iir_tv_ysbj);
			holder.tvYslx = (TextView) convertView.findViewById(R.id.iir_tv_yslx);
			holder.tvJlje = (TextView) convertView.findViewById(R.id.iir_tv_jlje);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.iir_ll);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The four text columns take the item's values as they are, with no formatting.
		item = list.get(position);
		holder.tvhkrq.setText(item.getSend_date());
		holder.tvYsbj.setText(item.getYsprincipal());
		holder.tvYslx.setText(item.getYsinterest());
		holder.tvJlje.setText(item.getBonus());
		// The state must equal "待收" exactly to get the highlighted background and accent text.
		// Both branches set all three colors, so a recycled row loses an earlier highlight.
		if (item.getState().equals("待收")) {
			holder.llContent.setBackgroundColor(Color.parseColor("#FBF8EF"));
			holder.tvYslx.setTextColor(Color.parseColor("#FF5601"));
			holder.tvJlje.setTextColor(Color.parseColor("#FF5601"));
		}else {
			holder.llContent.setBackgroundColor(Color.WHITE);
			holder.tvYslx.setTextColor(Color.parseColor("#6B6B6B"));
			holder.tvJlje.setTextColor(Color.parseColor("#6B6B6B"));
		}
		return convertView;
	}
}
