/*
 * Binds one day of blood glucose readings into an item_xuetang_list row with nine time-of-day
 * cells, and makes each filled cell open UpdateBloodGlucoseActivity for its own record. setData
 * first clears every stored record id and click listener. Then, for each non-empty value, it
 * stores that reading's id, registers this holder as the cell's listener, underlines the text and
 * colours it by range. onClick later maps the tapped view's id back to the id field filled for
 * that cell, so the screen it opens gets the record bound by setData.
 */
package com.org.bestcandy.candypatient.modules.recordpage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.utils.TimeUtils;
import com.org.bestcandy.candypatient.modules.recordpage.UpdateBloodGlucoseActivity;
import com.org.bestcandy.candypatient.modules.recordpage.beans.BloodGlucose;

/**
 * Implements View.OnClickListener so this one holder instance can serve as the listener for all
 * nine value cells.
 */
public class XueTangListAdapter extends ViewHolder implements View.OnClickListener {

	@Injection
	private TextView tv_yue;
	@Injection
	private TextView tv_ri;
	@Injection
	private TextView tv_lingchen;
	@Injection
	private TextView tv_zaocanqian;
	@Injection
	private TextView tv_zaocanhou;
	@Injection
	private TextView tv_wucanqian;
	@Injection
	private TextView tv_wucanhou;
	@Injection
	private TextView tv_wancanqian;
	@Injection
	private TextView tv_wancanhou;
	@Injection
	private TextView tv_shuiqian;
	@Injection
	private TextView tv_random;
	
	
	
	/**
	 * These hold the record ids of the readings last bound to each clickable cell, and onClick
	 * reads them. Each is cleared on every bind and set only when the matching value is non-empty.
	 */
	private String dawnId="";
	public String beforeBreakfastId="";
	public String afterBreakfastId="";
	public String beforeLunchId="";
	public String afterLunchId="";
	public String beforeDinnerId="";
	public String afterDinnerId="";
	public String bedtimeId="";
	public String randomId="";
	
	/**
	 * The Context kept in mContext here is the one onClick later uses to start the update screen.
	 * The layout is set before InjecttionInit.init is called on the holder.
	 */
	public XueTangListAdapter(Context application){
		mContext = application;
		setContentView(R.layout.item_xuetang_list);
		InjecttionInit.init(this, holder);
	}

