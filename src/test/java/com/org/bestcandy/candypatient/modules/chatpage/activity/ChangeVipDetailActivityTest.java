/*
 * Tests the VIP invitation a doctor sends in the chat, from its row in the chat list to the detail
 * screen and its one allowed answer. setUp logs into both the app server and the chat SDK.
 * tearDown closes the screens through ChatRecordsScreens.closeAll before it stops the server. The
 * intent from tapping the message is used twice: first to answer, then to reopen the invitation
 * once it has been answered. The server is also asked directly for a second answer and must refuse
 * it.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.doctorSends;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.start;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.tapLastMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.Constant;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The VIP invitation a doctor sends in the chat, answered once. */
@RunWith(RobolectricTestRunner.class)
public class ChangeVipDetailActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13910100061");
        // The chat SDK has its own login, separate from the app token above.
        ChatRecordsScreens.logInToChat("hz10001");
    }

    @After
    public void tearDown() {
        ChatRecordsScreens.closeAll();
        server.stop();
    }

    /**
     * Reads a text view's text by its resource id.
     */
    private static String text(ChangeVipDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The invitation offers its two answers; the one chosen is kept, and the invitation then only shows it. */
    @Test
    public void anInvitationIsAnsweredOnce() throws Exception {
        UserChatActivity chat = ChatRecordsScreens.openChat();
        // After the text and the message type, the attributes come as key-value pairs: the message
        // id m5001 and a picture URL.
        doctorSends("王医生邀请您成为VIP患者", Constant.EmchatAttribute.EXTENSION_MSG_CHANGE_VIP, Constant.ID, "m5001",
                Constant.PIC_URL, "http://mobile.health.example:82/aitang-api-old/files/banner_blue.png");
        // Draws and clicks the last row, returning the intent it asked for without starting it.
        Intent opened = tapLastMessage(chat);
        // The intent must carry the message id "m5001" from the attribute, or the screen could not
        // find the right invitation.
        assertEquals("m5001", opened.getStringExtra("messageId"));
        ChangeVipDetailActivity invitation = start(ChangeVipDetailActivity.class, opened);
        assertEquals("接受邀请", text(invitation, R.id.left_operate_tv));
        assertEquals("暂不接受", text(invitation, R.id.right_operate_tv));
        // The left option is acceptance; the server then stores optionId "1" and the screen
        // closes.
        invitation.findViewById(R.id.left_operate_tv).performClick();
        Screens.idle(1000);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(invitation.isFinishing());
        assertEquals("1", server.records(token, "messageAnswer").get(0).get("optionId").getAsString());

        // Reopened with the same intent: now that it has been answered, the buttons are hidden and
        // only the chosen answer is shown.
        ChangeVipDetailActivity again = start(ChangeVipDetailActivity.class, opened);
        assertEquals(View.GONE, again.findViewById(R.id.can_operate_layout).getVisibility());
        assertEquals("接受邀请", text(again, R.id.can_not_operate_and_show_tv));
        // A second answer, option "2", goes straight to the endpoint past the hidden buttons, so
        // the server's own refusal is tested.
        JsonObject second = new JsonObject();
        second.addProperty("token", token);
        second.addProperty("messageId", "m5001");
        second.addProperty("optionId", "2");
        assertEquals("该消息已处理", Screens.post("excutePerformMessage", second).get("errmsg").getAsString());
    }
}
