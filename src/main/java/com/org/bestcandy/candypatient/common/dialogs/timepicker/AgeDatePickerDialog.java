/*
 * Shows a bottom-anchored, full-width dialog with three KukiPicker columns for year, month and
 * day, for entering a date from 1900 up to today. The constructor sets up the window, then
 * inflates the layout and fills default lists, then wires listeners. Changing the year rebuilds
 * the month list and then the day list, and changing the month rebuilds the days, so the day count
 * follows month length and leap years and stops at today in the current month. Both buttons
 * dismiss the dialog and then pass the three selected two-digit or four-digit strings to whichever
 * listener is set.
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

public class AgeDatePickerDialog extends Dialog {

	private KukiPicker picker_year, picker_month, picker_day;
	private TextView tv_cancel, tv_confirm;

	public AgeDatePickerDialog(Context context) {
		super(context);
		// requestFeature has to run before setContentView, which initWidgets calls, or Android
		// throws; the ARGB value has alpha 0, so the default window background is replaced by a
		// fully transparent one.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		// initWidgets must run before addListeners, because addListeners dereferences the picker
		// and text fields that initWidgets assigns.
		initWidgets(context);
		addListeners();
	}

	private void initWidgets(Context context) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_date, null);
		setContentView(rootView);
		picker_year = (KukiPicker) rootView.findViewById(R.id.picker_year);
		picker_month = (KukiPicker) rootView.findViewById(R.id.picker_month);
		picker_day = (KukiPicker) rootView.findViewById(R.id.picker_day);
		tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
		tv_confirm = (TextView) rootView.findViewById(R.id.tv_confirm);
		setDateDefault();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Setting the width to the screen width after setContentView makes the bottom-gravity
		// dialog span the whole width.
		params.width = AppInfoUtil.getScreenWidth();
		getWindow().setAttributes(params);
	}

	private void addListeners() {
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
		picker_year.setListener(new KukiPicker.OnCurrentValueChangedListener() {
			@Override
			public void onCurrentValueChanged(String value) {
				// monthsInit has to run before resetDays, because resetDays parses whatever month
				// the picker holds after its list has been rebuilt.
				monthsInit();
				resetDays();
			}
		});
		picker_month.setListener(new KukiPicker.OnCurrentValueChangedListener() {
			@Override
			public void onCurrentValueChanged(String value) {
				resetDays();
			}
		});
	}

	/**
	 * 取消按钮被点击时触发该函数
	 */
	protected void onCancelPressed() {
		// dismiss comes before the callback; the pickers still hold their values, so cancelling
		// also reports the current selection.
		dismiss();
		if (cancelPressedListener != null) {
			String year = picker_year.currentItem();
			String month = picker_month.currentItem();
			String day = picker_day.currentItem();
			cancelPressedListener.onCancelPressed(year, month, day);
		}
	}

	/**
	 * 确定按钮被点击时触发该函数
	 */
	protected void onConfirmPressed() {
		dismiss();
		if (confirmPressedListener != null) {
			String year = picker_year.currentItem();
			String month = picker_month.currentItem();
			String day = picker_day.currentItem();
			confirmPressedListener.onConfirmPressed(year, month, day);
		}
	}

	// 初始化年
	protected void yearsInit() {
		// Builds the years "1900" up to the current year inclusive, so current year Y gives Y -
		// 1899 entries.
		ArrayList<String> arrayList = new ArrayList<String>();
		int min = 1900;
		int max = TimeUtils.currentYear();
		int i = min;
		while(i <= max){
			arrayList.add(i +"");
			i++;
		}
		picker_year.setData(arrayList);
	}

	protected void monthsInit() {
		// parseInt succeeds because every year entry is made of plain digits.
		int selecctedYear = Integer.parseInt(picker_year.currentItem());// 选中年
		int currentYear = TimeUtils.currentYear();
		int currentMonth = TimeUtils.currentMonth();
		ArrayList<String> arrayList = new ArrayList<String>();
		// In the current year only months up to today's month are offered; for example, current
		// month 4 gives "01" to "04". Any other year gives "01" to "12", always as two digits.
		if (currentYear == selecctedYear) {
			arrayList.clear();
			for (int j = 1; j <= currentMonth; j++) {
				if(j < 10){
					arrayList.add("0" + j);
				}else{
					arrayList.add(j+"");
				}
			}
		} else {
			arrayList.clear();
			for (int j = 1; j <= 12; j++) {
				if(j < 10){
					arrayList.add("0" + j);
				}else{
					arrayList.add(j+"");
				}
			}
		}
		picker_month.setData(arrayList);
	}

	protected void resetDays() {
		int selecctedYear = Integer.parseInt(picker_year.currentItem());// 选中年
		// Zero-padded values parse normally; "06" gives 6.
		int selecctedMonth = Integer.parseInt(picker_month.currentItem());// 选中月份
		int currentYear = TimeUtils.currentYear();
		int currentMonth = TimeUtils.currentMonth();
		int currentDay = TimeUtils.currentDay();
		// 判断大小月及是否闰年,用来确定"日"的数据
		int day = 30;
		Boolean flag = false;
		// Century years are tested with %400 and other years with %4, and a result of 0 means
		// leap: 2000 gives 0 (leap), 1900 gives 300 (not leap), 1996 gives 0 (leap).
		switch (selecctedYear % 100 == 0 ? selecctedYear % 400 : selecctedYear % 4) {
			case 0:
				flag = true;
				break;
			default:
				flag = false;
				break;
		}
		// A month outside 1 to 12 keeps the starting value of 30.
		switch (selecctedMonth) {
			case 1:
				day = 31;
				break;
			case 2:
				day = flag ? 29 : 28;
				break;
			case 3:
				day = 31;
				break;
			case 4:
				day = 30;
				break;
			case 5:
				day = 31;
				break;
			case 6:
				day = 30;
				break;
			case 7:
				day = 31;
				break;
			case 8:
				day = 31;
				break;
			case 9:
				day = 30;
				break;
			case 10:
				day = 31;
				break;
			case 11:
				day = 30;
				break;
			case 12:
				day = 31;
				break;
		}
		ArrayList<String> arrayList_day = new ArrayList<String>();
		// When both the year and the month are the current ones, days stop at today; for example,
		// currentDay 9 gives "01" to "09". Otherwise the list runs to the month length, so
		// February of a leap year gives "01" to "29".
		if (currentYear == selecctedYear && currentMonth == selecctedMonth) {
			arrayList_day.clear();
			for (int i = 1; i <= currentDay; i++) {
				String s = i < 10 ? "0" + i : String.valueOf(i);
				arrayList_day.add(s);
			}
		} else {
			arrayList_day.clear();
			for (int i = 1; i <= day; i++) {
				String s = i < 10 ? "0" + i : String.valueOf(i);
				arrayList_day.add(s);
			}
		}

		picker_day.setData(arrayList_day);
	}

	/**
	 * Offers years 1900 to the current year with default "1970", all twelve months with default
	 * "06", and a fixed 30 days with default "15"; 30 is June's length, so the initial day list
	 * fits the default month without calling resetDays.
	 */
	public void setDateDefault() {
		int currentYear = TimeUtils.currentYear();

		//初始化年
		ArrayList<String> arrayList = new ArrayList<String>();
		int i = 1900;
		while (i <= currentYear) {
			arrayList.add(i + "");
			i++;
		}
		picker_year.setData(arrayList);
		picker_year.setCurrentItem("1970"); //设置默认查询年份
		//初始化月
		ArrayList<String> arrayList_month = new ArrayList<String>();
		int j = 1;
		while (j <= 12) {
			if(j < 10){
				arrayList_month.add("0" + j);
			}else{
				arrayList_month.add(j+"");
			}
			j++;
		}
		picker_month.setData(arrayList_month);
		picker_month.setCurrentItem("06");
		//初始化 日
		ArrayList<String> arrayList_day = new ArrayList<String>();

		int k = 1;
		while (k <= 30) {
			if(k < 10){
				arrayList_day.add("0" + k);
			}else{
				arrayList_day.add(k+"");
			}
			k++;
		}
		picker_day.setData(arrayList_day);
		picker_day.setCurrentItem("15");
	}

	/**
	 * 设置取消按钮的回调函数
	 * @param cancelPressedListener
	 */
	public void setCancelPressedListener(OnCancelPressedListener cancelPressedListener) {
		// Replaces any earlier listener; if null is passed, onCancelPressed only dismisses.
		this.cancelPressedListener = cancelPressedListener;
	}

	/**
	 * 设置确定按钮的回调函数
	 * @param confirmPressedListener
	 */
	public void setConfirmPressedListener(OnConfirmPressedListener confirmPressedListener) {
		this.confirmPressedListener = confirmPressedListener;
	}

	/**
	 * Both listeners stay null until their setters are called, and the press handlers skip the
	 * callback while they are null.
	 */
	private OnCancelPressedListener cancelPressedListener;//取消监听器

	private OnConfirmPressedListener confirmPressedListener;//确认监听器

	/**
	 * 取消按钮的监听事件
	 */
	public interface OnCancelPressedListener {
		/**
		 * 当 "取消" 按钮被点击时执行
		 * @param year 年，字符串类型
		 * @param month 月，字符串类型
		 * @param day 日，字符串类型
		 */
		void onCancelPressed(String year, String month, String day);
	}

	/**
	 * 确定按钮的监听事件
	 */
	public interface OnConfirmPressedListener {
		/**
		 * 当 "确认" 按钮被点击时执行
		 * @param year 年，字符串类型
		 * @param month 月，字符串类型
		 * @param day 日，字符串类型
		 */
		void onConfirmPressed(String year, String month, String day);
	}
}
