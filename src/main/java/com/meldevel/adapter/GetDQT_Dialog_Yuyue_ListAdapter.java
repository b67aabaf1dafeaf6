/*
 * Adapter for a booking dialog list that shows, for each entry, its status text, its term in
 * months with a "个月" suffix, and its rate range as "min%-max%". Rows reuse an inflated layout
 * through a ViewHolder.
 */
package com.meldevel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.GetDQT_YuyueList;

import java.util.List;

public class GetDQT_Dialog_Yuyue_ListAdapter extends BaseAdapter {
	private Activity context;
	
	private List<GetDQT_YuyueList> list;
	
	private GetDQT_YuyueList item;
	
	public GetDQT_Dialog_Yuyue_ListAdapter(Activity context,List<GetDQT_YuyueList> list){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_dqt_yuyue_itemlist, null);
			holder = new ViewHolder();
			
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.dqt_fiyi_ll);
			
			//收益率
			holder.tvShouyi = (TextView) convertView.findViewById(R.id.dqt_listitem_shouyilv);
			//期限
			holder.tvQixian = (TextView) convertView.findViewById(R.id.dqt_listitem_qixian);
			//起投金额
			holder.tvJiage = (TextView) convertView.findViewById(R.id.dqt_listitem_touzi);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Overwritten on every getView call, so it only ever holds the most recently bound entry.
		item = list.get(position);
		
		// The whole entry object is stored as a keyed tag, so code that holds the row view can
		// retrieve it directly.
		convertView.setTag(R.integer.liuzhuan_adapter_tag, list.get(position));
		holder.tvJiage.setText(item.getDictText());
		holder.tvQixian.setText(item.getInestMonth()+"个月");
		// Always shows a range, even when the minimum and maximum rates are equal, e.g. "8%-8%".
		holder.tvShouyi.setText(item.getInterestMinRate()+"%"+"-"+item.getInterestMaxRate()+"%");
		return convertView;
	}
	
	static class ViewHolder{
		LinearLayout llContent;
		TextView tvShouyi;
		TextView tvQixian;
		TextView tvJiage;
	}

}
