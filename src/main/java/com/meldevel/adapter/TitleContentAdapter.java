/*
 * Generic list of title-and-content rows. A subclass passes the layout id and two TextView ids,
 * and maps an item to its two strings through getTitle and getContent. Each bind shows a row
 * collapsed, with the content GONE and the down arrow to the right of the title. Any expansion
 * made on a recycled view is undone. Expanding is left to whoever handles the click.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;

import java.util.List;

/**
 * 标题加可展开内容的列表：内容默认收起，点击条目由界面展开或收起
 */
public abstract class TitleContentAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> list;
	private LayoutInflater inflater;
	/**
	 * titleId and contentId must name TextViews inside layoutId, or the casts in getView fail.
	 */
	private int layoutId, titleId, contentId;

	protected TitleContentAdapter(Context context, List<T> list, int layoutId, int titleId,
			int contentId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.titleId = titleId;
		this.contentId = contentId;
		inflater = LayoutInflater.from(context);
	}

	protected abstract String getTitle(T item);

	protected abstract String getContent(T item);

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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(titleId);
			holder.tvContent = (TextView) convertView.findViewById(contentId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null list gives zero rows, so getView is never asked for a position in it.
		T item = list.get(position);
		holder.tvTitle.setText(getTitle(item));
		holder.tvContent.setText(getContent(item));
		// 复用的条目可能是展开的，这里恢复成收起状态
		holder.tvContent.setVisibility(View.GONE);
		// setBounds is required because setCompoundDrawables draws nothing for a drawable without
		// bounds. The arrow is reset on each bind, together with the collapsed content.
		Drawable drawable = context.getResources().getDrawable(R.drawable.arrows_bottom);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		holder.tvTitle.setCompoundDrawables(null, null, drawable, null);
		return convertView;
	}

	static class ViewHolder {
		TextView tvTitle, tvContent;
	}
}
