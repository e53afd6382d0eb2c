/*
 * Tests the blood-pressure screen with its systolic, diastolic and heart-rate rulers. One test
 * drags the systolic and heart-rate rulers, saves, and checks the stored record and the score's
 * systolic/diastolic variable. It also checks the dialog's tip and leaves through the positive
 * button to the knowledge screen. The other pushes systolic below diastolic, then checks that
 * neither the screen's save nor a direct getBloodPressure post stores anything.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.modules.knowledgepage.KnowledgeActivity;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A blood-pressure and heart-rate reading, and the score's blood-pressure tip. */
@RunWith(RobolectricTestRunner.class)
public class MeasureXueYaActivityTest {
    private CandyServer server;
    private String token;
    private MeasureXueYaActivity activity;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003003");
        activity = Robolectric.buildActivity(MeasureXueYaActivity.class).setup().get();
        idle(300);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Resets the click guard, clicks Save and waits, as both tests need.
     */
    private void save() {
        NoDoubleClickUtils.initLastClickTime();
        view(activity, "tv_save").performClick();
        idle(2000);
    }

    /** The three rulers' values and the remark are saved; the score's blood-pressure tip is shown; "学习" leaves. */
    @Test
    public void aReadingIsSavedAndTheScoreTipShown() throws Exception {
        // Only systolic and heart rate are dragged; diastolic keeps its starting value, which is
        // read from its label below.
        Measures.drag(activity, "ruler_shousuo", 0, -40);
        Measures.drag(activity, "ruler_heart", -60, 0);
        Measures.remark(activity, "饭后");
        // Read just before saving, after the remark dialog has closed, so these are the values
        // sent.
        String sys = Measures.text(activity, "tv_shousuo"), dia = Measures.text(activity, "tv_shuzhang");
        save();

        List<JsonObject> saved = server.records(token, "bloodPressure");
        assertEquals(1, saved.size());
        assertEquals(sys, saved.get(0).get("systolicPressure").getAsString());
        assertEquals(dia, saved.get(0).get("diastolicPressure").getAsString());
        assertEquals(Measures.text(activity, "tv_heart"), saved.get(0).get("heartRate").getAsString());
        assertEquals("饭后", saved.get(0).get("remark").getAsString());
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        // Stays null unless a blood_pressure item is found, in which case the dialog check below
        // fails.
        String tip = null;
        // No type is posted, so every scoring item comes back and the blood_pressure one is picked
        // out by its type.
        for (JsonElement e : Screens.post("getScoreDetails", body).getAsJsonObject("result").getAsJsonArray("scoringDetailsList")) {
            if (e.getAsJsonObject().get("type").getAsString().equals("blood_pressure")) {
                // The variable joins the two pressures with a slash: 130 and 85 give 130/85.
                assertEquals(sys + "/" + dia, e.getAsJsonObject().get("variable").getAsString());
                tip = e.getAsJsonObject().get("tips").getAsString();
            }
        }
        AlertDialog result = Measures.result();
        assertEquals(tip, shadowOf(result).getMessage().toString());
        // On this dialog the positive button is the learn link: it opens KnowledgeActivity and
        // finishes the screen.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(KnowledgeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A systolic value below the diastolic one is refused on the screen and by the server. */
    @Test
    public void systolicBelowDiastolicIsRefused() throws Exception {
        // Dragging systolic 150 pixels down and diastolic 150 up leaves systolic lower, as the
        // next assertion checks before saving.
        Measures.drag(activity, "ruler_shousuo", 0, 150);
        Measures.drag(activity, "ruler_shuzhang", 0, -150);
        assertTrue(Integer.parseInt(Measures.text(activity, "tv_shousuo"))
                < Integer.parseInt(Measures.text(activity, "tv_shuzhang")));
        save();
        // The screen shows no result dialog and stores no record.
        assertNull(Measures.result());
        assertTrue(server.records(token, "bloodPressure").isEmpty());

        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        // The server is checked on its own with 80 over 90, so its refusal does not depend on the
        // screen's check.
        body.addProperty("systolicPressure", "80");
        body.addProperty("diastolicPressure", "90");
        // The server answers errcode -1 and, as checked next, stores nothing.
        assertEquals(-1, Screens.post("getBloodPressure", body).get("errcode").getAsInt());
        assertTrue(server.records(token, "bloodPressure").isEmpty());
    }
}
