/*
 * Binds InvestRecordDetailBean entries to striped rows with repayment date, amount due, this
 * period's benefit and status text. A null list gives zero rows, and rows are reused through a
 * ViewHolder tag.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.InvestRecordDetailBean;

import java.util.List;

public class InvestRecordDetailAdapter extends BaseAdapter {

	private List<InvestRecordDetailBean> list;
	/**
	 * Scratch field that getView overwrites with the entry being bound.
	 */
	private InvestRecordDetailBean item;
	private Context context;

	public InvestRecordDetailAdapter(List<InvestRecordDetailBean> lst, Context ctx) {
		this.list = lst;
		this.context = ctx;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list view asks for no rows.
		return list == null ? 0 : list.size();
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
	 * Caches the four text views of one inflated row.
	 */
	static class ViewHolder {
		TextView tvTime;
		TextView tvBenxi;
		TextView tvLixi;
		TextView tvZt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_invest_record_detail, null);
			holder.tvTime = (TextView) convertView.findViewById(R.id.iird_tv_time);
			holder.tvBenxi = (TextView) convertView.findViewById(R.id.iird_tv_benxi);
			holder.tvLixi = (TextView) convertView.findViewById(R.id.iird_tv_lixi);
			holder.tvZt = (TextView) convertView.findViewById(R.id.iird_tv_zt);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The four values are shown exactly as the bean returns them.
		item = list.get(position);
		holder.tvTime.setText(item.getRepayDate());
		holder.tvBenxi.setText(item.getDueIn());
		holder.tvLixi.setText(item.getThisBenefit());
		holder.tvZt.setText(item.getStatus());
		// The stripe is reapplied on every bind because recycled rows change position. Even
		// positions are white and odd ones use the gray resource, so position 1 is gray.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.color.white);
		}else {
			convertView.setBackgroundResource(R.color.dqt_item_gray);
		}
		return convertView;
	}
}
