/*
 * Shows RegardDingqitongItemBean entries as rows with the reward date, the reward type and a yes
 * or no sent flag. getView inflates view_regard_dingqitong_item only when no recycled view is
 * given, and keeps its text views in a ViewHolder tag. The item field is overwritten on each bind.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.RegardDingqitongItemBean;

import java.util.List;

/**
 * 定期通奖励界面列表适配器
 */
public class RegardDingqitongAdapter extends BaseAdapter {

	private Context context;
	private List<RegardDingqitongItemBean> list;
	private RegardDingqitongItemBean item;

	/**
	 * The list is stored by reference, so getCount and getView read its current contents.
	 */
	public RegardDingqitongAdapter(List<RegardDingqitongItemBean> list,
			Context context) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and has its views looked up; recycled rows reuse the holder
		// in their tag.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.view_regard_dingqitong_item, null);
			holder.tvTime = (TextView) view.findViewById(R.id.vrdi_tv_time);
			holder.tvType = (TextView) view.findViewById(R.id.vrdi_tv_type);
			holder.tvIsOut = (TextView) view.findViewById(R.id.vrdi_tv_is_out);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		item = list.get(position);
		holder.tvTime.setText(item.getReward_date());
		holder.tvType.setText(item.getReward_type());
		// Only "1" shows "是" (yes). Any other value, such as "0" or "2", shows "否" (no).
		holder.tvIsOut.setText(item.getIs_send().equals("1") ? "是" : "否");
		return view;
	}

	/**
	 * 记录每行数据控件
	 * 
	 */
	static class ViewHolder {
		TextView tvTime;
		TextView tvType;
		TextView tvIsOut;
	}

}
