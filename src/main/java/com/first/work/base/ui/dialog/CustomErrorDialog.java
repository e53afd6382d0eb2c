/*
 * Builds an alert-style dialog entirely in code. Each constructor first calls themeInit, which
 * drops the title bar, dims the screen behind and clears the window background. It then calls
 * lazyInit, which stacks a hidden title row, the message row, a thin line and a button row, styles
 * and wires the buttons, sets the content and sizes the window. Later setters change the texts,
 * visibility and alignment of those views. The left button reports CONFIRM and the right one
 * CANCEL to the OnClickListener, and both dismiss the dialog.
 */
package com.first.work.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.work.common.utils.StringUtils;

/**
 * <p>Title:模仿系统弹出。AlertDialog  </p>
 */
public class CustomErrorDialog extends Dialog {

    /**
     * Log tag for the width messages in setWidthScale.
     */
    private static final String Tag = CustomErrorDialog.class.getSimpleName();
    private Context context;
    private LinearLayout parentLayer, layer_1, layer_2, layer_3;
    private Button btnLeft, btnRight;
    /**
     * Default texts, used until a setter or constructor argument replaces them.
     */
    private String titleStr = "提示";
    private String msgStr = "这是一个消息框";
    private String btnLeftStr = "确 认";
    private String btnRightStr = "取 消";
    private TextView tvTitle, tvMsg;
    /**
     * Corner radius in dp; lazyInit overwrites it with the pixel value, so every later read treats
     * it as pixels.
     */
    private float childRadius = 5;
    /**
     * Hex strings read by Color.parseColor; the title and normal backgrounds are white, pressed
     * buttons and lines gray.
     */
    private String COLOR_TITLE = "#ffffff";
    private String COLOR_MSG = "#FFFFFF";
    private String COLOR_NORMAL = "#FFFFFF";
    private String COLOR_PRESSED = "#C0C0C0";
    private String COLOR_DARK_LINE = "#C0C0C0";
    private GradientDrawable bgTitle, bgPressed, bgLayer3, bgNormal;
    private StateListDrawable left_sld, right_sld;
    private View line, ver_line;
    /**
     * Text sizes passed to setTextSize(float), which reads them in sp.
     */
    private int BTN_SIZE = 16, TITLE_SIZE = 16, MSG_SIZE = 16;
    /**
     * Optional; when null, button clicks only dismiss the dialog.
     */
    private OnClickListener clickListener;

    /**
     * Flags passed to OnClickListener.onClick: CONFIRM from the left button, CANCEL from the
     * right.
     */
    public static final int CONFIRM = 1, CANCEL = 2;

    /**
     * When strings are given, str[0] becomes the left label and str[1] the right label, so callers
     * pass both; an empty varargs call keeps the defaults.
     */
    public CustomErrorDialog(Context context,String ... str) {
        super(context);
        this.context = context;
        if (str!=null&&str.length>0){
            btnLeftStr = str[0];
            btnRightStr = str[1];
        }
        // themeInit must precede lazyInit because window features can only be requested before
        // setContentView.
        themeInit();
        lazyInit();
    }

    public CustomErrorDialog(Context context) {
        super(context);
        this.context = context;
        themeInit();
        lazyInit();
    }

    /**
     * Returns the same context as getContextInfo.
     */
    public Context getContentContext() {
        return context;
    }

