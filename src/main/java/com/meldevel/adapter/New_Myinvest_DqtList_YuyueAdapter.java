/*
 * Binds each MyInvest_DQT_Yuyuebean into item_myinvest_dqt_list. Besides the visible text, each
 * row view is tagged with its BespokeID under a resource key. A click handler can then read the id
 * from the clicked view without going back through the adapter. The ViewHolder uses the plain tag
 * slot and the id uses the keyed one, so the two do not overwrite each other.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.MyInvest_DQT_Yuyuebean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投资：预约中的定期通。每行以预约单号为标记，点击时界面用它打开预约详情
 */
public class New_Myinvest_DqtList_YuyueAdapter extends BaseAdapter {

	private List<MyInvest_DQT_Yuyuebean> list;
	private Context context;

	public New_Myinvest_DqtList_YuyueAdapter(List<MyInvest_DQT_Yuyuebean> list, Context context) {
		// A null list becomes an empty one so getCount returns 0.
		this.list = list == null ? new ArrayList<MyInvest_DQT_Yuyuebean>() : list;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myinvest_dqt_list,
					parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.new_myinvest_dqt_list_title);
			holder.benjin = (TextView) convertView.findViewById(R.id.new_myinvest_dqt_list_benjin);
			holder.lilv = (TextView) convertView.findViewById(R.id.new_myinvest_dqt_list_lilv);
			holder.shouyi = (TextView) convertView.findViewById(R.id.new_myinvest_dqt_list_shouyi);
			holder.qixian = (TextView) convertView.findViewById(R.id.new_myinvest_dqt_list_qixian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyInvest_DQT_Yuyuebean info = list.get(position);
		// Reset on every bind: a recycled row still carries the previous row's id until this line
		// runs. The key must be an application resource id, which an R.integer id is.
		convertView.setTag(R.integer.myinvest_dqt_listview_yuyue_tag_new, info.getBespokeID());
		holder.title.setText(info.getProductName());
		holder.benjin.setText(info.getJoinMoney());
		holder.lilv.setText(info.getRateRage());
		// The lock duration gets the suffix "个月", so 6 shows as "6个月".
		holder.qixian.setText(info.getLockDuring() + "个月");
		holder.shouyi.setText(info.getDSProfit());
		return convertView;
	}

	/**
	 * Holds the row's five TextViews so rebinding a recycled row needs no lookups.
	 */
	static class ViewHolder {
		TextView title;
		TextView benjin;
		TextView lilv;
		TextView shouyi;
		TextView qixian;
	}
}
