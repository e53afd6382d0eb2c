/*
 * Checks that the invitation screen shares to both WeChat targets with the user's name and id. The
 * stored username and userId are saved after login and before the activity is built. The first two
 * grid items are clicked, and the ShareSDK log lines are read as the record of each share.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The invitation to the app shared to WeChat friends and moments, naming the user. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
    private CandyServer server;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        Screens.logIn(server, "13700007002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theInvitationIsSharedToFriendsAndMoments() {
        // Saved before the activity is built, so the share text can pick them up.
        ShareprefectUtils.saveString(SP.username, "小糖");
        ShareprefectUtils.saveString(SP.userId, "10001");
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        GridView grid = (GridView) view(activity, "gridview");
        // Positions 0 and 1 are WeChat friends and WeChat moments, in that order, as the log
        // checks below show.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("ShareSDK");
        // The message names the user as the inviter and carries the stored id as a userId
        // parameter.
        assertTrue(shares.get(0).msg, shares.get(0).msg.startsWith("Wechat shares")
                && shares.get(0).msg.contains("小糖邀请您加入智糖") && shares.get(0).msg.contains("&userId=10001"));
        assertTrue(shares.get(1).msg, shares.get(1).msg.startsWith("WechatMoments shares"));
    }
}
