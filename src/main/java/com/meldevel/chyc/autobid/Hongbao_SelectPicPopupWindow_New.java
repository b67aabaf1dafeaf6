/*
 * A full-screen filter popup for the red-packet list. Its five option views, four time ranges and
 * one type, map to filter codes 0 to 4. Choosing one stores the code in
 * RegardHongbaoActivity.data_type, asks that activity to reload and dismisses the popup. Every
 * dismissal, whether by a choice or by a backdrop tap, sends message 1 to the handler passed in.
 * The code given at construction picks the option to highlight by its index in types.
 */
package com.meldevel.chyc.autobid;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.main.activity.RegardHongbaoActivity;

/**
 * 红包中心：红包筛选
 * 
 */
public class Hongbao_SelectPicPopupWindow_New extends PopupWindow  implements View.OnClickListener{
	private View view;
	// 本类创建的上下文对象
	private RegardHongbaoActivity context;
	// 传进来的handler
	private Handler mHanlder;
	private TextView time_all, time_tian, time_month, time_threeM, type_all;
	
	/**
	 * Option ids in filter-code order: the index of an id here equals the code onClick sends for
	 * it, which lets setBackGround highlight by index.
	 */
	private int [] types = new int[]{R.id.captical_time_all1, 
			R.id.captical_time_tian1,R.id.captical_time_month1,
			R.id.captical_time_threemonth1,R.id.captical_type_all1
	};
	public Hongbao_SelectPicPopupWindow_New(RegardHongbaoActivity context,Handler handler, int s_type) {
		super(context);
		this.context = context;
		mHanlder = handler;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.hongbao_captical_dialog, null);
		//时间
		time_all = (TextView) view.findViewById(R.id.captical_time_all1);
		time_tian = (TextView) view.findViewById(R.id.captical_time_tian1);
		time_month = (TextView) view.findViewById(R.id.captical_time_month1);
		time_threeM = (TextView) view.findViewById(R.id.captical_time_threemonth1);
		//点击监听事件
		time_all.setOnClickListener(this);
		time_tian.setOnClickListener(this);
		time_month.setOnClickListener(this);
		time_threeM.setOnClickListener(this);
		//类型
		type_all = (TextView) view.findViewById(R.id.captical_type_all1);
		type_all.setOnClickListener(this);
		// 设置SelectPicPopupWindow的View
		this.setContentView(view);
		
		this.setOutsideTouchable(true);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// view添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The panel's top edge in this view's coordinates; an ACTION_UP whose y is greater
				// than this dismisses the popup. Taps on the clickable options go to their own
				// listeners, and returning true consumes the other touches.
				int height = view.findViewById(R.id.dialog_linear).getTop();
				int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y > height) {
							dismiss();
						}
					}
				return true;
			}
		});
		
		setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Runs on every dismissal, including the one in sendMsg, so the handler also gets
				// message 1 after a selection.
				mHanlder.sendEmptyMessage(1);
			}
		});
		
		setBackGround(s_type);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.captical_time_all1:
			sendMsg(0);
			break;
		case R.id.captical_time_tian1:
			sendMsg(1);
			break;
		case R.id.captical_time_month1:
			sendMsg(2);
			break;
		case R.id.captical_time_threemonth1:
			sendMsg(3);
			break;
		case R.id.captical_type_all1:
			sendMsg(4);
			break;
		}
	}
	
	private void sendMsg(int type){
		// The static field is set before loadData so that the reload sees the new code; dismiss
		// comes last and triggers the handler message.
		RegardHongbaoActivity.data_type = type;
		context.loadData(true,true);
		this.dismiss();
	}
	
	/**
	 * 设置背景图片
	 * @param position
	 */
	private void setBackGround(int position) {
		// Only the option whose index equals position is restyled, and a code outside 0 to 4
		// leaves every option in its layout default. Example: s_type 2 highlights
		// captical_time_month1.
		for (int i = 0; i < types.length; i++) {
			TextView time_tv = (TextView) view.findViewById(types[i]);
			if (position == i) {
				time_tv.setBackgroundResource(R.drawable.popwin_button_current);
				time_tv.setTextColor(context.getResources().getColor(R.color.dqt_list_item_qianggou));
			} 
		} 
	}
	
}
