/*
 * Binds one BMI record into a row built from item_bmi_list. The constructor sets the layout and
 * then calls InjecttionInit.init on the holder. setData fills the date, height, weight and BMI
 * views, then picks the BMI text colour from the parsed value.
 */
package com.org.bestcandy.candypatient.modules.recordpage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.utils.TimeUtils;
import com.org.bestcandy.candypatient.modules.recordpage.beans.BMI;

public class BMIListAdapter extends ViewHolder {

	
	@Injection
	private TextView tv_date;
	@Injection
	private TextView tv_height;
	@Injection
	private TextView tv_weight;
	@Injection
	private TextView tv_bmi;
	
	public BMIListAdapter(Context application){
		mContext = application;
		setContentView(R.layout.item_bmi_list);
		InjecttionInit.init(this, holder);
	}
	
	@Override
	public void setData(int position, Object data) {
		BMI da = (BMI) data;
		String month = TimeUtils.getDateMonth(da.date);
		String day = TimeUtils.getDateDay(da.date);
		tv_date.setText(month+"-"+day);
		tv_height.setText(da.height+"");
		tv_weight.setText(da.weight+"");
		tv_bmi.setText(da.bmi+"");
		
		// bmi must be non-null because isEmpty is called on it directly, and a non-numeric string
		// makes parseFloat throw NumberFormatException. Example: 22.0 is neither below 18.5 nor
		// above 24, so it gets #22ac38, and so do exactly 18.5 and exactly 24.
		if(!da.bmi.isEmpty()){
			float bmiFt = Float.parseFloat(da.bmi);
			if(bmiFt<18.5f){
	    		tv_bmi.setTextColor(Color.parseColor("#ffab00"));
	    	}else if(bmiFt>24){
	    		tv_bmi.setTextColor(Color.parseColor("#ff5722"));
	    	}else{
	    		tv_bmi.setTextColor(Color.parseColor("#22ac38"));
	    	}
			
			
		}
	

		
	}

}
