/*
 * Supplies list rows for media rewards, inflating view_regard_zimeiti_item only for new rows and
 * reusing cached text views through a ViewHolder tag. Each row shows the activity name, source,
 * reward and a yes/no sent state taken from the item at the given position.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.RegardZimeitiItemBean;

import java.util.List;

/**
 * 自媒体奖励适配器
 */
public class RegardZimeitiAdapter extends BaseAdapter {
	private Context context;
	private List<RegardZimeitiItemBean> list;
	/**
	 * Reassigned on each getView call; it only mirrors the last bound item.
	 */
	private RegardZimeitiItemBean item;

	public RegardZimeitiAdapter(List<RegardZimeitiItemBean> list, Context context) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		// No null guard in the constructor, so the list passed in must not be null.
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_regard_zimeiti_item, null);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.vrzi_tv_name);
			holder.tvFrom = (TextView) convertView
					.findViewById(R.id.vrzi_tv_from);
			holder.tvAmount = (TextView) convertView
					.findViewById(R.id.vrzi_tv_amount);
			holder.tvState = (TextView) convertView
					.findViewById(R.id.vrzi_tv_state);

			// Tagging the row with its holder lets the reuse branch below recover the cached
			// views.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		item = list.get(position);

		holder.tvName.setText(item.getActivityName());
		holder.tvFrom.setText(item.getSource());
		holder.tvAmount.setText(item.getReward());
		// The send flag must be non-null, or equals throws; "1" shows 是 and any other value, such
		// as "0" or "2", shows 否.
		holder.tvState.setText(item.getIs_send().equals("1") ? "是" : "否");

		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
		TextView tvFrom;
		TextView tvAmount;
		TextView tvState;
	}
}
