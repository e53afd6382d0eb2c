/*
 * A bottom-anchored, untitled dialog offering two share options and a cancel button. The
 * constructors configure the window, then onCreate inflates dialog_share, stretches the window to
 * the screen width and wires the buttons. Taps on the two share options reach this dialog's
 * onClick, which forwards them to the optional ShareDialogListener, while cancel only dismisses.
 */
package com.org.bestcandy.candypatient.modules.recordpage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.utils.AppInfoUtil;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener {
    private Context context;
    private ShareDialogListener listener;
    private TextView shareWechat;
    private TextView shareWechatmoments;
    private TextView shareCancel;

    public interface ShareDialogListener {
        void onClick(View v);
    }

    public ShareDialog(Context context) {
        super(context);
        this.context = context;
        // requestFeature has to run before any content is set, which is why it sits here ahead of
        // onCreate's setContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setGravity(Gravity.BOTTOM);
        // Colour 0 is fully transparent, so no default dialog background shows behind the layout.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public ShareDialog(Context context, ShareDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        shareWechat = (TextView) findViewById(R.id.share_wechat);
        shareWechatmoments = (TextView) findViewById(R.id.share_wechatmoments);
        shareCancel = (TextView) findViewById(R.id.share_cancel);
        WindowManager.LayoutParams par = this.getWindow().getAttributes();
        // Stretches the dialog to the full screen width read from AppInfoUtil.
        par.width = AppInfoUtil.getScreenWidth();
        this.getWindow().setAttributes(par);
        addListeners();
    }

    private void addListeners() {
        shareWechat.setOnClickListener(this);
        shareWechatmoments.setOnClickListener(this);
        shareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
