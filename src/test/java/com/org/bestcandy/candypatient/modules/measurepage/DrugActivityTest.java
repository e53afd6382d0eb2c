/*
 * Seeds one medication reminder through getAddDrug before DrugActivity is built, so the screen
 * lists it on first display. The test then checks how the row is rendered. It also checks that
 * deleting the row by long press removes the reminder on the server and empties the list. The
 * reminder has two times a day, each of two units.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The medication reminders listed, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class DrugActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003011");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theRemindersAreListedAndOneDeleted() throws Exception {
        JsonObject reminder = new JsonObject();
        reminder.addProperty("token", token);
        reminder.addProperty("type", 2);
        reminder.addProperty("name", "硝苯地平");
        reminder.addProperty("doseName", "10mg");
        reminder.addProperty("unitName", "片");
        JsonArray times = new JsonArray();
        // Times are sent unpadded, as in 8:0:00, and the row is expected to show them padded, as
        // 08:00 and 20:30.
        for (String t : new String[] {"8:0:00", "20:30:00"}) {
            JsonObject time = new JsonObject();
            time.addProperty("time", t);
            time.addProperty("unitValue", "2.0");
            times.add(time);
        }
        reminder.add("remindTimeList", times);
        // errcode 0 means the reminder was accepted; the screen is built only after this, so its
        // first load includes it.
        assertEquals(0, Screens.post("getAddDrug", reminder).get("errcode").getAsInt());
        DrugActivity activity = Robolectric.buildActivity(DrugActivity.class).setup().get();
        idle(1000);

        ListView list = (ListView) Screens.view(activity, "list_drug");
        assertEquals(1, list.getAdapter().getCount());
        // The two entries in remindTimeList become 每天2次 in the row, with the times joined by 、.
        assertTrue(Measures.row(list, 0).contains("硝苯地平 10mg 每天2次 08:00、20:30"));
        Measures.deleteRow(list, 0);
        // deleteRow confirms the dialog and waits, so the server's drug records are already empty
        // here.
        assertTrue(server.records(token, "drug").isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }
}
