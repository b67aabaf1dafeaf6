/*
 * Binds MyInvestHKItem rows to the jq item layout for a ListView, reusing recycled row views
 * through a ViewHolder stored in each view's tag. It works like the hk adapter but has no button,
 * and its rate column joins the interest rate with a padded tender_alloted value. Rows get
 * alternating backgrounds and a bonus badge beside the title unless the bonus percent is null or
 * all zeros.
 */
package com.meldevel.chyc.myinvest;

import android.app.Activity;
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

public class MyInvestJQAdapter1 extends BaseAdapter
{
    private List<MyInvestHKItem> list;
    private LayoutInflater inflater;

    private Drawable bonus;

    /**
     * Scratch field, overwritten in each getView call with the row being bound.
     */
    private MyInvestHKItem item;

    private Activity activity;

    public MyInvestJQAdapter1(Activity activity, List<MyInvestHKItem> list)
    {
        this.list = list;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount()
    {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // Inflation happens only when no recycled view is offered.
            convertView = inflater.inflate(R.layout.chyc_item_my_invest_jq, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.chyc_myinvest_jq_tv_title);
            holder.tvInvest = (TextView) convertView.findViewById(R.id.chyc_myinvest_jq_tv_invest);
            holder.tvTb = (TextView) convertView.findViewById(R.id.chyc_myinvest_jq_tv_tb);
            holder.tvYs = (TextView) convertView.findViewById(R.id.chyc_myinvest_jq_tv_ys);
            holder.tvJl = (TextView) convertView.findViewById(R.id.chyc_myinvest_jq_tv_jl);
            holder.llBg = (LinearLayout) convertView.findViewById(R.id.chyc_myinvest_jq_ll_bg);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        item = list.get(position);
        holder.tvTitle.setText(item.getOrder_title());
        holder.tvTitle.setTag(item.getOrderdetail_id());
        // Rate and tender_alloted are joined by "%/", and a two-character tender_alloted gets one
        // leading "0": rate "8.5" with "12" gives "8.5%/012", while "5" and "123" pass unchanged.
        holder.tvInvest.setText(item.getInterest_rate() + "%/"
            + (item.getTender_alloted().length() == 2 ? ("0" + item.getTender_alloted()) : item.getTender_alloted()));
        holder.tvTb.setText(item.getBalance());
        holder.tvYs.setText(item.getPrininte());
        holder.tvJl.setText(item.getBonus());
        // Both branches set a color, so a recycled row does not keep its previous stripe.
        if (position % 2 == 0)
        {
            holder.llBg.setBackgroundColor(Color.WHITE);
        }
        else
        {
            holder.llBg.setBackgroundColor(Color.rgb(249, 249, 249));
        }
        // Null and all-zero values such as "0" or "0.00" get no badge; because the pattern needs
        // at least one character, an empty string takes the badge branch, where checkStringIsNull
        // decides whether "0" is passed instead.
        if (item.getBonus_percent() != null && !item.getBonus_percent().matches("^[0.]+$"))
        {
            bonus = BonusUtil.createDrawableForInvestItem(activity,
                DataUtil.checkStringIsNull(item.getBonus_percent()) ? "0" : item.getBonus_percent());
            // setCompoundDrawables uses these bounds as they are, so they must be set or the badge
            // would not show.
            bonus.setBounds(0, 0, bonus.getMinimumWidth(), bonus.getMinimumHeight());
            holder.tvTitle.setCompoundDrawables(null, null, bonus, null);
        }
        else
        {
            // Clears any badge a recycled view carried from its previous row.
            holder.tvTitle.setCompoundDrawables(null, null, null, null);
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
        LinearLayout llBg;
    }
}
