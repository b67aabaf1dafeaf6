/*
 * Shows RegardHongbaoItemBean entries as rows with the operation time, the operation type, the red
 * packet amount and the remaining red packet balance. getView inflates view_regard_hongbao_item
 * once per row view, and caches the four text views in a ViewHolder stored as the view's tag.
 * Later calls with a recycled view only rebind text from the item at the new position.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.RegardHongbaoItemBean;

import java.util.List;

public class RegardHongbaoAdapter extends BaseAdapter {

	private Context context;
	private List<RegardHongbaoItemBean> list;
	private RegardHongbaoItemBean item;

	/**
	 * The list is kept as passed, so later changes to it show up the next time the view asks for
	 * rows.
	 */
	public RegardHongbaoAdapter(List<RegardHongbaoItemBean> list, Context context) {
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
		// A null view means no recycled row: inflate one and cache its views. Otherwise the tag
		// from an earlier inflate supplies the holder.
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.view_regard_hongbao_item, null);
			holder.tvTime = (TextView) view.findViewById(R.id.vrhi_tv_time);
			holder.tvType = (TextView) view.findViewById(R.id.vrhi_tv_type);
			holder.tvAmount = (TextView) view.findViewById(R.id.vrhi_tv_amount);
			holder.tvBanalce = (TextView) view.findViewById(R.id.vrhi_tv_balance);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// The item field is reassigned on every bind, so it only reflects the row currently being
		// filled.
		item = list.get(position);
		holder.tvTime.setText(item.getOpeartionTime());
		holder.tvType.setText(item.getOperationType());
		holder.tvAmount.setText(item.getRedBag());
		// The balance goes into the vrhi_tv_balance view, which is held in the holder's tvBanalce
		// field.
		holder.tvBanalce.setText(item.getRedBagBalance());
		return view;
	}

	/**
	 * 记录每行数据控件
	 * 
	 */
	static class ViewHolder{
		TextView tvTime;
		TextView tvType;
		TextView tvAmount;
		TextView tvBanalce;
	}

}
