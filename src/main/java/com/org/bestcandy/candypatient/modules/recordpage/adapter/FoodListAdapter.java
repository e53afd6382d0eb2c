/*
 * Binds one food record into an item_tanghua_list row and colours its energy value against a
 * target given at construction. setData shows the raw date, blanks the time view and compares the
 * parsed energy with a band of 90% to 110% of mTargetHeat.
 */
package com.org.bestcandy.candypatient.modules.recordpage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.recordpage.beans.FoodBean;

public class FoodListAdapter extends ViewHolder {

	
	@Injection
	private TextView tv_date;
	@Injection
	private TextView tv_time;
	@Injection
	private TextView tv_tanghua;
	
	private double mTargetHeat = 0;
	
	
	
	public FoodListAdapter(Context application,double targetHeat){
		mContext = application;
		mTargetHeat = targetHeat;
		setContentView(R.layout.item_tanghua_list);
		InjecttionInit.init(this, holder);
	}

	@Override
	public void setData(int position, Object data) {
		FoodBean.Food da = (FoodBean.Food) data;
		
		tv_date.setText(da.date+"");
	    tv_time.setText("");
		tv_tanghua.setText(da.energy+"");
		
		// A null energy is shown as the text null and leaves the colour unchanged. Example with a
		// target of 2000: below about 1800 gives #ffab00, above about 2200 gives #ff5722, and
		// anything between gives #22ac38.
		if(da.energy!=null&&!da.energy.isEmpty()){
			float currentHeat = Float.parseFloat(da.energy);
	    	if(currentHeat<mTargetHeat*0.9f){
	    		tv_tanghua.setTextColor(Color.parseColor("#ffab00"));
	    	}else if(currentHeat>mTargetHeat*1.1f){
	    		tv_tanghua.setTextColor(Color.parseColor("#ff5722"));
	    	}else{
	    		tv_tanghua.setTextColor(Color.parseColor("#22ac38"));
	    	}
		}
		
	}

}
