/*
 * Binds a list of MyInvestHKItem records to list rows and reuses row views through a ViewHolder
 * stored as each row's tag. getView fills each row with the title, the rate and allotment figure,
 * the balance, the principal and interest, the date and the bonus text. It adds a BonusUtil icon
 * beside the title when the bonus percent is not made only of zeros and dots. Rows alternate
 * between a white and a light gray background by position. The item and bonus fields are
 * overwritten on each getView call, so they only ever hold the last row bound.
 */
package com.meldevel.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.MyInvestHKItem;
import com.meldevel.utils.BonusUtil;
import com.meldevel.utils.DataUtil;

import java.util.List;

public class MyInvestHKAdapter extends BaseAdapter {
	private List<MyInvestHKItem> list;
	private LayoutInflater inflater;
	/**
	 * Reassigned at the start of each bind, so it is only valid inside the current getView call.
	 */
	private MyInvestHKItem item;
	private Activity activity;
	//红利图片对象
	private Drawable bonus;

	/**
	 * The Activity is kept because BonusUtil needs it to build the bonus icon. The list is held by
	 * reference, so the adapter reads later changes to it the next time it is asked for rows.
	 */
	public MyInvestHKAdapter(Activity activity, List<MyInvestHKItem> list) {
		this.list = list;
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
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
		// With no recycled view, this inflates the row and caches its child views in a holder set
		// as the tag. A recycled view already carries that holder, so the findViewById lookups run
		// only once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_invest_hk, null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.imih_tv_title);
			holder.tvInvest = (TextView) convertView
					.findViewById(R.id.imih_tv_invest);
			holder.tvTb = (TextView) convertView.findViewById(R.id.imih_tv_tb);
			holder.tvYs = (TextView) convertView.findViewById(R.id.imih_tv_ys);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.imih_tv_time);
			holder.tvJl = (TextView) convertView.findViewById(R.id.imih_tv_jl);
			holder.llBg = (LinearLayout) convertView
					.findViewById(R.id.imih_ll_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		item = list.get(position);
		holder.tvTitle.setText(item.getOrder_title());
		// The order detail id rides on the title view so that code holding the view can read which
		// order the row shows.
		holder.tvTitle.setTag(item.getOrderdetail_id());
		// An allotment value of exactly two characters gets a leading "0". For example, rate "8"
		// with allotment "12" shows "8%/012", while "3" or "120" are shown unchanged.
		holder.tvInvest
				.setText(item.getInterest_rate()
						+ "%/"
						+ (item.getTender_alloted().length() == 2 ? "0"
								+ item.getTender_alloted() : item
								.getTender_alloted()));
		holder.tvTb.setText(item.getBalance());
		holder.tvYs.setText(item.getPrininte());
		holder.tvTime.setText(item.getSend_date());
		holder.tvJl.setText(item.getBonus());
		
		
		/**
		 * 针对红利部分设置不同的图片，返回的数据中如果红利百分比为零时，无红利标识
		 */
		if(!item.getBonus_percent().matches("^[0.]*$")){
			//如果有红利则创建相应的Drawable
			bonus = BonusUtil.createDrawableForInvestItem(activity, DataUtil.checkStringIsNull(item.getBonus_percent())?"0":item.getBonus_percent());
			//设置可用空间
			bonus.setBounds(0, 0, bonus.getMinimumWidth(), bonus.getMinimumHeight());
			// Bounds were set just above because setCompoundDrawables draws at the drawable's own
			// bounds. The icon goes on the right of the title.
			holder.tvTitle.setCompoundDrawables(null, null, bonus, null);
		}else{
			// The icon has to be cleared explicitly because a recycled row may still show the
			// previous item's icon.
			holder.tvTitle.setCompoundDrawables(null, null, null, null);
		}
		
		
		// Even positions are white and odd positions are rgb(249,249,249). The color is set on
		// every bind because recycled rows keep their old background.
		if(position%2==0){
			holder.llBg.setBackgroundColor(Color.WHITE);
		}else{
			holder.llBg.setBackgroundColor(Color.rgb(249, 249, 249));
		}
		return convertView;
	}

	/**
	 * 记录每行数据控件
	 * 
	 */
	static class ViewHolder {
		TextView tvTitle;
		TextView tvInvest;
		TextView tvTb;
		TextView tvYs;
		TextView tvTime;
		TextView tvJl;
		LinearLayout llBg;
	}

}
