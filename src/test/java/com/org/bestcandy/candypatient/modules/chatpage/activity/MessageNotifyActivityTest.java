package com.org.bestcandy.candypatient.modules.chatpage.activity;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.chatpage.ChatScreens;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactData;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactDataDao;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Job 5: the popup of doctors' messages, newest first; one opens the chat with its doctor, found by his chat id. */
@RunWith(RobolectricTestRunner.class)
public class MessageNotifyActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        ChatScreens.freshDevice();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003501");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent popup(String from, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new EMTextMessageBody(text));
        return new Intent(RuntimeEnvironment.getApplication(), MessageNotifyActivity.class)
                .putExtra("emChatId", from).putExtra("message", message);
    }

    @Test
    public void aMessageOpensTheChatWithItsDoctor() throws Exception {
        ContactData known = new ContactData();
        known.setDoctorId("2001");
        known.setDoctorName("王建国");
        known.setEmChatId("ys2001");
        new ContactDataDao(RuntimeEnvironment.getApplication()).addContact(known);
        // Not made visible: its window takes the wallpaper as background, and this Robolectric's wallpaper
        // shadow can't load on this SDK (it names android.app.wallpaper.WallpaperDescription).
        ActivityController<MessageNotifyActivity> controller =
                Robolectric.buildActivity(MessageNotifyActivity.class, popup("ys2001", "化验单我看过了")).create().start().resume();
        controller.newIntent(popup("ys2002", "明天记得复查"));
        MessageNotifyActivity activity = controller.get();
        ListView list = (ListView) view(activity, "lv");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(List.of("ys2002", "明天记得复查"), Screens.texts(list.getAdapter().getView(0, null, list)));
        assertEquals(List.of("王建国", "化验单我看过了"), Screens.texts(list.getAdapter().getView(1, null, list)));

        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("ys2002", chat.getStringExtra("userId"));
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertTrue(activity.isFinishing());

        // The chat knows the doctor only by his chat id: the server names him, and the device keeps him.
        UserChatActivity opened = Robolectric.buildActivity(UserChatActivity.class, chat).setup().get();
        idle(1500);
        assertEquals("李梅", ((TextView) view(opened, "interrogation_header_name_tv")).getText().toString());
        assertEquals("2002", new ContactDataDao(opened).getContactByEmchatid("ys2002").getDoctorId());
        assertEquals(-1, ChatScreens.call(token, "getDoctorInfoByEmChatId", "emChatId", "nobody").get("errcode").getAsInt());
    }
}
