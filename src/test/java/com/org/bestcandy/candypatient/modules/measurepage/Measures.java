package com.org.bestcandy.candypatient.modules.measurepage;

import static com.org.bestcandy.candypatient.Screens.idle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;

import org.robolectric.shadows.ShadowDialog;

/** What the measurement tests share: moving a ruler as a finger does, the remark dialog, the result dialog. */
final class Measures {
    private Measures() {
    }

    /** Drags a ruler by (dx, dy) pixels from its middle, then draws the screen, which makes the rulers report. */
    static void drag(Activity activity, String ruler, float dx, float dy) {
        View v = Screens.view(activity, ruler);
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        draw(activity);
    }

    static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static String text(Activity activity, String id) {
        return ((TextView) Screens.view(activity, id)).getText().toString();
    }

    /** Writes a remark through the ll_comment dialog, as the measurement screens offer. */
    static void remark(Activity activity, String remark) {
        Screens.view(activity, "ll_comment").performClick();
        idle(300);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_name)).setText(remark);
        d.findViewById(R.id.btn_ok).performClick();
    }

    /** The texts of a list's row, as the list's adapter makes it. */
    static java.util.List<String> row(android.widget.ListView list, int position) {
        return Screens.texts(list.getAdapter().getView(position, null, list));
    }

    /** Long-presses a row and confirms the delete dialog. */
    static void deleteRow(android.widget.ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        result().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1500);
    }

    /** Posts to an endpoint as the app does, with the token. */
    static com.google.gson.JsonObject post(String endpoint, String token, String... pairs) throws Exception {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("token", token);
        for (int i = 0; i < pairs.length; i += 2) {
            body.addProperty(pairs[i], pairs[i + 1]);
        }
        return Screens.post(endpoint, body);
    }

    /** The result dialog shown after a save, or null. */
    static AlertDialog result() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }
}
