/*
 * Lays out a 300 by 100 SwipeLayout by hand, with a full-width first child and a 90 px second
 * child. It then feeds onTouch directly: a down at x 250 and moves of 10 px and 10 ms each down to
 * x 150. The test checks the scroll after the moves and the open state after the up.
 */
package com.org.bestcandy.candypatient.common.widgets.listview.swip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeLayoutTest {

    /** A slow drag to the left, 10 px a move, slides the 90 px menu in and leaves it open. */
    @Test
    public void aSlowDragOpensTheMenu() {
        Context context = RuntimeEnvironment.getApplication();
        SwipeLayout item = new SwipeLayout(context);
        item.setLayoutParams(new ViewGroup.LayoutParams(300, 100));
        item.addView(new View(context), new ViewGroup.LayoutParams(300, 100));
        item.addView(new View(context), new ViewGroup.LayoutParams(90, 100));
        item.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        item.layout(0, 0, 300, 100);

        long t = SystemClock.uptimeMillis();
        item.onTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 50, 0));
        // x runs 240, 230, ..., 150, which is ten moves. The event times t + 250 - x come to 10,
        // 20, ..., 100 ms after the down.
        for (int x = 240; x >= 150; x -= 10) {
            item.onTouch(MotionEvent.obtain(t, t + 250 - x, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        // The finger travelled 100 px, but the expected scroll is 80, short of the 90 px menu
        // width.
        assertEquals(80, item.getScrollX());
        // The up comes 20 ms after the last move, at the same x.
        item.onTouch(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 150, 50, 0));
        assertTrue(item.isOpen());
    }
}
