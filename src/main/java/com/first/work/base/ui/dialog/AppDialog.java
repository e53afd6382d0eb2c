/*
 * Holds one Dialog built with the R.style.dialog theme. showCantClosProgress fills it with the
 * progress layout and an optional notice, and getInstance returns it for the caller to show or
 * dismiss.
 */
package com.first.work.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.work.baseui.R;

/**
 * <p>Title:加载对话款框；</p>
 */
public class AppDialog {

    private Dialog dialog;

    public AppDialog(Context context){
        dialog = new Dialog(context, R.style.dialog);
    }

    public Dialog getInstance(Context context){
        if (dialog == null){
            dialog = new Dialog(context, R.style.dialog);
        }
        return dialog;
    }

    /**
     * Only builds the content and turns off cancelling by outside touch; it does not show the
     * dialog. A null msg hides the notice line.
     */
    public void showCantClosProgress(Context context, String msg)
    {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        TextView tvDialogNotic = (TextView) v.findViewById(R.id.tv_dialog_notic);
        if (msg != null){
            tvDialogNotic.setText(msg);
            tvDialogNotic.setVisibility(View.VISIBLE);
        }else{
            tvDialogNotic.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Window features must be requested before content is added, so this comes before
        // addContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.addContentView(v, layoutParams);
        dialog.setCanceledOnTouchOutside(false);

    }
}
