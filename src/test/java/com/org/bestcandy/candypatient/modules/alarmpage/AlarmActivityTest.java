package com.org.bestcandy.candypatient.modules.alarmpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The two-hour countdown: started and stopped from its screen, counted by AlarmService. */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {
    private CandyServer server;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        Screens.logIn(server, "13500008888");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(AlarmActivity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** The "start" button runs the service, whose ticks the screen shows; "close" stops it and resets the time. */
    @Test
    public void theCountdownRunsAndStops() {
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        assertEquals("02:00:00", text(activity, "tv_countdown_time"));
        view(activity, "tv_start").performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), start.getComponent().getClassName());
        // Flags 0 and start id 1 are passed to onStartCommand, as the system would for the first
        // start.
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
        idle(3000);
        // After 3000 ms of app time, the screen must show three seconds less than the starting
        // 02:00:00.
        assertEquals("01:59:57", text(activity, "tv_countdown_time"));
        assertEquals("关闭", text(activity, "tv_start"));

        view(activity, "tv_start").performClick();
        // Pressing the button again must stop the service with the same intent that started it.
        assertEquals(start, shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        // The service is destroyed by hand because the stop was only recorded. The following idle
        // lets the screen show the reset time and the start label.
        service.destroy();
        idle(2000);
        assertEquals("02:00:00", text(activity, "tv_countdown_time"));
        assertEquals("启动计时", text(activity, "tv_start"));
    }
}
