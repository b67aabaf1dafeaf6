/*
 * Shows the same DQT rows, but each countdown runs in its own thread. For each code-"0" item with
 * positive remaining time, getView starts a MyThread unless runningIds already holds that id. The
 * thread posts the remaining seconds once a second to mHandler, which finds the row by id;
 * updateView then writes the formatted time into the row if it is visible. When a countdown ends,
 * mHandler forwards empty message 1 to the caller's handler, and the thread removes its id so a
 * later bind can start a new countdown. setListView must be called before the first message
 * arrives.
 */
package com.meldevel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.R;
import com.meldevel.activity.InvestDQTActivity3rd;
import com.meldevel.entity.GetDQTList;
import com.meldevel.interfaces.YuyueCallBack;
import com.meldevel.main.activity.DQTSubscribeActivity;
import com.meldevel.utils.TimeMillisUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 定期投
 */
public class GetDQTListAdapter1 extends BaseAdapter {
	private List<GetDQTList> list;
	private Activity context;
	private ViewHolder vHolder;
private YuyueCallBack callback;
	private boolean isPlay;
	private ListView listview;
	private PullToRefreshListView pull_listview;
private Drawable drawableTime;
	private View view;
	private String code = "";
	private boolean isRunnable = true;
	
	private Handler mhandler;
	/**
	 * Synchronized because getView adds ids on the main thread while MyThread instances remove
	 * them from their own threads. add returns false for an id already present, which keeps one
	 * thread per id.
	 */
	private Set<String> runningIds = Collections.synchronizedSet(new HashSet<String>());
	
