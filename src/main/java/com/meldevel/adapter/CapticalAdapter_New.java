/*
 * Binds a list of IncomeItem_New records into rows that show the date, the operation, a signed
 * amount and the balance. Rows are reused through a ViewHolder kept in the view's tag. The two
 * outgoing operation strings get a minus sign and a fixed color, and every other operation gets a
 * plus sign and text_orange; row backgrounds alternate by position.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.IncomeItem_New;

import java.util.List;

public class CapticalAdapter_New extends BaseAdapter {
    private Context context;
    private List<IncomeItem_New> list;
    private IncomeItem_New item;


    public CapticalAdapter_New(List<IncomeItem_New> lst, Context ctx) {
        this.list = lst;
        this.context = ctx;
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its child views. A recycled row gets them back from
        // the holder saved in its tag, so the tag must be set before the view is returned.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_income_record_new1, null);
            holder.tvhkrq = (TextView) view.findViewById(R.id.iir_tv_hkrq1);
            holder.tvYsbj = (TextView) view.findViewById(R.id.iir_tv_ysbj1);
            holder.tvYslx = (TextView) view.findViewById(R.id.iir_tv_yslx1);
            holder.tvJlje = (TextView) view.findViewById(R.id.iir_tv_jlje1);
            holder.llContent = (LinearLayout) view.findViewById(R.id.iir_ll1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        IncomeItem_New item = list.get(position);
        // Keeps only the text before the last space. A value with no space makes lastIndexOf
        // return -1, and substring then throws.
        String time = item.getTimem().substring(0, item.getTimem().lastIndexOf(" "));
        System.out.println("获取时间为====" + time);
        holder.tvhkrq.setText(time);
        holder.tvJlje.setText(item.getOperationm());
        String money = item.getMoneym();
        String balance = item.getBalancem();
        // The two operation strings tested here are shown as money out ("-" and the fixed color).
        // Any other operation is shown as money in ("+" and text_orange).
        if (item.getOperationm().equals("提现") || item.getOperationm().equals("投资")) {
            holder.tvYsbj.setTextColor(Color.parseColor("#3bab6a"));
            holder.tvYsbj.setText("-" + money);
        } else {
            holder.tvYsbj.setTextColor(context.getResources().getColor(R.color.text_orange));
            holder.tvYsbj.setText("+" + money);
        }
        holder.tvYslx.setText(balance);
        // Even positions are white and odd positions use the fixed off-white, so adjacent rows
        // always differ.
        if (position % 2 == 0) {
            holder.llContent.setBackgroundColor(Color.WHITE);
        } else {
            holder.llContent.setBackgroundColor(Color.parseColor("#f8f8f8"));
        }
        return view;
    }

    static class ViewHolder {
        TextView tvhkrq, tvJlje, tvYslx, tvYsbj;
        LinearLayout llContent;
    }
}
