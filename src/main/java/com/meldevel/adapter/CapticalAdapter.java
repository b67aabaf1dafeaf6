/*
 * Adapter for capital flow records, with one row per IncomeItem_New. Each row shows the time,
 * operation, amount and state in four text views. Rows are recycled through a tagged ViewHolder.
 */
package com.meldevel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.IncomeItem_New;

import java.util.List;

/**
 * Rows are inflated with a null parent, which this suppression covers for the whole class.
 */
@SuppressLint("InflateParams")
public class CapticalAdapter extends BaseAdapter {
	private Context context;
	private List<IncomeItem_New> list;
	/**
	 * Scratch reference overwritten by each getView call and read only during that call.
	 */
	private IncomeItem_New item;

	public CapticalAdapter(List<IncomeItem_New> lst, Context ctx) {
		this.list = lst;
		this.context = ctx;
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
		// A new row is inflated and its views are cached in the tag. A recycled row takes the
		// holder back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_income_record_new, null);
			holder.tvhkrq = (TextView) convertView.findViewById(R.id.iir_tv_hkrq1);
			holder.tvYsbj = (TextView) convertView.findViewById(R.id.iir_tv_ysbj1);
			holder.tvYslx = (TextView) convertView.findViewById(R.id.iir_tv_yslx1);
			holder.tvJlje = (TextView) convertView.findViewById(R.id.iir_tv_jlje1);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.iir_ll1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		item = list.get(position);
		// Every space becomes a line break, so a time such as "A B" is shown over two lines as A
		// and then B.
		holder.tvhkrq.setText(item.getTimem().replace(" ", "\n"));
		holder.tvYsbj.setText(item.getOperationm());
		holder.tvYslx.setText(item.getMoneym());
		holder.tvJlje.setText(item.getStatem());
		return convertView;
	}

	static class ViewHolder {
		TextView tvhkrq, tvYsbj, tvYslx, tvJlje;
		LinearLayout llContent;
	}
}
