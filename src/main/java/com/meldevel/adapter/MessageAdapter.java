/*
 * Binds each Message to a row with its title, create_time and content, reusing row views through a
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
import com.meldevel.entity.Message;

import java.util.List;

/**
 * 我的消息：标题、时间和内容
 */
public class MessageAdapter extends BaseAdapter {

	private List<Message> list;
	private LayoutInflater inflater;

	public MessageAdapter(Context context, List<Message> list) {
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
		// Only a new row is inflated and its three views looked up; recycled rows bring their
		// holder back through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_message, parent, false);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.im_tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.im_tv_time);
			holder.tvContent = (TextView) convertView.findViewById(R.id.im_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Message item = list.get(position);
		holder.tvTitle.setText(item.getTitle());
		// create_time is shown exactly as the entity holds it, with no formatting.
		holder.tvTime.setText(item.getCreate_time());
		holder.tvContent.setText(item.getContent());
		return convertView;
	}

	static class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
		TextView tvContent;
	}
}
