/*
 * Checks ToggleView's touch handling with Robolectric. The view is laid out at 120 by 50 on a real
 * activity and drawn once. A listener then records each state it receives and the thread that
 * delivers it. A down followed by a cancel must leave the listener uncalled. A down followed by an
 * up must report true exactly once, on the main looper's thread. The switch may report some time
 * after the touch, so the test sleeps and idles the main looper instead of asserting straight
 * after the events.
 */
package com.first.work.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToggleViewTest {

    private static void touch(View view, int action) {
        // Both times are the same instant, and (10, 10) lies inside the 120 by 50 bounds. The
        // trailing 0 is the meta state.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    /** Runs the main looper until the switch has told its listener, or 5 s have passed. */
    private static void settle(List<?> calls) throws InterruptedException {
        // Runs at most 100 rounds of 50 ms, about 5 s. The loop stops as soon as the list gains an
        // entry, so a prompt report does not wait the full time.
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A tap slides the switch open and tells the listener on the UI thread; a gesture that a scroller cancels does not. */
    @Test
    public void aTapTogglesAndACancelledTouchDoesNot() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ToggleView toggle = new ToggleView(activity);
        FrameLayout screen = new FrameLayout(activity);
        screen.addView(toggle, new FrameLayout.LayoutParams(120, 50));
        activity.setContentView(screen);
        shadowOf(Looper.getMainLooper()).idle();
        toggle.draw(new Canvas(Bitmap.createBitmap(120, 50, Bitmap.Config.ARGB_8888)));
        List<Thread> threads = new ArrayList<Thread>();
        List<Boolean> states = new ArrayList<Boolean>();
        toggle.setListener(open -> {
            threads.add(Thread.currentThread());
            states.add(open);
        });

        touch(toggle, MotionEvent.ACTION_DOWN);
        touch(toggle, MotionEvent.ACTION_CANCEL);
        // The sleep and idle give a cancelled gesture the same chance to report that a tap gets.
        // The empty check therefore cannot pass just because nothing had run yet.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(states.isEmpty());

        touch(toggle, MotionEvent.ACTION_DOWN);
        touch(toggle, MotionEvent.ACTION_UP);
        settle(states);
        assertEquals(List.of(true), states);
        // The listener stored the thread it ran on, so this shows the report reached the listener
        // on the UI thread.
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
