/*
 * Binds one row per AuthRecordNew: its number_type as the project, a pass/fail label from its
 * state, and its check date with dashes turned into slashes. Row views are reused through a
 * ViewHolder kept in the tag.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.AuthRecordNew;

import java.util.List;

/**
 * 投资详情页，审核记录适配器（新版）：审核项目、是否通过、审核日期
 */
public class InvestDetailAuthItemNewAdapter extends BaseAdapter {

	private List<AuthRecordNew> list;
	private Context context;
	/**
	 * Labels for the state column; any state other than "1", including null, shows UNPASS.
	 */
	private static final String PASS = "通过";
	private static final String UNPASS = "未通过";

	public InvestDetailAuthItemNewAdapter(List<AuthRecordNew> lst, Context ctx) {
		this.list = lst;
		this.context = ctx;
	}

	static class ViewHolder {
		TextView project;
		TextView statue;
		TextView time;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with false takes layout params from the list without attaching
			// the row, which the list does itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_invest_detail_auth_record, parent, false);
			holder.project = (TextView) convertView.findViewById(R.id.fidari_tv_project);
			holder.statue = (TextView) convertView.findViewById(R.id.fidari_tv_statue);
			holder.time = (TextView) convertView.findViewById(R.id.fidari_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null state or check date does not throw: calling equals on the literal gives UNPASS,
		// and the null check shows an empty time.
		AuthRecordNew record = list.get(position);
		holder.project.setText(record.getNumber_type());
		// 只有"1"为通过
		holder.statue.setText("1".equals(record.getState()) ? PASS : UNPASS);
		// yyyy-MM-dd显示为yyyy/MM/dd
		holder.time.setText(record.getCheck_date() == null ? "" : record.getCheck_date().replace(
				"-", "/"));
		return convertView;
	}
}
