/*
 * Binds MyInvest_DQTbean entries to rows showing the product name, the amount joined, the interest
 * rate, the lock period in months and the profit figure. The product id is stored on each row view
 * under a keyed tag, separate from the plain tag that holds the ViewHolder. Because the plain tag
 * is never overwritten, recycled rows can reuse the cached views. Unlike the other adapters here,
 * the row background is not changed by position.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.MyInvest_DQTbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 定期通起标前界面-------------新版
 * 
 *
 */
public class New_Myinvest_DqtListAdapter extends BaseAdapter{

    private List<MyInvest_DQTbean> list;
	private Context context;
	
	public  New_Myinvest_DqtListAdapter(List<MyInvest_DQTbean> list,Context Context){
		// A null list becomes an empty list, so the view starts with zero rows.
		this.list = list==null?new ArrayList<MyInvest_DQTbean>():list;
		this.context = Context;
	}
	
	public int getCount() {
		return list.size();
	}

	
	public Object getItem(int position) {
		return list.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// The row is inflated and its text views are cached only when no recycled view is passed
		// in.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_myinvest_dqt_list, null);
			holder.title=(TextView)convertView.findViewById(R.id.new_myinvest_dqt_list_title);
			holder.benjin=(TextView)convertView.findViewById(R.id.new_myinvest_dqt_list_benjin);
			holder.lilv=(TextView)convertView.findViewById(R.id.new_myinvest_dqt_list_lilv);
			holder.shouyi=(TextView)convertView.findViewById(R.id.new_myinvest_dqt_list_shouyi);
			holder.qixian=(TextView)convertView.findViewById(R.id.new_myinvest_dqt_list_qixian);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		//tag
		convertView.setTag(R.integer.myinvest_dqt_listview_tag, list.get(position).getProductID());
		
		// The keyed tag was set above from the same position, so it always matches the text
		// written below.
		MyInvest_DQTbean info=list.get(position);
		holder.title.setText(info.getProductName());
		holder.benjin.setText(info.getJoinMoney());
		holder.lilv.setText(info.getInterestRate());
		// The lock period is shown with the month unit appended, for example "6" becomes "6个月".
		holder.qixian.setText(info.getLockDuring()+"个月");
		holder.shouyi.setText(info.getDSProfit());
		
		return convertView;
	}
	
	static class ViewHolder{
		TextView title;
		TextView benjin;
		TextView lilv;
		TextView shouyi;
		TextView qixian;
	}

}
