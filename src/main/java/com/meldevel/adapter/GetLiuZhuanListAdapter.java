/*
 * Binds a list of GetLiuzhuanList entries to rows built from item_invest_liuzhuan. Each row shows
 * the remaining period, the rate and the price, each with its number drawn 1.5 times larger. A
 * title badge is chosen from the entry's ismine and isdx flags. The fields period, str_rate,
 * str_period and item are scratch values that each getView call overwrites.
 */
package com.meldevel.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.GetLiuzhuanList;

import java.util.List;

/*
 * 流转列表适配器
 */
public class GetLiuZhuanListAdapter extends BaseAdapter {

	private List<GetLiuzhuanList> list;
	private Activity context;

	private int period;
	private String str_rate;
	private String str_period;

	private GetLiuzhuanList item;

	private Drawable drawable1, drawable2;

	/**
	 * setCompoundDrawables uses a drawable's bounds, so both badges get their intrinsic size here
	 * once.
	 */
	public GetLiuZhuanListAdapter(Activity context, List<GetLiuzhuanList> list) {
		this.context = context;
		this.list = list;

		drawable1 = context.getResources().getDrawable(R.drawable.my_dingxiang_my);
		drawable2 = context.getResources().getDrawable(R.drawable.my_dingxiang_image);

		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());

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
		// Views are looked up only when a row is inflated; recycled rows reuse the stored
		// ViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_invest_liuzhuan, null);
			holder = new ViewHolder();

			holder.llContent = (LinearLayout) convertView.findViewById(R.id.liuzhuan_fiyi_ll);
			holder.tvShouyi = (TextView) convertView.findViewById(R.id.liuzhuan_shouyilv);
			holder.tvQixian = (TextView) convertView.findViewById(R.id.liuzhuan_qixian);
			holder.tvJiage = (TextView) convertView.findViewById(R.id.liuzhuan_touzi);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.liuzhuan_tv_title);

			convertView.setTag(holder);
			// This keyed tag is set only when the row is first inflated, so it holds the entry the
			// view was created for.
			convertView.setTag(R.integer.liuzhuan_adapter_tag, list.get(position));
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Even positions get a white background and odd positions get #f9f9f9.
		if (position % 2 == 0) {
			holder.llContent.setBackgroundColor(Color.WHITE);
		} else {
			holder.llContent.setBackgroundColor(Color.parseColor("#f9f9f9"));
		}

		item = list.get(position);

		/************************* 期限 *******************************/
		if (item.getLeftperiod() != null) {

			// The remaining period must be a decimal integer string. Above 30 it is shown in whole
			// months by integer division, so "95" becomes "3个月"; otherwise it stays in days, such
			// as "20天".
			period = Integer.parseInt(item.getLeftperiod());
			if (period > 30) {
				period = period / 30;
				str_period = period + "个月";

			} else {
				str_period = item.getLeftperiod() + "天";
			}

		SpannableString spanna = new SpannableString(str_period);

		// The enlarged span covers the number only: all but the last character for days and all
		// but the last two for months.
		if (str_period.contains("天")) {
			spanna.setSpan(new RelativeSizeSpan(1.5f), 0, str_period.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			spanna.setSpan(new RelativeSizeSpan(1.5f), 0, str_period.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		holder.tvQixian.setText(spanna);
		} else {
			// A null period clears the text so a recycled row shows nothing instead of an earlier
			// entry's value.
			holder.tvQixian.setText("");
		}

		/******************* 年化 *******************/
		if (item.getRate() != null) {
			// For example "7.5" becomes "7.5%", and the span enlarges "7.5" while leaving the "%"
			// at normal size.
			str_rate = item.getRate() + "%";

			SpannableString spanna1 = new SpannableString(str_rate);
			spanna1.setSpan(new RelativeSizeSpan(1.5f), 0, str_rate.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.tvShouyi.setText(spanna1);
		} else {
			holder.tvShouyi.setText("");
		}

		/*************** 价格 ***************/

		if (item.getPrice() != null) {
			SpannableString spanna1 = new SpannableString("￥" + item.getPrice());
			// For example "1000" becomes "￥1000", and the span from 1 to 5 enlarges the digits but
			// not the currency sign.
			spanna1.setSpan(new RelativeSizeSpan(1.5f), 1, item.getPrice().length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			holder.tvJiage.setText(spanna1);
		} else {
			holder.tvJiage.setText("");
		}

		holder.tvTitle.setText(item.getTitle());

		// ismine "1" wins over isdx "1". Both values must be non-null because equals is called on
		// them, and the badge is cleared otherwise so recycled rows lose it.
		if (item.getIsmine().equals("1")) {
			holder.tvTitle.setCompoundDrawables(null, null, drawable1, null);
		} else if (item.getIsdx().equals("1")) {
			holder.tvTitle.setCompoundDrawables(null, null, drawable2, null);
		} else {
			holder.tvTitle.setCompoundDrawables(null, null, null, null);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tvShouyi;
		TextView tvQixian;
		TextView tvJiage;
		TextView tvTitle;

		LinearLayout llContent;
	}

}
