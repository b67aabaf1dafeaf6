/*
 * Shows the DQT product list. Each item's dict code picks the row's action image and whether its
 * countdown is visible, and a tap opens either the invest screen or the subscribe screen. A thread
 * started in the constructor adds one to the shared volatile times each second while flags is
 * true, and posts what=5 to mHandler. On the main thread, mHandler then runs updateView over the
 * whole list. updateView subtracts the elapsed seconds from each code-"0" item's remaining time
 * and writes the result into its visible row, or sends empty message 1 to the caller's handler
 * when it reaches zero.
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

import java.util.List;

/**
 * 定期投
 */
public class GetDQTListAdapter extends BaseAdapter {
	private List<GetDQTList> list;
	private Activity context;
	private ViewHolder vHolder;
private YuyueCallBack callback;
	private  MyThread1 myThread1;
	private boolean isPlay;
	private ListView listview;
	private PullToRefreshListView pull_listview;
private Drawable drawableTime;
	private View view;
	private String code = "";
	private boolean isRunnable = true;
	/**
	 * 时间
	 */
	private volatile long times = 0;
	/**
	 * 线程开启标志
	 */
	public volatile boolean flags = true;
	/**
	 * The caller's handler. It receives empty message 1 whenever a countdown reaches zero or an
	 * item's remaining time is exactly zero, and also on every what=2 message.
	 */
	private Handler mhandler;
	
