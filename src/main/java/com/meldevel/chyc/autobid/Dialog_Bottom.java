/*
 * Two static factories wrap a caller-supplied view in a titleless Dialog styled
 * chyc_notitle_back_dialog that closes on an outside tap. One anchors the dialog to the bottom
 * edge with a caller-chosen width; the other centers it. Neither shows the dialog, so callers must
 * call show() on the result.
 */
package com.meldevel.chyc.autobid;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meldevel.R;

public class Dialog_Bottom {
	
	/**
	 * 生成从屏幕底部弹出的Dialog
	 * @param context
	 * @param dialogview
	 * @param width
	 * @return
	 */
	public static Dialog getBottomDialog(Context context , View dialogview , int width){
		
		Dialog dialog = new Dialog(context, R.style.chyc_notitle_back_dialog);
		// The no-title feature has to be requested before setContentView, because requesting
		// window features after content is added throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogview);
		dialog.setCanceledOnTouchOutside(true);//点击外部区域消失
		
		Window dialogwindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is in pixels or a LayoutParams constant such as MATCH_PARENT; the height is left
		// as the window had it.
		lp.width = width;     //新宽度
		dialogwindow.setGravity(Gravity.BOTTOM);
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}
	
	/**
	 * 生成从屏幕中心弹出的Dialog
	 * @param context
	 * @param view
	 * @return
	 */
	public static Dialog getCenterDialog(Context context , View view){
		
		Dialog dialog = new Dialog(context, R.style.chyc_notitle_back_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);//点击外部区域消失
		
		Window dialogwindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		dialogwindow.setGravity(Gravity.CENTER);
		// Unlike the bottom variant, the attributes are written back unchanged; only the gravity
		// differs.
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

}
