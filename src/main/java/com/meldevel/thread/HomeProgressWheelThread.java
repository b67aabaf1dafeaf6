/*
 * Animates a HomeCircleView and a percentage label up to a target clamped to 0–100. The worker
 * thread only counts and sleeps 20 ms per step. Each step posts a message to a Handler bound to
 * the thread that built this object, and that Handler draws the view and text.
 * HomeFragment.isProgressRunning is raised while counting and cleared by the last message.
 */
package com.meldevel.thread;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.meldevel.fragment.HomeFragment;
import com.meldevel.view.HomeCircleView;

public class HomeProgressWheelThread extends Thread{
	private static final int DELAY_DEFAULT=20;
	private static final int MAX_PROGRESS=100;
	private static final int MIN_PROGRESS=0;
	private HomeCircleView hcv;
	private TextView tvProgress;
	private int delayTime=DELAY_DEFAULT;
	private int progress;
	private int index=0;
	public HomeProgressWheelThread(HomeCircleView hcv, int progress,
			TextView tvProgress) {
		super();
		this.hcv = hcv;
		// A target of 150 becomes 100 and -5 becomes 0.
		this.progress = progress<=MAX_PROGRESS?progress:MAX_PROGRESS;
		this.progress = this.progress<MIN_PROGRESS?MIN_PROGRESS:this.progress;
		this.tvProgress = tvProgress;
	}

	@Override
	public void run() {
		
		// With target 50, message 0 is posted for index 0 to 49 over about one second, then
		// message 1 at 50; target 0 leaves the flag alone and draws zero once.
		if(progress!=0){
			HomeFragment.isProgressRunning=true;
			while(index<=progress){
				try {
					if(index>=progress){
						handler.sendEmptyMessage(1);
						return;
					}
					handler.sendEmptyMessage(0);
					index++;
					Thread.sleep(delayTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}else{
			index=0;
			handler.sendEmptyMessage(2);
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				setProgress();
				break;
			case 1:
				HomeFragment.isProgressRunning=false;
				break;
			case 2:
				setProgress();
				break;
			default:
				break;
			}
		};
	};
	private void setProgress(){
		hcv.setProgressNotInUIThread(index);
		tvProgress.setText(getStyle(index));
		
	}
	public static SpannableStringBuilder getStyle(int index){
		String msg="已完成 "+index+"%";
        SpannableStringBuilder style=new SpannableStringBuilder(msg);      
        // For index 42 the text has length 7, and from offset 3 the space, number and percent sign
        // are drawn 1.8 times larger.
        style.setSpan(new RelativeSizeSpan(1.8f), 3, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        return style;
	}
}