	@Override
	public void setData(int position, Object data) {
		// Month and day go into two separate views here, while the BMI, TangHua and XueYa rows
		// join them with a dash in a single view.
		BloodGlucose da = (BloodGlucose) data;
		String month = TimeUtils.getDateMonth(da.date);
		tv_yue.setText(""+month);
		
		String day = TimeUtils.getDateDay(da.date);
		tv_ri.setText(""+day);
		// All nine raw value strings are set first, whether empty or not, so an empty reading
		// replaces any text left by an earlier setData call on this holder.
		tv_lingchen.setText(da.dawnValue);
		tv_zaocanqian.setText(da.beforeBreakfastValue);
		tv_zaocanhou.setText(da.afterBreakfastValue);
		tv_wucanqian.setText(da.beforeLunchValue);
		tv_wucanhou.setText(da.afterLunchValue);
		tv_wancanqian.setText(da.beforeDinnerValue);
		tv_wancanhou.setText(da.afterDinnerValue);
		tv_shuiqian.setText(da.bedtimeValue);
		tv_random.setText(da.randomValue);
		// Every id and listener is reset before the per-cell checks. As a result, a cell that is
		// empty in this record neither reacts to taps nor carries an id from a previous bind.
		dawnId=""; beforeBreakfastId=""; afterBreakfastId=""; beforeLunchId=""; afterLunchId="";
		beforeDinnerId=""; afterDinnerId=""; bedtimeId=""; randomId="";
		tv_lingchen.setOnClickListener(null); tv_zaocanqian.setOnClickListener(null);
		tv_zaocanhou.setOnClickListener(null); tv_wucanqian.setOnClickListener(null);
		tv_wucanhou.setOnClickListener(null); tv_wancanqian.setOnClickListener(null);
		tv_wancanhou.setOnClickListener(null); tv_shuiqian.setOnClickListener(null);
		tv_random.setOnClickListener(null);
		
		// Each block below needs a value that parses as a float. A non-numeric reading makes
		// Float.parseFloat throw NumberFormatException before the colour is set, but after the id
		// and listener are already in place.
		if(da.dawnValue!=null&&!da.dawnValue.isEmpty()){
			dawnId=da.dawnId;
			tv_lingchen.setOnClickListener(this);
			// Paint.setFlags replaces every paint flag, so anti-aliasing is switched back on right
			// after the underline is set.
			tv_lingchen.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tv_lingchen.getPaint().setAntiAlias(true);
			// Dawn uses the 3.9 to 10.0 band: below 3.9 gives #ffab00, above 10.0 gives #ff5722,
			// and 3.9 through 10.0 gives #22ac38.
			if(Float.parseFloat(da.dawnValue)<3.9f){
	    		tv_lingchen.setTextColor(Color.parseColor("#ffab00"));
	    	}else if(Float.parseFloat(da.dawnValue)>10.0f){
	    		tv_lingchen.setTextColor(Color.parseColor("#ff5722"));
	    	}else{
	    		tv_lingchen.setTextColor(Color.parseColor("#22ac38"));
	    	}
			
		}

		if(da.beforeBreakfastValue!=null&&!da.beforeBreakfastValue.isEmpty()){
			beforeBreakfastId=da.beforeBreakfastId;
			tv_zaocanqian.setOnClickListener(this);
			tv_zaocanqian.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tv_zaocanqian.getPaint().setAntiAlias(true);
			// Before-meal cells use the tighter upper limit of 7.0. A reading of 8.2 here gets
			// #ff5722, while the same 8.2 after breakfast stays #22ac38.
			if(Float.parseFloat(da.beforeBreakfastValue)<3.9f){
	    		tv_zaocanqian.setTextColor(Color.parseColor("#ffab00"));
	    	}else if(Float.parseFloat(da.beforeBreakfastValue)>7.0f){
	    		tv_zaocanqian.setTextColor(Color.parseColor("#ff5722"));
	    	}else{
	    		tv_zaocanqian.setTextColor(Color.parseColor("#22ac38"));
	    	}
		}

		if(da.afterBreakfastValue!=null&&!da.afterBreakfastValue.isEmpty()){
			afterBreakfastId=da.afterBreakfastId;
			tv_zaocanhou.setOnClickListener(this);
			tv_zaocanhou.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tv_zaocanhou.getPaint().setAntiAlias(true);
			// After-meal cells share the 3.9 to 10.0 band with dawn, bedtime and random.
			if(Float.parseFloat(da.afterBreakfastValue)<3.9f){
	    		tv_zaocanhou.setTextColor(Color.parseColor("#ffab00"));
	    	}else if(Float.parseFloat(da.afterBreakfastValue)>10.0f){
	    		tv_zaocanhou.setTextColor(Color.parseColor("#ff5722"));
	    	}else{
	    		tv_zaocanhou.setTextColor(Color.parseColor("#22ac38"));
	    	}
		}


		if(da.beforeLunchValue!=null&&!da.beforeLunchValue.isEmpty()){
			beforeLunchId=da.beforeLunchId;
			tv_wucanqian.setOnClickListener(this);
			tv_wucanqian.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tv_wucanqian.getPaint().setAntiAlias(true);
			// Same 3.9 to 7.0 band as the before-breakfast cell.
			if(Float.parseFloat(da.beforeLunchValue)<3.9f){
	    		tv_wucanqian.setTextColor(Color.parseColor("#ffab00"));
	    	}else if(Float.parseFloat(da.beforeLunchValue)>7.0f){
	    		tv_wucanqian.setTextColor(Color.parseColor("#ff5722"));
	    	}else{
	    		tv_wucanqian.setTextColor(Color.parseColor("#22ac38"));
	    	}
		}

		if(da.afterLunchValue!=null&&!da.afterLunchValue.isEmpty()){
			afterLunchId=da.afterLunchId;
			tv_wucanhou.setOnClickListener(this);
			tv_wucanhou.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tv_wucanhou.getPaint().setAntiAlias(true);
			if(Float.parseFloat(da.afterLunchValue)<3.9f){
	    		tv_wucanhou.setTextColor(Color.parseColor("#ffab00"));
	    	}else if(Float.parseFloat(da.afterLunchValue)>10.0f){
	    		tv_wucanhou.setTextColor(Color.parseColor("#ff5722"));
	    	}else{
	    		tv_wucanhou.setTextColor(Color.parseColor("#22ac38"));
	    	}
		}

		

		if(da.beforeDinnerValue!=null&&!da.beforeDinnerValue.isEmpty()){
			beforeDinnerId=da.beforeDinnerId;
			tv_wancanqian.setOnClickListener(this);
			tv_wancanqian.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tv_wancanqian.getPaint().setAntiAlias(true);
			// Same 3.9 to 7.0 band as the other before-meal cells.
			if(Float.parseFloat(da.beforeDinnerValue)<3.9f){
	    		tv_wancanqian.setTextColor(Color.parseColor("#ffab00"));
	    	}else if(Float.parseFloat(da.beforeDinnerValue)>7.0f){
	    		tv_wancanqian.setTextColor(Color.parseColor("#ff5722"));
	    	}else{
	    		tv_wancanqian.setTextColor(Color.parseColor("#22ac38"));
	    	}
		}

		if(da.afterDinnerValue!=null&&!da.afterDinnerValue.isEmpty()){
			afterDinnerId=da.afterDinnerId;
			tv_wancanhou.setOnClickListener(this);
			tv_wancanhou.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tv_wancanhou.getPaint().setAntiAlias(true);
			if(Float.parseFloat(da.afterDinnerValue)<3.9f){
	    		tv_wancanhou.setTextColor(Color.parseColor("#ffab00"));
	    	}else if(Float.parseFloat(da.afterDinnerValue)>10.0f){
	    		tv_wancanhou.setTextColor(Color.parseColor("#ff5722"));
	    	}else{
	    		tv_wancanhou.setTextColor(Color.parseColor("#22ac38"));
	    	}
		}

		
		

		if(da.bedtimeValue!=null&&!da.bedtimeValue.isEmpty()){
			bedtimeId=da.bedtimeId;
			tv_shuiqian.setOnClickListener(this);
			tv_shuiqian.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tv_shuiqian.getPaint().setAntiAlias(true);
			// Bedtime uses the 3.9 to 10.0 band, like the after-meal cells.
			if(Float.parseFloat(da.bedtimeValue)<3.9f){
	    		tv_shuiqian.setTextColor(Color.parseColor("#ffab00"));
	    	}else if(Float.parseFloat(da.bedtimeValue)>10.0f){
	    		tv_shuiqian.setTextColor(Color.parseColor("#ff5722"));
	    	}else{
	    		tv_shuiqian.setTextColor(Color.parseColor("#22ac38"));
	    	}
		}
	

		
		
		
		// The random cell follows the same steps with the 3.9 to 10.0 band. Its id is the one read
		// by the tv_random case in onClick.
		if(da.randomValue!=null&&!da.randomValue.isEmpty()){
			randomId=da.randomId;
			tv_random.setOnClickListener(this);
			tv_random.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tv_random.getPaint().setAntiAlias(true);
			if(Float.parseFloat(da.randomValue)<3.9f){
	    		tv_random.setTextColor(Color.parseColor("#ffab00"));
	    	}else if(Float.parseFloat(da.randomValue)>10.0f){
	    		tv_random.setTextColor(Color.parseColor("#ff5722"));
	    	}else{
	    		tv_random.setTextColor(Color.parseColor("#22ac38"));
	    	}
		}
	}

