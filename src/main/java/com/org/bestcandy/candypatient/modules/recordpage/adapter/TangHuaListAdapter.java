/*
 * Binds one hemoglobin reading into an item_tanghua_list row. setData splits the record's date
 * string into a month-day label and an hour:minute label, then colours the value by a single upper
 * limit.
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
import com.org.bestcandy.candypatient.modules.recordpage.beans.TangHua;

public class TangHuaListAdapter extends ViewHolder {

	
	@Injection
	private TextView tv_date;
	@Injection
	private TextView tv_time;
	@Injection
	private TextView tv_tanghua;
	
	public TangHuaListAdapter(Context application){
		mContext = application;
		setContentView(R.layout.item_tanghua_list);
		InjecttionInit.init(this, holder);
	}

	@Override
	public void setData(int position, Object data) {
		TangHua da = (TangHua) data;
		String month = TimeUtils.getDateMonth(da.date);
		String day = TimeUtils.getDateDay(da.date);
		tv_date.setText(month+"-"+day);
	    // date must contain a space followed by text with at least one colon, otherwise the index
	    // 1 lookups throw ArrayIndexOutOfBoundsException. For a time part of 08:30:15 the label
	    // becomes 08:30, with the seconds dropped.
	    String timeDetail = da.date.split(" ")[1];
	    String time2Detail = timeDetail.split(":")[0]+":"+timeDetail.split(":")[1];
		tv_time.setText(time2Detail);
		tv_tanghua.setText(da.hemoglobin);
		
		// hemoglobin must be non-null. Values above 7.0 get #ff5722 and values from 0 through 7.0
		// get #22ac38, so 6.5 and 7.0 both show #22ac38; only negative values reach #ffab00.
		if(!da.hemoglobin.isEmpty()){
			float tangFt = Float.parseFloat(da.hemoglobin);
			if(tangFt<0){
	    		tv_tanghua.setTextColor(Color.parseColor("#ffab00"));
	    	}else if(tangFt>7.0f){
	    		tv_tanghua.setTextColor(Color.parseColor("#ff5722"));
	    	}else{
	    		tv_tanghua.setTextColor(Color.parseColor("#22ac38"));
	    	}
		}
		
	}

}
