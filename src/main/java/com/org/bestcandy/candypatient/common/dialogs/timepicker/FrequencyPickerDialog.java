/*
 * A dialog anchored to the bottom of the screen with one wheel that offers three fixed frequency
 * labels: once, twice and three times a day. The constructor sets up the window, inflates the
 * layout, loads the labels with the first one selected, and then attaches the button listeners.
 * Cancel and confirm both dismiss the dialog and then pass the selected label string to an
 * optional listener.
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
import com.org.bestcandy.candypatient.common.widgets.timeview.KukiPicker;

import java.util.ArrayList;

/**
 * 频率选择框
 *
 */
public class FrequencyPickerDialog extends Dialog {
    private KukiPicker picker_period;
    private TextView tv_cancel, tv_confirm;
    private OnCancelPressedListener cancelPressedListener;
    private OnConfirmPressedListener confirmPressedListener;
    /**
     * Holds the labels shown on the wheel. It is assigned once in setDateDefault during
     * construction.
     */
    private ArrayList<String> frequencyStr = null;

    public FrequencyPickerDialog(Context context) {
        super(context);
        // requestFeature has to come before setContentView in initWidgets, because Android rejects
        // window features once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        initWidgets(context);
        // This must run after initWidgets, because picker_period is only assigned there.
        setDateDefault();
        addListeners();
    }

    private void initWidgets(Context context) {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.dialog_choose_period, null);
        setContentView(rootView);
        picker_period = (KukiPicker) rootView.findViewById(R.id.picker_period);
        tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) rootView.findViewById(R.id.tv_confirm);
        // 指定本对话框的宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A full screen width lets the bottom-gravity dialog span edge to edge.
        params.width = AppInfoUtil.getScreenWidth();
        getWindow().setAttributes(params);
    }

    private void setDateDefault() {
        // Double-brace initialisation: an anonymous ArrayList subclass whose initializer block
        // adds the three labels in wheel order.
        frequencyStr = new ArrayList<String>() {
            {
                add("一天一次");
                add("一天二次");
                add("一天三次");
            }
        };
        picker_period.setData(frequencyStr);
        // Index 0 selects "一天一次" (once a day), so a confirm without scrolling reports that label.
        picker_period.setCurrentIndex(0);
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
        // The listener does nothing, and the selection is read only when a button is pressed.
        picker_period.setListener(new KukiPicker.OnCurrentValueChangedListener() {
            @Override
            public void onCurrentValueChanged(String currentValue) {

            }
        });
    }

    /**
     * Cancel also reports the current selection after dismissing, just as confirm does.
     */
    protected void onCancelPressed() {
        dismiss();
        if (cancelPressedListener != null) {
            cancelPressedListener.onCancelPressed(picker_period.currentItem());
        }
    }


    protected void onConfirmPressed() {
        dismiss();
        if (confirmPressedListener != null) {
            confirmPressedListener.onConfirmPressed(picker_period.currentItem());
        }
    }

    public interface OnCancelPressedListener {
        public void onCancelPressed(String period);
    }

    public interface OnConfirmPressedListener {
        public void onConfirmPressed(String period);
    }

    public void setCancelPressedListener(OnCancelPressedListener listener) {
        this.cancelPressedListener = listener;
    }

    public void setConfirmPressedListener(OnConfirmPressedListener listener) {
        this.confirmPressedListener = listener;
    }
}
