/*
 * Full-screen filter popup with four period options whose order in ids gives the time_type codes.
 * The option at index s_type is highlighted; clicking an option writes its index to the activity's
 * static data_type and dismisses. Every dismissal, whether by an option, a touch below the panel
 * or the back key, sends empty message 1 to the handler.
 */
package com.meldevel.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.main.activity.DueInTotalAmountActivity;

/**
 * 待收总金额：待收时间段的筛选。选项的下标就是请求参数time_type的值：
 * 0全部，1一周内，2一个月内，3三个月内
 */
public class Search_SelectDueInPopupWindow extends PopupWindow implements View.OnClickListener {

	private View view;
	private Handler handler;
	/**
	 * Order matters: the index 0 to 3 of each id is the code stored when that option is clicked.
	 */
	private int[] ids = new int[] { R.id.psd_tv_all, R.id.psd_tv_week, R.id.psd_tv_month,
			R.id.psd_tv_three_month };

	/**
	 * s_type为当前的时间段，高亮对应的选项；窗口关闭时向handler发送消息1
	 */
	public Search_SelectDueInPopupWindow(DueInTotalAmountActivity context, Handler m_handler,
			int s_type) {
		super(context);
		this.handler = m_handler;
		view = LayoutInflater.from(context).inflate(R.layout.popup_search_due_in, null);
		for (int i = 0; i < ids.length; i++) {
			TextView tv = (TextView) view.findViewById(ids[i]);
			tv.setOnClickListener(this);
			// An s_type outside 0 to 3 leaves every option in the default style.
			if (i == s_type) {
				tv.setBackgroundResource(R.drawable.popwin_button_current);
				tv.setTextColor(context.getResources().getColor(R.color.dqt_list_item_qianggou));
			} else {
				tv.setBackgroundResource(R.drawable.popwin_button_default);
				tv.setTextColor(context.getResources().getColor(R.color.dqt_list_item_mane));
			}
		}
		setContentView(view);
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 在选项区下方的半透明处抬起手指时关闭
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's bottom is read at touch time, after layout, in root coordinates.
				int bottom = view.findViewById(R.id.psd_ll_panel).getBottom();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > bottom) {
					dismiss();
				}
				return true;
			}
		});
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 宿主收到消息1后恢复箭头并按data_type重新加载
				handler.sendEmptyMessage(1);
			}
		});
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == v.getId()) {
				// data_type is written before dismiss, so the host already sees the new value when
				// message 1 arrives.
				DueInTotalAmountActivity.data_type = i;
				break;
			}
		}
		// dismiss fires the dismiss listener, which sends message 1.
		dismiss();
	}
}
