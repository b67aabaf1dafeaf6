/*
 * Lists MyInvest_bean entries as rows showing the product name, the state and the apply time. Each
 * row view carries the product id, an Integer type value and a bespoke id as keyed tags, so code
 * holding a row can read them without the list. The plain tag holds the ViewHolder that caches the
 * three text views for recycled rows. The background alternates between two color resources by
 * position.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.MyInvest_bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 定期通新的list适配器
 */
public class Myinvest_ListAdapter_New extends BaseAdapter{

    private List<MyInvest_bean> list;
	private Context context;
	
	public Myinvest_ListAdapter_New(List<MyInvest_bean> list,Context context){
		// A null list becomes an empty list, so getCount returns 0 instead of failing.
		this.list = list==null?new ArrayList<MyInvest_bean>():list;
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
		// Only new rows are inflated. A recycled row's plain tag still holds its ViewHolder,
		// because the keyed setTag calls below write separate slots.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myinvest_dqt_list_new, null);
			holder.title = (TextView) convertView.findViewById(R.id.new_myinvest_dqt_list_title);
			holder.time = (TextView)convertView.findViewById(R.id.new_myinvest_dqt_list_title_time);
			holder.stute = (TextView)convertView.findViewById(R.id.new_myinvest_dqt_list_stute);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//设置tag
		convertView.setTag(R.integer.myinvest_dqt_listview_tag, list.get(position).getProductID());
		// The type is stored as an Integer, so code reading this key gets a number rather than
		// whatever getIType returns.
		convertView.setTag(R.integer.dqt_version_type, Integer.valueOf(list.get(position).getIType()));
		convertView.setTag(R.integer.dqt_version_pockId, list.get(position).getBespokeID());
		
		//数据初始化
		MyInvest_bean info = list.get(position);
		holder.title.setText(info.getProductName());
		holder.stute.setText(info.getState());
		holder.time.setText(info.getApplyTime());
		
		//奇数行与偶数行显示不同的背景
		if(position%2==0){
			// Even rows use the white resource and odd rows use item_background_gray. The
			// background is set on every bind because recycled rows keep their previous one.
			convertView.setBackgroundResource(R.color.white);
		}else{
			convertView.setBackgroundResource(R.color.item_background_gray);
		}
		
		return convertView;
	}
	
	//通用viewholder
	static class ViewHolder{
		TextView title;
		TextView time;
		TextView stute;
	}

}
