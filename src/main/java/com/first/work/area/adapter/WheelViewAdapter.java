package com.first.work.area.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface 内adpater的接口定义
 */

public interface WheelViewAdapter {
	/**
	 * Gets items count
	 */
	public int getItemsCount();
	
	/**
	 * Get a View that displays the data at the specified position in the data set
	 */
	public View getItem(int index,View convertView,ViewGroup parent );

	/**
	 * Get a View that displays an empty wheel item placed before the first or after 
	 */
	public View getEmptyItem(View convertView,ViewGroup parent);
	
	/** 
	 * Register an observer that is called when changes happen to the data used 
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/** 
	 * Unregister an observer that is called when changes happen to the data used
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