	public GetDQTListAdapter(Activity context, List<GetDQTList> list,Handler mhandler,YuyueCallBack callback) {
		this.context = context;
		this.list = list;
		this.mhandler = mhandler;
		 drawableTime = context.getResources().getDrawable(R.drawable.yuyue_time);
		this.callback = callback;
		// Elapsed seconds count from this adapter's creation, and every code-"0" item shares the
		// same counter.
		times = 0;
		// The thread is kept only in this local, so it can be stopped only by setting flags to
		// false.
		MyThread1 myThread1 = new MyThread1();
		myThread1.start();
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
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Tags are keyed by resource ids and carry the id, dict code and version id. They are
		// rewritten on every bind, so a recycled row always carries the current item's values.
		view.setTag(R.integer.liuzhuan_adapter_tag, list.get(position).getId());
		view.setTag(R.integer.myinvest_dqt_status, list.get(position).getDictCode());
		view.setTag(R.integer.dqt_version_id, list.get(position).getVersionid());
		// Code "10" shows the invest image and hides the countdown. Code "0" shows the reservation
		// image and leaves tvTime visible, with its text left for updateView to fill. Code "-1"
		// uses the same image but hides the countdown. Any other code shows dqt_mane.
		if ("10".equals(list.get(position).getDictCode())) {
			// 立即投资
			holder.tvJiage.setImageResource(R.drawable.dqt_click);
			holder.tvTime.setText("");
			holder.tvTime.setVisibility(View.GONE);
		} else if ("0".equals(list.get(position).getDictCode())) {
			// 预约
			holder.tvJiage.setImageResource(R.drawable.yuyue_click);
			holder.tvTime.setVisibility(View.VISIBLE);
		} else if("-1".equals(list.get(position).getDictCode())) {
				holder.tvJiage.setImageResource(R.drawable.yuyue_click);
				holder.tvTime.setText("");
				holder.tvTime.setVisibility(View.GONE);
		}else {
			holder.tvJiage.setImageResource(R.drawable.dqt_mane);
			holder.tvTime.setText("");
			holder.tvTime.setVisibility(View.GONE);
		}
		
		String qixian = "";
		String shouyi = "";
		

			qixian = list.get(position).getInvestMonth()+"个月";
			SpannableString spanna = new SpannableString(qixian);  
			// The span ends two characters before the end, so only the month number is enlarged:
			// investMonth 12 gives a four-character string, and the span covers characters 0 to 2,
			// the "12".
			spanna.setSpan(new RelativeSizeSpan(1.5f), 0, qixian.length()-2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
			// 设置字体大小 （相对值,参数"1.5f"为默认大小的1.5倍） 
			holder.tvQixian.setText(spanna);
			
			SpannableString spanna1;
			
			// Equal rates show one "r%" with r enlarged. Otherwise, for "5%-8%", indexOf("%") is 1
			// and lastIndexOf("-") is 2, so the spans are [0,1) "5" and [2,4) "-8".
			if(list.get(position).getInterestMinRate().equals(list.get(position).getInterestMaxRate())) {
				shouyi =  list.get(position).getInterestMinRate()+"%";
				spanna1 = new SpannableString(shouyi);  
				spanna1.setSpan(new RelativeSizeSpan(1.5f), 0, shouyi.indexOf("%"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
			}else {
				shouyi =  list.get(position).getInterestMinRate()+"%-" + list.get(position).getInterestMaxRate()+"%";
				spanna1 = new SpannableString(shouyi);  
				spanna1.setSpan(new RelativeSizeSpan(1.5f), 0, shouyi.indexOf("%"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
				spanna1.setSpan(new RelativeSizeSpan(1.5f), shouyi.lastIndexOf("-"), shouyi.length() - 1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
			}
		
			if(spanna1 != null) {
				holder.tvShouyi.setText(spanna1);
			}

		// A null or empty title shows only the name; otherwise the row shows "name-title".
		if(list.get(position).getTitle() == null||"".equals(list.get(position).getTitle())){
			holder.tvTitle.setText(list.get(position).getName());
		}else {
			holder.tvTitle.setText(list.get(position).getName()+"-"+list.get(position).getTitle());
		}
		// The dict code is read again at click time for the bound position. Code "10" opens
		// InvestDQTActivity3rd with the item id. Code "0" or "-1" opens DQTSubscribeActivity with
		// the version id and the item id. Any other code ignores the tap.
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
	 * 按已过秒数刷新可见的预约倒计时
	 */
	private void updateView(List<GetDQTList> Listbean) {
		// For each code-"0" item, timeIndex is the remaining time from getTimeReduce, and in_time
		// subtracts the ticks so far. For example, timeIndex 60 after 15 ticks shows 45. When
		// in_time hits 0, the caller is notified and the rest of the list is skipped for this
		// tick.
		for (int i = 0; i < Listbean.size(); i++) {
			GetDQTList bean =	Listbean.get(i);
			int postion = i;
			if ("0".equals(bean.getDictCode())) {
				long timeIndex = TimeMillisUtil
						.getTimeReduce(bean.getSystemTime(), bean.getStartTime());
				if ((timeIndex > 0)) {
					long in_time = timeIndex - times;
					if(in_time == 0){
						mhandler.sendEmptyMessage(1);
						return;
					}
					// Only rows currently on screen are updated. Position p is read as child p
					// minus the first visible position plus one.
					if (postion >= listview.getFirstVisiblePosition()
							&& postion <= listview.getLastVisiblePosition()) {
						view = listview
								.getChildAt(postion
										- listview.getFirstVisiblePosition()+1);
						if (view != null) {

							// A new holder is made here only to find the child's time view.
							vHolder = new ViewHolder();
							vHolder.tvTime = ((TextView) view
									.findViewById(R.id.dqt_yuyue_time));
							if(in_time == 0) {
								mhandler.sendEmptyMessage(1);
							}else if(vHolder.tvTime != null) {
								vHolder.tvTime
								.setText(TimeMillisUtil.getFormatTime(in_time));
							}
						}
					}
				}else if(timeIndex == 0){
					mhandler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * Must be called before the first what=5 message is handled, because updateView reads
	 * listview.
	 */
	public void setListView(ListView listview) {

		this.listview = listview;
	}

	private class MyThread1 extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				// Each pass adds one to times before posting, so the first update already
				// subtracts 1. An interrupt during sleep ends the loop through the catch.
				while (flags) {

					times = times + 1;
					mHandler.sendEmptyMessage(5);
					Thread.currentThread();
					Thread.sleep(1000);

				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

		
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the adapter. updateView's view changes rely on that being the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Expects obj to be a String containing "&&", and searches for the first item
				// whose unique id equals the part before it.
				String[] id_time_str = ((String) msg.obj).split("&&");
				int index;
				for (index = 0; index < list
						.size(); index++) {
					if(id_time_str[0].equals(list.get(index).getUniqueID())) {
						break;
					}
				}
				break;
			case 2:
				mhandler.sendEmptyMessage(1);
				break;
			case 5:
				updateView(list);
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
	}
}
