/*
 * Tests the two doctor finders against a local CandyServer. AddMyDcotorActivity narrows its list
 * by province and by specialty, each picked from a pop-up list. SearchDoctorActivity narrows its
 * list by a typed word. Lists are read through Screens.texts as every text in the list view, so
 * names, hospital lines and specialty lines are asserted together. Each filter choice reloads from
 * the server and choose() waits for that reload. The province filter stays in force when a
 * specialty is chosen later.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.chatpage.ChatScreens;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Finding a doctor by province and specialty, or by a word. */
@RunWith(RobolectricTestRunner.class)
public class AddMyDcotorActivityTest {
    private CandyServer server;

    @Before
    public void setUp() throws Exception {
        // Resets preferences, the database helper, the event bus and the chat login, so no earlier
        // test's state leaks in.
        ChatScreens.freshDevice();
        server = new CandyServer();
        server.start(82);
        Screens.logIn(server, "13700003101");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens one filter's pop-up, picks a row from its list and waits for the doctor list to
     * reload.
     */
    private static void choose(Activity activity, String filter, int row) {
        view(activity, filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The pop-up's list is found by type inside the dialog's window, since the test has no id
        // for it.
        ListView items = Screens.find(dialog.getWindow().getDecorView(), ListView.class);
        // Clicks the row without a drawn view; the position and the id are both the row index.
        items.performItemClick(null, row, row);
        idle(1000);
    }

    @Test
    public void theProvinceAndSpecialtyNarrowTheListAndADoctorOpensHisPage() {
        AddMyDcotorActivity activity = Robolectric.buildActivity(AddMyDcotorActivity.class).setup().get();
        idle(1500);
        List<String> all = Screens.texts(view(activity, "searchdoctorlistview"));
        assertTrue(all.toString(), all.containsAll(List.of("王建国", "李梅", "陈志强", "赵丽华", "北京协和医院 内分泌科", "1型糖尿病 | 2型糖尿病")));

        // Row 1 of the province list is 上海, which must drop the Beijing doctor 王建国.
        choose(activity, "provincelayout", 1); // 上海
        List<String> shanghai = Screens.texts(view(activity, "searchdoctorlistview"));
        assertTrue(shanghai.containsAll(List.of("李梅", "赵丽华")));
        assertFalse(shanghai.contains("王建国"));

        // The specialty filter is applied on top of the province, so 赵丽华, who is in 上海 without
        // that specialty, drops out.
        choose(activity, "specialtylayout", 2); // 妊娠糖尿病, still in 上海
        List<String> both = Screens.texts(view(activity, "searchdoctorlistview"));
        assertTrue(both.contains("李梅"));
        assertFalse(both.contains("赵丽华"));

        ((ListView) view(activity, "searchdoctorlistview")).performItemClick(null, 0, 0);
        // The click only records the intent, which is read here instead of starting the page.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorMainPageActivity2.class.getName(), page.getComponent().getClassName());
        // The first row left after both filters opens doctor 2002.
        assertEquals("2002", page.getStringExtra("doctorId"));
        // The default passed is true, so reading false proves the extra was set: the user is not
        // yet connected to this doctor.
        assertFalse(page.getBooleanExtra("isHasConnect", true));

        // On this screen the right button leads to the word search.
        view(activity, "right_btn").performClick();
        assertEquals(SearchDoctorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWordFindsTheDoctorsItNamesAndClearingItFindsAll() {
        SearchDoctorActivity activity = Robolectric.buildActivity(SearchDoctorActivity.class).setup().get();
        ((EditText) view(activity, "search_doctor_et")).setText("糖尿病足");
        // Typing starts the search by itself, so the test only waits.
        idle(1500);
        List<String> found = Screens.texts(view(activity, "searchdoctorlistview"));
        assertTrue(found.toString(), found.contains("陈志强"));
        assertFalse(found.contains("王建国"));

        // On the search screen the right button clears the word, which brings every doctor back.
        view(activity, "right_btn").performClick();
        idle(1500);
        assertTrue(Screens.texts(view(activity, "searchdoctorlistview")).containsAll(List.of("王建国", "陈志强")));
        ((ListView) view(activity, "searchdoctorlistview")).performItemClick(null, 0, 0);
        // With the word cleared, the first row opens doctor 2001.
        assertEquals("2001", shadowOf(activity).getNextStartedActivity().getStringExtra("doctorId"));
    }
}
