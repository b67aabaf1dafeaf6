/*
 * Supplies list rows of withdrawal records from item_withdraw_record, caching five text views in a
 * ViewHolder tag for reuse. Each row shows creation time, total amount, charge, card number and
 * status of the item at its position.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.WithdrawItem;

import java.util.List;

/** 提现信息记录适配器*/
public class WithdrawRecordAdapter extends BaseAdapter{
	/**
	 * Used directly without a null check, so callers must pass a non-null list.
	 */
	private List<WithdrawItem> list;
	/**
	 * Overwritten on every getView call and only holds the last bound record.
	 */
	private WithdrawItem item;
	private Context context;

	public WithdrawRecordAdapter(List<WithdrawItem> list, Context context) {
		this.list = list;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_withdraw_record, null);
			holder.tvTxsj = (TextView) convertView.findViewById(R.id.iwr_tv_txsj);
			holder.tvTxje = (TextView) convertView.findViewById(R.id.iwr_tv_txje);
			holder.tvSxf = (TextView) convertView.findViewById(R.id.iwr_tv_sxf);
			holder.tvYhkwh = (TextView) convertView.findViewById(R.id.iwr_tv_yhkwh);
			holder.tvZt = (TextView) convertView.findViewById(R.id.iwr_tv_zt);
			
			// Without the tag, the reuse branch would get null and fail on the first setText.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The creation date must be non-null, since replace is called on it directly below.
		item = list.get(position);
		
		// Show date and time on separate lines
		holder.tvTxsj.setText(item.getCreate_date().replace(" ", "\n"));
		holder.tvTxje.setText(item.getAmount_totle());
		holder.tvSxf.setText(item.getAmount_charge());
		holder.tvYhkwh.setText(item.getCard_no());
		holder.tvZt.setText(item.getStatus());
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView tvTxsj;
		TextView tvTxje;
		TextView tvSxf;
		TextView tvYhkwh;
		TextView tvZt;
	}

}
