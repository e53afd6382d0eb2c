/*
 * Robolectric tests for the glucose reading edit screen, run against a local CandyServer. setUp
 * logs in and stores one reading with a fixed date and remark, keeping its recordId. Each test
 * opens the screen with that id in "bloodglucose_recordid" and waits for the reading to load. It
 * then edits, deletes or shares the reading and checks the server's stored records, the toast
 * shown and whether the screen finishes. One test also covers a blank value, sharing a blank
 * value, and an id that is not the user's.
 */
package com.org.bestcandy.candypatient.modules.recordpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.R;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** RR3: one glucose reading, opened from the table's cell: changed, deleted or shared. */
@RunWith(RobolectricTestRunner.class)
public class UpdateBloodGlucoseActivityTest {
    private CandyServer server;
    private String token;
    private String recordId;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003102");
        JsonObject fields = new JsonObject();
        fields.addProperty("bloodGlucose", "8.2");
        fields.addProperty("period", "2");
        // A fixed date lets the time field be checked exactly.
        fields.addProperty("date", "2024-03-05 07:10:00");
        fields.addProperty("remark", "忘了吃药");
        // The id comes from the server's reply, so it matches whatever ids the server assigns.
        recordId = server.record(token, "bloodGlucose", fields).get("recordId").getAsString();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the reading as the table's cell does. */
    private static UpdateBloodGlucoseActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateBloodGlucoseActivity.class)
                .putExtra("bloodglucose_recordid", id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UpdateBloodGlucoseActivity activity = Robolectric.buildActivity(UpdateBloodGlucoseActivity.class, intent)
                .setup().get();
        // The wait lets the reading arrive from the server before its fields are read.
        idle(1000);
        return activity;
    }

    private static String text(UpdateBloodGlucoseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aChangedReadingIsSavedOnTheServer() {
        UpdateBloodGlucoseActivity activity = open(recordId);
        assertEquals("8.2", text(activity, R.id.et_bloodglucose));
        // The stored period "2" is shown as the label "早餐前".
        assertEquals("早餐前", text(activity, R.id.tv_period));
        assertEquals("2024-03-05 07:10:00", text(activity, R.id.tv_time));
        assertEquals("忘了吃药", text(activity, R.id.et_comment));

        ((EditText) activity.findViewById(R.id.et_bloodglucose)).setText("6.5");
        ((EditText) activity.findViewById(R.id.et_comment)).setText("已服药");
        // tv_update sends the edited fields to the server.
        activity.findViewById(R.id.tv_update).performClick();
        idle(1000);
        // get(0) is the only reading, so an update must change it in place rather than add a
        // second.
        JsonObject stored = server.records(token, "bloodGlucose").get(0);
        assertEquals("6.5", stored.get("bloodGlucose").getAsString());
        assertEquals("已服药", stored.get("remark").getAsString());
        // The period is kept even though it was not touched on screen.
        assertEquals("2", stored.get("period").getAsString());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After "修改成功" the screen closes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeletedReadingLeavesTheServer() {
        UpdateBloodGlucoseActivity activity = open(recordId);
        activity.findViewById(R.id.tv_delete).performClick();
        idle(1000);
        // After a delete the user has no glucose readings left on the server.
        assertTrue(server.records(token, "bloodGlucose").isEmpty());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** A blank value is refused and the screen stays; a reading that isn't the user's isn't shown. */
    @Test
    public void aBlankValueOrAnotherUsersReadingIsRefused() {
        UpdateBloodGlucoseActivity activity = open(recordId);
        ((EditText) activity.findViewById(R.id.et_bloodglucose)).setText("");
        activity.findViewById(R.id.tv_update).performClick();
        idle(1000);
        assertEquals("请输入正确的血糖值", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("8.2", server.records(token, "bloodGlucose").get(0).get("bloodGlucose").getAsString());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Sharing also checks the blank value, with its own toast.
        assertEquals("血糖值不能为空", ShadowToast.getTextOfLatestToast());

        // An id the user does not own shows "记录不存在"; the activity returned is not needed.
        open("999");
        assertEquals("记录不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Sharing to WeChat sends a picture of the reading. */
    @Test
    public void sharingToWechatSendsAPictureOfTheReading() {
        UpdateBloodGlucoseActivity activity = open(recordId);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // Wechat
        // The ShareSDK log shows share type 2 with a Bitmap as its image data, so a picture is
        // sent rather than a link.
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").stream()
                .anyMatch(l -> l.msg.startsWith("Wechat shares") && l.msg.contains("shareType=2")
                        && l.msg.contains("imageData=android.graphics.Bitmap")));
    }
}
