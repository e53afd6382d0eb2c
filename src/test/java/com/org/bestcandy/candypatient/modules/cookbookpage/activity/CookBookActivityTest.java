/*
 * Checks the cookbook screen against a local CandyServer with a logged-in patient. It covers the
 * category tabs, the first category's food list, and tapping a row to open a food's detail with
 * its dietId. It also covers the search dialog opened from the action-bar menu. Each test builds
 * the activity fresh, idles so the server replies are handled, and then reads views by their id
 * names through Screens.view. openSearch is the shared path into the dialog for both search tests.
 */
package com.org.bestcandy.candypatient.modules.cookbookpage.activity;

import static com.org.bestcandy.candypatient.Screens.started;
import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.Arrays;
import java.util.List;

/** Foods by category, and the food search. */
@RunWith(RobolectricTestRunner.class)
public class CookBookActivityTest {
    private CandyServer server;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        Screens.logIn(server, "13911180005");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** One tab per food category; the first lists its foods with energy and stars; a row opens the food. */
    @Test
    public void theFoodsAreListedByCategory() {
        CookBookActivity activity = Robolectric.buildActivity(CookBookActivity.class).setup().get();
        // Idling lets the category and food replies arrive before the tabs and the list are read.
        idle(1500);
        TabLayout tabs = (TabLayout) view(activity, "tab_title");
        assertEquals(4, tabs.getTabCount());
        assertEquals("谷薯类", tabs.getTabAt(0).getText().toString());
        assertEquals("水果类", tabs.getTabAt(2).getText().toString());

        ListView foods = (ListView) view(activity, "lv_food");
        List<String> shown = Screens.texts(foods);
        // The failure message carries the whole shown list. The list holds names together with
        // their energy lines, so both kinds of text are checked.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("米饭", "116kcal/100克", "燕麦片", "367kcal/100克", "红薯")));
        // A food from another category must not leak into the first tab's list.
        assertTrue(shown.toString(), !shown.contains("菠菜"));
        // This bare started() discards any intent started earlier, so the call after the tap
        // returns only the intent the row opens.
        started();
        // Position 1 is the second row, whose food has dietId 102. FoodDetailActivityTest shows
        // the same dietId as 燕麦片.
        foods.performItemClick(null, 1, 1);
        Intent detail = started();
        assertEquals(FoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("dietId"));
    }

    /** The search lists the foods whose names hold the key, says when none do, and opens a result. */
    @Test
    public void theSearchFindsFoodsByName() {
        Dialog dialog = openSearch();
        EditText key = (EditText) dialog.findViewById(R.id.edt_tool_search);
        ListView results = (ListView) dialog.findViewById(R.id.list_search);

        // The key 瓜 matches two names, and they are checked in the order the adapter holds them.
        key.setText("瓜");
        idle(1000);
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("黄瓜", results.getAdapter().getItem(0));
        assertEquals("西瓜", results.getAdapter().getItem(1));
        // Clears earlier started intents so the next started() returns the one opened by the
        // result tap.
        started();
        results.performItemClick(null, 1, 1);
        assertEquals("302", started().getStringExtra("dietId"));

        // A key that no food name holds hides the list and shows the empty text instead.
        key.setText("汉堡");
        idle(1000);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals("暂无此类食谱", ((TextView) dialog.findViewById(R.id.txt_empty)).getText().toString());
    }

    /** A reply that comes after the key was cleared shows no results. */
    @Test
    public void aReplyForAClearedKeyShowsNoResults() {
        Dialog dialog = openSearch();
        EditText key = (EditText) dialog.findViewById(R.id.edt_tool_search);
        // The key is set and then cleared before any idling. The reply for 瓜 can therefore only
        // arrive once the key is empty, and the list must stay hidden.
        key.setText("瓜");
        key.setText("");
        idle(1000);
        assertEquals(View.GONE, dialog.findViewById(R.id.list_search).getVisibility());
    }

    /** Opens the cookbook as the app does and taps its search; returns the search dialog. */
    private static Dialog openSearch() {
        CookBookActivity activity = Robolectric.buildActivity(CookBookActivity.class).setup().get();
        idle(1000);
        // The search is a menu item, so it is clicked through the activity's shadow. The dialog it
        // opens is the latest one Robolectric recorded.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        return ShadowDialog.getLatestDialog();
    }
}
