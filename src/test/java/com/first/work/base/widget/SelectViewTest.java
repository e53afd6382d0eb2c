/*
 * Draws a SelectView onto a bitmap canvas and reads back the recorded text calls, to check that a
 * colour set after the view is built is the paint colour of its drawn entries.
 */
package com.first.work.base.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectViewTest {

    /** A colour set after the view is built is the colour its entries are drawn in. */
    @Test
    public void theEntriesAreDrawnInTheColourSetLater() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SelectView select = new SelectView(activity);
        select.setData(new ArrayList<String>(Arrays.asList("一", "二", "三")));
        // Called after construction and setData, so the colour must reach entries the view already
        // holds.
        select.setmColor(Color.RED);
        select.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Measured and laid out at exactly 200 by 400, the same size as the bitmap drawn into.
        select.layout(0, 0, 200, 400);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888));
        select.draw(canvas);
        // The first text drawn is "二", the middle one of the three entries.
        assertEquals("二", shadowOf(canvas).getDrawnTextEvent(0).text);
        // Only the RGB bits are compared, since the drawn entry's alpha may differ from the colour
        // that was set.
        assertEquals(Color.RED & 0xffffff, shadowOf(canvas).getDrawnTextEvent(0).paint.getColor() & 0xffffff);
    }
}
