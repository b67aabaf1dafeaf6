/*
 * Shows MyInvestHKItem records in the item_my_invest_jq row layout and caches child views in a
 * ViewHolder tag for recycled rows. getView writes the title with its order detail id tag, the
 * rate and allotment text, the balance, the principal and interest, the date and the bonus text.
 * It then alternates the row background and shows a BonusUtil icon beside the title only when the
 * bonus percent is non-null and not made entirely of zeros and dots. The item and bonus fields
 * hold only the most recently bound row.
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

public class MyInvestJQAdapter extends BaseAdapter {
	private List<MyInvestHKItem> list;
	private LayoutInflater inflater;
	/**
	 * Overwritten on every getView call, so it is not a stable reference to any one row.
	 */
	private MyInvestHKItem item;
	//红利图片对象
	private Drawable bonus;
	private Activity activity;
	/**
	 * The Activity is stored for BonusUtil. The list is kept as passed, so getCount and getView
	 * see later changes to it.
	 */
	public MyInvestJQAdapter(Activity activity,List<MyInvestHKItem> list) {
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
		// A null convertView means a fresh row: inflate it and store the looked-up views in a
		// holder tag. Otherwise the holder cached on the recycled view is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_invest_jq, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.imij_tv_title);
			holder.tvInvest = (TextView) convertView.findViewById(R.id.imij_tv_invest);
			holder.tvTb = (TextView) convertView.findViewById(R.id.imij_tv_tb);
			holder.tvYs = (TextView) convertView.findViewById(R.id.imij_tv_ys);
			holder.tvTime = (TextView) convertView.findViewById(R.id.imij_tv_time);
			holder.tvJl = (TextView) convertView.findViewById(R.id.imij_tv_jl);
			holder.llBg = (LinearLayout) convertView.findViewById(R.id.imij_ll_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		item = list.get(position);
		holder.tvTitle.setText(item.getOrder_title());
		// The title's tag carries the order detail id for code that later holds this view.
		holder.tvTitle.setTag(item.getOrderdetail_id());
		// A two-character allotment is padded with a leading "0". For example, "8" and "12" become
		// "8%/012", and any other length is shown as is.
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
		
		// Even rows are white and odd rows light gray, and this is reset on each bind so recycled
		// rows do not keep a stale color.
		if(position%2==0){
			holder.llBg.setBackgroundColor(Color.WHITE);
		}else{
			holder.llBg.setBackgroundColor(Color.rgb(249, 249, 249));
		}
		
		/**
		 * 针对红利部分设置不同的图片，红利百分比为零时无红利标识
		 */
		if(item.getBonus_percent() != null && !item.getBonus_percent().matches("^[0.]+$")){
			//如果有红利则创建相应的Drawable
			bonus = BonusUtil.createDrawableForInvestItem(activity, DataUtil.checkStringIsNull(item.getBonus_percent())?"0":item.getBonus_percent());
			//设置可用空间
			bonus.setBounds(0, 0, bonus.getMinimumWidth(), bonus.getMinimumHeight());
			// A null percent skips this branch, and "0" or "0.00" also skip it, while "1.5" builds
			// the icon. Bounds were set above so the compound drawable has a size, and it is shown
			// to the right of the title.
			holder.tvTitle.setCompoundDrawables(null, null, bonus, null);
		}else{
			// Clearing removes an icon left on a recycled row by an earlier item.
			holder.tvTitle.setCompoundDrawables(null, null, null, null);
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
