/*
 * Shows a full-width dialog pinned to the bottom of the screen with a scale ruler for picking a
 * weight between 25 and 200, starting at 60. It keeps the layout's own labels as inflated. Ruler
 * changes update a whole-number readout, and confirm dismisses the dialog before passing that
 * whole number as text to the registered listener, if there is one.
 */
package com.org.bestcandy.candypatient.common.dialogs.views;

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
import com.org.bestcandy.candypatient.common.widgets.rulerviews.scaleruler.view.ScaleRulerView;

public class WeightScaleRulerDialog extends Dialog{
	/**
	 * The start value and the lower and upper bounds handed to the ruler; setDefaultValue
	 * overrides only the start value.
	 */
	private float mWeight = 60;
	private float mMaxWeight = 200;
	private float mMinWeight = 25;
	private OnConfirmPressedListener confirmPressedListener;
	private ScaleRulerView scaleWheelView_weight;
	private TextView tv_user_weight_value;
	private TextView tv_confirm;
	
	
	
	public WeightScaleRulerDialog(Context context) {
		super(context);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		initWidgets(context);
		addListeners();
	}
	
	
	/**
	 * 初始化所有的控件
	 * @param context
	 */
	private void initWidgets(Context context){
		View rootView = LayoutInflater.from(context).inflate(R.layout.weight_number_select_dialog, null);
		setContentView(rootView);
		
		tv_confirm = (TextView) rootView.findViewById(R.id.tv_confirm);
		scaleWheelView_weight = (ScaleRulerView) rootView.findViewById(R.id.scaleWheelView_weight);
		tv_user_weight_value = (TextView) rootView.findViewById(R.id.tv_user_weight_value);
		
		// The ruler must be initialised here, before addListeners attaches its change listener in
		// the constructor.
		scaleWheelView_weight.initViewParam(mWeight, mMaxWeight, mMinWeight);
		// The readout starts from the same value as the ruler; the cast turns 60.0 into "60".
		tv_user_weight_value.setText(""+(int)mWeight);
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = AppInfoUtil.getScreenWidth();
		getWindow().setAttributes(params);
	}
	
	/**
	 * 添加所有的监听事件
	 */
	private void addListeners(){
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirmPressed();
			}
		});
		
		scaleWheelView_weight.setValueChangeListener(new ScaleRulerView.OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				// The fraction is dropped on every change, so a ruler value of 64.9 displays as
				// "64".
				tv_user_weight_value.setText(""+(int)value);
			}
		});
	}
	
	/**
	 * Restarts the ruler at the caller's value within the fixed 25 to 200 bounds and refreshes the
	 * readout, so both show the new start.
	 */
	public void setDefaultValue(float defaultVaule){
		scaleWheelView_weight.initViewParam(defaultVaule, mMaxWeight, mMinWeight);
		tv_user_weight_value.setText(""+(int)defaultVaule);
	}
	
	protected void onConfirmPressed() {
		this.dismiss();
		if(confirmPressedListener != null){
			// The ruler is read after dismissing; the int cast means 70.5 reaches the listener as
			// "70".
			confirmPressedListener.onConfirmPressed(""+(int)scaleWheelView_weight.getValue());
		}
	}
	
	public void setConfirmPressedListener(OnConfirmPressedListener onConfirmPressedListener){
		this.confirmPressedListener = onConfirmPressedListener;
	}
	
	
	/**
	 * 确定的回调接口，回传确定时选中的体重
	 */
	public static interface OnConfirmPressedListener{
		public void onConfirmPressed(String weight);
	}
}
