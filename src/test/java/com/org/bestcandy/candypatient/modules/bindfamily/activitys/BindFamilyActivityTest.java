package com.org.bestcandy.candypatient.modules.bindfamily.activitys;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.bindfamily.Family;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The relatives who took up the user's invitation, up to the limit. */
@RunWith(RobolectricTestRunner.class)
public class BindFamilyActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700004001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLinkedRelativesAreListedAndOpen() throws Exception {
        // The first link succeeds with errcode 0.
        assertEquals(0, Family.link(server, token, "13700004011", "妈妈").get("errcode").getAsInt());
        Family.link(server, token, "13700004012", "爸爸");
        // The third call re-links the same phone. The server refuses it with this errmsg, so only
        // two relatives end up linked.
        assertEquals("已关联", Family.link(server, token, "13700004012", "爸爸").get("errmsg").getAsString());

        BindFamilyActivity activity = Robolectric.buildActivity(BindFamilyActivity.class).setup().get();
        idle(1000);
        assertEquals("2", ((TextView) view(activity, "family_count")).getText().toString());
        assertEquals("5", ((TextView) view(activity, "limit_count")).getText().toString());
        ListView list = (ListView) view(activity, "family_list");
        assertEquals(2, list.getAdapter().getCount());
        // Builds row 0 afresh; the only visible text in it must be the name given when that
        // relative linked.
        assertEquals(Arrays.asList("妈妈"), Screens.texts(list.getAdapter().getView(0, null, list)));

        // Clicks position 1, which is the second row.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeChatBindFamilyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row's extra must be the familyInfoId of the server's second family record for this
        // token. The list therefore keeps the server's record order.
        assertEquals(server.records(token, "family").get(1).get("familyInfoId").getAsString(),
                detail.getStringExtra("familyId"));
        view(activity, "wechat_bind").performClick();
        assertEquals(WeChatBindFamilyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
