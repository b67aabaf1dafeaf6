/*
 * Shows the given strings as a tappable list in a popup over a CapticalRecordActivity_New. A tap
 * sets a filter index on that activity, closes the popup and then asks the activity to reload.
 * is_caozuo_status decides which index the tap sets.
 */
package com.meldevel.chyc.autobid;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.meldevel.R;
import com.meldevel.adapter.GetCapticalAdapter;
import com.meldevel.main.activity.CapticalRecordActivity_New;

public class Captical_SelectPicPopupWindow extends PopupWindow {
	private View view;
	private Spinner spinner;
	private GetCapticalAdapter adapter;

	public Captical_SelectPicPopupWindow(final CapticalRecordActivity_New context,String[] str_list,final int is_caozuo_status,int popwidth) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.chyc_captical_dialog, null);
		ListView lv=(ListView)view.findViewById(R.id.captical_listview);
		// The list gets the caller's popwidth while the popup wraps its content, so popwidth
		// decides how wide the popup ends up.
		lv.setLayoutParams(new LinearLayout.LayoutParams(popwidth,LinearLayout.LayoutParams.WRAP_CONTENT));		
		adapter=new GetCapticalAdapter(context,str_list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// With is_caozuo_status 0, tapping the third row sets caozuo_item to 2 and resets
				// status_item to 0. Any other value leaves caozuo_item alone and sets status_item
				// to 2.
				if(is_caozuo_status==0){
					context.caozuo_item=arg2;
					context.status_item=0;
				}else{
					context.status_item=arg2;
				}
				dismiss();
				context.loadData(true,true);
			}
		});
		
		this.setContentView(view);
		this.setOutsideTouchable(true);
		this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		this.setBackgroundDrawable(dw);
	}
}
