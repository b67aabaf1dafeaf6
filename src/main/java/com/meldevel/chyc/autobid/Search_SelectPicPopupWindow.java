/*
 * A full-screen investment filter popup with three groups of three options. Each option maps to a
 * two-digit code whose tens digit is the group and whose ones digit is the option within it; 0
 * means no filter. Choosing an option records the code, writes it to
 * MyInvestActivity_All.data_type, calls LoadData on that activity and dismisses the popup. Every
 * dismissal sends message 1 to the handler. The code passed at construction selects which option
 * is drawn highlighted.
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
import com.meldevel.activity.MyInvestActivity_All;

/**
 * 呈现款的筛选
 * 
 */
public class Search_SelectPicPopupWindow extends PopupWindow  implements View.OnClickListener{
	private View view;
	private View vHqtAll,vHqtYtz,vHqtYtc,vDqtAll,vDqtYtz,vDqtYtc,vZxxAll,vZxxYtz,vZxxYtc;
	/**
	 * Example: TYPE_DQT_YTZ is 22, the second group's second option. onClick and setBackGround
	 * both translate between these codes and view ids, so a new option needs a case in each.
	 */
	private final int TYPE_ALL = 0,
			TYPE_HQT_ALL = 11,TYPE_HQT_YTZ = 12,TYPE_HQT_YTC = 13,
			TYPE_DQT_ALL = 21,TYPE_DQT_YTZ = 22,TYPE_DQT_YTC = 23,
			TYPE_ZXX_ALL = 31,TYPE_ZXX_YTZ = 32,TYPE_ZXX_YTC = 33;
	private MyInvestActivity_All context;
	private Handler handler;
	/**
	 * Last code chosen in this popup; it starts at TYPE_ALL.
	 */
	private int types = TYPE_ALL;
	
	private int [] int_type = new int[]{
			R.id.dialog_hqt_all,R.id.dialog_hqt_ytz,R.id.dialog_hqt_ytc,
			R.id.dialog_dqt_all,R.id.dialog_dqt_ytz,R.id.dialog_dqt_ytc,
			R.id.dialog_zxx_all,R.id.dialog_zxx_ytz,R.id.dialog_zxx_ytc
	};
	public Search_SelectPicPopupWindow(MyInvestActivity_All context,Handler m_handler, int s_type) {
		super(context);
		this.handler = m_handler;
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.chyc_captical_dialog_new, null);
		//活期通
		vHqtAll = view.findViewById(R.id.dialog_hqt_all);
		vHqtYtz = view.findViewById(R.id.dialog_hqt_ytz);
		vHqtYtc = view.findViewById(R.id.dialog_hqt_ytc);
		vHqtAll.setOnClickListener(this);
		vHqtYtz.setOnClickListener(this);
		vHqtYtc.setOnClickListener(this);
		//定期通
		vDqtAll = view.findViewById(R.id.dialog_dqt_all);
		vDqtYtz = view.findViewById(R.id.dialog_dqt_ytz);
		vDqtYtc = view.findViewById(R.id.dialog_dqt_ytc);
		vDqtAll.setOnClickListener(this);
		vDqtYtz.setOnClickListener(this);
		vDqtYtc.setOnClickListener(this);
		vZxxAll = view.findViewById(R.id.dialog_zxx_all);
		vZxxYtz = view.findViewById(R.id.dialog_zxx_ytz);
		vZxxYtc = view.findViewById(R.id.dialog_zxx_ytc);
		vZxxAll.setOnClickListener(this);
		vZxxYtz.setOnClickListener(this);
		vZxxYtc.setOnClickListener(this);
		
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

				// Dismisses on an ACTION_UP below the panel's top edge. Option taps are handled by
				// their own listeners, and returning true consumes the rest.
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
				// Sent on every close, after a selection as well as after a backdrop tap.
				handler.sendEmptyMessage(1);
			}
		});
		
		setBackGround(s_type);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_hqt_all:
			sendMsg(TYPE_HQT_ALL);
			break;
		case R.id.dialog_hqt_ytz:
			sendMsg(TYPE_HQT_YTZ);
			break;
		case R.id.dialog_hqt_ytc:
			sendMsg(TYPE_HQT_YTC);
			break;
		case R.id.dialog_dqt_all:
			sendMsg(TYPE_DQT_ALL);
			break;
		case R.id.dialog_dqt_ytz:
			sendMsg(TYPE_DQT_YTZ);
			break;
		case R.id.dialog_dqt_ytc:
			sendMsg(TYPE_DQT_YTC);
			break;
		case R.id.dialog_zxx_all:
			sendMsg(TYPE_ZXX_ALL);
			break;
		case R.id.dialog_zxx_ytz:
			sendMsg(TYPE_ZXX_YTZ);
			break;
		case R.id.dialog_zxx_ytc:
			sendMsg(TYPE_ZXX_YTC);
			break;

		}
	}
	
	private void sendMsg(int type){
		types = type;
		// Written before LoadData so that the reload sees the new code; the popup closes
		// afterwards.
		MyInvestActivity_All.data_type = types;
		context.LoadData(true,true);
		this.dismiss();
	}
	
	/**
	 * 设置背景图片
	 * @param position
	 */
	private void setBackGround(int position) {
		// -1 marks that there is no option to highlight. TYPE_ALL and any unlisted code keep this
		// value, so every option keeps its layout styling.
		int id = -1;
		// Example: s_type 13 resolves to dialog_hqt_ytc, which then gets the current-button
		// background and the highlight colour.
		switch (position) {
		case TYPE_ALL:
			break;
		case TYPE_HQT_ALL:
			id = R.id.dialog_hqt_all;
			break;
		case TYPE_HQT_YTZ:
			id = R.id.dialog_hqt_ytz;
			break;
		case TYPE_HQT_YTC:
			id = R.id.dialog_hqt_ytc;
			break;
		case TYPE_DQT_ALL:
			id = R.id.dialog_dqt_all;
			break;
		case TYPE_DQT_YTZ:
			id = R.id.dialog_dqt_ytz;
			break;
		case TYPE_DQT_YTC:
			id = R.id.dialog_dqt_ytc;
			break;
		case TYPE_ZXX_ALL:
			id = R.id.dialog_zxx_all;
			break;
		case TYPE_ZXX_YTZ:
			id = R.id.dialog_zxx_ytz;
			break;
		case TYPE_ZXX_YTC:
			id = R.id.dialog_zxx_ytc;
			break;
		} 
		
		if(id!=-1){
			// The cast requires each option view in the layout to be a TextView.
			TextView time_tv = (TextView) view.findViewById(id);
			time_tv.setBackgroundResource(R.drawable.popwin_button_current);
			time_tv.setTextColor(context.getResources().getColor(R.color.dqt_list_item_qianggou));
		}
	}
	
}
