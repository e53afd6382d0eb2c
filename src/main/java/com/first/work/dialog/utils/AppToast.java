/*
 * Builds and shows toasts. makeContext returns a centered toast that uses a custom layout and
 * keeps it in a shared static field. The ShowToast helpers show the platform's plain toast at once
 * and skip a null context.
 */
package com.first.work.dialog.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.common.R;
import com.first.work.screen.utils.ScreenUtils;

public class AppToast {

    private static Toast toast;

    /**
     * Returns the toast without showing it, so the caller must call show(). The y offset is a
     * third of ScreenUtils.HEIGHT: for example, 1920 gives 640.
     */
    public static Toast makeContext(Context con, CharSequence text,
                                    int duration) {
        // Cancels the last toast built here, so it is hidden or never shown once this one replaces
        // it.
        if (toast != null) {
            toast.cancel();
        }
        int height = ScreenUtils.HEIGHT;
        LinearLayout ll = (LinearLayout) LinearLayout.inflate(con,
                R.layout.attend_toast, null);
        TextView tv = (TextView) ll.findViewById(R.id.message);
        tv.setText(text);

        toast = new Toast(con);

        toast.setView(ll);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, height / 3);
        return toast;
    }

    public static void ShowToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void ShowToastById(Context context, int strId) {
        if (context != null) {
            ShowToast(context, context.getString(strId));
        }
    }

    public static void ShowToast(Context context, String text, int time) {
        if (context != null) {
            Toast.makeText(context, text, time).show();
        }
    }

}
