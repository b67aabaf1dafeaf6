/*
 * A full-screen, non-focusable popup that inflates a warning layout over a transparent background
 * with a bottom animation. It dismisses itself when a touch is released below the top edge of its
 * content view.
 */
package com.meldevel.chyc.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.meldevel.R;

public class Chyc_SelectPicPopupWindow extends PopupWindow  {
    
    private View  view;
    private ImageView textview;
    public Chyc_SelectPicPopupWindow(Activity context,View.OnClickListener itemsOnClick) {
        super(context);
        
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.chyc_zhifu_warn_dialog, null);
        textview=(ImageView)view.findViewById(R.id.chyc_zhifu_set_image);
        
		// 设置SelectPicPopupWindow的View
		this.setContentView(view);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体不获取焦点
		this.setFocusable(false);
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		// Every touch is consumed. On release, a y beyond share_content's getTop value dismisses
		// the popup. Example: with a top of 600, a release at y 800 dismisses it and one at y 400
		// does not.
		view.setOnTouchListener(new View.OnTouchListener() {

          @Override
          public boolean onTouch(View v, MotionEvent event) {
              int height=view.findViewById(R.id.share_content).getTop();
              int y=(int) event.getY();
              if (event.getAction() == MotionEvent.ACTION_UP) {
                  if (y>height) {
                      dismiss();
                  }
              }               
              return true;
          }           
      });
    }
   
}
