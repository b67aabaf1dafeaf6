package com.meldevel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.LegalPolicyBean;

import java.util.List;

/**
 * 法律条款：标题加可展开的内容，内容默认收起，点击条目由界面展开或收起
 */
public class LegalPolicyAdapter extends BaseAdapter {

	private Context context;
	private List<LegalPolicyBean> list;
	private LayoutInflater inflater;

	public LegalPolicyAdapter(Context context, List<LegalPolicyBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_legal_policy, parent, false);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.ilp_tv_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.ilp_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LegalPolicyBean bean = list.get(position);
		holder.tvTitle.setText(bean.getTitle());
		holder.tvContent.setText(bean.getContent());
		// 复用的条目可能是展开的，这里恢复成收起状态
		holder.tvContent.setVisibility(View.GONE);
		Drawable drawable = context.getResources().getDrawable(R.drawable.arrows_bottom);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		holder.tvTitle.setCompoundDrawables(null, null, drawable, null);
		return convertView;
	}

	static class ViewHolder {
		TextView tvTitle, tvContent;
	}
}
