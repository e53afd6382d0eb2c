/*
 * Builds a small waiting box in code: a rounded translucent panel with an icon-based ProgressBar
 * beside a text line that setText fills. The window settings run before the views are built
 * because requestFeature must come before setContentView.
 */
package com.org.bestcandy.candypatient.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;

// 请求等待框
public class LoadView extends Dialog {

    private LinearLayout rootView;
    private ProgressBar loadBar;
    private TextView loadTv;

    /**
     * A single background shared by all instances. Its corner radius of 10 is in raw pixels, not
     * dp, and #b0000000 is black with alpha 0xb0 out of 0xff.
     */
    private static GradientDrawable rootDr;
    static {
        rootDr = new GradientDrawable();
        rootDr.setCornerRadius(10);
        rootDr.setColor(Color.parseColor("#b0000000"));
    }

    public LoadView(Context context) {
        super(context);

        themeInit();

        init(context);
    }

    private void themeInit() {
        setCancelable(true);
        // Back can close the box, but touching outside it cannot.
        setCanceledOnTouchOutside(false);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    private void init(Context context) {
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setGravity(Gravity.CENTER);
        // The horizontal padding is 13 dp and the vertical padding is 8 dp, converted with the
        // instance dp2px.
        rootView.setPadding(dp2px(13), dp2px(8), dp2px(13), dp2px(8));
        rootView.setBackgroundDrawable(rootDr);

        loadBar = new ProgressBar(context);
        loadBar.setIndeterminate(false);
        Drawable loadDr = context.getResources().getDrawable(R.drawable.ic_launcher);
        loadBar.setIndeterminateDrawable(loadDr);
        LinearLayout.LayoutParams bar_params = new LinearLayout.LayoutParams(dp2px(20), dp2px(20));
        rootView.addView(loadBar, bar_params);

        loadTv = new TextView(context);
        loadTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        loadTv.setTextSize(14);
        loadTv.setTextColor(Color.parseColor("#989898"));
        LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rootView.addView(loadTv, tv_params);

        setContentView(rootView);

        WindowManager.LayoutParams wp = getWindow().getAttributes();
        // The dim amount is set to zero, so even with FLAG_DIM_BEHIND the content behind is not
        // darkened.
        wp.dimAmount = 0.0f;
        getWindow().setAttributes(wp);
    }

    public void setText(String text) {
        loadTv.setText(text);
    }

    /**
     * Reads density from the dialog's own context, so, unlike the static ErrorView version, it
     * works only after the constructor has set a context. At density 2.0, 13 dp gives 26.5, which
     * truncates to 26 px.
     */
    protected int dp2px(int dpValue) {
        float density = getContext().getResources().getDisplayMetrics().density;
        int pxValue = (int) (dpValue * density + 0.5f);
        return pxValue;
    }
}
