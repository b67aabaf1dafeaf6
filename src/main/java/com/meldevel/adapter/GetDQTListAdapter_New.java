/*
 * Binds a list of investment product entries to the rows of a ListView and runs a once-per-second
 * countdown for entries whose status code is "0". getView picks colors, labels, and either a
 * static image or a progress circle for each status code, and formats the rate range with enlarged
 * digits. A timer thread started in the constructor increments the shared times counter and posts
 * message 5 to mHandler, which calls updateView on the handler's thread. updateView subtracts
 * times from each entry's remaining time and writes the result into that entry's visible row, or
 * posts message 1 to the caller's handler when it reaches zero. setListView must be called before
 * updateView needs a visible row.
 */
package com.meldevel.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.meldevel.entity.GetDQTList;
import com.meldevel.interfaces.YuyueCallBack;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.TimeMillisUtil;
import com.meldevel.widget.carousel.CircleProgressBar;

import java.util.List;

public class GetDQTListAdapter_New extends BaseAdapter {
	private Activity context;
	private ViewHolder vHolder;
	private View view;
	private ListView listview;
	private Handler mhandler ;
	private List<GetDQTList> list;
	
	private Drawable drawableTime;
	private Drawable draw_new;
	private Drawable draw_rich;
	
	private String code = "";
	private PullToRefreshListView pull_listview;
	
	private MyThread1 myThread1;
	
	private YuyueCallBack callback;
	
	private boolean isRunnable = true;
	
	private boolean isPlay;
	
	/**
	 * Number of timer ticks since construction. It is written only by MyThread1 and read by
	 * updateView on the handler thread, and volatile makes each tick visible there.
	 */
	private volatile long times  = 0;
	/**
	 * Keeps MyThread1 looping; setting it to false ends the thread after its current one-second
	 * sleep.
	 */
	public volatile boolean flags = true;
	
