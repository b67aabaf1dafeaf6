/*
 * Supplies list rows for recommended users, inflating view_regard_recommend_item only when no
 * recycled row is given and caching its four text views in a ViewHolder kept as the row's tag.
 * getView fills the nickname, the registration time and the reward text for the item at the given
 * position. The pending-reward line appears only when the pending value is non-empty and not "0".
 * In that case the earned amount gains an instalment note; otherwise the line is hidden.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.RegardRecommandItemBean;
import com.meldevel.utils.DataUtil;

import java.util.List;

public class RegardRecommentAdapter extends BaseAdapter {
	private Context context;
	private List<RegardRecommandItemBean> list;
	/**
	 * Overwritten on every getView call, so it only ever holds the most recently bound row and is
	 * never read elsewhere.
	 */
	private RegardRecommandItemBean item;

	public RegardRecommentAdapter(List<RegardRecommandItemBean> list, Context context) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		// The constructor keeps the list as given with no null check, so a null list makes this
		// throw.
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_regard_recommend_item, null);
			holder.tvNickName = (TextView) convertView
					.findViewById(R.id.vrri_tv_nickname);
			holder.tvRegisterTime = (TextView) convertView
					.findViewById(R.id.vrri_tv_register_time);
			holder.tvAmount = (TextView) convertView
					.findViewById(R.id.vrri_tv_amount);
			holder.tvAmountWait = (TextView) convertView
					.findViewById(R.id.vrri_tv_amount_wait);

			// Storing the holder as the tag lets a recycled row skip inflation and the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		item = list.get(position);

		holder.tvNickName.setText(item.getName());
		holder.tvRegisterTime.setText("注册时间：" + item.getTime());

		// A pending reward means the earned reward is paid back in instalments
		if (!DataUtil.checkStringIsNull(item.getRewarded())&&!"0".equals(item.getRewarded())) {
			holder.tvAmountWait.setVisibility(View.VISIBLE);
			holder.tvAmountWait.setText("待收奖励：" + item.getRewarded() + "元");
			holder.tvAmount.setText("已获奖励：" + item.getReward()+ "元(分期返还)");
		}else {
			// Must be set explicitly, because a recycled row may still have the pending line
			// visible from an earlier position.
			holder.tvAmountWait.setVisibility(View.GONE);
			holder.tvAmount.setText("已获奖励：" + item.getReward() + "元");
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tvNickName;
		TextView tvRegisterTime;
		TextView tvAmount;
		TextView tvAmountWait;
	}
}
