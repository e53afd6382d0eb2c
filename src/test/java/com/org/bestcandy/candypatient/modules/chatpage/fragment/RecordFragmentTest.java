/*
 * Drives the patient chat screen against a local CandyServer. setUp clears preferences, starts the
 * server, logs the patient in and then into chat. tearDown closes the chat screens before it stops
 * the server. The single test turns the outer pager to its third page, finds the RecordFragment
 * there and checks that fragment's own inner pager.
 */
package com.org.bestcandy.candypatient.modules.chatpage.fragment;

import static com.org.bestcandy.candypatient.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens;
import com.org.bestcandy.candypatient.modules.chatpage.activity.UserChatActivity;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.XueyaRecordFragment;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat's "报告" tab and its six record pages. */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {
    /**
     * One server per test, started in setUp and stopped in tearDown.
     */
    private CandyServer server;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        Screens.logIn(server, "13910100051");
        ChatRecordsScreens.logInToChat("hz10001");
    }

    @After
    public void tearDown() {
        // Teardown runs in the reverse order of setup: the chat screens close first and the server
        // stops last.
        ChatRecordsScreens.closeAll();
        server.stop();
    }

    /** The third tab shows the six record pages; an indicator turns to its page. */
    @Test
    public void theReportTabTurnsToTheChosenRecordPage() {
        UserChatActivity chat = ChatRecordsScreens.openChat();
        ((ViewPager) chat.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Idling lets the tab switch and the fragment's views settle before the fragment is looked
        // up.
        idle(1000);
        View page = ChatRecordsScreens.fragment(chat, RecordFragment.class).getView();
        ViewPager records = (ViewPager) page.findViewById(R.id.viewpager);
        assertEquals(6, records.getAdapter().getCount());
        // Tapping indicator_xueya_tv should turn the inner pager, not the outer one.
        page.findViewById(R.id.indicator_xueya_tv).performClick();
        idle(1000);
        // Index 1 is the second of the six record pages, and its fragment is the
        // XueyaRecordFragment checked next.
        assertEquals(1, records.getCurrentItem());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) records.getAdapter()).getItem(1) instanceof XueyaRecordFragment);
    }
}
