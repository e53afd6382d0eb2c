/*
 * Robolectric test for the video player against a local CandyServer, with a user logged in. It
 * opens VideoPlayActivity with url, name, categoryId and id extras and checks the page URL loaded
 * in wv_video. It then calls download() and showShare() on the object the WebView exposes as
 * "videoPlay". The download must write DOWNLOAD and show "下载成功". Picking WeChat Moments must leave
 * one share record on the server for the loaded page. tearDown removes the file and walks up its
 * folders, deleting each one while it is empty.
 */
package com.org.bestcandy.candypatient.modules.radiopage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** Watch a video; its page downloads and shares it through the app's "videoPlay" bridge. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /** Where the player saves downloads: a path relative to the working directory, as the app names it. */
    private static final File DOWNLOAD = new File("sdcard/sampleco/video/认识糖尿病.mp4");
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        // The token is kept for the page URL check and for reading back the user's share records.
        token = Screens.logIn(server, "13911180009");
    }

    @After
    public void tearDown() {
        server.stop();
        DOWNLOAD.delete();
        // Starts at the file's folder: sdcard/sampleco/video, then sdcard/sampleco, then sdcard.
        // It stops at the first folder still holding files, or when the relative path has no
        // parent.
        for (File dir = DOWNLOAD.getParentFile(); dir != null && dir.delete(); dir = dir.getParentFile()) {
            // removes the folders the download made, while empty
        }
    }

    @Test
    public void aVideoIsWatchedDownloadedAndShared() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("url", AiTangNeet.BASE_URL + "files/v501.mp4").putExtra("name", "认识糖尿病")
                .putExtra("categoryId", "1").putExtra("id", "501");
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        WebView web = (WebView) view(activity, "wv_video");
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.contains("/hz/TV.html?token=" + token + "&categoryId=1&videoId=501&"));

        // The bridge is the activity itself; the same reference is used for both the download and
        // the share.
        VideoPlayActivity bridge = (VideoPlayActivity) shadowOf(web).getJavascriptInterface("videoPlay");
        bridge.download();
        idle(1000);
        // The file is saved as the name extra plus ".mp4" under sdcard/sampleco/video.
        assertTrue(DOWNLOAD.isFile());
        assertEquals("下载成功", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        bridge.showShare();
        // Item 2 of the share list dialog is the WeChat Moments entry.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2); // WeChat Moments
        idle(1000);
        // Returns the "share" records the server stored for this token; exactly one proves a
        // single pick sends a single report.
        List<JsonObject> shares = server.records(token, "share");
        assertEquals(1, shares.size());
        assertEquals("video", shares.get(0).get("contentType").getAsString());
        assertEquals("wxpyq", shares.get(0).get("channelType").getAsString());
        // The shared url is the very page the WebView loaded, token and ids included.
        assertEquals(page, shares.get(0).get("url").getAsString());
    }
}
