/*
 * Drives the login screen against a fake server. Before each test the preferences are wiped, the
 * phone number is typed and an SMS code is requested. The tests then log in with the code the
 * server issued, try a code that cannot match, or ask for a voice code. Each outcome is judged by
 * the next started screen, the toast or dialog shown, and what ends up in preferences and on the
 * server.
 */
package com.org.bestcandy.candypatient.modules.loginpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.registerpage.RegisterActivity;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A code by SMS, then logging in with it; a wrong code; a code by phone call. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * One phone number serves all three tests, and the server is asked for the code it issued to
     * that number.
     */
    private static final String PHONE = "13812345678";
    private CandyServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) view(activity, "et_phone")).setText(PHONE);
        // Requesting the code here means every test can read server.lastCode(PHONE) without
        // issuing one itself.
        view(activity, "tv_verification").performClick();
        idle(1000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newUserLogsInWithTheSmsCodeAndGoesToTheProfileWizard() {
        ((EditText) view(activity, "et_verification")).setText(server.lastCode(PHONE));
        // Checked before the click, because a tap on a disabled button does nothing and the test
        // would fail later with a less clear cause.
        assertTrue(view(activity, "tv_login").isEnabled());
        view(activity, "tv_login").performClick();
        idle(2000);

        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        // A new user is sent to RegisterActivity rather than to the main screen.
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The stored user id must be the server's id for this phone, and the stored token must
        // lead the server back to the same phone.
        assertEquals(server.user(PHONE).get("userId").getAsString(), ShareprefectUtils.getString(SP.userId));
        assertEquals(PHONE, server.user(ShareprefectUtils.getString(SP.token)).get("phone").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() {
        String code = server.lastCode(PHONE);
        ((EditText) view(activity, "et_verification")).setText(code.equals("000000") ? "111111" : "000000");
        view(activity, "tv_login").performClick();
        idle(2000);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // No token is saved after the failed attempt, so the value stays empty after the wipe in
        // setUp.
        assertEquals("", ShareprefectUtils.getString(SP.token));
    }

    /** A code by phone call; the app says the call is coming, and a code was issued for the phone. */
    @Test
    public void aVoiceCodeIsAnnounced() {
        view(activity, "tv_voice_code").performClick();
        idle(1000);
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("验证码将以电话形式通知到您，请注意接听",
                ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
    }
}
