// Stand-in for Android-PickerView 3 (com.bigkoo.pickerview), not served: a picker of one to three linked
// option lists (the second and third follow the choice in the ones before); returnData hands the chosen
// indices to OnOptionsSelectListener. isCenterLabel and setDividerType are taken and not used.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * The Builder gathers the style and the preset indices; the constructor links the first two
 * wheels, which BasePickerView holds, to fill, so turning wheel 0 refills wheel 1 and turning
 * wheel 1 refills wheel 2, each starting again at index 0. fill takes the sub-list under the
 * current choices and hides the wheel when there is none. returnData reports 0 for a hidden wheel.
 * select[2] is only ever 0, since setSelectOptions takes just two indices.
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final int[] select;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    OptionsPickerView(Builder builder) {
        super(builder.context, builder.style, 3);
        listener = builder.listener;
        select = builder.select;
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> fill(1, 0));
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> fill(2, 0));
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wheels[0].setItems(texts(items1));
        wheels[0].setCurrentItem(select[0]);
        fill(1, select[1]);
        wheels[2].setCurrentItem(select[2]);
    }

    /** Refills wheel 1 or 2 from the choice before it, selects index, and refills the next. */
    private void fill(int wheel, int index) {
        List<?> list = null;
        int i1 = wheels[0].getCurrentItem();
        if (wheel == 1 && items2 != null && i1 < items2.size()) {
            list = items2.get(i1);
        } else if (wheel == 2 && items3 != null && i1 < items3.size()
                && wheels[1].getCurrentItem() < items3.get(i1).size()) {
            list = items3.get(i1).get(wheels[1].getCurrentItem());
        }
        wheels[wheel].setVisibility(list == null ? View.GONE : View.VISIBLE);
        wheels[wheel].setItems(texts(list));
        wheels[wheel].setCurrentItem(index);
        if (wheel == 1) {
            fill(2, 0);
        }
    }

    private static List<String> texts(List<?> items) {
        List<String> out = new ArrayList<String>();
        if (items != null) {
            for (Object o : items) {
                out.add(o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o));
            }
        }
        return out;
    }

    @Override
    public void returnData() {
        listener.onOptionsSelect(wheels[0].getCurrentItem(),
                wheels[1].getVisibility() == View.VISIBLE ? wheels[1].getCurrentItem() : 0,
                wheels[2].getVisibility() == View.VISIBLE ? wheels[2].getCurrentItem() : 0, clickView);
    }

    public static class Builder {
        final Context context;
        final OnOptionsSelectListener listener;
        final Style style = new Style();
        final int[] select = new int[3];

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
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

        public Builder setTitleText(String text) {
            style.titleText = text;
            return this;
        }

        public Builder setContentTextSize(int size) {
            style.contentTextSize = size;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            select[0] = option1;
            select[1] = option2;
            return this;
        }

        public Builder setBgColor(int color) {
            style.bgColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            style.titleBgColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            style.titleColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            style.cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            style.submitColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            style.textColorCenter = color;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }
}
