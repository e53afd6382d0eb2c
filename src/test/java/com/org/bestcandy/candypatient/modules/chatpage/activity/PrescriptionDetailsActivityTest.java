/*
 * Robolectric tests that drive the prescription list and details screens against a local
 * CandyServer, then check both the rows on screen and the server's records. setUp clears
 * preferences, starts the server, logs in to get a token and logs in to chat. tearDown closes the
 * chat screens and stops the server, so each test starts with an empty conversation and fresh
 * records. The first test enters through the list and follows a module link to the goods detail
 * screen. The second enters through a doctor's chat message and counts the replies it causes.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.conversation;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.doctorSends;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.rows;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.start;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.tapLastMessage;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.Constant;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.GoodsDetailActivity2;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The doctor's prescriptions, listed with their state and read from the list or from the chat. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionDetailsActivityTest {
    private CandyServer server;
    /**
     * The login token keys the server's per-user records, so calls such as server.records(token,
     * "read") count only this user's entries.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13910100011");
        ChatRecordsScreens.logInToChat("hz10001");
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, including a failed one, so the next test's server
        // start and chat login begin from nothing.
        ChatRecordsScreens.closeAll();
        server.stop();
    }

    /** The list shows each prescription's state; a row opens it with only the options the doctor chose. */
    @Test
    public void theListOpensAPrescriptionWithItsChosenOptions() {
        PrescriptionListActivity list = start(PrescriptionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrescriptionListActivity.class).putExtra("name", "小糖"));
        // The header is the "name" extra followed by a fixed suffix, so changing the extra changes
        // the expected title.
        assertEquals("小糖的处方", ((TextView) list.findViewById(R.id.interrogation_header_name_tv)).getText().toString());
        ListView prescriptions = (ListView) list.findViewById(R.id.prescriptionListView);
        List<View> shown = rows(prescriptions);
        // The server's data for this user gives two prescriptions: row 0 is in force and row 1 has
        // expired.
        assertEquals(2, shown.size());
        assertNotNull(withText(shown.get(0), "控糖生活处方"));
        assertNotNull(withText(shown.get(0), "执行中"));
        assertNotNull(withText(shown.get(1), "失效"));

        // performItemClick at position 0 fires the list's item-click listener. The started intent
        // is taken from the list activity's shadow and passed to start, so the details screen gets
        // exactly the extras the list set.
        prescriptions.performItemClick(shown.get(0), 0, 0);
        PrescriptionDetailsActivity details = start(PrescriptionDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        View advice = details.findViewById(R.id.prescriptionAdviceListView);
        List<View> modules = rows((ListView) advice);
        assertEquals(3, modules.size());
        assertNotNull(withText(modules.get(0), "低升糖指数主食"));
        // The null check proves that options the doctor did not choose are hidden, not only that
        // the chosen ones are present.
        assertNull(withText(modules.get(0), "高脂饮食"));
        assertNotNull(withText(details.findViewById(R.id.other_comments_layout), "少吃多动，按时复查"));
        // withText returns the matching view, so the click lands on the goods link inside the
        // module row. The intent is read from the application-level shadow, which sees activities
        // started from any context.
        withText(modules.get(0), "无糖燕麦饼干").performClick();
        Intent goods = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity2.class.getName(), goods.getComponent().getClassName());
        assertEquals("2001", goods.getStringExtra("goodsId"));
        // Opening from the list stores exactly one read record on the server but adds nothing to
        // the chat conversation.
        assertEquals(1, server.records(token, "read").size());
        assertTrue(conversation().isEmpty());
    }

    /** From the chat, the first reading tells the doctor "read" once; reading it again tells nothing more. */
    @Test
    public void readingFromTheChatTellsTheDoctorOnce() throws Exception {
        UserChatActivity chat = ChatRecordsScreens.openChat();
        // The message carries the prescription-send extension type plus content, id and doctor id
        // attributes as key/value pairs. The id comes back as the "prescriptionId" extra of the
        // opened intent.
        doctorSends("控糖生活处方", Constant.EmchatAttribute.EXTENSION_MSG_PRESCRIPTION_SEND, Constant.CONTENT, "控糖生活处方",
                Constant.ID, "p2001", Constant.DOCTOR_ID, "d1001");
        Intent opened = tapLastMessage(chat);
        assertEquals("p2001", opened.getStringExtra("prescriptionId"));
        start(PrescriptionDetailsActivity.class, opened);
        // The two messages are the doctor's and the automatic reply, and the reply's extension
        // type must be the read-prescription constant.
        assertEquals(2, conversation().size());
        assertEquals(Constant.EmchatAttribute.TXT_READ_PRESCRIPTION,
                conversation().get(1).getIntAttribute(Constant.EmchatAttribute.extensionMsgType));

        // Opening the same message a second time must leave the count at 2, meaning no second read
        // message is sent.
        start(PrescriptionDetailsActivity.class, tapLastMessage(chat));
        assertEquals(2, conversation().size());
    }
}
