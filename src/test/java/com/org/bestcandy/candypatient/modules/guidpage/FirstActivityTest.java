/*
 * Robolectric tests for the splash and guide screens, each run against a new local CandyServer.
 * splashLeadsTo builds FirstActivity, waits, and returns the class name of the next activity the
 * application started, or null if none started. The tests change the latest version the server
 * reports and what preferences hold, namely the stored version code and a login, and check where
 * the splash sends the user.
 */
package com.org.bestcandy.candypatient.modules.guidpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.first.work.common.utils.Common;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.loginpage.LoginActivity;
import com.org.bestcandy.candypatient.modules.mainpage.MainActivity;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The splash checks for an update, then routes to the guide, the login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    private CandyServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String splashLeadsTo() {
        Robolectric.buildActivity(FirstActivity.class).setup();
        idle(2500);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Null when the splash started nothing, as happens while it waits on the update dialog.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aNewerVersionIsOfferedAndPuttingItOffGoesOn() {
        // The server reports a version code one above the installed one, so the splash sees an
        // update.
        server.setLatestVersion(Common.getAppVersionCode(app) + 1, "2.0");
        // No screen is started while the update dialog is showing.
        assertNull(splashLeadsTo());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("有新版本，是否立即更新", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The negative button puts the update off; the splash then goes on to the guide, because
        // this fresh state has no stored version code.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1500);
        assertEquals(GuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSameVersionShowsTheGuideOnceThenTheLogin() {
        // On the first run the guide is shown and the installed version code is saved, so a second
        // run of the splash skips the guide and goes to the login.
        assertEquals(GuideActivity.class.getName(), splashLeadsTo());
        assertEquals(Common.getAppVersionCode(app), ShareprefectUtils.getint(SP.versionCode));
        assertEquals(LoginActivity.class.getName(), splashLeadsTo());
    }

    @Test
    public void aSavedTokenLogsInToTheMainScreen() throws Exception {
        // A logged-in user with a completed profile, with the current version code already stored,
        // goes straight to the main screen.
        Screens.completeProfile(Screens.logIn(server, "13900001111"));
        ShareprefectUtils.saveint(SP.versionCode, Common.getAppVersionCode(app));
        assertEquals(MainActivity.class.getName(), splashLeadsTo());
        // On this path the splash also sets the newtime flag.
        assertTrue(ShareprefectUtils.getBoolean(SP.newtime));
    }

    /** The guide's go button leads to the login when no one is logged in. */
    @Test
    public void theGuidesGoButtonLeadsToTheLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // With no one logged in, the guide's button starts the login screen and finishes the
        // guide.
        Screens.view(guide, "ibtn_goto").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
