/*
 * Covers the manual blood-glucose screen, built in setUp after login so each test starts from its
 * first display. One test drags the ruler, picks the before-breakfast period and a remark, and
 * checks the stored record and its score. One saves twice and shares each result dialog, to WeChat
 * and then Moments. One saves with an overwritten token, then with the real one, and follows the
 * learn link. The helpers shown and save serve all three.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.modules.knowledgepage.KnowledgeActivity;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

/** A glucose reading by hand, its tip, sharing the result. */
@RunWith(RobolectricTestRunner.class)
public class MeasureXueTangActivityTest {
    private CandyServer server;
    private String token;
    /**
     * Built once in setUp; each test works on this instance.
     */
    private MeasureXueTangActivity activity;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003001");
        activity = Robolectric.buildActivity(MeasureXueTangActivity.class).setup().get();
        idle(300);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The reading is split over an integer and a decimals label, so 6 and 5 join to 6.5, the form
     * the server is expected to store.
     */
    private String shown() {
        return Measures.text(activity, "tv_xuetang_integer") + "." + Measures.text(activity, "tv_xuetang_decimals");
    }

    private void save() {
        // The double-click guard is reset on every call, so a test can save twice in a row and
        // both clicks count.
        NoDoubleClickUtils.initLastClickTime();
        view(activity, "tv_save").performClick();
        idle(1500);
    }

    /** The value on the ruler, the period picked and the remark are saved; the tip speaks of that reading. */
    @Test
    public void aReadingIsSavedWithItsPeriodAndTip() throws Exception {
        Measures.draw(activity);
        String first = shown();
        // A 150-pixel drag to the left; the value must differ from the starting one.
        Measures.drag(activity, "ruler_view", -150, 0);
        String value = shown();
        assertNotEquals(first, value);
        // Picking ll_zaocan_qian is expected to store period 2.
        view(activity, "ll_zaocan_qian").performClick();
        Measures.remark(activity, "早饭前");
        save();

        List<JsonObject> saved = server.records(token, "bloodGlucose");
        assertEquals(1, saved.size());
        assertEquals(value, saved.get(0).get("bloodGlucose").getAsString());
        assertEquals("2", saved.get(0).get("period").getAsString());
        assertEquals("早饭前", saved.get(0).get("remark").getAsString());
        // The stored date is the screen's date-time label with :00 seconds appended.
        assertEquals(Measures.text(activity, "tv_date_time") + ":00", saved.get(0).get("date").getAsString());
        AlertDialog result = Measures.result();
        // The tip quotes the reading with its unit, as in 6.5mmol/L.
        assertTrue(shadowOf(result).getMessage().toString().contains(value + "mmol/L"));

        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("type", "blood_glucose");
        // Compared as numbers with a 0.01 tolerance, so the score variable need not match the
        // label's text character for character.
        assertEquals(Double.parseDouble(value), Screens.post("getScoreDetails", body).getAsJsonObject("result")
                .getAsJsonArray("scoringDetailsList").get(0).getAsJsonObject().get("variable").getAsDouble(), 0.01);
        result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
    }

    /** The result screen is drawn to a picture, shared to WeChat and to Moments; the screen stays. */
    @Test
    public void theResultIsSharedToWeChat() {
        Measures.draw(activity);
        save();
        // Clearing the log leaves only the two shares below to be counted.
        ShadowLog.clear();
        Measures.result().findViewById(com.org.bestcandy.candypatient.R.id.share_wechat).performClick();
        // Sharing first draws the result screen to a JPEG in external storage; a non-empty file
        // shows the picture was written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "zhitang_glucose_blood.jpg").length() > 0);
        // A second save gives a fresh result dialog for the Moments share, which is why two
        // glucose records are stored.
        save();
        Measures.result().findViewById(com.org.bestcandy.candypatient.R.id.share_wechatmoments).performClick();
        // Each share writes one ShareSDK log line, Wechat first and WechatMoments second.
        assertEquals(2, ShadowLog.getLogsForTag("ShareSDK").size());
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg.startsWith("Wechat"));
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(1).msg.startsWith("WechatMoments"));
        assertFalse(activity.isFinishing());
        assertEquals(2, server.records(token, "bloodGlucose").size());
    }

    /** "学习" opens the knowledge screen and leaves; a lapsed session saves nothing and keeps Save usable. */
    @Test
    public void learningLeavesAndALapsedSessionSavesNothing() {
        Measures.draw(activity);
        // Overwriting the stored token makes the server refuse the save.
        ShareprefectUtils.saveString(SP.token, "lapsed");
        save();
        // On the refused save there is no result dialog, Save stays enabled for a retry and
        // nothing is stored.
        assertNull(Measures.result());
        assertTrue(view(activity, "tv_save").isEnabled());
        assertTrue(server.records(token, "bloodGlucose").isEmpty());

        // With the real token back, the same screen saves normally and shows the result dialog.
        ShareprefectUtils.saveString(SP.token, token);
        save();
        Measures.result().findViewById(com.org.bestcandy.candypatient.R.id.learn_knowledge).performClick();
        idle(100);
        assertEquals(KnowledgeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Following the learn link opens KnowledgeActivity and finishes the measurement screen.
        assertTrue(activity.isFinishing());
    }
}
