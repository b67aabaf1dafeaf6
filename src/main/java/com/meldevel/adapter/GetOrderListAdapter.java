/*
 * Binds a list of GetOrderList entries to list rows, inflating each row once and reusing it
 * through a ViewHolder kept as the row's tag. For each position, getView fills in the title, rate,
 * amount and term. It adds a bonus icon to the right of the title when the entry is flagged for
 * one, and drives the circular progress bar from the entry's progress string. The list is stored
 * as passed in, so getCount and getItem read whatever it holds at the time of the call.
 */
package com.meldevel.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.GetOrderList;
import com.meldevel.utils.BonusUtil;
import com.meldevel.utils.DataUtil;
import com.meldevel.widget.carousel.CircleProgressBar;

import java.util.List;

public class GetOrderListAdapter extends BaseAdapter {

	private List<GetOrderList> list;
	private Activity context;
	/**
	 * Scratch fields that every getView call overwrites; they carry nothing from one row to the
	 * next.
	 */
	private GetOrderList item;
	private Drawable iconBonus;

	public GetOrderListAdapter(Activity context, List<GetOrderList> list) {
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
		// The position doubles as the id, so an id follows the row's place in the list, not the
		// entry itself.
		return position;
	}

	/**
	 * Holds the child views found once per inflated row, so rebinding a recycled row skips the
	 * findViewById lookups.
	 */
	static class ViewHolder {

		CircleProgressBar cpbProgress;
		TextView tvRate;
		TextView tvAmount;
		TextView tvTime;
		TextView tvTitle;
		LinearLayout llContent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chyc_item_invest_you, null);
			holder = new ViewHolder();
			holder.cpbProgress = (CircleProgressBar) convertView.findViewById(R.id.fiyi_cpb_progress);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.fiyi_ll);
			holder.tvAmount = (TextView) convertView.findViewById(R.id.fiyi_tv_amount);
			holder.tvRate = (TextView) convertView.findViewById(R.id.fiyi_tv_rate);
			holder.tvTime = (TextView) convertView.findViewById(R.id.fiyi_tv_time);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.fiyi_tv_title);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder that was set as its tag when it was
			// inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		item = list.get(position);
		holder.tvTitle.setText(item.getOrder_title());
		// The order id is kept as a string tag on the title view, where code holding the row can
		// read it back.
		holder.tvTitle.setTag(item.getOrder_id() + "");
		holder.tvRate.setText(item.getInterest_rate() + "%");
		holder.tvAmount.setText(item.getAmount());
		// A missing or "0" day_flag shows the term in months (个月) and any other value shows it in
		// days (天).
		holder.tvTime.setText(item.getTender_alloted() + (DataUtil.checkStringIsNull(item.getDay_flag()) || item.getDay_flag().equals("0")?"个月":"天"));
		// Only a bonus flag of exactly "1" shows the icon, and an empty bonus value is passed as
		// "0". Every other flag clears the drawable, because a recycled row may still show the
		// previous entry's icon.
		if (item.getIshas_bonus().equals("1")) {
			iconBonus = BonusUtil.createDrawableForInvestItem(context, DataUtil.checkStringIsNull(item.getBonus()) ? "0" : item.getBonus());
			// setCompoundDrawables draws a drawable at its current bounds, so the bounds are set
			// to the icon's minimum size first.
			iconBonus.setBounds(0, 0, iconBonus.getMinimumWidth(), iconBonus.getMinimumHeight());
			holder.tvTitle.setCompoundDrawables(null, null, iconBonus, null);
		} else {
			holder.tvTitle.setCompoundDrawables(null, null, null, null);
		}
		// Only one to three digits are parsed, so parseInt cannot throw. For example, "100" gives
		// 100, while "-5" or "12.5" shows 0.
		if (item.getOrder_pro().matches("^[0-9]{1,3}$")) {
			holder.cpbProgress.setProgressNotInUiThread(Integer.parseInt(item.getOrder_pro()));
		} else {
			// Every value that fails the pattern, including an empty string, resets the bar to 0,
			// so a recycled row never keeps an older entry's progress.
			holder.cpbProgress.setProgressNotInUiThread(0);
		}
		return convertView;
	}
}
