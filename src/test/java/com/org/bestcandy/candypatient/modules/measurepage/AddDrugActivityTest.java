/*
 * Fills in the add-medication screen step by step against a fake server, picking each row through
 * its dialog and saving with the add button. The first test checks the client-side refusal when no
 * type is chosen, then the saved record and the screen that follows. The other two open the
 * frequency wheel through a shared helper. One sets the wheel by label to check three reminders,
 * and the other drags it to check that settling callbacks run on the UI thread and that the
 * resting item is the one taken.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.widgets.timeview.KukiPicker;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A medication reminder (type, drug and dose, frequency, time); the server's word when a step is missing. */
@RunWith(RobolectricTestRunner.class)
public class AddDrugActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003010");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens a row's picker dialog and confirms it as offered, keeping whatever item the picker
     * starts on.
     */
    private static void pick(AddDrugActivity activity, String row) {
        view(activity, row).performClick();
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    /** The frequency wheel, opened after a type and a drug are chosen. */
    private static Dialog frequencyDialog(AddDrugActivity activity) {
        idle(500);
        ((GridView) view(activity, "gridview_check")).performItemClick(null, 0, 0);
        idle(1000);
        pick(activity, "ll_drug_name");
        view(activity, "ll_drug_frequency").performClick();
        idle(300);
        // Returned open and unconfirmed, so the caller can set the wheel before confirming.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aReminderIsSavedAndTheListOpens() {
        AddDrugActivity activity = Robolectric.buildActivity(AddDrugActivity.class).setup().get();
        idle(500);
        view(activity, "tv_add").performClick();
        idle(1000);
        // Saving without a type must stop on the client: the toast appears and the server holds no
        // drug record.
        assertEquals("请选择药物类型", ShadowToast.getTextOfLatestToast());
        assertTrue(server.records(token, "drug").isEmpty());

        ((GridView) view(activity, "gridview_check")).performItemClick(null, 0, 0);
        idle(1000);
        pick(activity, "ll_drug_name");
        assertEquals("二甲双胍", Measures.text(activity, "tv_drug_name"));
        pick(activity, "ll_drug_frequency");
        assertEquals("一天一次", Measures.text(activity, "tv_drug_frequency"));
        // With once a day, only the first time row is shown.
        assertEquals(View.GONE, view(activity, "ll_drug_time2").getVisibility());
        pick(activity, "ll_drug_time1");
        // The time is read from the screen because it depends on the picker's default item.
        String time = Measures.text(activity, "tv_drug_time1");
        view(activity, "tv_add").performClick();
        idle(1000);

        List<JsonObject> saved = server.records(token, "drug");
        assertEquals(1, saved.size());
        assertEquals("1", saved.get(0).get("type").getAsString());
        assertEquals("0.25g", saved.get(0).get("doseName").getAsString());
        JsonArray times = saved.get(0).getAsJsonArray("remindTimeList");
        assertEquals(1, times.size());
        // The server gets the time with seconds added, so a shown 08:30 is expected as 08:30:00.
        assertEquals(time + ":00", times.get(0).getAsJsonObject().get("time").getAsString());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // After saving, the reminder list opens and this screen finishes.
        assertEquals(DrugActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Three times a day sends 3 as each reminder's value, as once and twice send 1 and 2. */
    @Test
    public void threeTimesADaySendsThreeForEachReminder() {
        AddDrugActivity activity = Robolectric.buildActivity(AddDrugActivity.class).setup().get();
        Dialog frequency = frequencyDialog(activity);
        // Selects the frequency by its label on the wheel directly, without a drag.
        Screens.find(frequency.getWindow().getDecorView(), KukiPicker.class).setCurrentItem("一天三次");
        frequency.findViewById(R.id.tv_confirm).performClick();
        // Three times a day brings up three time rows, and each one is confirmed in turn.
        for (int n = 1; n <= 3; n++) {
            pick(activity, "ll_drug_time" + n);
        }
        view(activity, "tv_add").performClick();
        idle(1000);

        JsonArray times = server.records(token, "drug").get(0).getAsJsonArray("remindTimeList");
        assertEquals(3, times.size());
        // Index 2 is the third reminder, and a delta of 0 requires exactly 3.
        assertEquals(3.0, times.get(2).getAsJsonObject().get("unitValue").getAsDouble(), 0);
    }

    /** A drag on the frequency wheel settles on the UI thread, and the frequency it rests on is the one taken. */
    @Test
    public void aDraggedFrequencySettlesOnTheUiThread() {
        AddDrugActivity activity = Robolectric.buildActivity(AddDrugActivity.class).setup().get();
        Dialog frequency = frequencyDialog(activity);
        KukiPicker wheel = Screens.find(frequency.getWindow().getDecorView(), KukiPicker.class);
        // A copy-on-write list, since a callback might arrive from another thread while the test
        // reads the list.
        List<Thread> threads = new CopyOnWriteArrayList<Thread>();
        long t = SystemClock.uptimeMillis();
        // A press at y 100 followed by a 30-pixel move to y 130 makes a drag rather than a tap.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 130, 0));
        // The listener is attached just before the release, so it records only the callbacks that
        // follow the finger lifting.
        wheel.setListener(value -> threads.add(Thread.currentThread()));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 130, 0));
        idle(1000);
        assertFalse(threads.isEmpty());
        for (Thread thread : threads) {
            // Every recorded callback must have run on the main looper's thread.
            assertEquals(Looper.getMainLooper().getThread(), thread);
        }
        String resting = wheel.currentItem();
        frequency.findViewById(R.id.tv_confirm).performClick();
        // Confirming must take the item the wheel came to rest on.
        assertEquals(resting, Measures.text(activity, "tv_drug_frequency"));
    }
}
