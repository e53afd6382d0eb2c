// Stand-in for Android-PickerView 3 (com.bigkoo.pickerview), not served: one wheel of a picker, here a
// NumberPicker over a list of texts; its divider lines take the picker's divider colour.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class WheelView extends NumberPicker {

    public enum DividerType {
        FILL, WRAP
    }

    private final Paint divider = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        divider.setColor(0);
        divider.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** Shows these texts; the selection is kept where it still fits. */
    public void setItems(List<String> items) {
        int keep = getValue();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        setDisplayedValues(items.isEmpty() ? new String[] {""} : items.toArray(new String[0]));
        setValue(Math.min(keep, getMaxValue()));
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public void setDividerColor(int color) {
        divider.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (divider.getColor() != 0) {
            float h = getHeight();
            canvas.drawLine(0, h / 3, getWidth(), h / 3, divider);
            canvas.drawLine(0, 2 * h / 3, getWidth(), 2 * h / 3, divider);
        }
    }
}
