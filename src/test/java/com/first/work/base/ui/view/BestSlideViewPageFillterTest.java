/*
 * Tests BestSlideViewPageFillter inside a real activity layout. It covers a tap before any images
 * are set, a left fling with two banners on one screen, an empty image list with auto-move
 * switched on, and the same list passed to setImage twice. Helpers build a framed 480 by 200
 * banner, make a fling out of MotionEvents, and read the ViewFlipper's displayed child. The image
 * URLs point at the local host, so nothing external is fetched, and only the flipper's children
 * and index are checked.
 */
package com.first.work.base.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.first.work.baseui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BestSlideViewPageFillterTest {

    /** A banner in a frame on the screen, as a page's layout holds it; images only if given. */
    private static BestSlideViewPageFillter banner(LinearLayout screen, String... images) {
        FrameLayout frame = new FrameLayout(screen.getContext());
        BestSlideViewPageFillter banner = new BestSlideViewPageFillter(screen.getContext());
        frame.addView(banner);
        // Each banner gets a fixed 480 by 200 slot, so the touch points used below (x from 100 to
        // 400, y at 100) fall inside it.
        screen.addView(frame, new LinearLayout.LayoutParams(480, 200));
        if (images.length > 0) {
            banner.setImage(new ArrayList<String>(Arrays.asList(images)));
        }
        return banner;
    }

    /** A quick swipe to the left across the banner. */
    private static void fling(BestSlideViewPageFillter banner) {
        long t = SystemClock.uptimeMillis();
        // Moves from x 400 to x 100 in 100-pixel steps 10 ms apart: 300 pixels in 40 ms, about
        // 7500 pixels a second, all at y 100.
        float[] xs = {400, 300, 200, 100};
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], 100, 0));
        for (int i = 1; i < xs.length; i++) {
            banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, xs[i], 100, 0));
        }
        // The UP comes at the last MOVE position, 40 ms after the DOWN, and ends the gesture.
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, xs[xs.length - 1], 100, 0));
    }

    private static int shown(BestSlideViewPageFillter banner) {
        // The flipper is found by its R.id inside the given banner, so each banner reports only
        // its own index.
        return ((ViewFlipper) banner.findViewById(R.id.viewFlipper)).getDisplayedChild();
    }

    /** A banner takes a tap before its images come; with two banners on a screen, a fling turns the one it lands on. */
    @Test
    public void aFlingTurnsOnlyTheBannerItLandsOn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(screen);
        BestSlideViewPageFillter waiting = banner(screen);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at one point 50 ms apart form a tap on a banner with no images yet;
        // this passes if nothing throws.
        waiting.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        waiting.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));

        BestSlideViewPageFillter first = banner(screen, "http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png");
        BestSlideViewPageFillter second = banner(screen, "http://127.0.0.1:9/c.png", "http://127.0.0.1:9/d.png");
        fling(first);
        assertEquals(1, shown(first));
        // Only first was flung, so second staying at index 0 shows the gesture did not turn a
        // banner it was not sent to.
        assertEquals(0, shown(second));
    }

    /** A banner with an empty image list does not turn by itself, and does not crash. */
    @Test
    public void anEmptyBannerStaysStill() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout screen = new LinearLayout(activity);
        activity.setContentView(screen);
        BestSlideViewPageFillter banner = banner(screen);
        banner.setImage(new ArrayList<String>());
        // Auto-move with an interval of 10; the 100 ms sleep followed by idling the main looper
        // lets any turns posted by then run.
        banner.setAutoMove(true, 10);
        try {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Placed in finally so the timer stops even if idling throws.
            banner.stopTimer();
        }
        // An empty list leaves the flipper with no children, and reaching this line means no turn
        // threw.
        assertEquals(0, ((ViewFlipper) banner.findViewById(R.id.viewFlipper)).getChildCount());
    }

    /** Handing the banner its own list again keeps the images, and the caller's earlier list keeps its items. */
    @Test
    public void theSameListGivenAgainStillShowsItsImages() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout screen = new LinearLayout(activity);
        activity.setContentView(screen);
        BestSlideViewPageFillter banner = banner(screen);
        ArrayList<String> first = new ArrayList<String>(Arrays.asList("http://127.0.0.1:9/a.png"));
        ArrayList<String> images = new ArrayList<String>(Arrays.asList("http://127.0.0.1:9/b.png", "http://127.0.0.1:9/c.png"));
        banner.setImage(first);
        banner.setImage(images);
        // The same list is passed twice in a row. Two children and the unchanged sizes of both
        // lists show that setImage neither drops the images nor alters any list handed to it.
        banner.setImage(images);
        assertEquals(2, ((ViewFlipper) banner.findViewById(R.id.viewFlipper)).getChildCount());
        assertEquals(2, images.size());
        assertEquals(1, first.size());
    }
}
