/*
 * Drives the knowledge screen against a fake server that each test starts and stops, with a
 * freshly logged-in user. The first two tests read the article tabs and the search dialog, and the
 * third reads the media tab. The last two open a category's "more" screen by replaying the intent
 * that the media tab's tap started. Row taps are checked through the intent each one starts, and
 * stars are checked through the favourite records the server holds for the user's token. The media
 * tests set a tall screen so that every category row is laid out.
 */
package com.org.bestcandy.candypatient.modules.knowledgepage;

import static com.org.bestcandy.candypatient.Screens.started;
import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.modules.radiopage.MediaMoreActivity;
import com.org.bestcandy.candypatient.modules.radiopage.MediaSearchActivity;
import com.org.bestcandy.candypatient.modules.radiopage.VideoPlayActivity;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The knowledge screen's article tabs, its search, and its media tab. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeActivityTest {
    /**
     * Fake backend, created and started fresh before each test and stopped after it; the last test
     * reads the favourites it recorded.
     */
    private CandyServer server;
    /**
     * Session token of the logged-in phone, used as the key when asking the server which records
     * were saved for this user.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // Preferences are wiped before logging in, so a token or user left by an earlier test
        // cannot carry over into this one.
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13911180001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static KnowledgeActivity open() {
        // Runs the activity through its whole start-up, then idles so the server's category and
        // article responses are applied before any view is read.
        KnowledgeActivity activity = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
        idle(1500);
        return activity;
    }

    /** One tab per sub-category of "3"; the first tab lists its articles; a row opens the article. */
    @Test
    public void theArticleTabsListTheirCategorysArticles() {
        KnowledgeActivity activity = open();
        TabLayout tabs = (TabLayout) view(activity, "tab_title");
        // Checking the first and last titles as well as the count pins both the number of tabs and
        // their order.
        assertEquals(3, tabs.getTabCount());
        assertEquals("糖尿病常识", tabs.getTabAt(0).getText().toString());
        assertEquals("并发症", tabs.getTabAt(2).getText().toString());

        ListView list = (ListView) view(activity, "all_list_info");
        List<String> shown = Screens.texts(list);
        assertTrue(shown.toString(), shown.contains("什么是糖化血红蛋白") && shown.contains("糖尿病有哪几型"));
        // Guards against the first tab's list also showing articles that belong to other tabs.
        assertTrue(shown.toString(), !shown.contains("BMI怎么算")); // another tab's article
        // The result is dropped here, so the intent read after the click is the one this row tap
        // started.
        started();
        // Position 1 is the second row, which is why the expected id is 304 and the title is the
        // second article checked above.
        list.performItemClick(null, 1, 1);
        Intent article = started();
        assertEquals(ArticalActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("304", article.getStringExtra("id"));
        assertEquals("糖尿病有哪几型", article.getStringExtra("title"));
        // Only the end of the link is compared, so the test does not depend on the server's host
        // part.
        assertTrue(article.getStringExtra("link").endsWith("article.html?id=304"));
    }

    /** The search finds articles of every knowledge tab, says when none match, and opens a result. */
    @Test
    public void theSearchFindsArticlesOfAllTabs() {
        KnowledgeActivity activity = open();
        // The search comes from the options menu and is shown as a dialog, so its views are looked
        // up in the dialog and not in the activity.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText key = (EditText) dialog.findViewById(R.id.edt_tool_search);
        ListView results = (ListView) dialog.findViewById(R.id.list_search);
        TextView empty = (TextView) dialog.findViewById(R.id.txt_empty);

        key.setText("血糖");
        idle(1000);
        assertEquals(View.VISIBLE, results.getVisibility());
        // Two hits from different tabs show that the search spans every knowledge tab, not only
        // the tab on screen.
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("什么是糖化血红蛋白", results.getAdapter().getItem(0)); // tab 3-1
        assertEquals("低血糖的识别与处理", results.getAdapter().getItem(1)); // tab 3-3
        started();
        // Position 1 is the second hit, whose article id is expected to be 302.
        results.performItemClick(null, 1, 1);
        assertEquals("302", started().getStringExtra("id"));

        key.setText("胰岛素泵");
        idle(1000);
        // With no match the list is hidden rather than left empty, and the empty text takes its
        // place.
        assertEquals(View.GONE, results.getVisibility());
        assertEquals("暂无相关信息", empty.getText().toString());
    }

    /** The media tab lists each TV category's videos and each FM category's audios, with their entries. */
    @Test
    @Config(qualifiers = "h2000dp") // every category's row on screen
    public void theMediaTabListsVideosAndAudiosByCategory() {
        KnowledgeActivity activity = open();
        view(activity, "rb_media").performClick();
        // The longer idle covers loading the categories of both the TV and the FM media.
        idle(2000);
        ViewGroup frame = (ViewGroup) view(activity, "frame_layout");
        List<String> shown = Screens.texts(frame);
        // The expected texts mix category names and item titles of both kinds of media, so every
        // category row must have been bound.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("控糖课堂", "认识糖尿病", "胰岛素的使用",
                "运动指导", "饭后散步", "糖友故事", "十年控糖路", "饮食小讲堂", "主食怎么吃")));

        started();
        view(activity, "ll_content_video_item").performClick(); // the first video
        Intent play = started();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("501", play.getStringExtra("id"));
        assertTrue(play.getStringExtra("url").endsWith("/files/v501.mp4"));
        view(activity, "iv_title_more").performClick();
        Intent more = started();
        assertEquals(MediaMoreActivity.class.getName(), more.getComponent().getClassName());
        // mediaType 1 goes with the first category, the video one.
        assertEquals(1, more.getIntExtra("mediaType", 0));
        assertEquals("控糖课堂", more.getStringExtra("categoryname"));
        view(activity, "tv_search").performClick();
        assertEquals(MediaSearchActivity.class.getName(), started().getComponent().getClassName());
    }

    /** The media tab's first category's "more", as a tap on it opens it. */
    private static MediaMoreActivity openVideosMore() {
        // Goes through the real tap, so MediaMoreActivity receives exactly the intent that the
        // media tab builds.
        KnowledgeActivity activity = open();
        view(activity, "rb_media").performClick();
        idle(2000);
        started();
        view(activity, "iv_title_more").performClick();
        // Robolectric records started activities but does not launch them, so the recorded intent
        // is used to build the more screen by hand.
        MediaMoreActivity more = Robolectric.buildActivity(MediaMoreActivity.class, started()).setup().get();
        idle(1500);
        return more;
    }

    /** A category's "more" opens on the category's videos, its header closed again, and a row plays one. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aCategorysMoreOpensOnItsVideos() {
        MediaMoreActivity more = openVideosMore();
        ListView list = (ListView) view(more, "lv_more");
        // Two rows means only this category's videos were loaded, not those of every category.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).containsAll(java.util.Arrays.asList("认识糖尿病", "胰岛素的使用")));
        // A refresh still running after the load would mean the pull-to-refresh header was left
        // open.
        assertFalse(((PullToRefreshBase<?>) view(more, "refresh_media")).isRefreshing());
        list.performItemClick(null, 1, 1);
        Intent play = started();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("502", play.getStringExtra("id"));
    }

    /** A star favours its own row's video, also on a row that the list reuses for the next video. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aReusedRowsStarFavoursItsOwnVideo() {
        MediaMoreActivity more = openVideosMore();
        ListView list = (ListView) view(more, "lv_more");
        // A null convertView makes the adapter build a fresh row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        // Resets the click timing kept by NoDoubleClickUtils before each tap, so the second star
        // tap, made within a second of the first, is taken as a tap of its own.
        NoDoubleClickUtils.initLastClickTime();
        row.findViewById(R.id.iv_star).performClick();
        idle(800);
        // Passing the same row back as convertView makes the adapter reuse it for position 1, as a
        // scrolling list would.
        row = list.getAdapter().getView(1, row, list);
        NoDoubleClickUtils.initLastClickTime();
        row.findViewById(R.id.iv_star).performClick();
        idle(800);
        // Two separate favourites show that the reused row's star acted on the second video, not
        // on the video the row was first bound to.
        assertEquals(2, server.records(token, "videoEnshrine").size());
    }
}
