/*
 * Builds a message dialog entirely in code: a text area above a row holding cancel and confirm
 * buttons. All backgrounds and the text color list are static and built once in the static
 * initializer, so every instance shares them. The constructor applies window settings before
 * building the views, and the setters change the text afterwards. setOneOperation and
 * setTwoOperation switch between one full-width confirm button and the two-button row. Either
 * button closes the dialog first and then reports the press to the optional listener.
 */
package com.org.bestcandy.candypatient.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.bestcandy.candypatient.application.CandyApplication;

public class ErrorView extends Dialog {

    private LinearLayout rootView;
    private TextView errorContentTv;
    private LinearLayout operationView;
    private TextView cancelTv;
    private TextView confirmTv;

    /**
     * Optional; when it is null, button presses only close the dialog.
     */
    private ErrorOpeartionListener listener;

    /**
     * These are shared by every instance and built in drawableInit. That method calls dp2px, which
     * reads resources from CandyApplication.getApplication(), so the class must first be loaded
     * once the application object is available.
     */
    private static GradientDrawable rootDr;
    private static StateListDrawable confirmDr;
    private static StateListDrawable cancelDr;
    private static StateListDrawable onceDr;
    private static ColorStateList colors;

    static {
        drawableInit();
    }

    public ErrorView(Context context) {
        super(context);
        // themeInit must run before init, because requestFeature is not allowed after
        // setContentView.
        themeInit();

        init(context);
    }

    private void themeInit() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setGravity(Gravity.CENTER);
        // A ColorDrawable with no color is fully transparent, which hides the default window frame
        // so the rounded rootDr corners show.
        getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    private void init(Context context) {
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundDrawable(rootDr);

        // 错误显示
        LinearLayout.LayoutParams content_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        errorContentTv = new TextView(context);
        errorContentTv.setTextSize(14);
        errorContentTv.setTextColor(Color.parseColor("#686868"));
        errorContentTv.setText("错误消息");
        // Sides get 15 dp, the top 10 dp, and the bottom 20 dp, which leaves room above the button
        // row.
        errorContentTv.setPadding(dp2px(15), dp2px(10), dp2px(15), dp2px(20));
        rootView.addView(errorContentTv, content_params);

        // 操作栏
        LinearLayout.LayoutParams op_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(40));
        op_params.weight = 1;
        operationView = new LinearLayout(context);
        operationView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.addView(operationView, op_params);

        // cancel
        cancelTv = new TextView(context);
        cancelTv.setTextSize(14);
        cancelTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        cancelTv.setTextColor(colors);
        cancelTv.setBackgroundDrawable(cancelDr);
        cancelTv.setText("取消");
        LinearLayout.LayoutParams cancel_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Cancel and confirm both have weight 1, so they split the row in half when both are
        // visible.
        cancel_params.weight = 1;
        operationView.addView(cancelTv, cancel_params);

        // confirm
        LinearLayout.LayoutParams confirm_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        confirm_params.weight = 1;
        confirmTv = new TextView(context);
        confirmTv.setTextSize(14);
        confirmTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        confirmTv.setTextColor(colors);
        confirmTv.setBackgroundDrawable(confirmDr);
        confirmTv.setText("确认");
        operationView.addView(confirmTv, confirm_params);

