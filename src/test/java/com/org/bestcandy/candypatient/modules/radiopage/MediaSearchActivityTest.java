/*
 * Robolectric tests for the media search screen against a local CandyServer, with a user logged
 * in. Text set in the title_search box drives the search with no button press, and the matches
 * fill lv_media. The first test checks that one key finds both a video and an audio, and that
 * clicking each row starts the matching player with that item's id. The second sets two keys back
 * to back and checks that only the later key's results are listed.
 */
package com.org.bestcandy.candypatient.modules.radiopage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Search videos and audios by name; each result opens its player. */
@RunWith(RobolectricTestRunner.class)
public class MediaSearchActivityTest {
    private CandyServer server;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        // The token is not needed afterwards; logging in only makes the search run for a signed-in
        // user.
        Screens.logIn(server, "13911180008");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void videosAndAudiosAreFoundByName() {
        MediaSearchActivity activity = Robolectric.buildActivity(MediaSearchActivity.class).setup().get();
        ((EditText) view(activity, "title_search")).setText("糖");
        idle(1000);
        ListView list = (ListView) view(activity, "lv_media");
        List<String> shown = Screens.texts(list);
        // "糖" matches two items, the video "认识糖尿病" and the audio "十年控糖路".
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(shown.toString(), shown.contains("认识糖尿病") && shown.contains("十年控糖路"));

        // Row 1 is the audio and row 0 the video, as the started intents show.
        // getNextStartedActivity removes the intent it returns, so the second call sees the
        // video's intent rather than the audio's again.
        list.performItemClick(null, 1, 1);
        Intent audio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("601", audio.getStringExtra("id"));
        list.performItemClick(null, 0, 0);
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("501", video.getStringExtra("id"));
    }

    /** Typing on before a reply comes shows the latest key's results alone, not joined to an earlier key's. */
    @Test
    public void aReplyForAnEarlierKeyIsNotShown() {
        MediaSearchActivity activity = Robolectric.buildActivity(MediaSearchActivity.class).setup().get();
        EditText box = (EditText) view(activity, "title_search");
        box.setText("糖");
        // The key changes before idle() lets the "糖" reply arrive, so a count of 1 shows that
        // reply was dropped rather than added to "胰"'s results.
        box.setText("胰");
        idle(1000);
        ListView list = (ListView) view(activity, "lv_media");
        assertEquals(Screens.texts(list).toString(), 1, list.getAdapter().getCount());
        assertTrue(Screens.texts(list).contains("胰岛素的使用"));
    }
}
