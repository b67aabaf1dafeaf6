/*
 * Builds a full-screen, non-focusable popup from chyc_autobid_dialog over a translucent backdrop.
 * Tapping its image closes the popup and opens Chyc_AutoBidSetActivity for a result with request
 * code 1.
 */
package com.meldevel.chyc.autobid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.meldevel.R;

public class Chyc_SelectPicPopupWindow extends PopupWindow{ 
  private View view; 
  private ImageView textview;
    /**
     * Takes an Activity rather than any Context because the tap handler calls
     * startActivityForResult on it.
     */
    public Chyc_SelectPicPopupWindow(final Activity context,View.OnClickListener itemsOnClick) { 
        super(context); 
        LayoutInflater inflater = (LayoutInflater) context  
               .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
       view = inflater.inflate(R.layout.chyc_autobid_dialog, null); 
       textview = (ImageView) view.findViewById(R.id.chyc_autobid_set_onoff); 
       textview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The popup is dismissed first and the activity is started afterwards. The
					// result is delivered to the passed Activity's onActivityResult with request
					// code 1.
					dismiss();
					Intent intent = new Intent(context, Chyc_AutoBidSetActivity.class);
					context.startActivityForResult(intent, 1);
				}
			});

        //设置SelectPicPopupWindow的View 
        this.setContentView(view); 
        //设置SelectPicPopupWindow弹出窗体的宽 
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT); 
        //设置SelectPicPopupWindow弹出窗体的高 
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT); 
        //设置SelectPicPopupWindow弹出窗体不获取焦点 
        this.setFocusable(false); 
        //设置SelectPicPopupWindow弹出窗体动画效果 
        this.setAnimationStyle(R.style.AnimBottom); 
        //实例化一个ColorDrawable颜色为半透明 
        ColorDrawable dw = new ColorDrawable(0xb0000000); 
        //设置SelectPicPopupWindow弹出窗体的背景 
        this.setBackgroundDrawable(dw); 
    } 

}
