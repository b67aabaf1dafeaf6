/*
 * Adapts a list of MyInvestZBItem rows to list item views, reusing recycled views through a
 * ViewHolder kept in each view's tag. Each row shows the item's title, its balance, a progress
 * circle and an alternating background.
 */
package com.meldevel.chyc.myinvest;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.MyInvestZBItem;
import com.meldevel.widget.carousel.CircleProgressBar;

import java.util.List;

public class MyInvestZBAdapter1 extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MyInvestZBItem> list;
	private MyInvestZBItem item;
	
	public MyInvestZBAdapter1(Context context, List<MyInvestZBItem> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must not be null. The constructor keeps the caller's reference, so rows the
		// caller appends show up after notifyDataSetChanged.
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
		if(view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.chyc_item_my_invest_zb, null);
			holder.tvTitle = (TextView) view.findViewById(R.id.chyc_myinvest_zb_tv_title);
			holder.tvAmount = (TextView) view.findViewById(R.id.chyc_myinvest_zb_tv_invest);
			holder.llBg = (LinearLayout) view.findViewById(R.id.chyc_myinvest_zb_ll_bg);
			holder.circle = (CircleProgressBar) view.findViewById(R.id.chyc_myinvest_zb_fiyi_cpb_progress);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		item = list.get(position);
		holder.tvTitle.setText(item.getOrder_title());
		// The item's order detail id is stored as the title view's tag, so code holding that view
		// can read it back.
		holder.tvTitle.setTag(item.getOrderdetail_id());
		holder.tvAmount.setText(item.getBalance());
		// Every row gets the same fixed progress of 20, whatever the item holds.
		holder.circle.setProgressNotInUiThread(20);
		// Even positions are white and odd ones light grey, so row 0 is white and row 1 is grey.
		if(position % 2 == 0)
			holder.llBg.setBackgroundColor(Color.WHITE);
		else
			holder.llBg.setBackgroundColor(Color.rgb(249,249,249));
		return view;
	}
	
	static class ViewHolder {
		TextView tvTitle;
		TextView tvAmount;
		LinearLayout llBg;
		CircleProgressBar circle;
	}

}
