/*
 * Adds a food to the diet log against a fake server. setUp opens the diet log, taps its record
 * button and builds the add screen from the intent that tap started, so the add screen carries the
 * day and meal the log chose. One test picks a food from a category list and the other finds foods
 * through the search dialog. Both confirm the amount dialog as offered and then read the diet
 * record on the server. The saved record is compared with the values the log stored in
 * preferences, and the screen must finish afterwards.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Adding a food to the diet log, by category or by search. */
@RunWith(RobolectricTestRunner.class)
public class AddFoodActivityTest {
    private CandyServer server;
    private String token;
    private AddFoodActivity activity;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003007");
        // The add screen is opened from the log's own button, so it receives the intent the log
        // builds rather than one made by hand.
        YinShiActivity log = Robolectric.buildActivity(YinShiActivity.class).setup().get();
        idle(1000);
        view(log, "tv_record").performClick();
        // Robolectric only records the started intent, so the intent is used here to build the add
        // screen directly.
        Intent add = shadowOf(log).getNextStartedActivity();
        activity = Robolectric.buildActivity(AddFoodActivity.class, add).setup().get();
        idle(1500);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void confirm() {
        // Confirms the amount dialog with its default amount, and the idle lets the save request
        // reach the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle(1500);
    }

    /** A category's foods are listed; the food picked is saved for the log's day and meal, 100 g by default. */
    @Test
    public void aFoodFromACategoryIsAdded() {
        ListView categories = (ListView) view(activity, "lv_food_category");
        ListView foods = (ListView) view(activity, "lv_edible");
        // Four categories, with the first category's foods shown on open.
        assertEquals(4, categories.getAdapter().getCount());
        assertTrue(Measures.row(foods, 0).contains("米饭"));
        // Position 2 is the third category, whose two foods start with the apple.
        categories.performItemClick(null, 2, 2);
        idle(1000);
        assertEquals(2, foods.getAdapter().getCount());
        assertTrue(Measures.row(foods, 0).contains("苹果"));
        foods.performItemClick(null, 0, 0);
        assertEquals("苹果", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_type)).getText().toString());
        confirm();

        List<JsonObject> saved = server.records(token, "diet");
        assertEquals(1, saved.size());
        assertEquals("301", saved.get(0).get("dietId").getAsString());
        // 54 is the apple's energy at the default 100 g.
        assertEquals(54, saved.get(0).get("energy").getAsInt());
        assertEquals(String.valueOf(ShareprefectUtils.getint("foodperiod")), saved.get(0).get("period").getAsString());
        // The date is the day the log stored with a fixed 08:59:00 time appended, and the period
        // is the meal the log stored.
        assertEquals(ShareprefectUtils.getString("adddiettime") + " 08:59:00", saved.get(0).get("date").getAsString());
        assertTrue(activity.isFinishing());
    }

    /** The search lists the foods whose name holds the words, says when none does, and adds the one picked. */
    @Test
    public void aFoodFoundBySearchIsAdded() {
        shadowOf(activity).clickMenuItem(R.id.action_search);
        Dialog search = ShadowDialog.getLatestDialog();
        EditText words = (EditText) search.findViewById(R.id.edt_tool_search);
        words.setText("咖啡");
        idle(1000);
        TextView empty = (TextView) search.findViewById(R.id.txt_empty);
        // A word that matches no food name shows the empty text instead of a list.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无此类食谱", empty.getText().toString());
        words.setText("瓜");
        idle(1000);
        ListView found = (ListView) search.findViewById(R.id.list_search);
        assertEquals(2, found.getAdapter().getCount());
        // Position 1 is the second match, and it is saved under the name checked below.
        found.performItemClick(null, 1, 1);
        confirm();

        assertEquals("西瓜", server.records(token, "diet").get(0).get("dietName").getAsString());
        assertTrue(activity.isFinishing());
    }
}
