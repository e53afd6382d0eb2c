/*
 * Shows an untitled dialog pinned to the bottom of the screen with two scroll pickers for hour and
 * minute, preset to the current time. The constructor inflates the layout and fills both pickers
 * through initWidgets and timeInit, then selects the current time, then wires the buttons. The
 * selection step needs the lists to be loaded already. Cancel and confirm both dismiss the dialog
 * and pass the selected hour and minute strings to the matching listener, if one is set.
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
import com.org.bestcandy.candypatient.common.utils.TimeUtils;
import com.org.bestcandy.candypatient.common.widgets.timeview.KukiPicker;

import java.util.ArrayList;

/**
 * 支持两个滚轮的拾取框
 */
public class TimePickerDialog extends Dialog{
	
	private OnCancelPressedListener cancelPressedListener;
	private OnConfirmPressedListener confirmPressedListener;
	private KukiPicker picker_hour;
	private KukiPicker picker_min;
	private TextView tv_cancel;
	private TextView tv_confirm;
	
	public TimePickerDialog(Context context) {
		super(context);
		// Window features have to be requested before content is set, so this comes ahead of
		// initWidgets.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.BOTTOM);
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
		View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_time, null);
		setContentView(rootView);
		
		picker_hour = (KukiPicker) rootView.findViewById(R.id.picker_hour);	
		picker_min = (KukiPicker) rootView.findViewById(R.id.picker_min);
		tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
		tv_confirm = (TextView) rootView.findViewById(R.id.tv_confirm);
		// Loads the picker data here so that setDateDefault, which the constructor calls next, has
		// entries to choose from.
		timeInit();
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = AppInfoUtil.getScreenWidth();
		getWindow().setAttributes(params);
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
	}
	
	protected void onCancelPressed() {
		this.dismiss();
		if(cancelPressedListener != null){
			// Even on cancel the listener gets the values currently selected, not the ones the
			// dialog opened with.
			cancelPressedListener.onCancelPressed(picker_hour.currentItem(),picker_min.currentItem());
		}
	}
	
	protected void onConfirmPressed() {
		this.dismiss();
		if(confirmPressedListener != null){
			// Both values are sent as the strings stored in the pickers, so the receiver has to
			// parse them before doing any arithmetic.
			confirmPressedListener.onConfirmPressed(picker_hour.currentItem(),picker_min.currentItem());
		}
	}
	
	
	/**
	 * 初始化小时和分钟滚轮的数据
	 */
	void timeInit() {
		ArrayList<String> hours = new ArrayList<String>();
		// Hours run from 0 to 23 inclusive, giving 24 entries written without padding, for example
		// "7" rather than "07".
		for (int i = 0; i <= 23; i++) {
			hours.add("" + i);
		}
		picker_hour.setData(hours);

		ArrayList<String> mins = new ArrayList<String>();
		// Minutes run from 0 to 59 inclusive, giving 60 entries, also without padding.
		for (int i = 0; i <= 59; i++) {
			mins.add("" + i );
		}
		picker_min.setData(mins);
	}
	
	/**
	 * 设置默认显示的时间
	 */
	public void setDateDefault(){
		// This method is public, so calling it again after construction moves both pickers to the
		// time of that call.
		int  hour = TimeUtils.currentHour();
		int min = TimeUtils.currentMinutes();
		// The number is turned into text the same way timeInit builds its entries, so 9:05 becomes
		// "9" and "5" and matches the list items exactly.
		picker_hour.setCurrentItem(""+hour);
		picker_min.setCurrentItem(""+min);
	}
	
	
	
	public void setCancelPressedListener(OnCancelPressedListener onCancelPressedListener){
		this.cancelPressedListener = onCancelPressedListener;
	}
	
	public void setConfirmPressedListener(OnConfirmPressedListener onConfirmPressedListener){
		this.confirmPressedListener = onConfirmPressedListener;
	}
	
	
	/**
	 * 取消的回调接口，回传取消时的时间
	 */
	public static interface OnCancelPressedListener{
		public void onCancelPressed(String hour,String minute);
	}
	
	/**
	 * 确定的回调接口，回传确定时的时间
	 */
	public static interface OnConfirmPressedListener{
		public void onConfirmPressed(String hour,String minute);
	}
	
}
