package com.first.work.area.widget;

/**
 * Adapter interface for wheel
 */
public interface WheelAdapter {
	/**
	 * 获取元素的长度	
	 */
	public int getItemsCount();
	
	/** 
	 * wheel里面的对应的解释
	 */
	public String getItem(int index);
	
	
	/**
	 * Largest item length that implementations report to the wheel.
	 */
	public int getMaximumLength();
}
