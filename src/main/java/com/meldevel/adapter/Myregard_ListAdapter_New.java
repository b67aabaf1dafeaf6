/*
 * Shows MyRegardBean reward records as rows with the bonus type, the operation date, the reward
 * amount and a status text. The status text is derived from the is_repay code. getView inflates
 * item_myregard_dqt_list_new only when no recycled view is given, and caches the four text views
 * in a ViewHolder tag. Rows alternate between white and gray background resources by position.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.MyRegardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 定期通奖励明细list界面的适配器
 *
 */
public class Myregard_ListAdapter_New extends BaseAdapter{

	private List<MyRegardBean> list;
	private Context context; 
	
	public Myregard_ListAdapter_New(List<MyRegardBean> list,Context context){
		// A null list is replaced by an empty one, so the adapter shows no rows rather than
		// failing in getCount.
		this.list = list==null? new ArrayList<MyRegardBean>():list;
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
		// Recycled rows skip inflation and reuse the cached holder; new rows build and store one.
		if(convertView==null){
			//初始化布局
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myregard_dqt_list_new, null);
			holder.type =(TextView)convertView.findViewById(R.id.new_myregard_dqt_list_type);
			holder.time = (TextView) convertView.findViewById(R.id.new_myregard_dqt_list_title_time);
			holder.reward = (TextView) convertView.findViewById(R.id.new_myregard_dqt_list_title_money);
			holder.state = (TextView)convertView.findViewById(R.id.new_myregard_dqt_list_repay);
			
			//缓存布局
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//设置数据
		MyRegardBean info = list.get(position);
		// Each field is written on every bind because a recycled row still shows the previous
		// record's text.
		holder.type.setText(info.getBonus_type());
		holder.time.setText(info.getOpera_date());
		holder.reward.setText(info.getReward());
		
		// Only "0" to "3" set the status text. Any other value clears it, and a null value throws.
		if(info.getIs_repay().equals("0")){
			// The codes map as follows: "0" is awaiting issue, "1" is issued, "2" is not yet
			// drawn, and "3" is drawn.
			holder.state.setText("待发放");
		}else if(info.getIs_repay().equals("1")){
			holder.state.setText("已发放");
		}else if(info.getIs_repay().equals("2")){
			holder.state.setText("未抽奖");
		}else if(info.getIs_repay().equals("3")){
			holder.state.setText("已抽奖");
		}else{
			holder.state.setText("");
		}
		
		//设置奇偶行不同的背景显示
		if(position%2==0){
			// The even and odd backgrounds are reapplied on every bind so recycled rows do not
			// keep the wrong shade.
			convertView.setBackgroundResource(R.color.white);
		}else{
			convertView.setBackgroundResource(R.color.item_background_gray);
		}
		
		return convertView;
	}
	
	static class ViewHolder{
		TextView type;
		TextView time;
		TextView state;
		TextView reward;
	}

}
