/*
 * Checks that AppActionBar.setTitle returns a TextView sized in sp to the number it is given, by
 * comparing pixel sizes against the display's density.
 */
package com.first.work.base.ui.actionbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActionBarTest {

    /** Each title takes the size it is given, also a smaller one after a larger. */
    @Test
    public void aTitleTakesTheGivenSize() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AppActionBar bar = new AppActionBar(activity);
        // Pixels per sp on this display; 18 sp then expects 18 times this value, within 0.01.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, activity.getResources().getDisplayMetrics());
        assertEquals(18 * sp, bar.setTitle("订单", 18).getTextSize(), 0.01);
        // Asked for after the 18 sp title, so a size that can only grow would fail this check.
        TextView small = bar.setTitle("订单详情", 8);
        assertEquals(8 * sp, small.getTextSize(), 0.01);
    }
}
