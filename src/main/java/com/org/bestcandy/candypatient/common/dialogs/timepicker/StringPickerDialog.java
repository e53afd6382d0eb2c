/*
 * Shows an untitled dialog pinned to the bottom of the screen with one scroll picker, filled with
 * eight fixed time-of-day period labels and with the first one preselected. The constructor builds
 * the views, loads the labels and wires the buttons in that order, because each step uses fields
 * set by the step before. Either button dismisses the dialog and then, if the matching listener is
 * set, passes it the picker's current label.
 */
package com.org.bestcandy.candypatient.common.dialogs.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.utils.AppInfoUtil;
import com.org.bestcandy.candypatient.common.widgets.timeview.KukiPicker;

import java.util.ArrayList;

public class StringPickerDialog  extends Dialog{
	private OnCancelPressedListener cancelPressedListener;
	private OnConfirmPressedListener confirmPressedListener;
	private KukiPicker picker_period;
	private TextView tv_cancel;
	private TextView tv_confirm;
	/**
	 * Holds the eight period labels given to the picker; it is filled once in setDateDefault and
	 * not changed afterwards.
	 */
	private ArrayList<String> timeStrs = null;
	public StringPickerDialog(Context context) {
		super(context);
		// Window features must be requested before any content is set, so this runs ahead of the
		// setContentView call in initWidgets.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.BOTTOM);
		// A fully transparent window background, so only the inflated layout's own drawing shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		initWidgets(context);
		setDateDefault();
		addListeners();
	}
	
	
	/**
	 * 初始化所有的控件
	 * @param context
	 */
	private void initWidgets(Context context){
		View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_period, null);
		setContentView(rootView);
		
		picker_period = (KukiPicker) rootView.findViewById(R.id.picker_period);	
		tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
		tv_confirm = (TextView) rootView.findViewById(R.id.tv_confirm);
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = AppInfoUtil.getScreenWidth();
		getWindow().setAttributes(params);
	}
	
	
	/**
	 * 设置可选的时段，并默认选中第一项
	 */
	private void setDateDefault(){
		// Double-brace initialisation makes an anonymous ArrayList subclass whose initializer adds
		// the labels in display order, so index 0 is the first label.
		timeStrs = new ArrayList<String>(){{
			this.add("凌晨");
			this.add("空腹");
			this.add("早餐后2小时");
			this.add("午餐前");
			this.add("午餐后2小时");
			this.add("晚餐前");
			this.add("晚餐后2小时");
			this.add("睡前");
		}};
		
		picker_period.setData(timeStrs);
		// Index 0 preselects the first label, so confirming without scrolling returns it.
		picker_period.setCurrentIndex(0);
	}
	
	/**
	 * 添加所有的监听事件
	 */
	private void addListeners(){
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelPressed();
			}
		});
		
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirmPressed();
			}
		});
		
		picker_period.setListener(new KukiPicker.OnCurrentValueChangedListener() {
			@Override
			public void onCurrentValueChanged(String text) {
				
		    }
		});
	}
	
	protected void onCancelPressed() {
		// The dialog is dismissed before the callback runs. The picker object still exists after
		// that, so the listener gets the label that was selected when the button was tapped.
		this.dismiss();
		if(cancelPressedListener != null){
			cancelPressedListener.onCancelPressed(picker_period.currentItem());
		}
	}
	
	protected void onConfirmPressed() {
		this.dismiss();
		if(confirmPressedListener != null){
			confirmPressedListener.onConfirmPressed(picker_period.currentItem());
		}
	}
	
	
	
	/**
	 * Replaces any earlier listener; passing null turns the cancel callback off, because
	 * onCancelPressed checks for null.
	 */
	public void setCancelPressedListener(OnCancelPressedListener onCancelPressedListener){
		this.cancelPressedListener = onCancelPressedListener;
	}
	
	public void setConfirmPressedListener(OnConfirmPressedListener onConfirmPressedListener){
		this.confirmPressedListener = onConfirmPressedListener;
	}
	
	
	/**
	 * 取消的回调接口，回传取消时选中的时段
	 */
	public static interface OnCancelPressedListener{
		public void onCancelPressed(String period);
	}
	
	/**
	 * 确定的回调接口，回传确定时选中的时段
	 */
	public static interface OnConfirmPressedListener{
		public void onConfirmPressed(String period);
	}

}
