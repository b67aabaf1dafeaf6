package com.meldevel.chyc.autobid;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the scrolling has just started.
 * <p>The onScrollingFinished() method is called when the scrolling has just finished.</p>
 */
public interface OnWheelScrollListener {
	
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
