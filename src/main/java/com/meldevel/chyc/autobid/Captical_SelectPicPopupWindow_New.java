/*
 * Runs a filter dialog with two single-choice rows: four time buttons and six type buttons, whose
 * chosen positions live in data_time and data_type. The constructor inflates the layout, routes
 * every button to onClick and highlights the starting choices s_time and s_type. Commit copies
 * both indexes into the CapticalRecordActivity and reloads it. Cancel, or a release below the top
 * of the dialog panel, only closes the popup. However it closes, the dismiss listener sends
 * message 1 to the handler given at construction.
 */
package com.meldevel.chyc.autobid;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.activity.CapticalRecordActivity;

public class Captical_SelectPicPopupWindow_New extends PopupWindow implements
		View.OnClickListener {
	private View view;
	private Handler mHanlder;
	private TextView time_all;
	private TextView time_tian;
	private TextView time_month;
	private TextView time_threeM;
	private TextView type_all;
	private TextView type_chongzhi;
	private TextView type_tixian;
	private TextView type_shouyi;
	private TextView type_touzi;
	private TextView type_jiangli;
	private TextView button_commit;
	private TextView button_cancle;
	/**
	 * Array index i is the position passed to setBackGround for the button with that id, so this
	 * order must match the numbers used in onClick. The same holds for type.
	 */
	private int[] time={R.id.captical_time_all,R.id.captical_time_tian,R.id.captical_time_month,R.id.captical_time_threemonth};
	private int[] type={R.id.captical_type_all,R.id.captical_type_chongzhi,R.id.captical_type_tixian,R.id.captical_type_shouyi,R.id.captical_type_touzi,R.id.captical_type_jiangli};
	/**
	 * Both start at 0 and are changed only by setBackGround, and only when its position matches a
	 * button.
	 */
	private int data_time=0;
	private int data_type=0;
	private CapticalRecordActivity context;

	/**
	 * The annotation covers FILL_PARENT, which is used for the window size below.
	 */
	@SuppressWarnings("deprecation")
	public Captical_SelectPicPopupWindow_New(CapticalRecordActivity context,
			Handler handler,int s_time,int s_type) {
		super(context);
		this.context=context;
		mHanlder = handler;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.captical_dialog, null);

		time_all = (TextView) view.findViewById(R.id.captical_time_all);
		time_tian = (TextView) view.findViewById(R.id.captical_time_tian);
		time_month = (TextView) view.findViewById(R.id.captical_time_month);
		time_threeM = (TextView) view.findViewById(R.id.captical_time_threemonth);
		time_all.setOnClickListener(this);
		time_tian.setOnClickListener(this);
		time_month.setOnClickListener(this);
		time_threeM.setOnClickListener(this);

		type_all = (TextView) view.findViewById(R.id.captical_type_all);
		type_chongzhi = (TextView) view.findViewById(R.id.captical_type_chongzhi);
		type_tixian = (TextView) view.findViewById(R.id.captical_type_tixian);
		type_shouyi = (TextView) view.findViewById(R.id.captical_type_shouyi);
		type_touzi = (TextView) view.findViewById(R.id.captical_type_touzi);
		type_jiangli = (TextView) view.findViewById(R.id.captical_type_jiangli);
		type_all.setOnClickListener(this);
		type_chongzhi.setOnClickListener(this);
		type_tixian.setOnClickListener(this);
		type_shouyi.setOnClickListener(this);
		type_touzi.setOnClickListener(this);
		type_jiangli.setOnClickListener(this);

		button_commit = (TextView) view.findViewById(R.id.captical_dialog_commit);
		button_cancle = (TextView) view.findViewById(R.id.captical_dialog_cancle);
		button_commit.setOnClickListener(this);
		button_cancle.setOnClickListener(this);

		// 设置View
		this.setContentView(view);
		this.setOutsideTouchable(true);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体获取焦点
		this.setFocusable(true);
		// 设置背景
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		this.setBackgroundDrawable(dw);

		// 弹出窗体的触摸事件
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A release whose y lies below the top edge of the dialog_linear panel dismisses
				// the popup, and releases above it are ignored. Returning true consumes every
				// event that reaches the root view.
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

		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// This also runs after commit, since sendMsg ends with dismiss, so the handler
				// gets message 1 after loadData has already been called.
				mHanlder.sendEmptyMessage(1);
			}
		});
		
		// Restores the caller's previous choices. A position outside 0-3 for time or 0-5 for type
		// highlights nothing and keeps that index at 0.
		setBackGround(s_time,true);
		setBackGround(s_type,false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.captical_time_all:
			setBackGround(0,true);
			break;
		case R.id.captical_time_tian:
			setBackGround(1,true);
			break;
		case R.id.captical_time_month:
			setBackGround(2,true);
			break;
		case R.id.captical_time_threemonth:
			setBackGround(3,true);
			break;
		case R.id.captical_type_all:
			setBackGround(0,false);
			break;
		case R.id.captical_type_chongzhi:
			setBackGround(1,false);
			break;
		case R.id.captical_type_tixian:
			setBackGround(2,false);
			break;
		case R.id.captical_type_shouyi:
			setBackGround(3,false);
			break;
		case R.id.captical_type_touzi:
			setBackGround(4,false);
			break;
		case R.id.captical_type_jiangli:
			setBackGround(5,false);
			break;
		case R.id.captical_dialog_commit:
			sendMsg();
			break;
		// Cancel only dismisses, so the current selection is not written back and nothing reloads.
		case R.id.captical_dialog_cancle:
			dismiss();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The indexes are written to the activity before loadData so that the reload uses the new
	 * filter.
	 */
	private void sendMsg(){
		context.data_time=data_time;
		context.data_type=data_type;
		context.loadData(true, true);
		dismiss();
	}
	
	/**
	 * Repaints every button in the chosen row. The button at position gets the current background
	 * and highlight colour and its index is stored, while the rest get the default look. For
	 * example, setBackGround(2, true) highlights the month button, sets data_time to 2 and greys
	 * the other three time buttons, leaving the type row untouched.
	 */
	private void setBackGround(int position,boolean isTime){
		if(isTime){
			for(int i=0;i<time.length;i++){
				TextView time_tv=(TextView)view.findViewById(time[i]);
				if(position==i){
					data_time=position;
					time_tv.setBackgroundResource(R.drawable.popwin_button_current);
					time_tv.setTextColor(context.getResources().getColor(R.color.dqt_list_item_qianggou));
				}else{
					time_tv.setBackgroundResource(R.drawable.popwin_button_default);
					time_tv.setTextColor(context.getResources().getColor(R.color.dqt_list_item_mane));
				}
			}
		}else{
			for(int i=0;i<type.length;i++){
				TextView type_tv=(TextView)view.findViewById(type[i]);
				if(position==i){
					data_type=position;
					type_tv.setBackgroundResource(R.drawable.popwin_button_current);
					type_tv.setTextColor(context.getResources().getColor(R.color.dqt_list_item_qianggou));
				}else{
					type_tv.setBackgroundResource(R.drawable.popwin_button_default);
					type_tv.setTextColor(context.getResources().getColor(R.color.dqt_list_item_mane));
				}
			}
		}
	}

}
