/*
 * Binds a list of MyInvest_DQT_Detailbean_List entries to rows built from
 * item_myinvest_dqt_detail_listitem, showing the title, the principal still to be received and the
 * investment date. Odd rows get a gray background and even rows stay transparent.
 */
package com.meldevel.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.MyInvest_DQT_Detailbean_List;

import java.util.List;

public class GetMyinvestDQTDetailListAdapter extends BaseAdapter {

	private List<MyInvest_DQT_Detailbean_List> list;
	private Activity context;

	/**
	 * Scratch entry that each getView call overwrites.
	 */
	private MyInvest_DQT_Detailbean_List item;

	public GetMyinvestDQTDetailListAdapter(Activity context, List<MyInvest_DQT_Detailbean_List> list) {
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

		ViewHolder holder = null;
		// The three TextViews are looked up only when a row is inflated, then taken from the
		// stored ViewHolder on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myinvest_dqt_detail_listitem, null);
			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.myinvest_dqt_detail_listitem_tv_title);
			holder.jine = (TextView) convertView.findViewById(R.id.myinvest_dqt_detail_item_touzi);
			holder.time = (TextView) convertView.findViewById(R.id.myinvest_dqt_detail_item_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		item = list.get(position);

		holder.title.setText(item.getTitle());
		holder.jine.setText("待收本金：" + item.getDsPrinciple());


		// The "投资日期：" label is written even when the date is null or empty, so a recycled row
		// never keeps an earlier entry's date.
		if (!TextUtils.isEmpty(item.getIncomeTime())) {
			holder.time.setText("投资日期：" + item.getIncomeTime());
		} else {
			holder.time.setText("投资日期：");
		}

		// Both branches set a background so a recycled view never keeps the other stripe colour.
		if (position % 2 != 0) {
			convertView.setBackgroundResource(R.color.dqt_item_gray);// 设置背景颜色
		} else {
			convertView.setBackgroundResource(android.R.color.transparent);// 设置背景颜色
		}

		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView jine;
		TextView time;
	}
}
