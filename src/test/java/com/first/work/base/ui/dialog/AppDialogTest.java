/*
 * Checks the dialog that showCantClosProgress prepares, first with a message, where the notice
 * view shows that text, and then with null, where the notice view is hidden. Each case uses its
 * own AppDialog, so nothing carries over from the first case to the second.
 */
package com.first.work.base.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.first.work.baseui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppDialogTest {

    /** As LoginPresenter shows its progress dialog while a request runs. */
    @Test
    public void showsProgressDialogWithAndWithoutText() {
        Activity activity = Robolectric.setupActivity(Activity.class);

        AppDialog mDialog = new AppDialog(activity);
        Dialog dialog = mDialog.getInstance(activity);
        // Prepares the instance that getInstance returned, and the test then shows that instance
        // itself, so the latest dialog must be that same object.
        mDialog.showCantClosProgress(activity, "正在加载");
        dialog.show();

        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        TextView notice = (TextView) dialog.findViewById(R.id.tv_dialog_notic);
        assertEquals(View.VISIBLE, notice.getVisibility());
        // The notice text matches the string passed in.
        assertEquals("正在加载", notice.getText().toString());

        AppDialog silent = new AppDialog(activity);
        Dialog second = silent.getInstance(activity);
        silent.showCantClosProgress(activity, null);
        second.show();
        assertTrue(second.isShowing());
        // With a null message the notice is GONE, not just empty.
        assertEquals(View.GONE, second.findViewById(R.id.tv_dialog_notic).getVisibility());
    }
}
