/*
 * A dialog anchored to the bottom of the screen that picks a date and time no later than the
 * current moment, using six wheels for year, month, day, hour, minute and second. The constructor
 * sets up the window, inflates the layout and fills every wheel with setDateDefault, which selects
 * the current moment. Only then are the listeners attached. When a wheel changes, the lists of all
 * finer wheels below it are rebuilt, and each list is cut off at today's value when the coarser
 * selections equal the current date. Cancel and confirm both dismiss the dialog and pass the six
 * selected strings to an optional listener.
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
 * 时间选择框
 *
 */
public class DateTimePickerDialog extends Dialog {
    /**
     * The year wheel holds unpadded years. The month, day, hour, minute and second wheels hold
     * two-digit strings such as "03", so every selected value can be read back with
     * Integer.parseInt.
     */
    private KukiPicker picker_year, picker_month, picker_day,
            picker_hour, picker_min,  picker_second;
    private TextView tv_cancel, tv_confirm;
    /**
     * Both listeners stay null until their setters are called, and a null listener makes the
     * matching button only dismiss the dialog.
     */
    private OnCancelPressedListener cancelPressedListener;
    private OnConfirmPressedListener confirmPressedListener;


    public DateTimePickerDialog(Context context) {
        super(context);
        // Android requires requestFeature to run before any content is added, so it has to come
        // before initWidgets calls setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        // A fully transparent colour, so only the inflated layout's own drawing is visible around
        // the wheels.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The wheels are filled inside initWidgets before addListeners runs, so the value-change
        // listeners are attached only after every wheel already holds its default list and
        // selection.
        initWidgets(context);
        addListeners();
    }

