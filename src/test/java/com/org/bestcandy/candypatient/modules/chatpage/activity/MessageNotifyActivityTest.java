package com.org.bestcandy.candypatient.modules.chatpage.activity;

import static com.org.bestcandy.candypatient.Screens.started;
import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.chatpage.ChatScreens;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactData;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactDataDao;
import com.org.bestcandy.candypatient.modules.mainpage.MainActivity;
import com.org.bestcandy.candypatient.server.CandyServer;
import com.org.bestcandy.candypatient.service.GetDataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * A doctor's message while the app is in the background pops up, newest first; one opens the chat with its
 * doctor, found by his chat id. A sender not among the contacts is fetched into them.
 */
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

    /** The main screen, opened and left as it opened, with what it started by itself taken off. */
    private static ActivityController<MainActivity> mainScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1500);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        return main;
    }

    @Test
    public void aMessageInTheBackgroundPopsUpAndOpensTheChatWithItsDoctor() throws Exception {
        ContactData known = new ContactData();
        known.setDoctorId("2001");
        known.setDoctorName("王建国");
        known.setEmChatId("ys2001");
        new ContactDataDao(RuntimeEnvironment.getApplication()).addContact(known);
        mainScreen().pause().stop();
        ChatScreens.doctorWrites("ys2001", "化验单我看过了");
        Intent popup = started();
        assertEquals(MessageNotifyActivity.class.getName(), popup.getComponent().getClassName());
        assertTrue((popup.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()); // a known doctor
        // Not made visible: its window takes the wallpaper as background, and this Robolectric's wallpaper
        // shadow can't load on this SDK (it names android.app.wallpaper.WallpaperDescription).
        ActivityController<MessageNotifyActivity> controller =
                Robolectric.buildActivity(MessageNotifyActivity.class, popup).create().start().resume();
        // The screen goes off again, which stops the popup too; the next message comes back to it.
        controller.pause().stop();
        ChatScreens.doctorWrites("ys2002", "明天记得复查");
        controller.newIntent(started()).restart().resume();
        MessageNotifyActivity activity = controller.get();
        ListView list = (ListView) view(activity, "lv");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(List.of("ys2002", "明天记得复查"), Screens.texts(list.getAdapter().getView(0, null, list)));
        assertEquals(List.of("王建国", "化验单我看过了"), Screens.texts(list.getAdapter().getView(1, null, list)));

        list.performItemClick(null, 0, 0);
        Intent chat = started();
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

    /** With a screen started no popup opens; a sender who is not among the contacts is fetched and stored. */
    @Test
    public void anUnknownSenderJoinsTheContacts() {
        mainScreen();
        ChatScreens.doctorWrites("ys2002", "明天记得复查");
        assertNull(started());
        Intent fetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GetDataService.class.getName(), fetch.getComponent().getClassName());
        Robolectric.buildService(GetDataService.class, fetch).create().startCommand(0, 1);
        idle(1500);
        ContactData stored = new ContactDataDao(RuntimeEnvironment.getApplication()).getContactByEmchatid("ys2002");
        assertEquals("李梅", stored.getDoctorName());
        assertEquals("2002", stored.getDoctorId());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("action_message_come", sent.get(sent.size() - 1).getAction());
    }
}
