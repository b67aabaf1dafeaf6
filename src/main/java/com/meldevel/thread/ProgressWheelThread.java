/*
 * Steps a CircleProgressBar from 0 to a target clamped to 0–100, calling its setter directly from
 * this worker thread every 25 ms.
 */
package com.meldevel.thread;

import com.meldevel.widget.carousel.CircleProgressBar;

public class ProgressWheelThread extends Thread {
	private static final int DELAY_DEFAULT=25;
	private static final int MAX_PROGRESS=100;
	private static final int MIN_PROGRESS=0;
	private CircleProgressBar cpb;
	private int delayTime=DELAY_DEFAULT;
	private int progress;
	private int index=0;
	
	public ProgressWheelThread(CircleProgressBar bar, int progress) {
		super();
		this.cpb = bar;
		this.progress = progress<=MAX_PROGRESS?progress:MAX_PROGRESS;
		this.progress = this.progress<MIN_PROGRESS?MIN_PROGRESS:this.progress;
	}

	@Override
	public void run() {
		// A target of 100 makes 101 calls, 0 through 100, over about 2.5 seconds; a target of 0
		// sets zero once.
		if(progress!=0){
			while(index<=progress){
				try {
					cpb.setProgressNotInUiThread(index);
					index++;
					Thread.sleep(delayTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}else{
			cpb.setProgressNotInUiThread(0);
		}
		
		
	}

}
