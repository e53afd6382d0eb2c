package com.org.bestcandy.candypatient.modules.bindfamily.activitys;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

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

/** The invitation as a QR code and as a WeChat share of the same link. */
@RunWith(RobolectricTestRunner.class)
public class WeChatBindFamilyActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700004002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theInvitationIsShownAsAQrCodeAndSharedToWeChat() {
        // Saved before the activity is built, because the share title checked below contains this
        // username.
        ShareprefectUtils.saveString(SP.username, "小糖");
        WeChatBindFamilyActivity activity = Robolectric.buildActivity(WeChatBindFamilyActivity.class).setup().get();
        idle(1000);
        assertNotNull(((ImageView) view(activity, "picture")).getDrawable());
        view(activity, "share_wechat").performClick();
        // Only the first entry under the tag is read. If nothing was logged, get(0) throws and the
        // test fails.
        String shared = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
        // The logged text is the assertion message, so a failing check prints what was actually
        // shared.
        assertTrue(shared, shared.startsWith("Wechat shares") && shared.contains("小糖邀请您分享TA的血糖记录")
                && shared.contains("http://mobile.health.example:82/aitang-api-old/bindFamilyByInvitation?code="));
        // Showing and sharing the invitation must not bind anyone: the user still has no family
        // records.
        assertEquals(0, server.records(token, "family").size());
    }
}
