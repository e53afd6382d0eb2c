/*
 * Robolectric tests for the audio player, run against a local CandyServer started on port 82 with
 * a user logged in. Each test opens AudioPlayActivity with url, name, categoryId and id extras,
 * then calls download() on the object the WebView exposes as "audioPlay", the way the page would.
 * The first test checks the page URL the WebView loaded, the saved file and the success dialog.
 * The second checks that a name climbing out of the download folder leaves no file and no folder.
 * tearDown stops the server and removes the file and any folders the download left empty.
 */
package com.org.bestcandy.candypatient.modules.radiopage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Listen to an audio; its page downloads it through the app's "audioPlay" bridge. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayActivityTest {
    /** Where the player saves downloads: a path relative to the working directory, as the app names it. */
    private static final File FOLDER = new File("sdcard/sweetcare/audio");
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        // The token is kept because the loaded page URL must carry it.
        token = Screens.logIn(server, "13911180010");
    }

    @After
    public void tearDown() {
        server.stop();
        new File(FOLDER, "十年控糖路.mp3").delete();
        // File.delete fails on a folder that still holds files, so the walk stops at the first
        // non-empty one; otherwise it runs sdcard/sweetcare/audio, sdcard/sweetcare, sdcard, and
        // ends when the relative path has no parent.
        for (File dir = FOLDER; dir != null && dir.delete(); dir = dir.getParentFile()) {
            // removes the folders the download made, while empty
        }
    }

    /**
     * The name extra becomes the saved file's name; the url points at a file under the app's
     * BASE_URL.
     */
    private static AudioPlayActivity open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayActivity.class)
                .putExtra("url", AiTangNeet.BASE_URL + "files/a601.mp3").putExtra("name", name)
                .putExtra("categoryId", "1").putExtra("id", "601");
        // setup() takes the activity through create, start and resume, so the WebView has loaded
        // its page before the test reads it.
        return Robolectric.buildActivity(AudioPlayActivity.class, intent).setup().get();
    }

    @Test
    public void anAudioIsPlayedAndDownloaded() {
        AudioPlayActivity activity = open("十年控糖路");
        WebView web = (WebView) view(activity, "wv_video");
        String page = shadowOf(web).getLastLoadedUrl();
        // contains rather than equals, since the trailing "&" shows more parameters follow the
        // audio id.
        assertTrue(page, page.contains("/hz/AV.html?token=" + token + "&categoryId=1&audioId=601&"));

        ((AudioPlayActivity) shadowOf(web).getJavascriptInterface("audioPlay")).download();
        idle(1000);
        // The file is named from the name extra plus ".mp3" inside FOLDER.
        assertEquals(64, new File(FOLDER, "十年控糖路.mp3").length());
        assertEquals("下载成功", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    /** A name that would put the file outside the download folder is refused. */
    @Test
    public void aNameLeavingTheFolderIsNotDownloaded() {
        // Joined to the folder, "../../escape.mp3" would resolve from sdcard/sweetcare/audio up to
        // sdcard/escape.mp3, the path asserted absent below.
        AudioPlayActivity activity = open("../../escape");
        ((AudioPlayActivity) shadowOf((WebView) view(activity, "wv_video")).getJavascriptInterface("audioPlay")).download();
        idle(1000);
        assertFalse(new File("sdcard/escape.mp3").exists());
        // Refusing the name must happen before the download folder is even created.
        assertFalse(FOLDER.exists());
    }
}
