/*
 * Seeds two diet records for today, one for breakfast and one for lunch, through addDietRecord
 * before the diet screen is built. The test opens breakfast and checks its list, the day's total
 * and each meal's figure. Deleting the breakfast entry must leave only the lunch one on the server
 * and empty the list. The new total is read from a fresh screen.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** The day's diet log by meal, its totals against the target, deleting an entry. */
@RunWith(RobolectricTestRunner.class)
public class YinShiActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003006");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theMealsListTheirFoodsAndAnEntryIsDeleted() throws Exception {
        // LocalDate gives today in ISO form, yyyy-MM-dd, so both records are dated today.
        String today = LocalDate.now().toString();
        // Period 1 at 232 kcal and period 2 at 36 kcal are the breakfast and lunch figures checked
        // below.
        Measures.post("addDietRecord", token, "dietId", "101", "g", "200", "period", "1", "unit", "千卡",
                "unitValue", "232.0", "time", today + " 08:59:00");
        Measures.post("addDietRecord", token, "dietId", "201", "g", "100", "period", "2", "unit", "千卡",
                "unitValue", "36.0", "time", today + " 08:59:00");
        YinShiActivity activity = Robolectric.buildActivity(YinShiActivity.class).setup().get();
        idle(1000);
        // Opening breakfast fills lv_food_record with that meal's entries only, hence a single
        // row.
        view(activity, "ll_breakfast").performClick();
        idle(1000);

        ListView list = (ListView) view(activity, "lv_food_record");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Measures.row(list, 0).contains("米饭"));
        assertTrue(Measures.row(list, 0).contains("232"));
        // The day's total adds both meals: 232 + 36 = 268.
        assertEquals("268", Measures.text(activity, "tv_total_kcal"));
        assertEquals("232Kcal", Measures.text(activity, "tv_breakfast_goal"));
        assertEquals("36Kcal", Measures.text(activity, "tv_lunch_goal"));

        Measures.deleteRow(list, 0);
        // The record left on the server is the lunch one.
        assertEquals(1, server.records(token, "diet").size());
        assertEquals("西兰花", server.records(token, "diet").get(0).get("dietName").getAsString());
        assertEquals(0, list.getAdapter().getCount());
        // The screen sends the delete and its reloads at once, with nothing ordering their replies: the day's
        // total is checked where the screen next loads it.
        YinShiActivity again = Robolectric.buildActivity(YinShiActivity.class).setup().get();
        idle(1000);
        // With breakfast gone only lunch remains: 268 − 232 = 36.
        assertEquals("36", Measures.text(again, "tv_total_kcal"));
    }
}
