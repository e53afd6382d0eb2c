/*
 * Tests the exercise log's step upload, which reads the step count and its date from preferences
 * as the screen comes up. The first test seeds today's steps and one 30-minute run. It checks the
 * uploaded count, the day's total, the target and the tip, then deletes the run. The other two
 * tests cover a count dated an earlier day, which is reset to 0 before upload. They also cover a
 * count changed while the screen was paused, which is the one uploaded on resume.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.first.work.common.utils.Common;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

/** The exercise log with today's steps uploaded, its total against the target, deleting an entry. */
@RunWith(RobolectricTestRunner.class)
public class YunDongActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003008");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void todaysStepsAreUploadedAndCountedWithTheExercises() throws Exception {
        // The step date must be today, in the app's own format, or the count is treated as an
        // earlier day's and reset, as the second test shows.
        ShareprefectUtils.saveString(SP.rundate, Common.getDateToString(System.currentTimeMillis()));
        ShareprefectUtils.saveint(SP.runstep, 5000);
        // sportId 3 for 30 minutes is the run counted as 200 kcal in the total.
        Measures.post("addSportRecord", token, "sportId", "3", "minutes", "30",
                "time", LocalDate.now() + " 08:59:00");
        YunDongActivity activity = Robolectric.buildActivity(YunDongActivity.class).setup().get();
        idle(1500);

        // The first steps record holds the seeded 5000, uploaded as the screen loads.
        assertEquals("5000", server.records(token, "steps").get(0).get("steps").getAsString());
        assertEquals("350", Measures.text(activity, "tv_total_kcal")); // 5000 steps × 0.03 + 200 kcal running
        assertEquals("300", Measures.text(activity, "tv_target"));
        assertTrue(Measures.text(activity, "tv_tip").contains("350"));
        ListView list = (ListView) Screens.view(activity, "lv_sport");
        assertTrue(Screens.texts(list).contains("5000"));
        // The run is expected at position 1, the row deleted next.
        assertTrue(Measures.row(list, 1).contains("慢跑"));

        Measures.deleteRow(list, 1);
        assertTrue(server.records(token, "sport").isEmpty());
        // Without the run only the steps remain: 5000 × 0.03 = 150.
        assertEquals("150", Measures.text(activity, "tv_total_kcal"));
    }

    /** A count from an earlier day is not today's: it is reset, and today's upload is 0. */
    @Test
    public void anEarlierDaysStepsAreReset() {
        // Dated yesterday at 22:00, so the 8000 steps belong to another day.
        ShareprefectUtils.saveString(SP.rundate, LocalDate.now().minusDays(1) + " 22:00:00");
        ShareprefectUtils.saveint(SP.runstep, 8000);
        Robolectric.buildActivity(YunDongActivity.class).setup();
        idle(1000);
        // The stored count is reset to 0, and 0 is the count uploaded.
        assertEquals(0, ShareprefectUtils.getint(SP.runstep));
        assertEquals("0", server.records(token, "steps").get(0).get("steps").getAsString());
    }

    /** Steps counted while the screen was away are uploaded on return, not the count it first showed. */
    @Test
    public void stepsCountedMeanwhileAreUploadedOnReturn() {
        ShareprefectUtils.saveString(SP.rundate, Common.getDateToString(System.currentTimeMillis()));
        ShareprefectUtils.saveint(SP.runstep, 5000);
        ActivityController<YunDongActivity> screen = Robolectric.buildActivity(YunDongActivity.class).setup();
        idle(1000);
        // The count written while paused must be the one uploaded: the first steps record must
        // hold 6200, not the 5000 set before the screen opened.
        screen.pause();
        ShareprefectUtils.saveint(SP.runstep, 6200);
        screen.resume();
        idle(1000);
        assertEquals("6200", server.records(token, "steps").get(0).get("steps").getAsString());
    }
}
