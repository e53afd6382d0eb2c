// Stand-in for Android-PickerView 3 (com.bigkoo.pickerview), not served: a date/time picker with wheels for
// year, month, day, hour, minute and second (setType says which are shown; hidden ones keep setDate's
// values); returnData hands the chosen date, its day kept within setRangDate, to OnTimeSelectListener.
// isCenterLabel and setDividerType are taken and not used.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final String[] labels;

    TimePickerView(Builder b) {
        super(b.context, b.style, 6);
        listener = b.listener;
        start = b.start;
        end = b.end;
        labels = b.labels;
        Calendar date = b.date != null ? b.date : Calendar.getInstance();
        int firstYear = firstYear();
        int lastYear = end != null ? end.get(Calendar.YEAR) : 2100;
        wheels[0].setItems(numbers(firstYear, lastYear, 0));
        wheels[1].setItems(numbers(1, 12, 1));
        wheels[3].setItems(numbers(0, 23, 3));
        wheels[4].setItems(numbers(0, 59, 4));
        wheels[5].setItems(numbers(0, 59, 5));
        wheels[0].setCurrentItem(date.get(Calendar.YEAR) - firstYear);
        wheels[1].setCurrentItem(date.get(Calendar.MONTH));
        fillDays();
        wheels[2].setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[3].setCurrentItem(date.get(Calendar.HOUR_OF_DAY));
        wheels[4].setCurrentItem(date.get(Calendar.MINUTE));
        wheels[5].setCurrentItem(date.get(Calendar.SECOND));
        for (int i = 0; i < 6; i++) {
            wheels[i].setVisibility(b.type[i] ? View.VISIBLE : View.GONE);
        }
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> fillDays());
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> fillDays());
    }

    private int firstYear() {
        return start != null ? start.get(Calendar.YEAR) : 1900;
    }

    /** Days of the chosen year and month. */
    private void fillDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(firstYear() + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        wheels[2].setItems(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), 2));
    }

    private List<String> numbers(int from, int to, int wheel) {
        List<String> out = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            out.add((i < 10 && wheel > 0 ? "0" + i : String.valueOf(i)) + labels[wheel]);
        }
        return out;
    }

    @Override
    public void returnData() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(firstYear() + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem() + 1,
                wheels[3].getCurrentItem(), wheels[4].getCurrentItem(), wheels[5].getCurrentItem());
        // Unlike Android-PickerView, which limits the wheels themselves to the setRangDate range,
        // this stub offers every month and day of the years in range. Only here does it move an
        // out-of-range date onto the start or end day, keeping the chosen time of day.
        Calendar limit = start != null && day(c) < day(start) ? start : end != null && day(c) > day(end) ? end : null;
        if (limit != null) {
            c.set(limit.get(Calendar.YEAR), limit.get(Calendar.MONTH), limit.get(Calendar.DAY_OF_MONTH));
        }
        listener.onTimeSelect(c.getTime(), clickView);
    }

    private static int day(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    public static class Builder {
        final Context context;
        final OnTimeSelectListener listener;
        final Style style = new Style();
        Calendar date;
        Calendar start;
        Calendar end;
        boolean[] type = {true, true, true, true, true, true};
        /**
         * Unlike Android-PickerView, whose wheels show the library's own unit labels when setLabel
         * is not called, this stub defaults to no labels.
         */
        String[] labels = {"", "", "", "", "", ""};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            start = startDate;
            end = endDate;
            return this;
        }

        /** Which of year, month, day, hours, minutes, seconds are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[] {year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            style.layoutRes = res;
            style.customListener = customListener;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            style.isDialog = isDialog;
            return this;
        }

        public Builder setDividerType(WheelView.DividerType dividerType) {
            return this;
        }

        public Builder setDividerColor(int color) {
            style.dividerColor = color;
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
