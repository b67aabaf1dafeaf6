/*
 * Binds each NoticeItem's title and create_time to a row, reusing row views through a ViewHolder
 * kept in the tag.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.NoticeItem;

import java.util.List;

/**
 * 公告列表：标题和发布时间，点击由界面打开详情
 */
public class NoticeAdapter extends BaseAdapter {

	private List<NoticeItem> list;
	private LayoutInflater inflater;

	public NoticeAdapter(Context context, List<NoticeItem> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		// Only a new row is inflated and looked up; recycled rows return their holder from the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_notice, parent, false);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.in_tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.in_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NoticeItem item = list.get(position);
		holder.tvTitle.setText(item.getTitle());
		// create_time is shown as given, without formatting.
		holder.tvTime.setText(item.getCreate_time());
		return convertView;
	}

	static class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
	}
}
