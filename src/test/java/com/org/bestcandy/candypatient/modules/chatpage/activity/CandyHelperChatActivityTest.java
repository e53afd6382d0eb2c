/*
 * Tests the shop's customer service chat, reached from the shop tab of the main screen, against a
 * local CandyServer and the chat SDK. setUp stores the chat user name "hz10001" in preferences.
 * Tapping the service entry logs into the chat as that user and asks for CandyHelperChatActivity.
 * The test then builds that screen from the same intent, sends a question and pushes in a reply
 * from the account "maibangkefu_001". Both messages must land in one conversation and be drawn in
 * the chat list.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.AiTangCommon;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.chatpage.ChatScreens;
import com.org.bestcandy.candypatient.modules.mainpage.MainActivity;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The shop's customer service chat ("智糖小助手"), open to every user, package or not. */
@RunWith(RobolectricTestRunner.class)
public class CandyHelperChatActivityTest {
    private CandyServer server;

    @Before
    public void setUp() throws Exception {
        ChatScreens.freshDevice();
        server = new CandyServer();
        server.start(82);
        Screens.logIn(server, "13700003601");
        // The service entry logs in under this stored name, which is checked after the tap.
        ShareprefectUtils.saveString(SP.hxUserName, "hz10001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theShopsServiceEntryLogsIntoTheChatAndTalksWithTheHelper() {
        // first_id makes the main screen open on its shop tab.
        Intent shop = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("first_id", AiTangCommon.SHOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shop).setup().get();
        idle(1000);
        // Drains the screens the main screen started by itself, so the next intent read is the one
        // the service entry starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen opened by itself
        }
        // The entry is looked up by its resource name, because the test uses no generated id for
        // it.
        main.findViewById(main.getResources().getIdentifier("new_kefu_tv", "id", main.getPackageName())).performClick();
        // Checked right after the click with no idle, so the chat login happens within the click
        // handling.
        assertEquals("hz10001", EMClient.getInstance().getCurrentUser());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CandyHelperChatActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records started activities, so the chat screen is built here from the
        // recorded intent.
        CandyHelperChatActivity chat = Robolectric.buildActivity(CandyHelperChatActivity.class, intent).setup().get();
        idle(500);
        assertEquals("智糖小助手", ((TextView) view(chat, "interrogation_header_name_tv")).getText().toString());
        // The input and the send button are taken as the first EditText and Button in the window.
        Screens.find(chat.getWindow().getDecorView(), EditText.class).setText("我的订单什么时候发货？");
        Screens.find(chat.getWindow().getDecorView(), Button.class).performClick();
        // The reply is pushed only after sending, so the conversation's order is question then
        // answer.
        ChatScreens.doctorWrites("maibangkefu_001", "您好，今天下午发货");
        idle(200);

        // The conversation is keyed by the service account; index 0 is the user's question, sent
        // as hz10001.
        List<EMMessage> messages = EMClient.getInstance().chatManager().getConversation("maibangkefu_001").getAllMessages();
        assertEquals("我的订单什么时候发货？", ((EMTextMessageBody) messages.get(0).getBody()).getMessage());
        assertEquals("hz10001", messages.get(0).getFrom());
        ListView list = Screens.find(chat.getWindow().getDecorView(), ListView.class);
        // Two rows are drawn, the question and the reply, and row 1 is drawn here to find the
        // reply's text.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Screens.texts(list.getAdapter().getView(1, null, list)).contains("您好，今天下午发货"));
    }
}
