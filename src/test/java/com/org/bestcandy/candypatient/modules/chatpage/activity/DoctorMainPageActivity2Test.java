/*
 * Tests the doctor page against a local CandyServer. setUp logs in a second patient, who adds the
 * doctor and leaves one review, and then logs in the patient under test, whose token the tests use
 * for server calls and checks. open() launches the page with the doctor's id and name extras and
 * waits for its requests. Each test then reads the page's views or the intents it started. The
 * first test adds the doctor from the page; the other two add him through the server before
 * opening the page.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.DOCTOR;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.chatpage.ChatScreens;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactDataDao;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A doctor's page (profile, packages, duty times, reviews) and adding him as "my expert". */
@RunWith(RobolectricTestRunner.class)
public class DoctorMainPageActivity2Test {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        ChatScreens.freshDevice();
        server = new CandyServer();
        server.start(82);
        String other = Screens.logIn(server, "13700003299");
        // The review comes from another patient, so the tested patient still has no relation to
        // the doctor and the page shows its add button. This is the only review, which matches the
        // single review row and the 80% (its doctorStatisy) that the first test expects.
        call(other, "addDoctorRelate", "doctorId", DOCTOR);
        call(other, "saveComment", "doctorId", DOCTOR, "doctorStatisy", "80", "aitangSatisy", "100", "commentText", "讲解很耐心");
        // This patient is logged in last, and this token is the one whose doctor records the first
        // test reads.
        token = Screens.logIn(server, "13700003201");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static DoctorMainPageActivity2 open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorMainPageActivity2.class)
                .putExtra("name", "王建国").putExtra("doctorId", DOCTOR).putExtra("isHasConnect", false);
        // setup() runs the activity through create, start and resume. The idle wait lets the
        // page's server requests finish and fill the list before a test reads it.
        DoctorMainPageActivity2 activity = Robolectric.buildActivity(DoctorMainPageActivity2.class, intent).setup().get();
        idle(1500);
        return activity;
    }

    @Test
    public void thePageShowsTheDoctorAndAddingHimOpensTheChat() throws Exception {
        DoctorMainPageActivity2 activity = open();
        // Child 0 of the list is the header with profile, packages and duty times. The adapter
        // count of 2 is that header plus one row for the single review from setUp.
        ListView list = (ListView) view(activity, "listview");
        List<String> header = Screens.texts(list.getChildAt(0));
        assertTrue(header.toString(), header.containsAll(List.of("王建国", "主任医师", "北京协和医院", "36朵", "80%",
                "1型糖尿病", "免费体验", "0元", "99元", "暂未开通", "周一", "08:00-12:00", "周四", "14:00-17:00")));
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Screens.texts(list.getAdapter().getView(1, null, list)).contains("讲解很耐心"));

        View add = view(activity, "bind_relative_tv");
        assertEquals(View.VISIBLE, add.getVisibility());
        // The click should save the relation on the server, open the chat with the doctor's chat
        // id, finish this page and store him as a local contact. The idle wait lets the request
        // complete before these checks.
        add.performClick();
        idle(1000);
        assertEquals(DOCTOR, server.records(token, "doctor").get(0).get("doctorId").getAsString());
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("ys2001", chat.getStringExtra("userId"));
        assertTrue(activity.isFinishing());
        assertEquals("ys2001", new ContactDataDao(activity).getContactByDoctorId(DOCTOR).getEmChatId());
    }

    /** An added doctor has no add button; only an open package leads to its details. */
    @Test
    public void anAddedDoctorsOpenPackagesLeadToTheirDetails() throws Exception {
        call(token, "addDoctorRelate", "doctorId", DOCTOR);
        // A second add of the same doctor returns errcode -1, so the relation exists exactly once
        // before the page opens.
        assertEquals(-1, call(token, "addDoctorRelate", "doctorId", DOCTOR).get("errcode").getAsInt());
        DoctorMainPageActivity2 activity = open();
        assertEquals(View.GONE, view(activity, "bind_relative_tv").getVisibility());

        ViewGroup packages = (ViewGroup) view(activity, "service_list_layout");
        packages.getChildAt(2).performClick(); // 私人医生年卡, not open
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Child 1 is the open package. Its detail intent carries package id 102 together with the
        // doctor id and chat id.
        packages.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServicePackageDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("packageId"));
        assertEquals(DOCTOR, detail.getStringExtra("doctorId"));
        assertEquals("ys2001", detail.getStringExtra("emchatId"));
    }

    /** An added doctor's "点评" button opens the review page for him. */
    @Test
    public void anAddedDoctorsCommentButtonOpensTheReviewPage() throws Exception {
        // The relation is added before opening, so the page loads in its added-doctor state.
        call(token, "addDoctorRelate", "doctorId", DOCTOR);
        DoctorMainPageActivity2 activity = open();
        view(activity, "commint_comment_tv").performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceReviewsActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(DOCTOR, review.getStringExtra("doctorId"));
    }
}
