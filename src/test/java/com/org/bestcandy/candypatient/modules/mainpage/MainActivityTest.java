/*
 * Drives the main screen against a fake server with a freshly logged-in user and reads which
 * fragment sits in the main container. The tests switch tabs by their radio buttons and check the
 * data each fragment shows, and they use the "first_id" extra to start on a chosen tab. They also
 * check the intents started by the tabs' entries, the portrait upload from the personal centre,
 * and the step-polling thread that the screen starts and must end on destroy. Started intents are
 * read through the Screens helpers, and server-side effects through the fake server's records and
 * hit counts.
 */
package com.org.bestcandy.candypatient.modules.mainpage;

import static com.org.bestcandy.candypatient.Screens.started;
import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.AiTangCommon;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.common.stepcount.StepVie;
import com.org.bestcandy.candypatient.modules.mainpage.fragment.NewHomeFragment;
import com.org.bestcandy.candypatient.modules.mainpage.fragment.PersonalCenterFragment;
import com.org.bestcandy.candypatient.modules.mainpage.fragment.RadioFragment;
import com.org.bestcandy.candypatient.modules.mainpage.fragment.Shop3Fragment;
import com.org.bestcandy.candypatient.modules.radiopage.MediaSearchActivity;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.GoodsDetailActivity2;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.MyOrderActivity;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen: its tabs, their entries, the portrait, and "first_id" choosing the first one. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private CandyServer server;
    /**
     * Token of the logged-in phone, and server.user(token) looks up that user's profile fields.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700002222");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Fragment shown(MainActivity activity) {
        // The fragment now held in the fl_main container, where each tab's fragment is placed.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_main);
    }

    /** Each tab opens its fragment, which shows what the server holds: the score, media, goods, the profile. */
    @Test
    public void eachTabShowsItsFragmentWithTheServersData() throws Exception {
        // The profile is completed before the activity opens, so the screens load a finished
        // profile.
        Screens.completeProfile(token);
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        // The score is fetched straight from the server so that the value the home tab stores can
        // be compared with it.
        int score = Screens.post("getScoreDetails", body).getAsJsonObject("result").get("totalScore").getAsInt();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        assertTrue(shown(activity) instanceof NewHomeFragment);
        assertEquals(score, ShareprefectUtils.getint("totalScore"));
        // Home start-up is expected to cache the goods type list as a raw string under goodtitle.
        assertTrue(ShareprefectUtils.getString("goodtitle").contains("goodsTypeList"));

        // The three arrays line up by index, and rb_home comes last so that switching back to home
        // is checked too.
        String[] tabs = {"rb_radio", "rb_shop", "rb_people", "rb_home"};
        Class<?>[] fragments = {RadioFragment.class, Shop3Fragment.class, PersonalCenterFragment.class, NewHomeFragment.class};
        String[] shows = {"认识糖尿病", "无糖燕麦饼干", server.user(token).get("name").getAsString(), "记血糖"};
        for (int i = 0; i < tabs.length; i++) {
            view(activity, tabs[i]).performClick();
            idle(1500);
            // The tab's id is the assertion message, so a failure names the tab at fault.
            assertEquals(tabs[i], fragments[i], shown(activity).getClass());
            assertTrue(shows[i], Screens.texts(shown(activity).getView()).contains(shows[i]));
        }
    }

    @Test
    public void firstIdOpensTheShopTab() {
        // first_id chooses the tab the screen opens on, so the shop tab shows without any click.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("first_id", AiTangCommon.SHOP);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(1000);
        assertTrue(shown(activity) instanceof Shop3Fragment);
    }

    /** A shop banner counts its hit and opens the product; the tabs' entries open their screens. */
    @Test
    public void theTabsEntriesOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        started();
        // The banner widget holds a ViewPager as its first child, and that pager is the one paged
        // and clicked.
        ViewPager banner = (ViewPager) ((ViewGroup) view(activity, "cycle_viewpagers")).getChildAt(0);
        banner.setCurrentItem(2, false); // the second banner, a shop:// link
        banner.getChildAt(0).performClick();
        idle(1000);
        Intent product = started();
        assertEquals(GoodsDetailActivity2.class.getName(), product.getComponent().getClassName());
        assertEquals("2001", product.getStringExtra("goodsId"));
        // The server must have counted exactly one hit for banner 102.
        assertEquals(1, server.hits("102"));

        view(activity, "rb_shop").performClick();
        idle(1500);
        // The shop tab's left entry is expected to open the same product, 2001.
        view(activity, "left_layout").performClick();
        assertEquals("2001", started().getStringExtra("goodsId"));

        view(activity, "rb_radio").performClick();
        idle(1000);
        view(activity, "tv_search").performClick();
        assertEquals(MediaSearchActivity.class.getName(), started().getComponent().getClassName());

        view(activity, "rb_people").performClick();
        idle(1000);
        view(activity, "tv_order").performClick();
        assertEquals(MyOrderActivity.class.getName(), started().getComponent().getClassName());
    }

    /** With storage allowed, a new photo from the personal centre is uploaded and becomes the portrait. */
    @Test
    public void aPhotoFromThePersonalCentreBecomesThePortrait() throws Exception {
        // Storage is granted up front so the photo flow goes ahead without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent people = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("first_id", AiTangCommon.PEOPLE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, people).setup().get();
        idle(1000);
        view(activity, "account_header").performClick();
        Screens.takePhoto(activity);
        idle(2000);

        String portrait = server.user(token).get("portrait").getAsString();
        // The portrait must be a URL on the test server's host.
        assertTrue(portrait, portrait.startsWith("http://mobile.health.example:82/"));
        // Preferences must hold the same URL that the server stored.
        assertEquals(portrait, ShareprefectUtils.getString(SP.portrait));
    }

    private static long stepThreads() {
        // Counts live threads whose class is nested in StepVie, matched by the class-name prefix
        // StepVie$.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().startsWith(StepVie.class.getName() + "$")).count();
    }

    /** Closing the main screen ends its step polling, so each opening leaves no thread behind. */
    @Test
    public void closingTheMainScreenEndsItsStepPolling() throws Exception {
        // Taken first, because threads from earlier tests in the same JVM may still be running.
        long before = stepThreads();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(500);
        // Opening the screen must add exactly one polling thread.
        assertEquals(before + 1, stepThreads());
        main.pause().stop().destroy();
        // A thread ends on its own schedule, so the count is polled up to 40 times at 50 ms each,
        // about 2 seconds, before the final check.
        for (int i = 0; i < 40 && stepThreads() > before; i++) {
            Thread.sleep(50);
        }
        assertEquals(before, stepThreads());
    }
}
