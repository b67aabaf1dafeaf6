/*
 * Binds a list of MyInvestHKItem rows to the hk item layout for a ListView, reusing recycled row
 * views through a ViewHolder kept in each view's tag. Each row shows title, rate, amounts and
 * bonus, plus a bonus badge to the right of the title when the bonus percent is not all zeros.
 * Rows get alternating backgrounds and a button that opens MyInvestSettingActivity. The list is
 * kept by reference, so a caller that appends to it and calls notifyDataSetChanged sees the new
 * rows.
 */
package com.meldevel.chyc.myinvest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.MyInvestHKItem;
import com.meldevel.utils.BonusUtil;
import com.meldevel.utils.DataUtil;

import java.util.List;

public class MyInvestHKAdapter1 extends BaseAdapter
{
    private List<MyInvestHKItem> list;
    private LayoutInflater inflater;
    /**
     * Scratch field, overwritten in each getView call with the row being bound.
     */
    private MyInvestHKItem item;
    private Drawable bonus;

    private Activity activity;
    
    public MyInvestHKAdapter1(Activity activity,List<MyInvestHKItem> list)
    {
        this.list = list;
        this.activity = activity;
        
        inflater = LayoutInflater.from(activity);
    }
    @Override
    public int getCount()
    {
        // The row count follows the list passed in, which must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if(convertView==null)
        {
        	holder = new ViewHolder();
            // Inflation happens only when no recycled view is offered; the holder spares repeated
            // findViewById lookups on reuse.
            convertView = inflater.inflate(R.layout.chyc_item_my_invest_hk, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.chyc_imih_tv_title);
            holder.tvInvest = (TextView) convertView.findViewById(R.id.chyc_imih_tv_invest);
            holder.tvTb = (TextView) convertView.findViewById(R.id.chyc_imih_tv_tb);
            holder.tvYs = (TextView) convertView.findViewById(R.id.chyc_imih_tv_ys);
            holder.tvJl = (TextView) convertView.findViewById(R.id.chyc_imih_tv_jl);
            holder.llBg = (LinearLayout) convertView.findViewById(R.id.chyc_imih_ll_bg);
            holder.tvJiang=(TextView)convertView.findViewById(R.id.chyc_imih_tv_invest_jiang_value);
            holder.tvBx=(TextView)convertView.findViewById(R.id.chyc_imih_tv_mashangbianxian);
            convertView.setTag(holder);
        }
        else
        {
        	holder = (ViewHolder)convertView.getTag();
        }
        item = list.get(position);
        holder.tvTitle.setText(item.getOrder_title());
        // The order detail id rides on the title view's tag.
        holder.tvTitle.setTag(item.getOrderdetail_id());
        // For example, rate "8.5" shows as "8.5%".
        holder.tvInvest.setText(item.getInterest_rate() + "%");
        holder.tvTb.setText(item.getBalance());
        holder.tvYs.setText(item.getPrininte());
        holder.tvJl.setText(item.getBonus());
        
        /*
         * “马上变现”按钮点击后跳转到设置页面
         */
        holder.tvBx.setOnClickListener(new View.OnClickListener()
        {

                @Override
                public void onClick(View v)
                {
                // A new listener replaces the recycled view's old one on every bind; it ignores
                // position, so every row opens the same settings screen.
                Intent intent=new Intent();
                intent.setClass(activity, MyInvestSettingActivity.class);
                activity.startActivity(intent);                    
                }
        });
        
        /*
         * 如果奖励金比例为0,如0.00,则在标题右侧不添加Drawable
         */
        if(!item.getBonus_percent().matches("^[0.]*$"))
        {
            // The pattern matches only strings made entirely of zeros and dots, such as "", "0"
            // or "0.00"; "0.50" gets a badge.
            bonus = BonusUtil.createDrawableForInvestItem(activity, DataUtil.checkStringIsNull(item.getBonus_percent()) ? "0" : item.getBonus_percent());
            // Bounds are required because setCompoundDrawables uses them as they are; unset bounds
            // would give an invisible badge.
            bonus.setBounds(0, 0, bonus.getMinimumWidth(), bonus.getMinimumHeight());
            holder.tvTitle.setCompoundDrawables(null, null, bonus, null);
        }
        else
        {
            // Clearing is needed because a recycled view may still carry the previous row's badge.
            holder.tvTitle.setCompoundDrawables(null, null, null, null);
        }
        // Zebra striping: even rows are white and odd rows light grey (249, 249, 249); both
        // branches set a color so a recycled row does not keep its old stripe.
        if (position % 2 == 0)
        {
            holder.llBg.setBackgroundColor(Color.WHITE);
        }
        else
        {
            holder.llBg.setBackgroundColor(Color.rgb(249, 249, 249));
        }
        return convertView;
    }
    /**
     * Child views of one row, stored in the row view's tag.
     */
    static class ViewHolder
    {
        TextView tvTitle;
        TextView tvInvest;
        TextView tvTb;
        TextView tvYs;
        TextView tvJl;
        TextView tvJiang;
        TextView tvBx;
        LinearLayout llBg;
    };
}
