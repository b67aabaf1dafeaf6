/*
 * Shows each string of an array as the text of one row, and treats a null array as empty.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;

/**
 * 资金记录筛选弹窗的选项列表：每行一个选项文字
 */
public class GetCapticalAdapter extends BaseAdapter {

	private String[] items;
	private LayoutInflater inflater;

	public GetCapticalAdapter(Context context, String[] items) {
		// A null array becomes an empty one so getCount returns 0 instead of throwing.
		this.items = items == null ? new String[0] : items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the option string itself, so a click handler can read the chosen text
		// directly.
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, but without a holder the TextView is looked up again on every
		// bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_get_captical, parent, false);
		}
		((TextView) convertView.findViewById(R.id.igc_tv_name)).setText(items[position]);
		return convertView;
	}
}
