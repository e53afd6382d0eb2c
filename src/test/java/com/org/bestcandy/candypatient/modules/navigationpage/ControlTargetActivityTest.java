/*
 * Checks the control targets screen for a logged-in user, before and after a height and weight are
 * posted to the server. The blood glucose and systolic pressure ranges are checked once. The daily
 * energy target is checked twice: 1800 before any height is stored, and 1950 once a height of 170
 * and a weight of 65 are posted. The activity is rebuilt so that it loads the new value.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The control targets, the day's energy worked out from the height. */
@RunWith(RobolectricTestRunner.class)
public class ControlTargetActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700005002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the text of a TextView found by its id name through Screens.view.
     */
    private String shown(ControlTargetActivity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    @Test
    public void theTargetsAreShownWithTheEnergyForTheHeight() throws Exception {
        ControlTargetActivity activity = Robolectric.buildActivity(ControlTargetActivity.class).setup().get();
        idle(1000);
        assertEquals("4.4-7.0", shown(activity, "tv_emptyBloodGlucose"));
        assertEquals("<130", shown(activity, "tv_systolicPressure"));
        // This is the energy target shown while the server holds no height for this user.
        assertEquals("1800", shown(activity, "tv_targetDietHeat"));

        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("height", "170");
        body.addProperty("weight", "65");
        // The response is ignored; the rebuilt screen shows the effect.
        Screens.post("getHeightWeight", body);
        activity = Robolectric.buildActivity(ControlTargetActivity.class).setup().get();
        idle(1000);
        // After 170 cm and 65 kg are posted, the target reads 1950 instead of 1800.
        assertEquals("1950", shown(activity, "tv_targetDietHeat"));
    }
}
