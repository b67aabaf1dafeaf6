/*
 * A full-screen reward filter popup with seven options, four time ranges and three types, mapped
 * in order to codes 0 to 6. Choosing one writes the code to JiangLiAllActivity.data_type, calls
 * changeFragment on that activity and dismisses the popup. Any dismissal, by a choice or by a
 * backdrop tap, sends message 1 to the supplied handler. The code given at construction picks the
 * option to highlight by its position in types.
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
import com.meldevel.main.activity.JiangLiAllActivity;

/**
 * MyHongbao筛选
 * 
 */
public class MyHongbao_SelectPicPopupWindow_New extends PopupWindow implements
		View.OnClickListener {
	private View view;
	// 本类创建的上下文对象
	private JiangLiAllActivity context;
	// 传进来的handler
	private Handler mHanlder;
	/**
	 * The last three fields hold the type options bound to captical_type_all11 to
	 * captical_type_all13, even though their names begin with time_.
	 */
	private TextView time_all, time_tian, time_month, time_threeM,
			time_xinshou, time_hongbao, time_fanxian;

	/**
	 * The index in this array equals the code onClick sends: for example, captical_type_all12 sits
	 * at index 5 and sends 5. Keep this array and the switch in the same order when adding
	 * options.
	 */
	private int[] types = new int[] { R.id.captical_time_all11,
			R.id.captical_time_tian12, R.id.captical_time_month13,
			R.id.captical_time_threemonth14, R.id.captical_type_all11,
			R.id.captical_type_all12, R.id.captical_type_all13 };

	public MyHongbao_SelectPicPopupWindow_New(JiangLiAllActivity context, Handler handler,
			int s_type) {
		super(context);
		this.context = context;
		mHanlder = handler;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.my_hongbao_captical_dialog, null);
		// 时间
		time_all = (TextView) view.findViewById(R.id.captical_time_all11);
		time_tian = (TextView) view.findViewById(R.id.captical_time_tian12);
		time_month = (TextView) view.findViewById(R.id.captical_time_month13);
		time_threeM = (TextView) view
				.findViewById(R.id.captical_time_threemonth14);
		// 类型
		time_xinshou = (TextView) view.findViewById(R.id.captical_type_all11);
		time_hongbao = (TextView) view.findViewById(R.id.captical_type_all12);
		time_fanxian = (TextView) view.findViewById(R.id.captical_type_all13);
		// 点击监听事件
		time_xinshou.setOnClickListener(this);
		time_hongbao.setOnClickListener(this);
		time_fanxian.setOnClickListener(this);
		time_all.setOnClickListener(this);
		time_tian.setOnClickListener(this);
		time_month.setOnClickListener(this);
		time_threeM.setOnClickListener(this);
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

				// An ACTION_UP below the panel's top edge closes the popup. Option taps are
				// handled by their own listeners, and returning true consumes the remaining
				// touches.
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
				// Also fires after the dismiss in sendMsg, so the handler hears about every close.
				mHanlder.sendEmptyMessage(1);
			}
		});

		setBackGround(s_type);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.captical_time_all11:
			sendMsg(0);
			break;
		case R.id.captical_time_tian12:
			sendMsg(1);
			break;
		case R.id.captical_time_month13:
			sendMsg(2);
			break;
		case R.id.captical_time_threemonth14:
			sendMsg(3);
			break;
		case R.id.captical_type_all11:
			sendMsg(4);
			break;
		case R.id.captical_type_all12:
			sendMsg(5);
			break;
		case R.id.captical_type_all13:
			sendMsg(6);
			break;
		}
	}

	private void sendMsg(int type) {
		// The code is stored before changeFragment, so that call sees the new value if it reads
		// the field. Dismiss runs last and fires the handler message.
		JiangLiAllActivity.data_type = type;
		context.changeFragment();
		this.dismiss();
	}

	/**
	 * 设置背景图片
	 * 
	 * @param position
	 */
	private void setBackGround(int position) {
		// Highlights by index: s_type 4 restyles captical_type_all11, and values outside 0 to 6
		// highlight nothing.
		for (int i = 0; i < types.length; i++) {
			TextView time_tv = (TextView) view.findViewById(types[i]);
			if (position == i) {
				time_tv.setBackgroundResource(R.drawable.popwin_button_current);
				time_tv.setTextColor(context.getResources().getColor(
						R.color.dqt_list_item_qianggou));
			}
		}
	}

}
