/*
 * Checks the health score screen against the tips the local server computes. The test completes a
 * profile, fetches the score details itself and stores them in preferences as the home screen
 * would, then opens ScoreActivity and reads the tip list it renders. Last, it checks that the
 * monthly report link opens MonthlyReportListActivity.
 */
package com.org.bestcandy.candypatient.modules.scorepage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.chatpage.activity.MonthlyReportListActivity;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** My health score, and the scoring tips the server computes from my profile and records. */
@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        // Every test here works as this logged-in account, and its token is sent in each request
        // body.
        token = Screens.logIn(server, "13911180004");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @Config(qualifiers = "h2000dp") // all seven tips on screen
    public void theTipsFollowMyProfile() throws Exception {
        Screens.completeProfile(token); // 165 cm, 60 kg
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        // The score comes straight from getScoreDetails, so the test does not depend on the home
        // screen having run.
        JsonObject result = Screens.post("getScoreDetails", body).getAsJsonObject("result");
        ShareprefectUtils.saveint("totalScore", result.get("totalScore").getAsInt()); // as the home screen keeps them
        ShareprefectUtils.saveString("totalTips", result.get("totalTips").getAsString());

        ScoreActivity activity = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        idle(1500);
        RecyclerView tips = (RecyclerView) view(activity, "recyclerview_tip");
        // The tall screen qualifier lets every row be laid out, so all seven tips are bound and
        // counted.
        assertEquals(7, tips.getAdapter().getItemCount());
        List<String> shown = Screens.texts(tips);
        assertTrue(shown.toString(), shown.contains("个人资料已完善"));
        // 60 kg divided by 1.65 m squared is 60 / 2.7225 = 22.04, which is shown to one decimal as
        // 22.0, in the normal band.
        assertTrue(shown.toString(), shown.contains("您的BMI为22.0，体重正常"));
        // No glucose records were added, so the seven-day reminder tip appears.
        assertTrue(shown.toString(), shown.contains("最近7天还没有血糖记录，快去测一测吧"));

        view(activity, "tv_month_report").performClick();
        assertEquals(MonthlyReportListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
