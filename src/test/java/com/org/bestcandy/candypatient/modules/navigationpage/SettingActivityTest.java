package com.org.bestcandy.candypatient.modules.navigationpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.loginpage.LoginActivity;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** C10 and C11: logging out ends the session on the server; the feedback, FAQ and about entries. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700007001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loggingOutEndsTheSessionAndOpensTheLogin() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String[] entries = {"ll_feed_back", "ll_faq", "ll_about"};
        Class<?>[] next = {FeedBackActivity.class, FAQActivity.class, AboutAppActivity.class};
        for (int i = 0; i < entries.length; i++) {
            view(activity, entries[i]).performClick();
            assertEquals(next[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        view(activity, "tv_log_out").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", ShareprefectUtils.getString(SP.token));
        assertNull(server.user(token));
    }

    @Test
    public void feedbackIsStoredAndTheFaqPageOpensWithTheToken() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        view(feedback, "tv_submit").performClick();
        idle(1000);
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) view(feedback, "et_content")).setText("希望增加夜间提醒");
        view(feedback, "tv_submit").performClick();
        idle(1000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加夜间提醒", server.records(token, "feedback").get(0).get("content").getAsString());

        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        assertEquals("http://mobile.health.example:82/aitang-api-old/hz/faq.html?token=" + token,
                shadowOf((WebView) view(faq, "wv_content")).getLastLoadedUrl());
    }
}
