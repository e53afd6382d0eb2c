/*
 * Tests the settings screen, always reached through openSettings from the main screen, each test
 * with a local server and a fresh login. The first test checks where the three entries lead, then
 * that logging out clears the stored token, ends the server session and opens the login screen.
 * The second submits feedback and then opens the FAQ page. The third has the server announce a
 * newer version, then follows About through the download to the install intent.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.first.work.common.utils.Common;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.loginpage.LoginActivity;
import com.org.bestcandy.candypatient.modules.mainpage.MainActivity;
import com.org.bestcandy.candypatient.server.CandyServer;
import com.org.besth.supports.netcenter.netrequest.KukiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * From the main screen's settings entry: logging out ends the session on the server; the feedback,
 * FAQ and about entries; About offers a newer version and downloads it.
 */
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

    /** The settings as a user reaches them: the main screen's people tab, then its settings entry. */
    private static SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        // The settings entry is tapped only after switching to the people tab.
        view(main, "rb_people").performClick();
        idle(1000);
        // Discards intents the main screen started while loading, so the next read is the one from
        // the settings tap.
        shadowOf(main).clearNextStartedActivities();
        view(main, "tv_setting").performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // Built from the main screen's own intent, so any extras it carries reach SettingActivity.
        return Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
    }

    @Test
    public void loggingOutEndsTheSessionAndOpensTheLogin() throws Exception {
        SettingActivity activity = openSettings();
        String[] entries = {"ll_feed_back", "ll_faq", "ll_about"};
        Class<?>[] next = {FeedBackActivity.class, FAQActivity.class, AboutAppActivity.class};
        // Each intent is read right after its click, so entries and next must stay in the same
        // order.
        for (int i = 0; i < entries.length; i++) {
            view(activity, entries[i]).performClick();
            assertEquals(next[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        assertEquals("退出登录", ((TextView) view(activity, "tv_log_out")).getText().toString());
        view(activity, "tv_log_out").performClick();
        // Logging out first asks for confirmation, and only the positive button goes on to log
        // out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored token is now empty, and the server no longer finds a user for the old token.
        assertEquals("", ShareprefectUtils.getString(SP.token));
        assertNull(server.user(token));
    }

    @Test
    public void feedbackIsStoredAndTheFaqPageOpensWithTheToken() {
        SettingActivity settings = openSettings();
        view(settings, "ll_feed_back").performClick();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        view(feedback, "tv_submit").performClick();
        idle(1000);
        // Submitting with empty content is refused with this toast.
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) view(feedback, "et_content")).setText("希望增加夜间提醒");
        view(feedback, "tv_submit").performClick();
        idle(1000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server stored the submitted text as the user's feedback.
        assertEquals("希望增加夜间提醒", server.records(token, "feedback").get(0).get("content").getAsString());

        view(settings, "ll_faq").performClick();
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The FAQ page loads from the local server with the token as a query parameter.
        assertEquals("http://mobile.health.example:82/aitang-api-old/hz/faq.html?token=" + token,
                shadowOf((WebView) view(faq, "wv_content")).getLastLoadedUrl());
    }

    @Test
    public void aboutOffersTheNewerVersionAndDownloadsItOnATap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage has to be reported as mounted before KukiClient.init runs, as the comment on the
        // next line describes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        KukiClient.init(app); // the download folder, as the app's start finds it with the storage mounted
        // The announced version code is one above the installed one, so About offers it as newer.
        // Its name "2.0" becomes the file name 2.0.apk checked below.
        server.setLatestVersion(Common.getAppVersionCode(app) + 1, "2.0");
        SettingActivity settings = openSettings();
        view(settings, "ll_about").performClick();
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        idle(1000);
        // The current version text is built from the package's versionName.
        assertEquals("当前版本 V" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                ((TextView) view(about, "tv_version")).getText().toString());
        TextView update = (TextView) view(about, "tv_update");
        assertEquals(View.VISIBLE, update.getVisibility());
        assertEquals("有新的版本", update.getText().toString());

        update.performClick();
        // Gives the download time to finish before its dialog and the install intent are read.
        idle(2000);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog's text switches to the success message once the download ends.
        assertEquals("下载成功!", ((TextView) progress.findViewById(R.id.tv_barvalue)).getText().toString());
        // The install intent is started through the application and carries the APK MIME type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("2.0.apk", apk.getName());
        // The downloaded file must match stubs/server/data/files/candy.apk byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/candy.apk")), Files.readAllBytes(apk.toPath()));
    }
}
