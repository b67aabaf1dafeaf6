/*
 * Shows the Version entries of a GetFirstPageM model as home page rows. Each row gets a name, a
 * rate text, a note, and an action label chosen by canInvest. A null model gives an empty list,
 * since getCount then reports zero rows.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.GetFirstPageM;
import com.meldevel.entity.GetFirstPageM.Version;
import com.meldevel.utils.StringUtil;

import java.util.List;

public class HomeFragment3rdAdapter extends BaseAdapter {
	/**
	 * Null when the constructor got a null model; only getCount checks for this.
	 */
	private List<Version> list;

	private LayoutInflater mInflater;
	private Context context;

	public HomeFragment3rdAdapter(Context context, GetFirstPageM model) {
		mInflater = LayoutInflater.from(context);
		list = model == null ? null : model.getList();
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		Holder holder;
		if (convertView == null) {
			// Each new row gets a Holder stored as its tag, which the else branch reads back for
			// recycled rows.
			convertView = mInflater.inflate(R.layout.item_homepage_3rd_2line, null);
			holder = new Holder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_icon_3rd);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_title_3rd);
			holder.tvRate = (TextView) convertView.findViewById(R.id.tv_home_item_3rd_rate);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_home_item_3rd_desc);
			holder.btnAction = (TextView) convertView.findViewById(R.id.btn_home_item_3rd_action);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Version v = list.get(position);
		holder.tvTitle.setText(v.getName());
		String rate;
		// When the minimum and maximum rates match as strings, one value is shown, such as "8%".
		// Otherwise a range is shown, such as "6% - 8%". Because this compares text, "8" and "8.0"
		// count as different.
		if (v.getInterestMinRate().equals(v.getInterestMaxRate()))
			rate = v.getInterestMaxRate() + "%";
		else
			rate = v.getInterestMinRate() + "% - " + v.getInterestMaxRate() + "%";
		// The rate text is combined with the label string and the orange color resource before it
		// is shown.
		holder.tvRate.setText(StringUtil.formatColor(context.getString(R.string.nianhua), rate, context.getResources().getColor(R.color.home_item_orange)));
		holder.tvDesc.setText(v.getNote());

		// Both branches set the label, so a recycled row never keeps the previous entry's action
		// text.
		if (v.canInvest())
			holder.btnAction.setText(context.getString(R.string.can_invest));
		else
			holder.btnAction.setText(context.getString(R.string.cannot_ivest));
		return convertView;
	}

	/**
	 * The view references are filled once per inflated row and reused while the row is recycled.
	 */
	private class Holder {
		public ImageView ivIcon;
		public TextView tvTitle;
		public TextView tvRate;
		public TextView tvDesc;
		public TextView btnAction;
	}
}
