/*
 * Robolectric tests for the article screen, each run against a new local CandyServer. open builds
 * ArticalActivity with the extras the knowledge list passes. bookmarked asks the server for the
 * stored bookmark state, and icon reads which drawable the bookmark image was created from. The
 * main test takes one article through loading, bookmarking on and off across a reopen, sharing,
 * and the text size limits. The second test shows that a bookmark tap on an id the server does not
 * know changes nothing.
 */
package com.org.bestcandy.candypatient.modules.knowledgepage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Read an article, bookmark it, share it and change the text size. */
@RunWith(RobolectricTestRunner.class)
public class ArticalActivityTest {
    /**
     * Passed as the link extra; the WebView must load it unchanged, and the share record must
     * carry it as its url.
     */
    private static final String LINK = "http://mobile.health.example:82/aitang-api-old/hz/article.html?id=301";
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13911180002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the article as the knowledge list does. */
    private static ArticalActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticalActivity.class)
                .putExtra("link", LINK).putExtra("id", id).putExtra("title", "什么是糖化血红蛋白")
                .putExtra("description", "糖化血红蛋白反映近三个月的平均血糖");
        ArticalActivity activity = Robolectric.buildActivity(ArticalActivity.class, intent).setup().get();
        idle(1000);
        return activity;
    }

    private boolean bookmarked(String id) throws Exception {
        JsonObject ask = new JsonObject();
        ask.addProperty("token", token);
        ask.addProperty("articleId", id);
        // The answer comes from the server, not the screen, so it shows whether the tap was
        // actually stored.
        return Screens.post("getArticleIsEnshrine", ask).get("isEnshrine").getAsBoolean();
    }

    private static int icon(ArticalActivity activity) {
        // Robolectric records the resource id a drawable was created from, which is how the
        // checked and unchecked bookmark icons are told apart.
        return shadowOf(((ImageView) view(activity, "isarticlecollect_iv")).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void anArticleIsReadBookmarkedSharedAndResized() throws Exception {
        ArticalActivity activity = open("301");
        WebView web = (WebView) view(activity, "wv");
        // The link extra is loaded exactly as given.
        assertEquals(LINK, shadowOf(web).getLastLoadedUrl());

        // The tap goes to the layout around the icon; both the server state and the icon are
        // checked afterwards.
        view(activity, "isarticlecollect_layout").performClick();
        idle(1000);
        assertTrue(bookmarked("301"));
        assertEquals(R.drawable.article_collect_checked, icon(activity));
        activity = open("301"); // reopened, it shows the saved state; a second tap takes it back
        assertEquals(R.drawable.article_collect_checked, icon(activity));
        view(activity, "isarticlecollect_layout").performClick();
        idle(1000);
        assertFalse(bookmarked("301"));
        assertEquals(R.drawable.article_collect_unchecked, icon(activity));

        view(activity, "isarticle_share_layout").performClick();
        // The share dialog is a list, and position 1 is the channel the server then records as wx.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1); // WeChat
        idle(1000);
        // The screen posts one share record: content type article, channel wx and the article's
        // link.
        List<JsonObject> shares = server.records(token, "share");
        assertEquals(1, shares.size());
        assertEquals("article", shares.get(0).get("contentType").getAsString());
        assertEquals("wx", shares.get(0).get("channelType").getAsString());
        assertEquals(LINK, shares.get(0).get("url").getAsString());

        WebSettings settings = ((WebView) view(activity, "wv")).getSettings();
        for (int i = 0; i < 3; i++) {
            view(activity, "webview_text_scale_change_large").performClick();
        }
        assertEquals(WebSettings.TextSize.LARGEST, settings.getTextSize()); // 3 -> 5, and no further
        // Five taps down from LARGEST cover the four steps to SMALLEST with one tap to spare, so
        // the lower limit is held as well.
        for (int i = 0; i < 5; i++) {
            view(activity, "webview_text_scale_change_smaller").performClick();
        }
        assertEquals(WebSettings.TextSize.SMALLEST, settings.getTextSize());
    }

    /** An article the server doesn't know can't be bookmarked: the icon stays as it was and nothing is kept. */
    @Test
    public void anUnknownArticleIsNotBookmarked() throws Exception {
        ArticalActivity activity = open("999");
        // Whatever icon the screen shows for an unknown id, the check is only that the tap does
        // not change it.
        int before = icon(activity);
        view(activity, "isarticlecollect_layout").performClick();
        idle(1000);
        assertEquals(before, icon(activity));
        // Asks the server for the first page of ten bookmarks in categoryId 3 and expects it to be
        // empty.
        JsonObject ask = new JsonObject();
        ask.addProperty("token", token);
        ask.addProperty("pageNo", 1);
        ask.addProperty("pageSize", 10);
        ask.addProperty("categoryId", "3");
        assertEquals(0, Screens.post("getEnshrineArticleList", ask).getAsJsonArray("articleList").size());
    }
}
