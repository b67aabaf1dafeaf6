/*
 * Lists AuthInfo records, showing each one's type, a pass or fail label and its check date. Rows
 * are inflated once and reused through a ViewHolder tag.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.AuthInfo;

import java.util.List;

/**
 * 投资详情页，认证记录适配器
 */
public class InvestDetailAuthItemAdapter extends BaseAdapter {

	private List<AuthInfo> list;
	private Context context;
	/**
	 * Labels shown in the status column for passed and failed checks.
	 */
	private static final String PASS = "通过";
	private static final String UNPASS = "未通过";

	public InvestDetailAuthItemAdapter(List<AuthInfo> lst, Context ctx) {
		this.list = lst;
		this.context = ctx;
	}

	/**
	 * Holds the type, status and date text views of one inflated row.
	 */
	static class ViewHolder {
		TextView project;
		TextView statue;
		TextView time;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_invest_detail_auth_record, null);
			holder.project = (TextView) convertView.findViewById(R.id.fidari_tv_project);
			holder.statue = (TextView) convertView.findViewById(R.id.fidari_tv_statue);
			holder.time = (TextView) convertView.findViewById(R.id.fidari_tv_time);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		AuthInfo info = list.get(position);
		holder.project.setText(info.getNumber_type());
		// Only a state of exactly "1" shows PASS. Any other value, such as "0" or an empty string,
		// shows UNPASS.
		holder.statue.setText(info.getState().equals("1")?PASS:UNPASS);
		// Every dash becomes a slash, so a yyyy-MM-dd date is shown as yyyy/MM/dd.
		holder.time.setText(info.getCheck_date().replace("-", "/"));
		return convertView;
	}
}
