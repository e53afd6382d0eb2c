/*
 * Binds one blood pressure reading into an item_xueya_list row. setData splits the record's date
 * string into a month-day label in tv_yue and an hour:minute label in tv_ri, shows the systolic
 * and diastolic values, and gives both the same colour.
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
import com.org.bestcandy.candypatient.modules.recordpage.beans.BloodPressure;

public class XueYaListAdapter extends ViewHolder {

	@Injection
	private TextView tv_yue;
	@Injection
	private TextView tv_ri;
	@Injection
	private TextView tv_shousuo;
	@Injection
	private TextView tv_shuzhang;
	
	
	public XueYaListAdapter(Context application){
		mContext = application;
		setContentView(R.layout.item_xueya_list);
		InjecttionInit.init(this, holder);
	}

	
	@Override
	public void setData(int position, Object data) {
		BloodPressure da = (BloodPressure) data;
		String month = TimeUtils.getDateMonth(da.date);
		String day = TimeUtils.getDateDay(da.date);
		tv_yue.setText(month+"-"+day);
	    // date needs a space followed by text containing a colon, or the index 1 lookups throw
	    // ArrayIndexOutOfBoundsException.
	    String timeDetail = da.date.split(" ")[1];
	    String time2Detail = timeDetail.split(":")[0]+":"+timeDetail.split(":")[1];
		tv_ri.setText(time2Detail);
		tv_shousuo.setText(da.systolicPressure);
		tv_shuzhang.setText(da.diastolicPressure);
		
		// Both strings must be non-null whole numbers, since Integer.parseInt throws
		// NumberFormatException on a value such as 120.5.
		if((!da.systolicPressure.isEmpty())&&(!da.diastolicPressure.isEmpty())){
			int shousuoInt = Integer.parseInt(da.systolicPressure);
			int shuZhangInt = Integer.parseInt(da.diastolicPressure);
			// When systolic is not above diastolic, the range checks are skipped and both values
			// get #4C000000. Otherwise, low needs both values low, while high needs either one
			// high. Examples: 85/55 gives #ffab00, 85/65 gives #22ac38, 150/70 or 120/85 gives
			// #ff5722, and 70/80 gets #4C000000.
			if(shousuoInt>shuZhangInt){
				if(shousuoInt<90&&shuZhangInt<60){
					tv_shousuo.setTextColor(Color.parseColor("#ffab00"));
					tv_shuzhang.setTextColor(Color.parseColor("#ffab00"));
				}else if(shousuoInt>140||shuZhangInt>80){
					tv_shousuo.setTextColor(Color.parseColor("#ff5722"));
					tv_shuzhang.setTextColor(Color.parseColor("#ff5722"));
				}else{
					tv_shousuo.setTextColor(Color.parseColor("#22ac38"));
					tv_shuzhang.setTextColor(Color.parseColor("#22ac38"));
				}
			}else {
				tv_shousuo.setTextColor(Color.parseColor("#4C000000"));
				tv_shuzhang.setTextColor(Color.parseColor("#4C000000"));
			}
				
		}
		
	}

}
