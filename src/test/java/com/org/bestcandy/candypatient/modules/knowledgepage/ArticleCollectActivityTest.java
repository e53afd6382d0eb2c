/*
 * Robolectric tests for the bookmarked-articles screen, each run against a new local CandyServer.
 * Bookmarks are set directly through the server's enshrineArticle call, and the screen is reached
 * through the knowledge screen's collect menu item. The test checks the list and its empty-state
 * tip, opens one article, and checks both again after the bookmarks are removed while the screen
 * is away.
 */
package com.org.bestcandy.candypatient.modules.knowledgepage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My bookmarked articles, reloaded each time the screen comes back. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCollectActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13911180003");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets or clears one bookmark for this user directly on the server, without going through any
     * screen; the reply is not checked.
     */
    private void bookmark(String id, boolean on) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("articleId", id);
        body.addProperty("isEnshrine", on);
        Screens.post("enshrineArticle", body);
    }

    @Test
    public void theBookmarkedArticlesAreListedAndOpen() throws Exception {
        bookmark("303", true);
        bookmark("302", true);
        bookmark("101", true); // a home banner, not a knowledge article
        // as from the knowledge screen's menu
        KnowledgeActivity knowledge = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
        // The menu item must start ArticleCollectActivity, and that same intent is then used to
        // build it.
        shadowOf(knowledge).clickMenuItem(R.id.action_collect);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleCollectActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so the screen can be paused and resumed later in the test.
        ActivityController<ArticleCollectActivity> controller = Robolectric.buildActivity(ArticleCollectActivity.class, intent).setup();
        ArticleCollectActivity activity = controller.get();
        idle(1000);
        ListView list = (ListView) view(activity, "listview");
        // Three ids were bookmarked but only two rows are listed, because 101 is left out of this
        // list.
        assertEquals(2, list.getAdapter().getCount());
        // The row texts serve as the failure message, so a mismatch shows what was actually
        // listed.
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).containsAll(java.util.Arrays.asList("低血糖的识别与处理", "BMI怎么算")));
        assertEquals(View.GONE, view(activity, "no_message_tip_tv").getVisibility());

        // Row 0 must open ArticalActivity with the article id 302 as its extra.
        list.performItemClick(null, 0, 0);
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticalActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("302", article.getStringExtra("id"));

        bookmark("302", false); // taken back while reading it
        bookmark("303", false);
        // Pausing and resuming makes the screen load again from the server, which now has no
        // bookmarks, so the list empties and the tip appears.
        controller.pause().resume();
        idle(1000);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, view(activity, "no_message_tip_tv").getVisibility());
    }
}
