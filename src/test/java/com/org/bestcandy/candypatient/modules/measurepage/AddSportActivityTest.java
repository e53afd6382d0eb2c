/*
 * Drives the add-exercise screen end to end against a local CandyServer. setUp logs a test account
 * in, opens the exercise log, clicks its add button and builds AddSportActivity from the Intent
 * that click started. The single test then checks the catalogue's first page and searches through
 * the search dialog. It picks the one match, confirms it, and reads back what the server stored
 * under the token.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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

/** Adding an exercise to the log. */
@RunWith(RobolectricTestRunner.class)
public class AddSportActivityTest {
    /**
     * A new instance for each test, stopped in tearDown.
     */
    private CandyServer server;
    private String token;
    private AddSportActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clearing preferences first keeps values such as the token and addsporttime from an
        // earlier test out of this one.
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003009");
        YunDongActivity log = Robolectric.buildActivity(YunDongActivity.class).setup().get();
        idle(1000);
        Screens.view(log, "tv_add").performClick();
        // The add screen is built from the Intent the log actually started rather than a bare one,
        // so any extras the log sets reach it.
        Intent add = shadowOf(log).getNextStartedActivity();
        activity = Robolectric.buildActivity(AddSportActivity.class, add).setup().get();
        idle(2000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The screen opens on the catalogue's first page; the search lists the exercises whose name holds the words and
     * says when none does; the one picked is saved for the log's day, 30 minutes by default.
     */
    @Test
    public void anExerciseFoundBySearchIsAdded() {
        ListView catalogue = (ListView) Screens.view(activity, "lv_add_sport");
        // The catalogue opens on its first page, expected to hold 6 exercises from the server's
        // data.
        assertEquals(6, catalogue.getAdapter().getCount());
        assertTrue(Screens.texts(catalogue).toString(), Screens.texts(catalogue).containsAll(Arrays.asList("散步", "太极拳")));
        // Once that first page has arrived, the pull-to-refresh view must no longer be refreshing.
        assertFalse(((PullToRefreshBase<?>) Screens.view(activity, "refresh_sport")).isRefreshing());
        shadowOf(activity).clickMenuItem(R.id.action_search);
        Dialog search = ShadowDialog.getLatestDialog();
        EditText words = (EditText) search.findViewById(R.id.edt_tool_search);
        // No exercise name holds this term, so the dialog shows its empty text instead of rows.
        words.setText("篮球");
        idle(1000);
        assertEquals("暂无此类运动", ((TextView) search.findViewById(R.id.txt_empty)).getText().toString());
        // One character is enough: names are matched by containment, and here exactly one name
        // holds it.
        words.setText("跑");
        idle(1000);
        ListView found = (ListView) search.findViewById(R.id.list_search);
        assertEquals(1, found.getAdapter().getCount());
        // Clicking the only row opens a confirm dialog, which is the latest dialog on the next
        // line.
        found.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle(1500);
        List<JsonObject> saved = server.records(token, "sport");
        assertEquals(1, saved.size());
        assertEquals("慢跑", saved.get(0).get("sportName").getAsString());
        // No duration was entered, so 30 minutes is the default, and the energy recorded for 30
        // minutes of this exercise is 200.
        assertEquals(30, saved.get(0).get("minutes").getAsInt());
        assertEquals(200, saved.get(0).get("energy").getAsInt());
        // The stored date is the day saved under addsporttime followed by a fixed 08:59:00.
        assertEquals(ShareprefectUtils.getString("addsporttime") + " 08:59:00", saved.get(0).get("date").getAsString());
        // A successful save closes the add screen.
        assertTrue(activity.isFinishing());
    }
}
