/*
 * Binds GetOrderList entries to styled investment rows with alternating backgrounds. Rate, amount
 * and term are built as SpannableStrings so the label and the value can differ in size or color. A
 * status label comes from BidStatus, and a "+bonus%" badge with an icon shows only for entries
 * flagged as having a bonus. Colors depend on whether progress equals "100": the rate color is
 * keyed to order_pro, while the status and bonus colors are keyed to pro. The circular progress
 * bar is filled from order_pro.
 */
package com.meldevel.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.GetOrderList;
import com.meldevel.utils.BidStatus;
import com.meldevel.widget.carousel.CircleProgressBar;

import java.util.List;

public class GetOrderListNewAdapter extends BaseAdapter {

	private List<GetOrderList> list;
	private Activity context;
	/**
	 * Scratch fields overwritten on every getView call; they do not link one row to another.
	 */
	private GetOrderList item;
	private Drawable iconBonus;

	public GetOrderListNewAdapter(Activity context, List<GetOrderList> list) {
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

	/**
	 * Caches the row's child views, including the status text and the bonus badge, so recycled
	 * rows are rebound without new lookups.
	 */
	static class ViewHolder {

		CircleProgressBar cpbProgress;
		TextView tvRate;
		TextView tvAmount;
		TextView tvTime;
		TextView tvTitle;
		LinearLayout llContent;
		TextView tvStatus;
		TextView tvJiang;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_invest_you_new, null);
			holder = new ViewHolder();
			holder.cpbProgress = (CircleProgressBar) convertView.findViewById(R.id.fiyi_cpb_progress);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.fiyi_ll);
			holder.tvAmount = (TextView) convertView.findViewById(R.id.fiyi_tv_amount);
			holder.tvRate = (TextView) convertView.findViewById(R.id.fiyi_tv_rate);
			holder.tvTime = (TextView) convertView.findViewById(R.id.fiyi_tv_time);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.fiyi_tv_title1);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.zixuan_list_item_status1);
			holder.tvJiang = (TextView) convertView.findViewById(R.id.fiyi_tv_rate_jiang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The stripe is set on every bind because a recycled row can move from an even position to
		// an odd one. For example, position 3 gets #f9f9f9 and position 4 gets white.
		if (position % 2 == 0) {
			holder.llContent.setBackgroundColor(Color.WHITE);
		} else {
			holder.llContent.setBackgroundColor(Color.parseColor("#f9f9f9"));
		}

		item = list.get(position);
		holder.tvTitle.setText(item.getOrder_title());
		holder.tvTitle.setTag(item.getOrder_id() + "");
		String sRate = item.getInterest_rate() + "%";
		SpannableString spanna = new SpannableString(sRate);
		// The 1.5x size runs from index 0 up to the '%'. For a rate of "8.5", the text "8.5%"
		// enlarges "8.5" (indices 0 to 3) and leaves the "%" at normal size.
		spanna.setSpan(new RelativeSizeSpan((float) 1.5), 0, sRate.indexOf("%"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// 年利率的颜色 定期通 项目进度等于100时
		if (item.getOrder_pro().equals("100")) {
			holder.tvRate.setTextColor(context.getResources().getColor(R.color.dqt_list_item_mane));
		} else
		// 项目进度不为100时
		{
			holder.tvRate.setTextColor(context.getResources().getColor(R.color.dqt_list_item_qianggou));
		}
		holder.tvRate.setText(spanna);

		// 金额 定期通
		String sAmout = "金额" + "  " + item.getAmount();
		SpannableString spannaAmout = new SpannableString(sAmout);
		spannaAmout.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_mane)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannaAmout.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_title)), 3, sAmout.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.tvAmount.setText(spannaAmout);
		// 期限 定期通
		String sTime = "期限" + "  " + item.getTender_alloted() + item.getTermUnit();
		SpannableString spannaTime = new SpannableString(sTime);
		spannaTime.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_mane)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannaTime.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_title)), 3, sTime.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.tvTime.setText(spannaTime);
		// This check reads pro, not the order_pro used for the rate color above, so the two colors
		// can disagree for the same entry.
		if (item.getPro().equals("100")) {
			holder.tvStatus.setTextColor(context.getResources().getColor(R.color.dqt_list_item_mane));
		} else {
			holder.tvStatus.setTextColor(context.getResources().getColor(R.color.dqt_list_item_qianggou));
		}

		// BidStatus turns the raw status value into the text shown.
		holder.tvStatus.setText(BidStatus.getBidStatus(item.getStatus()));
		// 是否有加息
		if (item.getIshas_bonus().equals("1")) {
			String sJiang = "+" + item.getBonus() + "%";
			SpannableString spannaJiang = new SpannableString(sJiang);
			if (item.getPro().equals("100")) {
				iconBonus = context.getResources().getDrawable(R.drawable.reward_gray);
				// Bounds are needed because setCompoundDrawables draws at the drawable's current
				// bounds.
				iconBonus.setBounds(0, 0, iconBonus.getMinimumWidth(), iconBonus.getMinimumHeight());
				spannaJiang.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_mane)), 0, sJiang.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else {
				iconBonus = context.getResources().getDrawable(R.drawable.reward);
				iconBonus.setBounds(0, 0, iconBonus.getMinimumWidth(), iconBonus.getMinimumHeight());
				spannaJiang.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_qianggou)), 0, sJiang.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			holder.tvJiang.setCompoundDrawables(null, iconBonus, null, null);
			holder.tvJiang.setText(spannaJiang);
			holder.tvJiang.setVisibility(View.VISIBLE);
		} else {
			// The drawable and text are cleared and the badge is hidden, so a recycled row does
			// not keep the previous entry's bonus.
			holder.tvJiang.setCompoundDrawables(null, null, null, null);
			holder.tvJiang.setVisibility(View.GONE);
			holder.tvJiang.setText("");
		}
		// Only one to three digits are parsed, so parseInt cannot throw. For example, "75" gives
		// 75, while "" or "99.5" falls through and sets 0.
		if (item.getOrder_pro().matches("^[0-9]{1,3}$")) {
			holder.cpbProgress.setProgressNotInUiThread(Integer.parseInt(item.getOrder_pro()));
		} else {
			holder.cpbProgress.setProgressNotInUiThread(0);
		}
		return convertView;
	}
}
