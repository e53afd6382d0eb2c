/*
 * Base for the row holders that DataAdapter asks for. The row's root view is kept in holder and is
 * set either by a constructor or by setContentView, from a View or from a layout id inflated with
 * no parent through MyApplication. Subclasses fill the row in setData for each position, and
 * findView only works once holder is set.
 */
package com.first.work.adapter.utils;

import android.content.Context;
import android.view.View;

import com.first.work.application.MyApplication;

public abstract class ViewHolder {

	public  View holder;
	protected Context mContext;
	
	public ViewHolder(View convertView) {
		setContentView(convertView);
	}

	public ViewHolder(Context context){
		mContext=context;
	}

	public ViewHolder(){}
	
	public View findView(int viewId) {
		return holder.findViewById(viewId);
	}
	
	public void setContentView(int layoutId){
		setContentView(MyApplication.getView(layoutId));
	}
	
	public void setContentView(View v){
		holder=v;
	}
	
	public abstract void setData(int position,Object data);

}
