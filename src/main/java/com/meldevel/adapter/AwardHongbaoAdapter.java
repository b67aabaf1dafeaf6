/*
 * Adapter for the record of red packets already received, with one row per RegardHongbaoItemBean.
 * Each row shows the operation time, operation type, amount and remaining balance. Rows are
 * recycled through a tagged ViewHolder.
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
import com.meldevel.entity.RegardHongbaoItemBean;

import java.util.List;

/**
 * 类描述：（已获得的）红包记录adapter
 */
public class AwardHongbaoAdapter extends BaseAdapter {
	private Context context;
	private List<RegardHongbaoItemBean> list;
	/**
	 * Scratch reference reused by every getView call, so it is valid only inside that call.
	 */
	private RegardHongbaoItemBean item;

	public AwardHongbaoAdapter(List<RegardHongbaoItemBean> lst, Context ctx) {
		this.context = ctx;
		this.list = lst;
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

		ViewHolder holder;
		// A new row is inflated with no parent and its four text views are cached in the tag. A
		// recycled row takes the holder back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_award_hongbao_item, null);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.vrhi_tv_time);
			holder.tvType = (TextView) convertView
					.findViewById(R.id.vrhi_tv_type);
			holder.tvAmount = (TextView) convertView
					.findViewById(R.id.vrhi_tv_amount);
			holder.tvBanalce = (TextView) convertView
					.findViewById(R.id.vrhi_tv_balance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The row is bound from the list entry at this position, so the list must not shrink
		// between getCount and getView.
		item = list.get(position);
		holder.tvTime.setText(item.getOpeartionTime());
		holder.tvType.setText(item.getOperationType());
		holder.tvAmount.setText(item.getRedBag());
		holder.tvBanalce.setText(item.getRedBagBalance());
		return convertView;
	}

	static class ViewHolder {
		TextView tvTime, tvType, tvAmount, tvBanalce;
	}

}
