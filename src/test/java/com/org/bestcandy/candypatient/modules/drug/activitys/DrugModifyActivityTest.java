/*
 * Robolectric tests for the screen that edits the current medication plan, each run against a new
 * local CandyServer. setUp logs in and stores one plan with two drugs through
 * DrugSchemeActivityTest.addPlan. open then reaches DrugModifyActivity through the plan screen's
 * edit button, using the intent that screen started. One test changes the plan and the other stops
 * it, and both check the plan record the server then holds.
 */
package com.org.bestcandy.candypatient.modules.drug.activitys;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

/** The current plan edited and stopped. */
@RunWith(RobolectricTestRunner.class)
public class DrugModifyActivityTest {
    private CandyServer server;
    private String token;
    private DrugModifyActivity activity;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13500007777");
        // The stored plan has a type 1 drug at 07:30 and 12:30 with dose 1 at each time, and a
        // type 3 drug at 21:00. Reminders are off, which is why a single click on notification
        // turns them on in the first test.
        DrugSchemeActivityTest.addPlan(token, "2024-03-01", false, new String[] {"1", "s1011", "07:30=1", "12:30=1"},
                new String[] {"3", "s3011", "21:00=1"});
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The plan screen's "edit" opens this screen with the current plan. */
    private void open() {
        DrugSchemeActivity scheme = Robolectric.buildActivity(DrugSchemeActivity.class).setup().get();
        idle(1500);
        // ll_edit is shown only while a current plan exists, and the addPlan call in setUp
        // provides one.
        view(scheme, "ll_edit").performClick();
        Intent edit = shadowOf(scheme).getNextStartedActivity();
        activity = Robolectric.buildActivity(DrugModifyActivity.class, edit).setup().get();
        idle(1000);
    }

    /**
     * The n-th drug row under ll_drug_info, in the order the drugs were stored in the plan.
     */
    private View row(int n, int id) {
        return ((ViewGroup) view(activity, "ll_drug_info")).getChildAt(n).findViewById(id);
    }

    /** The form shows the plan; the first drug taken once a day at a new dose, the reminder on: saved. */
    @Test
    public void theCurrentPlanIsChanged() throws Exception {
        open();
        // The form is filled from the stored plan: its start date, two drug rows, and the first
        // drug's second time with its dose shown as 1.0.
        assertEquals("2024-03-01", ((TextView) view(activity, "tv_drug_time")).getText().toString());
        assertEquals(2, ((ViewGroup) view(activity, "ll_drug_info")).getChildCount());
        assertEquals("12:30", ((TextView) row(0, R.id.tv_time2)).getText().toString());
        assertEquals("1.0", ((TextView) row(0, R.id.tv_dose2)).getText().toString());

        // rb_1 cuts the first drug to once a day, leaving one reminder time; index 3 on its dose
        // picker is saved as 2.0.
        row(0, R.id.rb_1).performClick();
        DrugAddActivityTest.pick(row(0, R.id.tv_dose1), 3);
        // A click turns the reminder switch from the stored false to true.
        view(activity, "notification").performClick();
        view(activity, "tv_save").performClick();
        idle(1000);

        assertTrue(activity.isFinishing());
        JsonObject plan = server.records(token, "drugPlan").get(0);
        assertTrue(plan.get("drugRemind").getAsBoolean());
        JsonArray times = plan.getAsJsonArray("drugRemindRecordList").get(0).getAsJsonObject().getAsJsonArray("remindTimeList");
        assertEquals(1, times.size());
        assertEquals(2.0, times.get(0).getAsJsonObject().get("unitValue").getAsDouble(), 0);
        // The second drug is untouched and is sent back with its original doseId.
        assertEquals("s3011", plan.getAsJsonArray("drugRemindRecordList").get(1).getAsJsonObject().get("doseId").getAsString());
    }

    /** After the confirmation the plan is stopped today and becomes a past plan. */
    @Test
    public void theCurrentPlanIsStopped() throws Exception {
        open();
        // tv_delete only opens a confirmation dialog; the plan is stopped when the dialog's
        // positive button is pressed.
        view(activity, "tv_delete").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认停止该用药方案", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1000);

        assertTrue(activity.isFinishing());
        JsonObject plan = server.records(token, "drugPlan").get(0);
        // Stopping sets the plan's endDate to the current date, and that end date is what turns it
        // into a past plan on the plan screen.
        assertEquals(LocalDate.now().toString(), plan.get("endDate").getAsString());
    }
}