    private void lazyInit() {
        // Converts the 5 dp default to pixels: at density 2.0 it becomes 10.
        childRadius = dp2px(childRadius);
        parentLayer = new LinearLayout(context);
        parentLayer.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams parent_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parentLayer.setLayoutParams(parent_params);
        parentLayer.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));                //背景色透明

        layer_1 = new LinearLayout(context);
        layer_1.setOrientation(LinearLayout.HORIZONTAL);
        layer_1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout.LayoutParams layer_1_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layer_1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        parentLayer.addView(layer_1, layer_1_params);
        // The title row starts hidden; setTitle shows it for a non-empty title.
        layer_1.setVisibility(View.GONE);
        tvTitle = new TextView(context);
        tvTitle.setText(titleStr);
        tvTitle.setTextSize(TITLE_SIZE);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        bgTitle = new GradientDrawable();
        bgTitle.setShape(GradientDrawable.RECTANGLE);
        bgTitle.setColor(Color.parseColor(COLOR_TITLE));
        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the top corners are rounded.
        float[] radius = new float[]{childRadius, childRadius, childRadius, childRadius, 0, 0, 0, 0};
        bgTitle.setCornerRadii(radius);
        tvTitle.setBackgroundDrawable(bgTitle);
        tvTitle.setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
        tvTitle.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams title_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(45));
        layer_1.addView(tvTitle, title_params);

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor(COLOR_DARK_LINE));
        LinearLayout.LayoutParams divider_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(1));

        layer_2 = new LinearLayout(context);
        layer_2.setOrientation(LinearLayout.HORIZONTAL);
        layer_2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout.LayoutParams layer_2_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parentLayer.addView(layer_2, layer_2_params);

        tvMsg = new TextView(context);
        tvMsg.setText(msgStr);
        tvMsg.setTextSize(MSG_SIZE);
        tvMsg.setTextColor(Color.BLACK);
        tvMsg.setGravity(Gravity.CENTER);
        // Shares the top-rounded bgTitle, so the message forms the rounded top of the card while
        // the title row is hidden.
        tvMsg.setBackgroundDrawable(bgTitle);
        tvMsg.setPadding(dp2px(5), dp2px(15), dp2px(5), dp2px(20));
        LinearLayout.LayoutParams msg_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layer_2.addView(tvMsg, msg_params);

        // A full-width, 1 dp tall line between the message and the button row.
        ver_line = new View(context);
        ver_line.setBackgroundColor(Color.parseColor(COLOR_DARK_LINE));
        LinearLayout.LayoutParams ver_line_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(1));
        parentLayer.addView(ver_line, ver_line_params);
        layer_3 = new LinearLayout(context);
        layer_3.setOrientation(LinearLayout.HORIZONTAL);
        bgLayer3 = new GradientDrawable();
        bgLayer3.setColor(Color.WHITE);
        // Only the bottom corners are rounded, closing the card below the buttons.
        bgLayer3.setCornerRadii(new float[]{0, 0, 0, 0, childRadius, childRadius, childRadius, childRadius});
        layer_3.setBackgroundDrawable(bgLayer3);
        LinearLayout.LayoutParams layer_3_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(45));
        parentLayer.addView(layer_3, layer_3_params);

        // btnRight is added to the row first, so it appears at the left edge, with btnLeft after
        // the line on the right.
        btnRight = new Button(context);
        btnRight.setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
        btnRight.setGravity(Gravity.CENTER);
        btnRight.setTextSize(BTN_SIZE);
        btnRight.setText(btnRightStr);
        btnRight.setTextColor(Color.parseColor("#049ff1"));
        LinearLayout.LayoutParams right_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Equal weights on both buttons split the row between them; when btnLeft is GONE, btnRight
        // takes the whole row.
        right_params.weight = 1;
        layer_3.addView(btnRight, right_params);


        line = new View(context);
        line.setBackgroundColor(Color.parseColor(COLOR_DARK_LINE));
        LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(dp2px(1), ViewGroup.LayoutParams.MATCH_PARENT);
        layer_3.addView(line, line_params);

        btnLeft = new Button(context);
        btnLeft.setText(btnLeftStr);
        btnLeft.setTextSize(BTN_SIZE);
        btnLeft.setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
        btnLeft.setGravity(Gravity.CENTER);
        btnLeft.setTextColor(Color.parseColor("#049ff1"));
        LinearLayout.LayoutParams left_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        left_params.weight = 1;
        layer_3.addView(btnLeft, left_params);
        // These run only after both buttons exist, since both calls use btnLeft and btnRight.
        btnColorInit();
        actionInit();
        setContentView(parentLayer);
        setWidthScale();
    }

    /**
     * A title that StringUtils.isEmpty does not report as empty shows the title row and gives the
     * message a plain white background, since the title now forms the rounded top. Otherwise the
     * row is hidden and the message takes bgTitle back.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
        if (!StringUtils.isEmpty(title)) {
            layer_1.setVisibility(View.VISIBLE);
            tvMsg.setBackgroundColor(Color.WHITE);
        } else {
            layer_1.setVisibility(View.GONE);
            tvMsg.setBackgroundDrawable(bgTitle);
        }
    }

    /**
     * 设置为两个按钮
     */
    public void setTwiceSelector() {
        btnRight.setVisibility(View.VISIBLE);
        btnLeft.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }

    /**
     * 设置隐藏一个按钮
     */
    public void setOnceSelector(String str) {
        // Hides btnLeft and the line so btnRight fills the row; that single button still reports
        // CANCEL. A null str becomes "确定".
        line.setVisibility(View.GONE);
        btnRight.setVisibility(View.VISIBLE);
        btnLeft.setVisibility(View.GONE);
        str = str==null? "确定":str;
        btnRight.setText(str);
    }

    /**
     * 设置左边按钮文字
     */
    public void setLeftStr(String str) {
        str = str==null? "确定":str;
        btnLeft.setText(str);
    }

    /**
     * 设置详细说明是否居中对齐
     */
    public void setMsgCenter(boolean isCenter){
        if(isCenter) {
            tvMsg.setGravity(Gravity.CENTER);
        }
        else{
            tvMsg.setGravity(Gravity.LEFT);
        }
    }

    /**
     * 设置右边按钮文字
     */
    public void setRightStr(String str) {
        str = str==null? "取消":str;
        btnRight.setText(str);
    }

    /**
     * Builds one pressed and one normal drawable, both rounded on all corners, and shares them
     * between two StateListDrawables, one per button.
     */
    private void btnColorInit() {
        bgNormal = new GradientDrawable();
        float[] radius_Normal = new float[]{childRadius, childRadius, childRadius, childRadius, childRadius, childRadius, childRadius, childRadius};
        bgNormal.setCornerRadii(radius_Normal);
        bgNormal.setColor(Color.parseColor(COLOR_NORMAL));
        bgPressed = new GradientDrawable();
        float[] radius_Normal2 = new float[]{childRadius, childRadius, childRadius, childRadius, childRadius, childRadius, childRadius, childRadius};
        bgPressed.setCornerRadii(radius_Normal2);
        bgPressed.setColor(Color.parseColor(COLOR_PRESSED));
        right_sld = new StateListDrawable();
        // The pressed state shows the gray COLOR_PRESSED, the not-pressed state the white
        // COLOR_NORMAL.
        right_sld.addState(
                new int[]{android.R.attr.state_pressed},
                bgPressed);
        right_sld.addState(
                new int[]{-android.R.attr.state_pressed},
                bgNormal);
        left_sld = new StateListDrawable();
        left_sld.addState(
                new int[]{android.R.attr.state_pressed},
                bgPressed);
        left_sld.addState(
                new int[]{-android.R.attr.state_pressed},
                bgNormal);
        btnLeft.setBackgroundDrawable(left_sld);
        btnRight.setBackgroundDrawable(right_sld);
    }

    /**
     * Makes the window three quarters of the screen width, as tall as its content, and centred.
     */
    private void setWidthScale() {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float widthPixels = dm.widthPixels;
        // For example, a 1080 px wide screen gives 810 px, truncated to int.
        float widthPixels1 = widthPixels * 3 / 4;
        Log.d(Tag, "window width " + widthPixels);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) widthPixels1;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Log.d(Tag, "window width is " + params.width);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(params);
    }

    private void actionInit() {
        // Each click notifies the listener first, if one is set, then dismisses the dialog whether
        // or not a listener exists.
        btnLeft.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(CONFIRM);
                }
                dismiss();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(CANCEL);
                }
                dismiss();
            }
        });
    }

    private void themeInit() {
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Dims the activity behind the dialog; the transparent window background below lets only
        // the built layers show.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));    //背景色透明

    }

    /**
     * Stores the text and updates the message view; tvMsg exists only after lazyInit, which both
     * constructors run.
     */
    public void setErrorMsg(String msg) {
        this.msgStr = msg;
        tvMsg.setText(msgStr);
    }

    /**
     * Replaces any earlier listener; null turns notifications off.
     */
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Multiplies by the screen density and truncates: 5 dp at density 1.5 gives 7.5, returned as
     * 7.
     */
    private int dp2px(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    /**
     * Callback that receives CONFIRM or CANCEL from the button clicks.
     */
    public interface OnClickListener {
        void onClick(int flag);
    }
    public Context getContextInfo() {
        return context;
    }
}
