/*
 * Shows a bottom-anchored, full-width dialog with year, month and day KukiPicker columns for
 * picking a date from 2010 through today, starting on today. The constructor sets up the window,
 * then inflates the layout and fills today-based lists, then attaches listeners. A year change
 * rebuilds the months and then the days, and a month change rebuilds the days, so the lists follow
 * month length and leap years and never go past today once either column changes. Cancel and
 * confirm both dismiss the dialog and then hand the selected strings to the listener that was set,
 * if any.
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

public class DatePickerDialog extends Dialog {

	private KukiPicker picker_year, picker_month, picker_day;
	private TextView tv_cancel, tv_confirm;

	public DatePickerDialog(Context context) {
		super(context);
		// Must come before setContentView inside initWidgets, or Android throws; the colour
		// 0x00000000 is fully transparent, so the dialog's default window background is hidden.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Order matters here: addListeners uses the views that initWidgets looks up, so swapping
		// the two calls would dereference null fields.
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
		// Applied after setContentView so the bottom-gravity window is stretched to the full
		// screen width.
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
				// Months are rebuilt first because resetDays reads the month picker's current
				// item, which may change when the month list shrinks to the current month.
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
		// The pickers are read after dismiss; their values are unaffected, so the listener still
		// gets the shown selection.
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
		// Produces "2010" through the current year inclusive; current year Y gives Y - 2009
		// entries.
		ArrayList<String> arrayList = new ArrayList<String>();
		int min = 2010;
		int max = TimeUtils.currentYear();
		int i = min;
		while(i <= max){
			arrayList.add(i +"");
			i++;
		}
		picker_year.setData(arrayList);
	}

	protected void monthsInit() {
		int selecctedYear = Integer.parseInt(picker_year.currentItem());// 选中年
		int currentYear = TimeUtils.currentYear();
		int currentMonth = TimeUtils.currentMonth();
		ArrayList<String> arrayList = new ArrayList<String>();
		// For the current year, the months stop at today's month; for example, currentMonth 3
		// gives "01", "02", "03". Past years list all twelve, each zero-padded to two digits.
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
		int selecctedMonth = Integer.parseInt(picker_month.currentItem());// 选中月份
		int currentYear = TimeUtils.currentYear();
		int currentMonth = TimeUtils.currentMonth();
		int currentDay = TimeUtils.currentDay();
		// 判断大小月及是否闰年,用来确定"日"的数据
		int day = 30;
		Boolean flag = false;
		// Century years need %400 == 0 and other years need %4 == 0: 2000 is leap, 2100 gives 100
		// and is not, 2012 gives 0 and is leap.
		switch (selecctedYear % 100 == 0 ? selecctedYear % 400 : selecctedYear % 4) {
			case 0:
				flag = true;
				break;
			default:
				flag = false;
				break;
		}
		// Any month value outside 1 to 12 leaves day at 30.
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
		// Only the current year and month together cap the days at today, for example currentDay 5
		// gives "01" to "05"; any other month gets its full length, such as "01" to "28" for
		// February in a non-leap year.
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

	public void setDateDefault() {
		int currentYear = TimeUtils.currentYear();
		int currentMonth = TimeUtils.currentMonth();
		int currentDay = TimeUtils.currentDay();
		// For any year of 10 or more the padding branch is not taken, so the year stays its plain
		// decimal form and matches the entries built below.
		String year = currentYear < 10 ? "0" + currentYear : "" + currentYear;
		String month = currentMonth < 10 ? "0" + currentMonth : "" + currentMonth;
		String day = currentDay < 10 ? "0" + currentDay : "" + currentDay;

		//初始化年
		ArrayList<String> arrayList = new ArrayList<String>();
		int i = 2010;
		while (i <= currentYear) {
			arrayList.add(i + "");
			i++;
		}
		picker_year.setData(arrayList);
		picker_year.setCurrentItem(year);
		//初始化月
		ArrayList<String> arrayList_month = new ArrayList<String>();
		int j = 1;
		// Months run only to the current month, because the default year is the current one; for
		// example, currentMonth 5 gives "01" to "05".
		while (j <= currentMonth) {
			if(j < 10){
				arrayList_month.add("0" + j);
			}else{
				arrayList_month.add(j+"");
			}
			j++;
		}
		picker_month.setData(arrayList_month);
		picker_month.setCurrentItem(month);
		//初始化 日
		ArrayList<String> arrayList_day = new ArrayList<String>();
		int k = 1;
		// Days run only to today because the default is today's month; currentDay 12 gives "01" to
		// "12", which matches what resetDays would build for today.
		while (k <= currentDay) {
			String s = k < 10 ? "0" + k : String.valueOf(k);
			arrayList_day.add(s);
			k++;
		}
		picker_day.setData(arrayList_day);
		picker_day.setCurrentItem(day);
	}

	/**
	 * 设置取消按钮的回调函数
	 * @param cancelPressedListener
	 */
	public void setCancelPressedListener(OnCancelPressedListener cancelPressedListener) {
		// Replaces any earlier listener; passing null turns the callback off, since
		// onCancelPressed checks for null.
		this.cancelPressedListener = cancelPressedListener;
	}

	/**
	 * 设置确定按钮的回调函数
	 * @param confirmPressedListener
	 */
	public void setConfirmPressedListener(OnConfirmPressedListener confirmPressedListener) {
		// Replaces any earlier listener; onConfirmPressed checks for null before calling it.
		this.confirmPressedListener = confirmPressedListener;
	}

	/**
	 * Both listeners stay null until set; until then the buttons only dismiss the dialog.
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
