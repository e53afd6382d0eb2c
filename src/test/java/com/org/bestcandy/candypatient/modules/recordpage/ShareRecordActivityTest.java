/*
 * Robolectric tests for the share history screen against a local CandyServer with a user logged
 * in. share(days) seeds glucose-report shares by posting shareSuccess2 directly, each over a range
 * ending today. The first test opens the screen and checks ten rows of three texts each, newest
 * first, then two pulls for more. The first pull adds the last two shares and the second adds
 * nothing, after which only pull-from-start refresh remains. The second test checks that an empty
 * history shows a snackbar notice and no rows.
 */
package com.org.bestcandy.candypatient.modules.recordpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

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

import java.time.LocalDate;
import java.util.List;

/** RR10: the share history, ten a page, newest first. */
@RunWith(RobolectricTestRunner.class)
public class ShareRecordActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003103");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Shares the glucose report as the report screen does, over the given days. */
    private void share(int days) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("contentType", "xt");
        body.addProperty("channelType", "wx");
        body.addProperty("startDate", LocalDate.now().minusDays(days).toString());
        body.addProperty("endDate", LocalDate.now().toString());
        body.addProperty("sort", "desc");
        // The seed must succeed with errcode 0, or the counts below would mislead.
        assertEquals(0, Screens.post("shareSuccess2", body).get("errcode").getAsInt());
    }

    private static List<String> shown(ShareRecordActivity activity) {
        return Screens.texts(activity.findViewById(R.id.lv_share));
    }

    @Test
    public void theHistoryListsTenSharesAPageNewestFirst() throws Exception {
        // Shares cover 1 to 12 days, so the last one posted, the newest, spans 12 days.
        for (int i = 1; i <= 12; i++) {
            share(i);
        }
        ShareRecordActivity activity = Robolectric.buildActivity(ShareRecordActivity.class).setup().get();
        idle(1000);
        List<String> texts = shown(activity);
        // Ten rows of three texts each give 30.
        assertEquals(30, texts.size()); // title, date and likes of ten shares
        // The newest share's title reads "血糖记录 <start> 至 <end>" with ISO dates.
        assertEquals("血糖记录 " + LocalDate.now().minusDays(12) + " 至 " + LocalDate.now(), texts.get(0));
        // Index 2 is the first row's like count, still 0.
        assertEquals("0", texts.get(2));

        activity.requestMoreData(); // pulled up
        idle(1000);
        // The second page holds the remaining two shares: 12 rows × 3 = 36.
        assertEquals(36, shown(activity).size());
        activity.requestMoreData();
        idle(1000);
        // A pull past the last page adds nothing.
        assertEquals(36, shown(activity).size());
        PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) activity.findViewById(R.id.refresh_share);
        // Once the history is used up, only pulling from the start is left, so pulling up is
        // turned off.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, refresh.getMode());
    }

    @Test
    public void noSharesYetShowsItsNotice() {
        ShareRecordActivity activity = Robolectric.buildActivity(ShareRecordActivity.class).setup().get();
        idle(1000);
        assertTrue(shown(activity).isEmpty());
        // The notice is in the design library's Snackbar text view.
        View snack = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("暂无分享记录", ((android.widget.TextView) snack).getText().toString());
    }
}
