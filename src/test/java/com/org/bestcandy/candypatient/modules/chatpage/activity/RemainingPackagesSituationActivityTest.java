/*
 * Robolectric tests for the screen that summarises the user's packages with one doctor. setUp logs
 * in against a fresh local CandyServer and stores the doctor as a local contact with a name, chat
 * id and title. Each test prepares server state through direct calls before opening the screen
 * with open. One test buys the free package and starts a consultation; the other places only an
 * unpaid order. The first checks the row's contents, and the second checks that the list gives way
 * to a buy prompt leading to the purchase list.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.DOCTOR;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.FREE;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.PAID;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.List;

/** What is left of my packages with a doctor; with none (an unpaid order is none), the way to buy one. */
@RunWith(RobolectricTestRunner.class)
public class RemainingPackagesSituationActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        ChatScreens.freshDevice();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003701");
        ContactData doctor = new ContactData(); // as the doctor's page keeps him
        doctor.setDoctorId(DOCTOR);
        doctor.setDoctorName("王建国");
        doctor.setEmChatId("ys2001");
        doctor.setPositionalTitle("主任医师");
        new ContactDataDao(RuntimeEnvironment.getApplication()).addContact(doctor);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the screen for DOCTOR, then idles so its server request can fill the views before any
     * assertion.
     */
    private static RemainingPackagesSituationActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemainingPackagesSituationActivity.class)
                .putExtra("doctorId", DOCTOR);
        RemainingPackagesSituationActivity activity = Robolectric.buildActivity(RemainingPackagesSituationActivity.class, intent)
                .setup().get();
        idle(1000);
        return activity;
    }

    @Test
    public void theUsedAndRunningConsultationsOfEachPackageAreShown() throws Exception {
        // After one free purchase and one started consultation, the row's texts are read by
        // position. In order they are name, end date, service, a count of 0, a running timer and a
        // count of 1.
        call(token, "buyFreePackage", "doctorId", DOCTOR, "packageId", FREE);
        call(token, "excuteBeginChartStart", "doctorId", DOCTOR);
        RemainingPackagesSituationActivity activity = open();
        assertEquals("王建国", ((TextView) view(activity, "doctor_name_tv")).getText().toString());
        assertEquals(View.GONE, view(activity, "gotobuypackage_layout").getVisibility());
        ListView list = (ListView) view(activity, "remaining_package_listview");
        List<String> row = Screens.texts(list.getAdapter().getView(0, null, list));
        // The end date is compared with the value the server stored rather than a fixed date, so
        // the test holds on any day.
        assertEquals(server.records(token, "package").get(0).get("endDate").getAsString(), row.get(1));
        assertEquals(List.of("免费体验", "图文问诊", "0次"), List.of(row.get(0), row.get(2), row.get(3)));
        // Only the "00:2" prefix is checked because the countdown moves while the test runs; the
        // whole row is given as the failure message.
        assertTrue(row.toString(), row.get(4).startsWith("00:2"));
        assertEquals("1次", row.get(5));
    }

    @Test
    public void withOnlyAnUnpaidOrderTheScreenOffersToBuy() throws Exception {
        // An order is placed but never paid, so the screen has no package to list.
        call(token, "buyPackageOrder", "doctorId", DOCTOR, "packageId", PAID);
        RemainingPackagesSituationActivity activity = open();
        assertEquals(View.VISIBLE, view(activity, "gotobuypackage_layout").getVisibility());
        assertEquals(View.GONE, view(activity, "remaining_package_listview").getVisibility());
        // The tip names the doctor from the stored contact, which is why setUp adds one.
        assertEquals("您当前还未购买王建国医生的套餐", ((TextView) view(activity, "buypackage_tips_tv")).getText().toString());
        view(activity, "gotobuypackage_btn").performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseServiceActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(DOCTOR, buy.getStringExtra("doctorId"));
    }
}
