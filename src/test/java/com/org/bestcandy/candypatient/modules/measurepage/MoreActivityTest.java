/*
 * Checks that each of three entries on the more-measurements menu starts its own measurement
 * screen. Entry ids and screen classes are paired by index in two parallel arrays, so a new entry
 * goes into both at the same position. The started Intent is read right after each click.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "more measurements" menu. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    /**
     * Needed only to log in; no token is kept because this test reads no records.
     */
    private CandyServer server;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        Screens.logIn(server, "13700003002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachEntryOpensItsMeasurement() {
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        String[] entries = {"tv_xueya", "tv_height", "tv_tanghua"};
        Class<?>[] screens = {MeasureXueYaActivity.class, MeasureHWActivity.class, MeasureTangHuaActivity.class};
        for (int i = 0; i < entries.length; i++) {
            view(activity, entries[i]).performClick();
            // getNextStartedActivity takes the Intent off Robolectric's queue, so each pass sees
            // only the activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
