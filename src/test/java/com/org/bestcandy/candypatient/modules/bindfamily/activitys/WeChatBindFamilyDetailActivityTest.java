/*
 * Exercises the screen for one linked relative against a local CandyServer: it shows the relative,
 * sets a remark name and removes the link. setUp logs in a fresh user and links one relative with
 * the remark "妈妈". open() then starts the screen with only that link's familyInfoId, read back
 * from the server, so the name and phone it shows come from its own load. Each test checks the
 * widgets, and also the server's stored "family" records, since saving and unlinking must reach
 * the server.
 */
package com.org.bestcandy.candypatient.modules.bindfamily.activitys;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.bindfamily.Family;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A relative's details, a remark name for them, unlinking them. */
@RunWith(RobolectricTestRunner.class)
public class WeChatBindFamilyDetailActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so each test sees only the one link that setUp
     * made.
     */
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        // The token names this user both when linking and when reading records back with
        // server.records.
        token = Screens.logIn(server, "13700004003");
        // This is the link every test relies on; open() takes records(...).get(0), which can only
        // be this link because the user starts with none.
        Family.link(server, token, "13700004013", "妈妈");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WeChatBindFamilyDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeChatBindFamilyDetailActivity.class)
                .putExtra("familyId", server.records(token, "family").get(0).get("familyInfoId").getAsString());
        WeChatBindFamilyDetailActivity activity = Robolectric.buildActivity(WeChatBindFamilyDetailActivity.class, intent)
                .setup().get();
        // Gives the screen's server request time to answer before any assertion reads its views.
        idle(1000);
        return activity;
    }

    @Test
    public void aRelativeIsRenamedWithinTheLengthAllowed() {
        WeChatBindFamilyDetailActivity activity = open();
        assertEquals("妈妈", ((TextView) view(activity, "relative_name")).getText().toString());
        assertEquals("13700004013", ((TextView) view(activity, "bind_phone")).getText().toString());

        EditText rename = (EditText) view(activity, "rename");
        rename.setText("亲爱的妈妈");
        // Five characters already weigh 10, and six more would bring the total to 22, above the 20
        // allowed. The append is refused with a toast and the text stays at the five characters.
        rename.append("一二三四五六"); // 11 Chinese characters weigh 22
        assertEquals("备注名称过长，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("亲爱的妈妈", rename.getText().toString());
        // Save is driven through the options-menu handler with a fake item carrying the
        // action_save id, rather than through a drawn toolbar.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        idle(1000);
        JsonObject link = server.records(token, "family").get(0);
        assertEquals("亲爱的妈妈", link.get("relativeRemarkName").getAsString());
        // A successful save closes the screen by itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNameAtTheLimitIsTypedOver() {
        EditText rename = (EditText) view(open(), "rename");
        rename.setText("一二三四五六七八九十"); // 10 Chinese characters weigh 20, the limit
        // Replacing a text at the limit with two characters (weight 4) is accepted, so the length
        // check judges the resulting text rather than blocking every edit once the field is full.
        rename.getText().replace(0, rename.length(), "妈妈");
        assertEquals("妈妈", rename.getText().toString());
    }

    @Test
    public void aRelativeIsUnlinkedAfterConfirming() {
        WeChatBindFamilyDetailActivity activity = open();
        view(activity, "unbind").performClick();
        // Unlinking only happens after confirmation, here given by pressing the dialog's positive
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
        // Zero links are left on the server after the unlink.
        assertEquals(0, server.records(token, "family").size());
        assertTrue(activity.isFinishing());
    }
}
