/*
 * Tests the glycated-haemoglobin screen. After one draw, the status label shows the ruler's
 * starting value, and a 120-pixel horizontal drag must change it. A remark is then added through
 * its dialog, and the reading is saved. The stored record must hold that value and remark, and the
 * result dialog's message must equal the tips the score service returns for hemoglobin.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A glycated-haemoglobin value and the score's HbA1c tip. */
@RunWith(RobolectricTestRunner.class)
public class MeasureTangHuaActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003005");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aValueIsSavedAndTheScoreTipShown() throws Exception {
        MeasureTangHuaActivity activity = Robolectric.buildActivity(MeasureTangHuaActivity.class).setup().get();
        idle(300);
        // The screen is drawn before the label is read, since drawing is what makes the ruler
        // report its value.
        Measures.draw(activity);
        String first = Measures.text(activity, "tv_tanghua_status");
        Measures.drag(activity, "ruler_view", 120, 0);
        String value = Measures.text(activity, "tv_tanghua_status");
        // The drag must change the value, or the save below could not show that the dragged value
        // is the one stored.
        assertNotEquals(first, value);
        Measures.remark(activity, "医院");
        NoDoubleClickUtils.initLastClickTime();
        view(activity, "tv_save").performClick();
        idle(2000);

        List<JsonObject> saved = server.records(token, "hemoglobin");
        assertEquals(1, saved.size());
        // The value is stored as the very string the status label showed.
        assertEquals(value, saved.get(0).get("hemoglobin").getAsString());
        assertEquals("医院", saved.get(0).get("remark").getAsString());
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("type", "hemoglobin");
        // Only the first scoring item is read, since the request names the hemoglobin type alone.
        JsonObject item = Screens.post("getScoreDetails", body).getAsJsonObject("result")
                .getAsJsonArray("scoringDetailsList").get(0).getAsJsonObject();
        AlertDialog result = Measures.result();
        assertEquals(item.get("tips").getAsString(), shadowOf(result).getMessage().toString());
        // The negative button closes the dialog and, as the next assertion checks, finishes the
        // screen.
        result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
    }
}
