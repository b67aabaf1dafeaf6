/*
 * Binds a list of GetHQTList entries to rows built from item_dqt_list_new and styles each row by
 * its dict code. The code picks the status colour, the rate text, an amount or count line, and
 * whether a progress circle or an image is shown. The constructor starts a ticker thread that
 * raises times once a second and posts message 5 to mHandler, which runs updateView on the
 * handler's thread. updateView rewrites the countdown text of visible rows with dict code "0".
 * When a countdown reaches zero it sends message 1 to the Handler passed in by the caller.
 * setListView must be called before such rows appear, because updateView maps positions through
 * that list view.
 */
package com.meldevel.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.meldevel.entity.GetHQTList;
import com.meldevel.interfaces.YuyueCallBack;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.TimeMillisUtil;
import com.meldevel.widget.carousel.CircleProgressBar;

import java.util.List;

/*
 * 得前途列表适配器
 */
public class GetHQTListAdapter extends BaseAdapter {

	/**
	 * Backing entries, shared by getView, the countdown in updateView and the message 1 lookup in
	 * mHandler.
	 */
	private List<GetHQTList> list;
	private Activity context;

	private YuyueCallBack callback;

	private Drawable drawableTime;
	/**
	 * Badge placed to the right of the title for entries whose isNew flag is 1.
	 */
	private Drawable draw_new;

	/**
	 * Set through setListView; updateView uses it to find which rows are on screen and their child
	 * views.
	 */
	private ListView listview;
	private PullToRefreshListView pull_listview;
	private View view;
	private ViewHolder vHolder;


	private boolean isPlay = false;
	private String code = "";

	/**
	 * Every construction resets times to 0 and starts a new ticker thread, which keeps running
	 * until flags is set to false.
	 */
	public GetHQTListAdapter(Activity context, List<GetHQTList> list, Handler handler, YuyueCallBack callback) {
		this.context = context;
		this.list = list;

		mhandler = handler;

		drawableTime = context.getResources().getDrawable(R.drawable.yuyue_time);

		draw_new = context.getResources().getDrawable(R.drawable.dqt_new);
		// setCompoundDrawables draws a drawable at its own bounds, so the bounds are given here
		// once instead of on every bind.
		draw_new.setBounds(0, 0, draw_new.getMinimumWidth(), draw_new.getMinimumHeight());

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
		// The id is just the position; the entry's own id travels in the row's tags instead.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder, so the findViewById lookups happen only
		// once per inflated view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dqt_list_new, null);
			holder = new ViewHolder();

			holder.llContent = (LinearLayout) convertView.findViewById(R.id.dqt_fiyi_ll);
			holder.tvShouyi = (TextView) convertView.findViewById(R.id.dqt_listitem_shouyilv);
			holder.tvQixian = (TextView) convertView.findViewById(R.id.dqt_listitem_qixian);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.dqt_tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.dqt_yuyue_time);

			holder.tvStatus = (TextView) convertView.findViewById(R.id.dqt_list_item_status);
			holder.circleBar = (CircleProgressBar) convertView.findViewById(R.id.dqt_list_cpb_progress1);

			holder.tvPrice = (TextView) convertView.findViewById(R.id.dqt_listitem_jine);