        setContentView(rootView);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        int screenWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
        params.width = (int) (screenWidthPixels * 0.7f);
        getWindow().setAttributes(params);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is closed before the listener runs, so the listener may safely open
                // another dialog.
                dismiss();
                if(listener != null) {
                    listener.onConfirmPressed();
                }
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
                if(listener != null) {
                    listener.onCancelPressed();
                }
            }
        });
    }

    /**
     * setCornerRadii takes eight values, x and y for top-left, top-right, bottom-right, and
     * bottom-left in that order. Values at indices 6 and 7 round only the bottom-left corner (used
     * by cancel), indices 4 and 5 round the bottom-right (used by confirm), and 4 to 7 round both
     * bottom corners (used by the single button). This makes each button match the bottom corners
     * of the dialog.
     */
    private static void drawableInit() {

        float radius = dp2px(3);

        // 左边圆角
        GradientDrawable leftRadiusDr_Normal = new GradientDrawable();
        leftRadiusDr_Normal.setCornerRadii(new float[] {0, 0 ,0 ,0 , 0, 0, radius, radius});
        leftRadiusDr_Normal.setColor(Color.WHITE);
        // Only the normal states get the 1 px gray border; the pressed states are solid gray with
        // no border.
        leftRadiusDr_Normal.setStroke(1, Color.parseColor("#cccccc"));

        GradientDrawable leftRdiusDr_Pressed = new GradientDrawable();
        leftRdiusDr_Pressed.setCornerRadii(new float[] {0, 0 ,0 ,0 , 0, 0, radius, radius});
        leftRdiusDr_Pressed.setColor(Color.parseColor("#cccccc"));

        // 右边圆角
        GradientDrawable rightRadiusDr_Normal = new GradientDrawable();
        rightRadiusDr_Normal.setCornerRadii(new float[] {0, 0 ,0 ,0 , radius, radius, 0, 0});
        rightRadiusDr_Normal.setColor(Color.WHITE);
        rightRadiusDr_Normal.setStroke(1, Color.parseColor("#cccccc"));

        GradientDrawable rightRadiusDr_Pressed = new GradientDrawable();
        rightRadiusDr_Pressed.setCornerRadii(new float[] {0, 0 ,0 ,0 , radius, radius, 0, 0});
        rightRadiusDr_Pressed.setColor(Color.parseColor("#cccccc"));

        // 底部两角圆角
        GradientDrawable totalRadiusDr_Normal = new GradientDrawable();
        totalRadiusDr_Normal.setCornerRadii(new float[] {0, 0 ,0 ,0 , radius, radius, radius, radius});
        totalRadiusDr_Normal.setColor(Color.WHITE);
        totalRadiusDr_Normal.setStroke(1, Color.parseColor("#cccccc"));

        GradientDrawable totalRadiusDr_Pressed = new GradientDrawable();
        totalRadiusDr_Pressed.setCornerRadii(new float[] {0, 0 ,0 ,0 , radius, radius, radius, radius});
        totalRadiusDr_Pressed.setColor(Color.parseColor("#cccccc"));

        // 根布局背景
        rootDr = new GradientDrawable();
        rootDr.setCornerRadius(radius);
        rootDr.setColor(Color.WHITE);

        // 按钮背景
        confirmDr = new StateListDrawable();
        // A StateListDrawable uses the first state that matches. The negative attribute means "not
        // pressed", so exactly one of the two entries applies at any time.
        confirmDr.addState(new int[] { android.R.attr.state_pressed }, rightRadiusDr_Pressed);
        confirmDr.addState(new int[] { -android.R.attr.state_pressed }, rightRadiusDr_Normal);

        cancelDr = new StateListDrawable();
        cancelDr.addState(new int[] { android.R.attr.state_pressed }, leftRdiusDr_Pressed);
        cancelDr.addState(new int[] { -android.R.attr.state_pressed }, leftRadiusDr_Normal);

        onceDr = new StateListDrawable();
        onceDr.addState(new int[] { android.R.attr.state_pressed }, totalRadiusDr_Pressed);
        onceDr.addState(new int[] { -android.R.attr.state_pressed }, totalRadiusDr_Normal);

        // Text turns white while a button is pressed on the gray background and is gray otherwise;
        // the same list is given to both buttons.
        ColorStateList colorList = new ColorStateList(new int[][] { new int[] { android.R.attr.state_pressed },
                new int[] { -android.R.attr.state_pressed } }, new int[] { Color.WHITE, Color.parseColor("#686868") });

        colors = colorList;
    }

    public void setErrorText(String errorText) {
        errorContentTv.setText(errorText);
    }

    public void setConfirmText(String confirmText) {
        confirmTv.setText(confirmText);
    }

    public void setCancelText(String cancelText) {
        cancelTv.setText(cancelText);
    }
    
    /**
     * Confirm then fills the whole row, so it switches to onceDr, which rounds both bottom
     * corners.
     */
    public void setOneOperation() {
        cancelTv.setVisibility(View.GONE);
        confirmTv.setBackgroundDrawable(onceDr);
    }
    
    /**
     * This restores the layout init builds, with confirm rounded only on its bottom-right corner.
     */
    public void setTwoOperation() {
        cancelTv.setVisibility(View.VISIBLE);
        confirmTv.setBackgroundDrawable(confirmDr);
    }
    
    public void setListener(ErrorOpeartionListener listener) {
        this.listener = listener;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 3 dp gives 4.5 +
     * 0.5 = 5 px, and at density 2.0, 15 dp gives 30.5, which truncates to 30 px.
     */
    protected static int dp2px(int dpValue) {
        float density = CandyApplication.getApplication().getResources().getDisplayMetrics().density;
        int pxValue = (int) (dpValue * density + 0.5f);
        return pxValue;
    }
    

    public static interface ErrorOpeartionListener {
        void onCancelPressed();
        void onConfirmPressed();
    }
}
