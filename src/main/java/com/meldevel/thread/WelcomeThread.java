/*
 * Holds the welcome screen for 2100 ms on a worker thread, then finishes WelcomeActivity and
 * starts MainActivity3rd from it.
 */
package com.meldevel.thread;

import android.content.Intent;

import com.meldevel.activity.MainActivity3rd;
import com.meldevel.activity.WelcomeActivity;

public class WelcomeThread extends Thread {

	private WelcomeActivity welcome;
	public WelcomeThread(WelcomeActivity welcome) {
		super();
		this.welcome = welcome;
	}
	
	@Override
	public void run() {
		super.run();
		try {
			Thread.sleep(2100);
			
			Intent intent = new Intent(welcome, MainActivity3rd.class);
			welcome.finish();
			welcome.startActivity(intent);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}

}
