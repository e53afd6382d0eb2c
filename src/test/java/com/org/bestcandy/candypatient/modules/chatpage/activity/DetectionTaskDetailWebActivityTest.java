/*
 * Tests the glucose monitoring tasks against a local CandyServer with the chat SDK logged in. The
 * first test opens the task list for the user's mobile number, reads each row as drawn by the
 * adapter, and checks the intent that a row click asks for. The second test pushes a task message
 * into the doctor chat, opens the detail web page from it, and checks both the loaded URL and the
 * read notice the page leaves behind. closeAll in tearDown destroys every screen started through
 * ChatRecordsScreens.start.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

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
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The glucose monitoring tasks, listed with their state, and one opened from the chat. */
@RunWith(RobolectricTestRunner.class)
public class DetectionTaskDetailWebActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13910100021");
        // The chat login is needed by the second test, where the task arrives as a chat message.
        ChatRecordsScreens.logInToChat("hz10001");
    }

    @After
    public void tearDown() {
        ChatRecordsScreens.closeAll();
        server.stop();
    }

    /** The list shows the running and the ended task; a row opens the running one's page. */
    @Test
    public void theListOpensATasksPage() {
        MyDetectionTaskListActivity list = start(MyDetectionTaskListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDetectionTaskListActivity.class).putExtra("customerMobile", "13910100021"));
        ListView tasks = (ListView) list.findViewById(R.id.prescriptionListView);
        // Each row is drawn separately by the adapter, so rows can be checked without laying out
        // the list.
        List<View> shown = rows(tasks);
        assertEquals(2, shown.size());
        // withText searches a row's whole view tree for a text view with exactly this text.
        assertNotNull(withText(shown.get(0), "两周血糖监测"));
        assertNotNull(withText(shown.get(0), "执行中"));
        assertNotNull(withText(shown.get(1), "失效"));
        // Position 0 is the running task; the click only records the intent to open its page.
        tasks.performItemClick(shown.get(0), 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        // The running task's id and its doctor's name are passed on to the page.
        assertEquals("t3001", opened.getStringExtra("detectionTaskId"));
        assertEquals("王医生", opened.getStringExtra("doctorName"));
    }

    /** From the chat the task's page loads, and its first reading tells the doctor "read". */
    @Test
    public void aTaskFromTheChatIsShownAndReported() throws Exception {
        UserChatActivity chat = ChatRecordsScreens.openChat();
        // After the message type come key-value pairs: the content, the message date and the task
        // id "t3001".
        doctorSends("两周血糖监测", Constant.EmchatAttribute.EXTENSION_MSG_DECETION_TASK, Constant.CONTENT, "两周血糖监测",
                Constant.MSG_DATE, "2024-05-06", Constant.ID, "t3001");
        // The intent from tapping the chat message starts the detail page directly.
        DetectionTaskDetailWebActivity page = start(DetectionTaskDetailWebActivity.class, tapLastMessage(chat));
        // The page passes the task id and doctor name to its web view as query parameters of the
        // loaded URL.
        String url = shadowOf((WebView) page.findViewById(R.id.wv_report)).getLastLoadedUrl();
        assertTrue(url, url.contains("detectionTaskId=t3001") && url.contains("doctorName=王医生"));
        // Index 0 is the doctor's task message and index 1 is the read message the page sent back
        // into the chat.
        assertEquals(Constant.EmchatAttribute.TXT_READ_TASK_DETECTION,
                conversation().get(1).getIntAttribute(Constant.EmchatAttribute.extensionMsgType));
        // The read is also recorded on the server under the task's id.
        assertEquals("t3001", server.records(token, "read").get(0).get("id").getAsString());
    }
}