	@Override
	public void onClick(View view) {
		
		// A view only has this listener when setData found its value non-empty, and setData copied
		// the matching record id into the field read here in that same step.
		switch (view.getId()) {
		case R.id.tv_random:
			// The record id travels under the extra key bloodglucose_recordid.
			// FLAG_ACTIVITY_NEW_TASK is added because mContext need not be an Activity, and
			// Android requires that flag when an activity is started from a context that is not an
			// Activity.
			Intent intent07 = new Intent();
			intent07.putExtra("bloodglucose_recordid", randomId);
			intent07.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent07.setClass(mContext, UpdateBloodGlucoseActivity.class);		
			mContext.startActivity(intent07);
			break;
		// The remaining eight cases build the same intent and differ only in which stored id they
		// send.
		case R.id.tv_lingchen:
			Intent intent = new Intent();
			intent.putExtra("bloodglucose_recordid", dawnId);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(mContext, UpdateBloodGlucoseActivity.class);		
			mContext.startActivity(intent);
			break;
		case R.id.tv_zaocanqian:
			Intent intent02 = new Intent();
			intent02.putExtra("bloodglucose_recordid", beforeBreakfastId);
			intent02.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent02.setClass(mContext, UpdateBloodGlucoseActivity.class);		
			mContext.startActivity(intent02);
			break;
		case R.id.tv_zaocanhou:
			Intent intent03 = new Intent();
			intent03.putExtra("bloodglucose_recordid", afterBreakfastId);
			intent03.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent03.setClass(mContext, UpdateBloodGlucoseActivity.class);		
			mContext.startActivity(intent03);
			break;
		case R.id.tv_wucanqian:
			Intent intent04 = new Intent();
			intent04.putExtra("bloodglucose_recordid", beforeLunchId);
			intent04.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent04.setClass(mContext, UpdateBloodGlucoseActivity.class);		
			mContext.startActivity(intent04);
			break;
		case R.id.tv_wucanhou:
			Intent intent05 = new Intent();
			intent05.putExtra("bloodglucose_recordid", afterLunchId);
			intent05.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent05.setClass(mContext, UpdateBloodGlucoseActivity.class);		
			mContext.startActivity(intent05);
			break;
		case R.id.tv_wancanqian:
			Intent intent06 = new Intent();
			intent06.putExtra("bloodglucose_recordid", beforeDinnerId);
			intent06.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent06.setClass(mContext, UpdateBloodGlucoseActivity.class);		
			mContext.startActivity(intent06);
			break;
		case R.id.tv_wancanhou:
			Intent intent08 = new Intent();
			intent08.putExtra("bloodglucose_recordid", afterDinnerId);
			intent08.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent08.setClass(mContext, UpdateBloodGlucoseActivity.class);		
			mContext.startActivity(intent08);
			break;
		case R.id.tv_shuiqian:
			Intent intent09 = new Intent();
			intent09.putExtra("bloodglucose_recordid", bedtimeId);
			intent09.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent09.setClass(mContext, UpdateBloodGlucoseActivity.class);		
			mContext.startActivity(intent09);
			break;

		// Any other view id, such as the month or day labels, does nothing.
		default:
			break;
		}
		
	}

}
