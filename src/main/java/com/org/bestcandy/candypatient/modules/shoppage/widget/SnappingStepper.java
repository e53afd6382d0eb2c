/*
 * Builds the stepper in code. The constructor adds three TextViews in a row and wires "-" and "+"
 * to this class's onClick. onClick moves mValue, redraws the middle text and calls the listener.
 * setText and setMinValue change the state without calling the listener.
 */
package com.org.bestcandy.candypatient.modules.shoppage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.bestcandy.candypatient.modules.shoppage.widget.listener.SnappingStepperValueChangeListener;

/**
 * A quantity stepper: "-", the value, "+". Each tap changes the value by one, never below the
 * minimum value (0 unless set), and reports the new value to the listener.
 */
public class SnappingStepper extends LinearLayout implements View.OnClickListener {
    private final TextView mMinus;
    private final TextView mValueText;
    private final TextView mPlus;
    /**
     * Starts at 0, the int default, which is what the constructor shows before any setText.
     */
    private int mValue;
    /**
     * Only a "-" tap checks this floor; setText can store a value below it.
     */
    private int mMinValue;
    private SnappingStepperValueChangeListener mListener;

    public SnappingStepper(Context context) {
        this(context, null);
    }

    public SnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 8dp to pixels with rounding: at density 2.0, 8*2.0+0.5 = 16.5 becomes 16 pixels
        // at each side, with 8 above and below each label.
        int pad = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
        mMinus = newText("-", pad);
        mValueText = newText(String.valueOf(mValue), pad);
        mPlus = newText("+", pad);
        mMinus.setOnClickListener(this);
        mPlus.setOnClickListener(this);
    }

    private TextView newText(String text, int pad) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        addView(tv);
        return tv;
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
    }

    /**
     * Sets the value shown, given as its decimal text.
     */
    public void setText(String text) {
        // Throws NumberFormatException for text that is not a whole number; the minimum is not
        // checked and the listener is not told.
        mValue = Integer.parseInt(text.trim());
        mValueText.setText(String.valueOf(mValue));
    }

    public void setOnValueChangeListener(SnappingStepperValueChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mMinus) {
            // A value at or below the floor makes "-" do nothing: with a minimum of 1 and a value
            // of 1, the tap returns before the text or the listener change.
            if (mValue <= mMinValue) {
                return;
            }
            mValue--;
        } else {
            mValue++;
        }
        mValueText.setText(String.valueOf(mValue));
        if (mListener != null) {
            mListener.onValueChange(this, mValue);
        }
    }
}
