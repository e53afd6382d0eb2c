package com.first.work.area.widget;

/**
 * Notified when a wheel's scroll begins and when it ends.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 */
	void onScrollingFinished(WheelView wheel);
}