	/**
	 * The timer thread starts right away, so ticks can arrive before setListView is called.
	 * mHandler is a field initializer, so it already exists when the thread starts.
	 */
	public GetDQTListAdapter_New(Activity context, List<GetDQTList> list,
			Handler mhandler,YuyueCallBack callback) {
		this.context = context;
		this.list = list;
		this.mhandler = mhandler;
		drawableTime = context.getResources().getDrawable(R.drawable.yuyue_time);
		
		draw_new = context.getResources().getDrawable(R.drawable.dqt_new);
		// Each badge gets bounds here because setCompoundDrawables draws nothing for a drawable
		// whose bounds were never set.
		draw_new.setBounds(0, 0, draw_new.getMinimumWidth(),draw_new.getMinimumHeight());
		
		draw_rich = context.getResources().getDrawable(R.drawable.dqt_rich);
		draw_rich.setBounds(0, 0, draw_rich.getMinimumWidth(),draw_rich.getMinimumHeight());
		
		this.callback = callback;
		
		times = 0;
		new MyThread1().start();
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
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_dqt_list_new, null);
			holder = new ViewHolder();
			
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.dqt_fiyi_ll);
			
			//收益率
			holder.tvShouyi = (TextView) convertView.findViewById(R.id.dqt_listitem_shouyilv);
			//期限
			holder.tvQixian = (TextView) convertView.findViewById(R.id.dqt_listitem_qixian);
			//title
			holder.tvTitle = (TextView) convertView.findViewById(R.id.dqt_tv_title);
			
			holder.tvTime = (TextView)convertView.findViewById(R.id.dqt_yuyue_time);
			
			holder.tvStatus = (TextView) convertView.findViewById(R.id.dqt_list_item_status);
			
			//圆形
			holder.circleBar = (CircleProgressBar)convertView.findViewById(R.id.dqt_list_cpb_progress1);
			//总金额
			holder.tvPrice = (TextView) convertView.findViewById(R.id.dqt_listitem_jine);
			
			holder.tvImage = (ImageView)convertView.findViewById(R.id.dqt_list_cpb_imageview);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Stores the entry's id, status code, version id and name under keyed tags, so code that
		// holds only the row view can read them back.
		convertView.setTag(R.integer.liuzhuan_adapter_tag, list.get(position).getId());
		convertView.setTag(R.integer.myinvest_dqt_status, list.get(position).getDictCode());
		convertView.setTag(R.integer.dqt_version_id, list.get(position).getVersionid());
		convertView.setTag(R.integer.dqt_version_id1, list.get(position).getName());
		
		SpannableString spanna1,spanna2;
		String icon_url;
		// Both rates must be non-null strings. Equal rates show one value, e.g. "8" becomes
		// "8.00%", and the digits before "%" are drawn 1.5 times larger.
		if(list.get(position).getInterestMinRate().equals(list.get(position).getInterestMaxRate())){
			icon_url = list.get(position).getInterestMinRate();
			icon_url = checkIsContainZero(icon_url);
			spanna1 = new SpannableString(icon_url);
			spanna1.setSpan(new RelativeSizeSpan(1.5f), 0, icon_url.indexOf("%"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}else{
			icon_url = list.get(position).getInterestMinRate()+"%-"+list.get(position).getInterestMaxRate()+"%";
			spanna1 = new SpannableString(icon_url);
			spanna1.setSpan(new RelativeSizeSpan(1.5f), 0, icon_url.indexOf("%"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// For "8%-12%", the first span covers "8" (0 to indexOf("%") = 1) and this one covers
			// "-12" (lastIndexOf("-") = 2 up to length-1 = 5), leaving the final "%" at normal
			// size.
			spanna1.setSpan(new RelativeSizeSpan(1.5f), icon_url.lastIndexOf("-"), icon_url.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		holder.tvStatus.setText(list.get(position).getDictText());
		// Codes "10" and any unlisted code show an amount label and the progress circle. Codes "0"
		// and "-1" show a head-count label and the static image, and only "0" keeps the time view
		// visible.
		if("10".equals(list.get(position).getDictCode())){
			holder.tvStatus.setTextColor(context.getResources().getColor(R.color.dqt_list_item_qianggou));
			
			holder.tvTime.setText("");
			holder.tvTime.setVisibility(View.GONE);
			holder.tvShouyi.setTextColor(context.getResources().getColor(R.color.dqt_list_item_qianggou));
			if(null!=spanna1){
				holder.tvShouyi.setText(spanna1);
			}
					
			icon_url = "金额  "+DataUtil.formatMoney(list.get(position).getInvestMoney());
			spanna2 = new SpannableString(icon_url);
			// The first span colors the four-character label with its two spaces; the second
			// colors from index 3 to the end, covering the value.
			spanna2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_mane)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spanna2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_title)), 3, icon_url.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			//滚动圆
			holder.tvImage.setVisibility(View.GONE);
			holder.circleBar.setVisibility(View.VISIBLE);
		}else if("0".equals(list.get(position).getDictCode())){
			holder.tvStatus.setTextColor(context.getResources().getColor(R.color.dqt_list_item_yuyue));
			// The time text is not set here; updateView fills it on every tick while the countdown
			// is positive.
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.tvShouyi.setTextColor(context.getResources().getColor(R.color.dqt_list_item_qianggou));
			if(null!=spanna1){
				holder.tvShouyi.setText(spanna1);
			}
			icon_url = "人次  "+list.get(position).getNum();
			spanna2 = new SpannableString(icon_url);
			spanna2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_mane)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spanna2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_title)), 3, icon_url.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
			//静态图
			holder.tvImage.setVisibility(View.VISIBLE);
			holder.circleBar.setVisibility(View.GONE);
		}else if("-1".equals(list.get(position).getDictCode())){
			holder.tvStatus.setTextColor(context.getResources().getColor(R.color.dqt_list_item_yuyue));
			holder.tvTime.setText("");
			holder.tvTime.setVisibility(View.GONE);
			holder.tvShouyi.setTextColor(context.getResources().getColor(R.color.dqt_list_item_qianggou));
			if(null!=spanna1){
				holder.tvShouyi.setText(spanna1);
			}
			icon_url = "人次  "+list.get(position).getNum();
			
			spanna2 = new SpannableString(icon_url);
			spanna2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_mane)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spanna2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_title)), 3, icon_url.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			//静态图
			holder.tvImage.setVisibility(View.VISIBLE);
			holder.circleBar.setVisibility(View.GONE);
		}else{
			holder.tvStatus.setTextColor(context.getResources().getColor(R.color.dqt_list_item_mane));
			holder.tvTime.setText("");
			holder.tvTime.setVisibility(View.GONE);
			holder.tvShouyi.setTextColor(context.getResources().getColor(R.color.dqt_list_item_mane));
			if(null!=spanna1){
				holder.tvShouyi.setText(spanna1);
			}
					
			icon_url = "金额  "+DataUtil.formatMoney(list.get(position).getInvestMoney());
			spanna2 = new SpannableString(icon_url);
			spanna2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_mane)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spanna2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_title)), 3, icon_url.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
			holder.tvImage.setVisibility(View.GONE);
			holder.circleBar.setVisibility(View.VISIBLE);
		}
		
		// 投资期限
		icon_url = "期限  "+list.get(position).getInvestMonth()+list.get(position).getTermUnit();
		SpannableString spanna = new SpannableString(icon_url);
		spanna.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_mane)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanna.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_title)), 3, icon_url.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.tvQixian.setText(spanna);
		
		holder.tvPrice.setText(spanna2);
		
		// title
		if(list.get(position).getTitle()==null||"".equals(list.get(position).getTitle())){
			holder.tvTitle.setText(list.get(position).getName());
		}else{
			holder.tvTitle.setText(list.get(position).getName()+"-"+list.get(position).getTitle());
		}
		// Cleared first because the row may be recycled from an entry that had a badge.
		holder.tvTitle.setCompoundDrawables(null, null,	 null, null);
		if(list.get(position).getIconUrl()!=null){
		    // An icon URL containing "vip" takes precedence over one containing "new"; any other
		    // URL leaves no badge.
		    if(list.get(position).getIconUrl().contains("vip")){
		    	holder.tvTitle.setCompoundDrawables(null, null,	 draw_rich, null);
		    }else if(list.get(position).getIconUrl().contains("new")){
		    	holder.tvTitle.setCompoundDrawables(null, null,	 draw_new, null);
		    }
		}else{
			holder.tvTitle.setCompoundDrawables(null, null,	 null, null);
		}
		holder.circleBar.setProgressNotInUiThread(list.get(position).getPro());
		if(String.valueOf(list.get(position).getPro()).matches("^[0-9]{1,3}$")){
			holder.circleBar.setProgressNotInUiThread(list.get(position).getPro());
		}
	
		
		
		// Alternating backgrounds: even positions are white and odd positions are #f9f9f9.
		if(position%2==0){
			holder.llContent.setBackgroundColor(Color.WHITE);
		}else{
			holder.llContent.setBackgroundColor(Color.parseColor("#f9f9f9"));
		}
		
		return convertView;
	}
	
	//对于利率为整数，在后面加.00%
	private String checkIsContainZero(String num){
		if(!num.contains(".")){
			num = num+".00%";
		}else{
			num = num+"%";
		}
		return num;
	}
	
	 static final class ViewHolder {
		 LinearLayout llContent;
		 //收益率
		 TextView tvShouyi ;
		 //期限
		 TextView tvQixian;
		 //title
		 TextView tvTitle;
		 //预约抢购时间
		 TextView tvTime;
		 //状态
		 TextView tvStatus;
		 //圆统计
		 CircleProgressBar circleBar;
		 //总金额
		 TextView tvPrice;
		 //静态图
		 ImageView tvImage;
	}
	 /**
	  * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	  * that constructs the adapter. handleMessage, and so updateView, run on that thread, which
	  * must have a Looper.
	  */
	 private MyHandler mHandler = new MyHandler();
		

		private class MyHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message 2 is forwarded to the caller's handler as message 1, and message 5 is
				// the per-second tick from MyThread1.
				switch (msg.what) {
					case 1:
						String id_time  = (String) msg.obj;
						String[] id_time_str = id_time.split("&&");
						for (int i = 0; i < list.size(); i++) {
							if(id_time_str[0].equals(list.get(i).getUniqueID())){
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
		}
		
		/**
		 * Walks every entry on each tick, but only entries with status "0" and a positive
		 * remaining time that are currently visible get their time text rewritten. Rows found
		 * off-screen are skipped and picked up on a later tick once visible.
		 */
		private void updateView(List<GetDQTList> Listbean){
			for (int i = 0; i < Listbean.size(); i++) {
				GetDQTList bean = Listbean.get(i);
				int postion = i;
				if ("0".equals(bean.getDictCode())) {
					// Remaining time comes from the entry's system and start times and is then
					// reduced by times. For example, timeIndex 90 with times at 30 gives in_time
					// 60, which is passed to getFormatTime.
					final long timeIndex = TimeMillisUtil.getTimeReduce(
							bean.getSystemTime(), bean.getStartTime());
					if(timeIndex>0){
						long in_time = timeIndex-times;
						// When a countdown hits zero, the caller's handler gets message 1 and the
						// loop stops for this tick, so later entries are not refreshed until the
						// next tick.
						if(in_time==0){
							mhandler.sendEmptyMessage(1);
							break;
						}
						//判断是否在显示中的item
						if(postion>=listview.getFirstVisiblePosition() && postion<=listview.getLastVisiblePosition()){
							// getChildAt indexes only attached children, so the position is turned
							// into an offset from the first visible position, plus one more child.
							view = listview.getChildAt((postion - listview.getFirstVisiblePosition()+1));
							if(null!=view){
								vHolder = new ViewHolder();
								vHolder.tvTime = (TextView)view.findViewById(R.id.dqt_yuyue_time);
								if(in_time==0){
									mhandler.sendEmptyMessage(1);
								}else{
									if(null!=vHolder.tvTime){
										vHolder.tvTime.setText(TimeMillisUtil.getFormatTime(in_time));
									}
								}
							}
						}
					}else if(timeIndex==0){
						mhandler.sendEmptyMessage(1);
					}
				}
			}
		}

		
		/**
		 * Must be called with the list this adapter is attached to before any status-"0" entry has
		 * a positive remaining time, since updateView dereferences listview.
		 */
		public void setListView(ListView listview){
			this.listview = listview;
		}
		/**
		 * Ticks once per second: increments times, then posts message 5 so the refresh runs on
		 * mHandler's thread instead of here.
		 */
		private class MyThread1 extends Thread{
			@Override
			public void run() {
				super.run();
				// An interrupt during sleep leaves the loop and ends the thread, so the countdown
				// then stops for good.
				try {
					while(flags){
						times++;
						mHandler.sendEmptyMessage(5);
                        Thread.currentThread().sleep(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
}