    private void initWidgets(Context context) {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.dialog_choose_datetime, null);
        setContentView(rootView);
        picker_year = (KukiPicker) rootView.findViewById(R.id.picker_year);
        picker_month = (KukiPicker) rootView.findViewById(R.id.picker_month);
        picker_day = (KukiPicker) rootView.findViewById(R.id.picker_day);
        picker_hour = (KukiPicker) rootView.findViewById(R.id.picker_hour);
        picker_min = (KukiPicker) rootView.findViewById(R.id.picker_min);
        picker_second = (KukiPicker) rootView.findViewById(R.id.picker_second);
        tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) rootView.findViewById(R.id.tv_confirm);

        // 年月日赋值
        setDateDefault();

        // 指定本对话框的宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Setting the width to the full screen width makes the bottom-gravity dialog stretch edge
        // to edge.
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

        // The rebuilds run from coarse to fine because each one reads the current items of the
        // wheels above it. For example, resetDays parses the month that is selected after
        // monthsInit has replaced the month list. The second wheel is never rebuilt.
        picker_year.setListener(new KukiPicker.OnCurrentValueChangedListener() {
            @Override
            public void onCurrentValueChanged(String currentValue) {
                monthsInit();   // 月份
                resetDays();    // 天数
                hoursInit();    // 小时
                timeInit();     // 分钟
            }
        });
        picker_month.setListener(new KukiPicker.OnCurrentValueChangedListener() {
            @Override
            public void onCurrentValueChanged(String currentValue) {
                resetDays();    // 天数
                hoursInit();    // 小时
                timeInit();     // 分钟
            }
        });
        picker_day.setListener(new KukiPicker.OnCurrentValueChangedListener() {
            @Override
            public void onCurrentValueChanged(String currentValue) {
                hoursInit();    // 小时
                timeInit();     // 分钟
            }
        });
        picker_hour.setListener(new KukiPicker.OnCurrentValueChangedListener() {
            @Override
            public void onCurrentValueChanged(String currentValue) {
                timeInit();     // 分钟
            }
        });
    }

    /**
     * The dialog is dismissed first and the wheels are read afterwards. Cancel reports the same
     * six current values that confirm does.
     */
    protected void onCancelPressed() {
        dismiss();
        if (cancelPressedListener != null) {
            cancelPressedListener.onCancelPressed(picker_year.currentItem(),
                    picker_month.currentItem(), picker_day.currentItem(),
                    picker_hour.currentItem(), picker_min.currentItem(),
                    picker_second.currentItem());
        }
    }


    protected void onConfirmPressed() {
        dismiss();
        if (confirmPressedListener != null) {
            confirmPressedListener.onConfirmPressed(picker_year.currentItem(),
                    picker_month.currentItem(), picker_day.currentItem(),
                    picker_hour.currentItem(), picker_min.currentItem(),
                    picker_second.currentItem());
        }
    }


    /* years */
    protected void yearsInit() {
        // Builds the years from 1949 up to and including the current year, with no padding, so a
        // current year of 2020 gives 72 entries.
        ArrayList<String> years = new ArrayList<String>();
        int yearEnd = TimeUtils.currentYear();
        int yearStart = 1949;
        for (int i = yearStart; i <= yearEnd; i++) {
            years.add(i + "");
        }
        picker_year.setData(years);
    }

    /* month */
    protected void monthsInit() {
        // The month list depends only on whether the selected year is the current one.
        int currentYear = Integer.parseInt(picker_year.currentItem());
        int year = TimeUtils.currentYear();
        int month = TimeUtils.currentMonth();
        ArrayList<String> months = new ArrayList<String>();
        // In the current year the list stops at the current month, so a current month of 5 gives
        // "01" through "05". Any other year gets all twelve months.
        if (year == currentYear) {
            months.clear();
            for (int i = 1; i <= month; i++) {
                if (i < 10) {
                    months.add("0" + i);
                } else {
                    months.add(i + "");
                }
            }
        } else {
            months.clear();
            for (int i = 1; i <= 12; i++) {
                if (i < 10) {
                    months.add("0" + i);
                } else {
                    months.add(i + "");
                }
            }
        }
        picker_month.setData(months);
    }

    /* 复位日期 */
    protected void resetDays() {
        // Parsing strips the padding, so "02" becomes 2 and can be compared with TimeUtils and the
        // month switch below.
        int currentYear = Integer.parseInt(picker_year.currentItem());
        int currentMonth = Integer.parseInt(picker_month.currentItem());

        int year = TimeUtils.currentYear();
        int month = TimeUtils.currentMonth();
        int day = TimeUtils.currentDay();
        boolean isLeapYear = false;
        int nowDay = 30;
        // Gregorian leap rule: a century year is a leap year only if it divides by 400, and any
        // other year is a leap year if it divides by 4. So 1900 is not a leap year (February has
        // 28 days) and 2000 is (29 days).
        if (currentYear % 100 == 0) {
            if (currentYear % 400 == 0) {
                isLeapYear = true;
            }
        } else {
            if (currentYear % 4 == 0) {
                isLeapYear = true;
            }
        }
        // Sets how many days the selected month has. The starting value of 30 would remain only
        // for a month outside 1–12, and the month lists never contain one.
        switch (currentMonth) {
            case 1:
                nowDay = 31;
                break;
            case 2:
                if (isLeapYear) {
                    nowDay = 29;
                } else {
                    nowDay = 28;
                }
                break;
            case 3:
                nowDay = 31;
                break;
            case 4:
                nowDay = 30;
                break;
            case 5:
                nowDay = 31;
                break;
            case 6:
                nowDay = 30;
                break;
            case 7:
                nowDay = 31;
                break;
            case 8:
                nowDay = 31;
                break;
            case 9:
                nowDay = 30;
                break;
            case 10:
                nowDay = 31;
                break;
            case 11:
                nowDay = 30;
                break;
            case 12:
                nowDay = 31;
                break;
        }
        ArrayList<String> days = new ArrayList<String>();
        // When the selected year and month are the current ones, the day list stops at today, so a
        // current day of 15 gives "01" through "15" whatever the length of the month.
        if (year == currentYear && month == currentMonth) {
            days.clear();
            for (int i = 1; i <= day; i++) {
                if (i < 10) {
                    days.add("0" + i);
                } else {
                    days.add(String.valueOf(i));
                }
            }
        } else {
            // reset days
            days.clear();
            for (int i = 1; i <= nowDay; i++) {
                if (i < 10) {
                    days.add("0" + i);
                } else {
                    days.add(String.valueOf(i));
                }
            }
        }
        picker_day.setData(days);
    }

    /* 复位小时 */
    protected void hoursInit() {
        // Reads the three coarser wheels to decide whether the selected date is today.
        int currentYear = Integer.parseInt(picker_year.currentItem());
        int currentMonth = Integer.parseInt(picker_month.currentItem());
        int currentDay = Integer.parseInt(picker_day.currentItem());
        int year = TimeUtils.currentYear();
        int month = TimeUtils.currentMonth();
        int day = TimeUtils.currentDay();
        int hour = TimeUtils.currentHour();
        ArrayList<String> hours = new ArrayList<String>();
        // For today the hours run from "00" up to the current hour, so at 14:xx the list is 00–14.
        // Any other day gets 00–23.
        if (currentYear == year && currentMonth == month
                && currentDay == day) {
            hours.clear();
            for (int i = 0; i <= hour; i++) {
                if (i < 10) {
                    hours.add("0" + i);
                } else {
                    hours.add(i + "");
                }
            }
        } else {
            hours.clear();
            // 24小时制
            for (int i = 0; i <= 23; i++) {
                if (i < 10) {
                    hours.add("0" + i);
                } else {
                    hours.add(i + "");
                }
            }
        }
        picker_hour.setData(hours);
    }

    /* 复位分钟 */
    protected void timeInit() {
        // Reads all four coarser wheels to decide whether the selected hour is the current hour of
        // today.
        int currentYear = Integer.parseInt(picker_year.currentItem());
        int currentMonth = Integer.parseInt(picker_month.currentItem());
        int currentDay = Integer.parseInt(picker_day.currentItem());
        int currentHour = Integer.parseInt(picker_hour.currentItem());
        int year = TimeUtils.currentYear();
        int month = TimeUtils.currentMonth();
        int day = TimeUtils.currentDay();
        int hour = TimeUtils.currentHour();
        int minute = TimeUtils.currentMinutes();
        ArrayList<String> mins = new ArrayList<String>();
        // Only when year, month, day and hour all match the current moment are the minutes cut off
        // at the current minute, so at 14:07 the list is 00–07. Otherwise the list is 00–59.
        if (currentYear == year && currentMonth == month
                && currentDay == day && currentHour == hour) {
            mins.clear();
            for (int i = 0; i <= minute; i++) {
                if (i < 10) {
                    mins.add("0" + i);
                } else {
                    mins.add("" + i);
                }
            }
        } else {
            mins.clear();
            for (int i = 0; i <= 59; i++) {
                if (i < 10) {
                    mins.add("0" + i);
                } else {
                    mins.add("" + i);
                }
            }
        }
        picker_min.setData(mins);
    }

    /**
     * 时间
     */
    public void setDateDefault() {
        // 年月日赋值
        int year = TimeUtils.currentYear();
        // Each value comes from its own TimeUtils call, and those values both build the lists and
        // give the initial selection.
        int month = TimeUtils.currentMonth();
        int day = TimeUtils.currentDay();
        int hour = TimeUtils.currentHour();
        int minute = TimeUtils.currentMinutes();
        String y;
        String m;
        String d;
        String h;
        String min;
        // Each value is padded to two digits in the same way as the list entries, so
        // setCurrentItem can find it by exact string. For example, month 3 becomes "03".
        if (year < 10) {
            y = "0" + year;
        } else {
            y = year + "";
        }
        if (month < 10) {
            m = "0" + month;
        } else {
            m = month + "";
        }
        if (day < 10) {
            d = "0" + day;
        } else {
            d = day + "";
        }
        if (hour < 10) {
            h = "0" + hour;
        } else {
            h = hour + "";
        }
        if (minute < 10) {
            min = "0" + minute;
        } else {
            min = minute + "";
        }
        // 设置年
        ArrayList<String> years = new ArrayList<String>();
        int yearEnd = year;
        // The same 1949 starting year that yearsInit uses. The current year, which is the last
        // entry, is selected.
        int yearStart = 1949;
        for (int i = yearStart; i <= yearEnd; i++) {
            years.add(i + "");
        }
        picker_year.setData(years);
        picker_year.setCurrentItem(y);
        // 设置月
        ArrayList<String> months = new ArrayList<String>();
        // Because the default selection is the current moment, the month, day, hour and minute
        // lists are capped at the current values. These are the same lists the rebuild methods
        // would produce for the current moment.
        for (int i = 1; i <= month; i++) {
            if (i < 10) {
                months.add("0" + i);
            } else {
                months.add(i + "");
            }
        }
        picker_month.setData(months);
        picker_month.setCurrentItem(m);
        // 设置日
        ArrayList<String> days = new ArrayList<String>();
        for (int i = 1; i <= day; i++) {
            if (i < 10) {
                days.add("0" + i);
            } else {
                days.add(String.valueOf(i));
            }
        }
        picker_day.setData(days);
        picker_day.setCurrentItem(d);
        // 如果是今天 , 不能有大于当前时间小时数 24小时制
        ArrayList<String> hours = new ArrayList<String>();
        for (int i = 0; i <= hour; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add(String.valueOf(i));
            }
        }
        picker_hour.setData(hours);
        picker_hour.setCurrentItem(h);
        // 如果是当前小时,不能有大于当前时间的分钟
        ArrayList<String> minutes = new ArrayList<String>();
        for (int i = 0; i <= minute; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(String.valueOf(i));
            }
        }
        picker_min.setData(minutes);
        picker_min.setCurrentItem(min);

        // Seconds are not tied to the current time. The list is always 00–59 with "00" selected,
        // and no listener changes it.
        ArrayList<String> seconds = new ArrayList<String>();
        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                seconds.add("0" + i);
            } else {
                seconds.add(String.valueOf(i));
            }
        }
        picker_second.setData(seconds);
        picker_second.setCurrentItem("00");
    }


    /**
     * Both callbacks receive the raw wheel strings: an unpadded year and two-digit month, day,
     * hour, minute and second.
     */
    public interface OnCancelPressedListener {
        public void onCancelPressed(String year, String month, String day, String hour, String min, String second);
    }

    public interface OnConfirmPressedListener {
        public void onConfirmPressed(String year, String month, String day, String hour, String min, String second);
    }

    public void setCancelPressedListener(OnCancelPressedListener listener) {
        this.cancelPressedListener = listener;
    }

    public void setConfirmPressedListener(OnConfirmPressedListener listener) {
        this.confirmPressedListener = listener;
    }
}