			holder.tvImage = (ImageView) convertView.findViewById(R.id.dqt_list_cpb_imageview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// These keyed tags are rewritten on every bind, so a recycled view always carries the id,
		// dict code, version id and name of the entry now at this position.
		convertView.setTag(R.integer.liuzhuan_adapter_tag, list.get(position).getId());
		convertView.setTag(R.integer.myinvest_dqt_status, list.get(position).getDictCode());
		convertView.setTag(R.integer.dqt_version_id, list.get(position).getVersionid());
		convertView.setTag(R.integer.dqt_version_id1, list.get(position).getName());

		// 年化
		SpannableString spanna1;
		String text1;
		String txt;
		// Equal minimum and maximum rates are shown as one rate; otherwise a range is shown.
		if (list.get(position).getInterestMinRate().equals(list.get(position).getInterestMaxRate())) {

			txt = list.get(position).getInterestMinRate();
			// For example "8" becomes "8.00%" and "8.5" becomes "8.5%", and the span then enlarges
			// everything before the "%".
			text1 = checkIsContainZero(txt);

			spanna1 = new SpannableString(text1);
			spanna1.setSpan(new RelativeSizeSpan(1.5f), 0, text1.indexOf("%"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			// For example min "6" and max "9" give "6%-9%", so the first span enlarges "6" (0 to
			// 1) and the second enlarges "-9" (2 to 4).
			String textTemp = list.get(position).getInterestMinRate() + "%" + "-" + list.get(position).getInterestMaxRate() + "%";
			spanna1 = new SpannableString(textTemp);
			spanna1.setSpan(new RelativeSizeSpan(1.5f), 0, textTemp.indexOf("%"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spanna1.setSpan(new RelativeSizeSpan(1.5f), textTemp.lastIndexOf("-"), textTemp.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		SpannableString spannaJinge;
		// Dict codes "10", "20" and any unlisted code show an amount with the progress circle. "0"
		// and "-1" show a count with the image instead, and only "0" keeps the countdown field
		// visible.
		if ("10".equals(list.get(position).getDictCode())) {

			// **********************文本状态、颜色*************************

			holder.tvStatus.setText(list.get(position).getDictText());
			holder.tvStatus.setTextColor(context.getResources().getColor(R.color.dqt_list_item_qianggou));

			holder.tvTime.setText("");
			holder.tvTime.setVisibility(View.GONE);

			holder.tvShouyi.setTextColor(context.getResources().getColor(R.color.dqt_list_item_qianggou));
			if (spanna1 != null) {
				holder.tvShouyi.setText(spanna1);
			}
			// *********************不同状态文本显示*************************

			String textJinge = "金额  " + DataUtil.formatMoney(list.get(position).getInvestMoney());
			spannaJinge = new SpannableString(textJinge);
			spannaJinge.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_mane)), 0, 4,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spannaJinge.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_title)), 3, textJinge.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			holder.tvImage.setVisibility(View.GONE);
			holder.circleBar.setVisibility(View.VISIBLE);

		} else if ("20".equals(list.get(position).getDictCode())) {

			// **********************文本状态、颜色***********************
			holder.tvStatus.setText(list.get(position).getDictText());
			holder.tvStatus.setTextColor(context.getResources().getColor(R.color.dqt_list_item_mane));

			holder.tvTime.setText("");
			holder.tvTime.setVisibility(View.GONE);

			holder.tvShouyi.setTextColor(context.getResources().getColor(R.color.dqt_list_item_mane));
			if (spanna1 != null) {
				holder.tvShouyi.setText(spanna1);
			}

			// *********************不同状态文本显示*************************
			String textJinge = "金额  " + DataUtil.formatMoney(list.get(position).getInvestMoney());
			spannaJinge = new SpannableString(textJinge);
			spannaJinge.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_mane)), 0, 4,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spannaJinge.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_title)), 3, textJinge.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			holder.tvImage.setVisibility(View.GONE);
			holder.circleBar.setVisibility(View.VISIBLE);

		} else if ("0".equals(list.get(position).getDictCode())) {

			// 未发售
			holder.tvStatus.setText(list.get(position).getDictText());
			holder.tvStatus.setTextColor(context.getResources().getColor(R.color.dqt_list_item_yuyue));

			// The countdown text is not reset here; updateView writes it on each tick.
			holder.tvTime.setVisibility(View.VISIBLE);

			holder.tvShouyi.setTextColor(context.getResources().getColor(R.color.dqt_list_item_qianggou));
			if (spanna1 != null) {
				holder.tvShouyi.setText(spanna1);
			}
			// *********************不同状态文本显示*************************

			String textJinge = "人次  " + list.get(position).getNum();
			spannaJinge = new SpannableString(textJinge);
			spannaJinge.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_mane)), 0, 4,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spannaJinge.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_title)), 3, textJinge.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			holder.tvImage.setVisibility(View.VISIBLE);
			holder.circleBar.setVisibility(View.GONE);

		} else if ("-1".equals(list.get(position).getDictCode())) {

			// 流标
			holder.tvStatus.setText(list.get(position).getDictText());
			holder.tvStatus.setTextColor(context.getResources().getColor(R.color.dqt_list_item_yuyue));

			holder.tvTime.setText("");
			holder.tvTime.setVisibility(View.GONE);

			holder.tvShouyi.setTextColor(context.getResources().getColor(R.color.dqt_list_item_qianggou));
			if (spanna1 != null) {
				holder.tvShouyi.setText(spanna1);
			}
			// *********************不同状态文本显示*************************

			String textJinge = "人次  " + list.get(position).getNum();
			spannaJinge = new SpannableString(textJinge);
			spannaJinge.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_mane)), 0, 4,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spannaJinge.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_title)), 3, textJinge.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			holder.tvImage.setVisibility(View.VISIBLE);
			holder.circleBar.setVisibility(View.GONE);

		} else {
			// **********************文本状态、颜色*************************
			holder.tvStatus.setText(list.get(position).getDictText());
			holder.tvStatus.setTextColor(context.getResources().getColor(R.color.dqt_list_item_mane));

			holder.tvTime.setText("");
			holder.tvTime.setVisibility(View.GONE);

			holder.tvShouyi.setTextColor(context.getResources().getColor(R.color.dqt_list_item_mane));
			if (spanna1 != null) {
				holder.tvShouyi.setText(spanna1);
			}

			// *********************不同状态文本显示*************************
			String textJinge = "金额  " + DataUtil.formatMoney(list.get(position).getInvestMoney());
			spannaJinge = new SpannableString(textJinge);
			spannaJinge.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_mane)), 0, 4,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spannaJinge.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_title)), 3, textJinge.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			holder.tvImage.setVisibility(View.GONE);
			holder.circleBar.setVisibility(View.VISIBLE);
		}

		/************************* 期限 *******************************/
		String quxian = "期限  " + "随你定";

		SpannableString spanna = new SpannableString(quxian);

		spanna.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_mane)), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanna.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dqt_list_item_title)), 3, quxian.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		holder.tvQixian.setText(spanna);

		holder.tvPrice.setText(spannaJinge);

		// The title is the name alone when the title is null or empty, otherwise "name-title".
		if (list.get(position).getTitle() == null || "".equals(list.get(position).getTitle())) {
			holder.tvTitle.setText(list.get(position).getName());

		} else {
			holder.tvTitle.setText(list.get(position).getName() + "-" + list.get(position).getTitle());
		}

		if (list.get(position).getIsNew() == 1) {
			// The badge is cleared in the else branch, so a recycled row never keeps the badge of
			// an earlier entry.
			holder.tvTitle.setCompoundDrawables(null, null, draw_new, null);
		} else {
			holder.tvTitle.setCompoundDrawables(null, null, null, null);
		}

		holder.circleBar.setProgressNotInUiThread(list.get(position).getPro());

		// The progress is applied again only when its text form is one to three digits, such as 75
		// but not 1000.
		if (String.valueOf(list.get(position).getPro()).matches("^[0-9]{1,3}$")) {
			holder.circleBar.setProgressNotInUiThread(list.get(position).getPro());
		}
		// Even positions get a white background and odd positions get #f9f9f9, so rows alternate
		// as they scroll.
		if (position % 2 == 0) {
			holder.llContent.setBackgroundColor(Color.WHITE);
		} else {
			holder.llContent.setBackgroundColor(Color.parseColor("#f9f9f9"));
		}

		return convertView;
	}

	/**
	 * Appends ".00%" when the rate has no decimal point and "%" otherwise; the argument must be
	 * non-null because contains is called on it.
	 */
	private String checkIsContainZero(String nianhua) {

		String temp;
		if (!nianhua.contains(".")) {
			temp = nianhua + ".00%";
		} else {
			temp = nianhua + "%";
		}

		return temp;
	}

	/**
	 * Holds the looked-up child views of one inflated row; it is stored as the view's plain tag.
	 */
	static final class ViewHolder {
		TextView tvShouyi;
		TextView tvQixian;
		TextView tvTitle;

		LinearLayout llContent;

		TextView tvTime;
		TextView tvPrice;
		TextView tvStatus;

		ImageView tvImage;

		CircleProgressBar circleBar;
	}

	/**
	 * Runs once per tick on mHandler's thread. Only entries with dict code "0" are considered, and
	 * only those whose rows are on screen get their text changed.
	 */
	private void updateView(List<GetHQTList> Listbean) {
		for (int i = 0; i < Listbean.size(); i++) {
			GetHQTList bean = Listbean.get(i);

			int postion = i;
			if ("0".equals(bean.getDictCode())) {

				// The gap between the entry's system time and start time, as computed by
				// TimeMillisUtil; a negative gap leaves the row untouched.
				long timeIndex = TimeMillisUtil.getTimeReduce(bean.getSystemTime(), bean.getStartTime());

				if (timeIndex > 0) {

					// Ticks already counted are subtracted; for example a gap of 120 with times at
					// 30 leaves 90, which getFormatTime renders.
					long in_time = (timeIndex - times);

					if (in_time == 0) {
						// A countdown reaching zero notifies the caller and ends this pass, so
						// later entries are handled on the next tick.
						mhandler.sendEmptyMessage(1);
						return;
					}
					// Rows outside the visible range have no child view, so they are skipped and
					// get their text only once scrolled into view.
					if (postion >= listview.getFirstVisiblePosition() && postion <= listview.getLastVisiblePosition()) {

						// The child index is the offset from the first visible position plus one.
						view = listview.getChildAt(postion - listview.getFirstVisiblePosition() + 1);
						if (view != null) {
							// A fresh holder is used only to hold the looked-up countdown TextView
							// of that child.
							vHolder = new ViewHolder();
							vHolder.tvTime = (TextView) view.findViewById(R.id.dqt_yuyue_time);

							if (in_time == 0) {
								mhandler.sendEmptyMessage(1);
							} else {
								if (vHolder.tvTime != null) {

									vHolder.tvTime.setText(TimeMillisUtil.getFormatTime(in_time));
								}
							}
						}
					}
				} else if (timeIndex == 0) {
					// A gap that is already zero notifies the caller without ending the pass.
					mhandler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * Created with no Looper argument, so it handles messages on the thread that built the
	 * adapter; this is why updateView touches views there rather than on the ticker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:

				// Message 1 expects msg.obj to be a String whose part before "&&" is compared with
				// each entry's unique id.
				String id_time = (String) msg.obj;
				String[] id_time_str = id_time.split("&&");

				for (int i = 0; i < list.size(); i++) {
					if (id_time_str[0].equals(list.get(i).getUniqueID())) {
						break;
					}
				}

				break;

			case 2:

				// Message 2 is passed on to the caller's Handler as message 1.
				mhandler.sendEmptyMessage(1);

				break;

			case 5:
				// Message 5 comes from the ticker each second.
				updateView(list);

				break;

			default:
				break;
			}
		}
	};

	/**
	 * The caller's Handler, which receives message 1 whenever a countdown reaches zero.
	 */
	private Handler mhandler;

		/**
		 * Ticker loop: raise times, post message 5, sleep one second, and repeat while flags is
		 * true.
		 */
		private class MyThread1 extends Thread {
			@Override
			public void run() {
				super.run();

				try {
					while (flags) {
						times++;
						mHandler.sendEmptyMessage(5);
						// sleep is static and always pauses the calling thread, here the ticker
						// itself.
						Thread.currentThread().sleep(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}

	/**
	 * Seconds ticked since construction; volatile because the ticker writes it and the handler
	 * thread reads it.
	 */
	private volatile long times = 0;

	/**
	 * Clearing this stops the ticker once its current sleep ends; it is volatile so the ticker
	 * sees a change made on another thread.
	 */
	public volatile boolean flags = true;

	private boolean isRunnable = true;

	private MyThread1 myThread1;

	/**
	 * Must be called before countdown rows are shown, because updateView reads this list view.
	 */
	public void setListView(ListView listView) {

		this.listview = listView;

	}





}
