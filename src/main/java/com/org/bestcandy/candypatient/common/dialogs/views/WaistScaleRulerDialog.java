/*
 * Shows a full-width dialog pinned to the bottom of the screen with a scale ruler for picking a
 * waist size in centimetres between 10 and 300, starting at 30. It inflates the same weight-named
 * layout as the height and weight dialogs and sets its own slanted title and "cm" unit. Each ruler
 * change rewrites a whole-number readout. Confirm dismisses the dialog and then gives that whole
 * number as text to the registered listener, if there is one.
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
import com.org.bestcandy.candypatient.common.widgets.rulerviews.scaleruler.view.SlantedTextView;

public class WaistScaleRulerDialog extends Dialog{
	/**
	 * These values set the ruler's start point and its lower and upper bounds; only the start
	 * point can change later, through setDefaultValue.
	 */
	private float mWaist = 30;
	private float mMaxWaist = 300;
	private float mMinWaist = 10;
	private OnConfirmPressedListener confirmPressedListener;
	private ScaleRulerView scaleWheelView_waist;
	private TextView tv_user_weight_value;
	private TextView tv_confirm;
	private SlantedTextView slantedText;
	private TextView tv_unit;
	
	
	public WaistScaleRulerDialog(Context context) {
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
		scaleWheelView_waist = (ScaleRulerView) rootView.findViewById(R.id.scaleWheelView_weight);
		tv_user_weight_value = (TextView) rootView.findViewById(R.id.tv_user_weight_value);
		slantedText = (SlantedTextView) rootView.findViewById(R.id.slant_two);
		tv_unit = (TextView) rootView.findViewById(R.id.tv_unit);
		// The ruler is set up before the readout text, and both use mWaist, so the two agree when
		// the dialog first opens.
		scaleWheelView_waist.initViewParam(mWaist, mMaxWaist, mMinWaist);
		slantedText.setText("腰围");
		// The int cast drops any fraction, so a start value of 30.0 reads "30".
		tv_user_weight_value.setText(""+(int)mWaist);
		tv_unit.setText("cm");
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
		
		scaleWheelView_waist.setValueChangeListener(new ScaleRulerView.OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				// Truncates the same way as the confirm path, so the text shown always equals the
				// string the listener will receive.
				tv_user_weight_value.setText(""+(int)value);
			}
		});
	}
	
	/**
	 * Restarts the ruler at the given value within the unchanged 10 to 300 bounds and refreshes
	 * the readout; call it after construction and before showing the dialog.
	 */
	public void setDefaultValue(float defaultVaule){
		scaleWheelView_waist.initViewParam(defaultVaule, mMaxWaist, mMinWaist);
		tv_user_weight_value.setText(""+(int)defaultVaule);
	}
	
	protected void onConfirmPressed() {
		this.dismiss();
		if(confirmPressedListener != null){
			// The value is read after dismiss and cut to an int, so 82.7 is delivered as "82".
			confirmPressedListener.onConfirmPressed(""+(int)scaleWheelView_waist.getValue());
		}
	}
	
	public void setConfirmPressedListener(OnConfirmPressedListener onConfirmPressedListener){
		this.confirmPressedListener = onConfirmPressedListener;
	}
	
	
	/**
	 * 确定的回调接口，回传确定时选中的腰围
	 */
	public static interface OnConfirmPressedListener{
		public void onConfirmPressed(String weight);
	}
}
