/*
 * Full-screen share sheet over a dim background. The six share buttons go to the host's listener,
 * and cancel or a touch lifted above the share panel dismisses the window from inside.
 */
package com.meldevel.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.meldevel.R;

/**
 * 分享弹窗：微信、朋友圈、QQ、QQ空间、新浪微博、短信六个分享按钮交给宿主的点击监听，
 * 点击“取消”或分享区以上的地方关闭
 */
public class SelectPicPopupWindow extends PopupWindow {

	private View view;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.popup_select_pic_share, null);
		int[] ids = new int[] { R.id.as_tv_wechat, R.id.as_tv_wechat_friend, R.id.as_tv_qq,
				R.id.as_tv_qzone, R.id.as_tv_sina, R.id.as_tv_sim };
		for (int id : ids) {
			// One listener serves all six buttons, so the host tells them apart by v.getId()
			// against these ids.
			view.findViewById(id).setOnClickListener(itemsOnClick);
		}
		view.findViewById(R.id.pss_tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top is read at touch time in root coordinates; lifting above it, on
				// the dim area, closes the sheet.
				int top = view.findViewById(R.id.share_content).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
					dismiss();
				}
				// Consuming every touch stops taps on the dim area from reaching the screen below.
				return true;
			}
		});
	}
}
