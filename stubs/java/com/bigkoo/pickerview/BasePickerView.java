// Stand-in for Android-PickerView 3 (com.bigkoo.pickerview), not served: what OptionsPickerView and
// TimePickerView share. A Dialog (at the bottom unless isDialog) holding the custom layout given to
// Builder.setLayoutRes, or a plain title bar with cancel and submit built in code, and the wheels: those
// WheelViews the custom layout holds, else a row of new ones below it.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;

import java.util.ArrayList;
import java.util.List;

abstract class BasePickerView {

    /** The Builders' settings. */
    static class Style {
        int layoutRes;
        CustomListener customListener;
        boolean isDialog;
        int dividerColor;
        String titleText = "";
        int titleColor = Color.BLACK;
        int titleBgColor = 0xFFF5F5F5;
        int cancelColor = 0xFF057DFF;
        int submitColor = 0xFF057DFF;
        int bgColor = Color.WHITE;
        int contentTextSize = 18;
        int textColorCenter = 0xFF2A2A2A;
    }

    final Context context;
    final WheelView[] wheels;
    private final Dialog dialog;
    View clickView;

    BasePickerView(Context context, Style style, int wheelCount) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(style.bgColor);
        List<WheelView> found = new ArrayList<WheelView>();
        if (style.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(style.layoutRes, root, false);
            root.addView(custom);
            collect(custom, found);
            if (style.customListener != null) {
                style.customListener.customLayout(custom);
            }
        } else {
            root.addView(titleBar(style));
        }
        wheels = new WheelView[wheelCount];
        LinearLayout row = null;
        // Unlike Android-PickerView, which finds the wheels in a custom layout by the library's
        // own view ids, this stub takes the layout's WheelViews in depth-first order, whatever
        // their ids. If the layout holds fewer than wheelCount of them, it builds a fresh row of
        // wheels instead.
        if (found.size() < wheelCount) {
            row = new LinearLayout(context);
            root.addView(row);
        }
        for (int i = 0; i < wheelCount; i++) {
            WheelView wheel = row == null ? found.get(i) : new WheelView(context);
            if (row != null) {
                row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            wheel.setDividerColor(style.dividerColor);
            wheel.setTextColor(style.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, style.contentTextSize,
                    context.getResources().getDisplayMetrics()));
            wheels[i] = wheel;
        }

        // Unlike Android-PickerView, which without isDialog adds the picker to the activity's
        // content view, this stub always uses a Dialog. Without isDialog, it places that Dialog at
        // the bottom at full width.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (!style.isDialog && window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static void collect(View view, List<WheelView> out) {
        if (view instanceof WheelView) {
            out.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private View titleBar(Style style) {
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(style.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", style.cancelColor);
        TextView title = barText(style.titleText, style.titleColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText("确定", style.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        return bar;
    }

    private TextView barText(String text, int color) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(text);
        tv.setTextColor(color);
        return tv;
    }

    /** Hands the wheels' selection to the Builder's listener. */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    /** Shows the picker; v comes back to the listener. */
    public void show(View v) {
        clickView = v;
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
