/*
 * Binds one sport record into an item_tanghua_list row and colours its energy against a target
 * given at construction. The layout is the same one the food and TangHua rows use. Unlike the food
 * row, the band runs from the target itself up to 120% of it.
 */
package com.org.bestcandy.candypatient.modules.recordpage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.recordpage.beans.SportBean;

public class SportListAdapter extends ViewHolder {

	
	@Injection
	private TextView tv_date;
	@Injection
	private TextView tv_time;
	@Injection
	private TextView tv_tanghua;
	
	private double mTargetHeat = 0;
	
	public SportListAdapter(Context application,double targetHeat){
		mContext = application;
		mTargetHeat = targetHeat;
		setContentView(R.layout.item_tanghua_list);
		InjecttionInit.init(this, holder);
	}

	@Override
	public void setData(int position, Object data) {
		SportBean.Sport da = (SportBean.Sport) data;
		
		tv_date.setText(da.date+"");
	    tv_time.setText("");
		tv_tanghua.setText(da.energy+"");
		
		// Example with a target of 300: below 300 gives #ffab00, above about 360 gives #ff5722,
		// and 300 to 360 gives #22ac38. A null energy shows as the text null with no colour
		// change.
		if(da.energy!=null&&!da.energy.isEmpty()){
			float currentHeat = Float.parseFloat(da.energy);
			
	    	if(currentHeat<mTargetHeat){
	    		tv_tanghua.setTextColor(Color.parseColor("#ffab00"));
	    	}else if(currentHeat>1.2f*mTargetHeat){
	    		tv_tanghua.setTextColor(Color.parseColor("#ff5722"));
	    	}else{
	    		tv_tanghua.setTextColor(Color.parseColor("#22ac38"));
	    	}
		}
		
	}

}