	public GetDQTListAdapter1(Activity context, List<GetDQTList> list,Handler mhandler,YuyueCallBack callback) {
		this.context = context;
		this.list = list;
		this.mhandler = mhandler;
		 // A single drawable is shared by every code-"0" row; its bounds are set before each use.
		 drawableTime = context.getResources().getDrawable(R.drawable.yuyue_time);
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_dqt_list, null);
			holder = new ViewHolder();
			holder.llContent = (LinearLayout) view.findViewById(R.id.dqt_fiyi_ll);
			holder.tvShouyi = (TextView) view
					.findViewById(R.id.dqt_listitem_shouyilv);
			holder.tvQixian = (TextView) view
					.findViewById(R.id.dqt_listitem_qixian);
			holder.tvJiage = (ImageView) view
					.findViewById(R.id.dqt_listitem_touzi);
			holder.tvTitle = (TextView) view.findViewById(R.id.dqt_tv_title);
			holder.tvTime = (TextView) view.findViewById(R.id.dqt_yuyue_time);
			holder.tvJiner = (TextView) view.findViewById(R.id.dqt_item_yuyue_jiner);
			// A newly inflated row with code "0" and positive remaining time starts a countdown
			// thread for that row's id unless one is already running for it.
			if ("0".equals(list.get(position).getDictCode())) {
				long timeIndex = TimeMillisUtil
						.getTimeReduce(list.get(position).getSystemTime(), list.get(position).getStartTime());
				if ((timeIndex > 0) && runningIds.add(list.get(position).getId())) {
					new MyThread(timeIndex,position,true,list.get(position).getId()).start();
				}
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		view.setTag(R.integer.liuzhuan_adapter_tag, list.get(position).getId());
		view.setTag(R.integer.myinvest_dqt_status, list.get(position).getDictCode());
		view.setTag(R.integer.dqt_version_id, list.get(position).getVersionid());
		// Code "10" shows the invest image and clears the amount and the clock icon. Code "0"
		// shows the reservation image, the reserved amount and the clock icon. Code "-1" shows the
		// same image and amount without the icon. Any other code shows dqt_mane. tvTime's text is
		// left for the countdown to write.
		if ("10".equals(list.get(position).getDictCode())) {
			// 立即投资
			holder.tvJiage.setImageResource(R.drawable.dqt_click);
			holder.tvJiner.setText("");
			holder.tvTime.setCompoundDrawables(null, null, null, null);
		} else if ("0".equals(list.get(position).getDictCode())) {
			// 预约
			long timeIndex = TimeMillisUtil
					.getTimeReduce(list.get(position).getSystemTime(), list.get(position).getStartTime());
			// Also runs for recycled rows. For a row just inflated, the inflate branch has already
			// added the id, so this add fails and no second thread starts.
			if ((timeIndex > 0) && runningIds.add(list.get(position).getId())) {
				new MyThread(timeIndex,position,true,list.get(position).getId()).start();
			}
			holder.tvJiage.setImageResource(R.drawable.dqt_yuyue);
			holder.tvJiner.setTextColor(context.getResources().getColor(R.color.dqt_item));
			holder.tvJiner.setText("已约 ￥"+list.get(position).getHasReserved()+"元");
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first; without bounds the icon would not show.
			drawableTime.setBounds(0, 0, drawableTime.getMinimumWidth(),
					drawableTime.getMinimumHeight());
			holder.tvTime.setCompoundDrawables(drawableTime, null, null, null);
		} else if("-1".equals(list.get(position).getDictCode())) {
				holder.tvJiage.setImageResource(R.drawable.dqt_yuyue);
				holder.tvJiner.setTextColor(context.getResources().getColor(R.color.dqt_item));
				holder.tvJiner.setText("已约 ￥"+list.get(position).getHasReserved()+"元");
				holder.tvTime.setCompoundDrawables(null, null, null, null);
		}else {
			holder.tvJiage.setImageResource(R.drawable.dqt_mane);
			holder.tvJiner.setText("");
			holder.tvTime.setCompoundDrawables(null, null, null, null);
		}
		
		String qixian = "";
		String shouyi = "";
		

			qixian = list.get(position).getInvestMonth()+"个月";
			SpannableString spanna = new SpannableString(qixian);  
			spanna.setSpan(new RelativeSizeSpan(1.5f), 0, qixian.length()-2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
			// 设置字体大小 （相对值,参数"1.5f"为默认大小的1.5倍） 
			holder.tvQixian.setText(spanna);
			
				// Always builds "min%-max%", even when the two rates are equal. For "5%-8%" the
				// enlarged spans are [0,1) "5" and [2,4) "-8".
				shouyi =  list.get(position).getInterestMinRate()+"%-" + list.get(position).getInterestMaxRate()+"%";
				SpannableString spanna1 = new SpannableString(shouyi);  
				spanna1.setSpan(new RelativeSizeSpan(1.5f), 0, shouyi.indexOf("%"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
				spanna1.setSpan(new RelativeSizeSpan(1.5f), shouyi.lastIndexOf("-"), shouyi.length() - 1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
		
			holder.tvShouyi.setText(spanna1);

		// String concatenation turns a null title into the text "null".
		holder.tvTitle.setText(list.get(position).getName()+"-"+list.get(position).getTitle());
		// The dict code is re-read at click time: "10" opens InvestDQTActivity3rd, "0" or "-1"
		// opens DQTSubscribeActivity with the version id, and any other code ignores the tap.
		holder.tvJiage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("10".equals(list
						.get(position).getDictCode())) {
					Intent intent = new Intent();
					intent.setClass(context, InvestDQTActivity3rd.class);
					intent.putExtra("dqt_listitem_id", list
							.get(position).getId());
					
					context.startActivity(intent);
				} else if("0".equals(list
						.get(position).getDictCode())||"-1".equals(list
								.get(position).getDictCode())) {
					Intent intent = new Intent();
					intent.putExtra("version_id", list
							.get(position).getVersionid());
					DQTSubscribeActivity ac = new DQTSubscribeActivity();
					intent.setClass(context, ac.getClass());
					intent.putExtra("dqt_listitem_id", list
							.get(position).getId());
					context.startActivity(intent);
				}
			}
		});
		
		return view;
	}

	/**
	 * 刷新可见行的预约倒计时
	 */
	private void updateView(int index,long timeIndex,String id) {
			int i = (listview.getLastVisiblePosition() - listview.getFirstVisiblePosition());
			// Only positions between the first and last visible ones are touched. The child is
			// read at index minus the first visible position plus one.
			if (index >= listview.getFirstVisiblePosition()
					&& index <= listview.getLastVisiblePosition()) {
				view = listview
						.getChildAt(index
								- listview.getFirstVisiblePosition()+1);
				if (view != null) {

					vHolder = new ViewHolder();
					vHolder.tvTime = ((TextView) view
							.findViewById(R.id.dqt_yuyue_time));
					if(vHolder.tvJiner == null) {
						vHolder.tvJiner = ((TextView) view
								.findViewById(R.id.dqt_item_yuyue_jiner));
						
					}
					// A zero value clears the countdown text; any other value is formatted by
					// getFormatTime.
					if(timeIndex == 0) {
						vHolder.tvTime.setText("");
					}else if(vHolder.tvTime != null) {
						vHolder.tvTime
						.setText(TimeMillisUtil.getFormatTime(timeIndex));
					}
				}
			}
	}

	public void setListView(ListView listview) {

		this.listview = listview;
	}

	/**
	 * 每秒发送一次剩余时间，倒计时结束后发送结束消息
	 */
	private class MyThread extends Thread {
		
		/**
		 * Seconds left. It is counted down in place, so the same thread can never be restarted for
		 * a fresh countdown.
		 */
		private long  time;
		/**
		 * The position when the thread started; it is sent as arg1 but is not used to find the
		 * row.
		 */
		private int index;
		private boolean flag;
		private String id;
		
		public MyThread(long time, int index, boolean flag,String id) {
			
			super();
			this.time = time;
			this.index = index;
			this.flag = flag;
			this.id = id;
		}

		@Override
		public void run() {
			super.run();
			try {
				// Sends before sleeping and decrements after, so time 3 posts 3, 2, 1 a second
				// apart, then a what=2 message, and the loop ends. obj is "id&&time"; the handler
				// looks the id up in the list on the main thread.
				while (flag) {
					Message msg;
					if (time > 0) {
						 msg = Message.obtain();
						msg.what = 1;
						msg.arg1 = index;
						msg.obj = id+"&&"+String.valueOf(time);
						mHandler.sendMessage(msg);
						Thread.currentThread();
						Thread.sleep(1000);
						time--;
						continue;
					}else {
						msg = Message.obtain();
						msg.what = 2;
						msg.obj = id;
						msg.arg1 = index;
						mHandler.sendMessage(msg);
						flag = false;
						// Setting flag to false ends the loop on its next check. No sleep follows
						// the interrupt here, so the loop ends without an exception.
						Thread.currentThread().interrupt();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Runs after either a normal finish or an interrupted sleep. Removing the id lets a
			// later bind start a new countdown for it.
			runningIds.remove(id);

		}

	}

	/**
	 * Created with the no-argument constructor, so updateView and the forward to the caller run on
	 * the adapter-creating thread's looper. Threads only post messages to it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Looks the row up by id rather than by msg.arg1, so the update follows the item
				// if the list has changed. A message whose id is not found is dropped.
				String[] id_time_str = ((String) msg.obj).split("&&");
				int index = -1;
				for (int i = 0; i < list
						.size(); i++) {
					if (list.get(i).getId().equals(id_time_str[0])) {
						index = i;
						break;
					}
				}
				if (index >= 0) {
					// The part after "&&" is the remaining seconds from MyThread, parsed back to a
					// long for display.
					updateView(index, ((Long.parseLong(id_time_str[1]))),id_time_str[0]);
				}
				break;
			case 2:
				mhandler.sendEmptyMessage(1);
				break;
			}
			
		}
	};
	static final class ViewHolder {
		ImageView tvJiage;
		TextView tvShouyi;
		TextView tvQixian;
		TextView tvTime;
		TextView tvTitle;
		LinearLayout llContent;
		TextView tvJiner;
	}
}
