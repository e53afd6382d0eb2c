/*
 * Shows a full-width dialog pinned to the bottom of the screen with a scale ruler for picking a
 * height in centimetres between 50 and 220, starting at 160. It reuses a layout whose view ids
 * carry weight names and relabels it with a slanted title and a "cm" unit. While the ruler moves,
 * its value is shown as a whole number. Confirm dismisses the dialog and then passes that whole
 * number as text to the listener, if one is set.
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

public class HeightScaleRulerDialog extends Dialog{
	/**
	 * The start value and bounds are passed to the ruler in initWidgets; setDefaultValue replaces
	 * only the start value and keeps these bounds.
	 */
	private float mHeight = 160;
	private float mMaxHeight = 220;
	private float mMinHeight = 50;
	private OnConfirmPressedListener confirmPressedListener;
	private ScaleRulerView scaleWheelView_height;
	private TextView tv_user_weight_value;
	private TextView tv_confirm;
	private SlantedTextView slantedText;
	private TextView tv_unit;
	
	
	public HeightScaleRulerDialog(Context context) {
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
		scaleWheelView_height = (ScaleRulerView) rootView.findViewById(R.id.scaleWheelView_weight);
		slantedText = (SlantedTextView) rootView.findViewById(R.id.slant_two);
		tv_user_weight_value = (TextView) rootView.findViewById(R.id.tv_user_weight_value);
		tv_unit = (TextView) rootView.findViewById(R.id.tv_unit);
		
		scaleWheelView_height.initViewParam(mHeight, mMaxHeight, mMinHeight);
		// The cast truncates rather than rounds, so 160.0 shows as "160" and a ruler value of
		// 172.9 would show as "172".
		tv_user_weight_value.setText(""+(int)mHeight);
		slantedText.setText("身高");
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
		
		scaleWheelView_height.setValueChangeListener(new ScaleRulerView.OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				// Keeps the readout in step with every change the ruler reports, using the same
				// truncation as the confirm path.
				tv_user_weight_value.setText(""+(int)value);
			}
		});
	}
	
	/**
	 * Re-initialises the ruler with the given start value and the fixed 50 to 220 bounds, then
	 * updates the readout to match; no range check happens in this class.
	 */
	public void setDefaultValue(float defaultVaule){
		scaleWheelView_height.initViewParam(defaultVaule, mMaxHeight, mMinHeight);
		tv_user_weight_value.setText(""+(int)defaultVaule);
	}
	
	protected void onConfirmPressed() {
		this.dismiss();
		if(confirmPressedListener != null){
			// Reads the ruler after dismissing and truncates its value to an int, so 175.6 is sent
			// as "175".
			confirmPressedListener.onConfirmPressed(""+(int)scaleWheelView_height.getValue());
		}
	}
	
	public void setConfirmPressedListener(OnConfirmPressedListener onConfirmPressedListener){
		this.confirmPressedListener = onConfirmPressedListener;
	}
	
	
	/**
	 * 确定的回调接口，回传确定时选中的身高
	 */
	public static interface OnConfirmPressedListener{
		public void onConfirmPressed(String weight);
	}
}
