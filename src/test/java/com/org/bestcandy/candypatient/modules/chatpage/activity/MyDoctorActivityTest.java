/*
 * Tests the my-doctors list against a local CandyServer and the device's contact store. Relations
 * are added through the server and the list is opened. The test then checks what the list shows,
 * what it stores through ContactDataDao and what a row opens. The second test calls ContactDataDao
 * directly to check that a failed batch insert leaves the stored contacts in place.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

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
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** My doctors, kept on the device too, and the chat with one of them. */
@RunWith(RobolectricTestRunner.class)
public class MyDoctorActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        ChatScreens.freshDevice();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003301");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myDoctorsAreListedAndOneOpensTheChat() throws Exception {
        call(token, "addDoctorRelate", "doctorId", "2002");
        // The controller is kept so the test can pause and resume the screen later. The idle wait
        // lets the first load finish.
        ActivityController<MyDoctorActivity> controller = Robolectric.buildActivity(MyDoctorActivity.class).setup();
        MyDoctorActivity activity = controller.get();
        idle(1000);
        ListView list = (ListView) view(activity, "mydoctorlistview");
        assertEquals(1, list.getAdapter().getCount());

        view(activity, "right_btn").performClick();
        assertEquals(AddMyDcotorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Doctor 2004 is added while the screen is away. Pausing and resuming reloads the list,
        // which then shows both doctors and stores the new one with chat id ys2004.
        call(token, "addDoctorRelate", "doctorId", "2004"); // added meanwhile; the list follows on return
        controller.pause().resume();
        idle(1000);
        List<String> shown = Screens.texts(list);
        assertTrue(shown.toString(), shown.containsAll(List.of("李梅", "赵丽华", "上海华山医院 内分泌科")));
        assertEquals("ys2004", new ContactDataDao(activity).getContactByDoctorId("2004").getEmChatId());

        // Position 1 is doctor 2004, the one added second. The chat intent carries his chat id,
        // doctor id, name and chat type 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("ys2004", chat.getStringExtra("userId"));
        assertEquals("2004", chat.getStringExtra("doctorId"));
        assertEquals("赵丽华", chat.getStringExtra("username"));
        assertEquals(1, chat.getIntExtra("chatType", 0));
    }

    /** A new doctor list that fails part way keeps the doctors stored before it. */
    @Test
    public void aFailedReplacementKeepsTheStoredDoctors() throws Exception {
        call(token, "addDoctorRelate", "doctorId", "2002");
        MyDoctorActivity activity = Robolectric.buildActivity(MyDoctorActivity.class).setup().get();
        idle(1000);
        ContactDataDao contacts = new ContactDataDao(activity);
        // Doctor 2002 is in the store after the first load, so the batch below repeats an id that
        // is already present.
        ContactData doctor = contacts.getContactByDoctorId("2002");
        // Adding the stored doctor twice in one batch returns -1. The count of 1 afterwards shows
        // that the earlier contact is kept and nothing from the batch was added.
        assertEquals(-1, contacts.addContactDataList(List.of(doctor, doctor))); // the second has the same id
        assertEquals(1, contacts.getContactList().size());
    }
}
