/*
 * Robolectric tests for the patient info tab inside the chat and the screens it opens. setUp logs
 * in against a fresh local CandyServer, completes the profile and logs in to chat. answerAndRead
 * then posts disease answers and reads one prescription, giving the summary and the service
 * records data to show. Each test opens the chat and takes the PatientInfoFragment's view. It then
 * reads the view's fields, or taps its entries and inspects the intents they start.
 */
package com.org.bestcandy.candypatient.modules.chatpage.fragment;

import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.rows;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.start;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens;
import com.org.bestcandy.candypatient.modules.chatpage.activity.ElectronicMedicalRecordListActivity;
import com.org.bestcandy.candypatient.modules.chatpage.activity.MonthlyReportListActivity;
import com.org.bestcandy.candypatient.modules.chatpage.activity.MyDetectionTaskListActivity;
import com.org.bestcandy.candypatient.modules.chatpage.activity.PrescriptionListActivity;
import com.org.bestcandy.candypatient.modules.chatpage.activity.UserChatActivity;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The chat's "信息" tab, its entries, and the service records it leads to. */
@RunWith(RobolectricTestRunner.class)
public class PatientInfoFragmentTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13910100041");
        Screens.completeProfile(token);
        ChatRecordsScreens.logInToChat("hz10001");
    }

    @After
    public void tearDown() {
        ChatRecordsScreens.closeAll();
        server.stop();
    }

    /**
     * Builds a one-element array holding an object with the given id key and selected set to true.
     * The diabetes type takes only element 0, because that field is a single object.
     */
    private static JsonArray chosen(String idKey, String id) {
        JsonObject o = new JsonObject();
        o.addProperty(idKey, id);
        o.addProperty("selected", true);
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** The disease answers as the disease follow-up sends them, then the first prescription read. */
    private void answerAndRead() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("diabetic", "1");
        body.addProperty("diagnosisDate", "2015-03-01");
        body.add("diabetesType", chosen("diabetesId", "2").get(0));
        body.add("complicationsList", chosen("complicationsId", "2"));
        body.add("treatmentList", chosen("treatmentId", "3"));
        // Each post must return errcode 0, so a failed setup stops the test before any screen
        // opens. A later mismatch therefore points at the screens.
        assertEquals(0, Screens.post("saveFollowUpDiseaseInfo", body).get("errcode").getAsInt());
        JsonObject read = new JsonObject();
        read.addProperty("token", token);
        // Fetching the prescription details counts as reading it, and the service records test
        // expects this as its newest entry.
        read.addProperty("prescriptionId", "p2001");
        assertEquals(0, Screens.post("getPrescriptionDetails", read).get("errcode").getAsInt());
    }

    /**
     * Clicks the view with the given id and returns the intent it started, read from the
     * application shadow; the result is null if nothing started.
     */
    private static Intent tap(View root, int id) {
        root.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 15: the summary shows the profile, the disease answers and the prescription in force; each entry opens its list. */
    @Test
    public void theSummaryShowsTheAnswersAndOpensEachList() throws Exception {
        answerAndRead();
        UserChatActivity chat = ChatRecordsScreens.openChat();
        View page = ChatRecordsScreens.fragment(chat, PatientInfoFragment.class).getView();
        assertEquals("小糖", ((TextView) page.findViewById(R.id.patient_name_tv)).getText().toString());
        assertEquals("2015-03-01", ((TextView) page.findViewById(R.id.patientinfo_diagnosisDate_tv)).getText().toString());
        // The answered complication id 2 and treatment id 3 come back as names. trim allows for
        // whitespace around the complication text.
        assertEquals("视网膜病变", ((TextView) page.findViewById(R.id.patientinfo_complications_tv)).getText().toString().trim());
        assertEquals("胰岛素治疗", ((TextView) page.findViewById(R.id.patientinfo_treament_tv)).getText().toString());
        // The count and the state describe the single prescription that was read.
        assertEquals("1", ((TextView) page.findViewById(R.id.prescription_number_tv)).getText().toString());
        assertEquals("执行中", ((TextView) page.findViewById(R.id.prescription_status_tv)).getText().toString());
        List<View> inForce = rows((ListView) page.findViewById(R.id.prescriptionPreviewListView));
        assertNotNull(withText(inForce.get(0), "控糖生活处方"));
        // The preview row lists the prescription's chosen modules joined by the Chinese
        // enumeration comma.
        assertNotNull(withText(inForce.get(0), "低升糖指数主食、无糖燕麦饼干"));

        assertEquals(MonthlyReportListActivity.class.getName(), tap(page, R.id.monthly_reports_layout).getComponent().getClassName());
        // The prescription entry passes the patient name as "name". It is tapped twice, once for
        // this extra and once for the target class.
        assertEquals("小糖", tap(page, R.id.patientinfo_prescription_layout).getStringExtra("name"));
        Intent tasks = tap(page, R.id.detection_task_layout);
        assertEquals(MyDetectionTaskListActivity.class.getName(), tasks.getComponent().getClassName());
        // The detection task list gets the login mobile as customerMobile, so it must match the
        // number used in setUp.
        assertEquals("13910100041", tasks.getStringExtra("customerMobile"));
        assertEquals(PrescriptionListActivity.class.getName(),
                tap(page, R.id.patientinfo_prescription_layout).getComponent().getClassName());
    }

    /** 14: the service records list what the user did with the doctors' services, newest first. */
    @Test
    public void theServiceRecordsListTheUsersServicesNewestFirst() throws Exception {
        answerAndRead();
        UserChatActivity chat = ChatRecordsScreens.openChat();
        View page = ChatRecordsScreens.fragment(chat, PatientInfoFragment.class).getView();
        ElectronicMedicalRecordListActivity records = start(ElectronicMedicalRecordListActivity.class,
                tap(page, R.id.patient_info_dustomerServiceRecord_layout));
        List<View> shown = rows((ListView) records.findViewById(R.id.servicerecordListView));
        // The prescription read, done last in answerAndRead, is row 0, above the disease follow-up
        // answered before it.
        assertEquals(2, shown.size());
        assertNotNull(withText(shown.get(0), "查看电子处方：控糖生活处方"));
        assertNotNull(withText(shown.get(1), "填写疾病情况随访"));
    }
}
