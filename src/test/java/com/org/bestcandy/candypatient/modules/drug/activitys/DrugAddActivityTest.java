/*
 * Robolectric tests that drive the add-plan screen end to end against a local CandyServer. Each
 * test logs in a new user and reaches DrugAddActivity through the plan screen's add button. It
 * then adds drug rows by running DrugNameActivity and feeding that screen's result back, fills in
 * doses through wheel pickers, saves, and reads back the drugPlan records the server stored. The
 * helpers depend on order: open sets the activity field that addDrug and row read, and a row
 * exists only after addDrug has returned a drug for it.
 */
package com.org.bestcandy.candypatient.modules.drug.activitys;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A new medication plan: drugs chosen from the catalogue, by search or by hand, their times and doses. */
@RunWith(RobolectricTestRunner.class)
public class DrugAddActivityTest {
    /**
     * In-process backend, created in setUp for every test so each test starts with no stored
     * plans; the assertions query it afterwards for what the screen posted.
     */
    private CandyServer server;
    /**
     * Token of the user logged in by setUp; server.records uses it to read back only this user's
     * saved plans.
     */
    private String token;
    /**
     * Set by open; addDrug and row both read it, so they must run after open.
     */
    private DrugAddActivity activity;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        // Each test class in this document logs in its own phone number, and the token returned
        // here scopes every server lookup below.
        token = Screens.logIn(server, "13500006666");
    }

    @After
    public void tearDown() {
        // Every test class here starts its server on port 82, so the server is stopped after each
        // test to leave the port for the next test's server.
        server.stop();
    }

    /** From the plan screen with no current plan, its "add" opens this screen. */
    private void open() {
        // This screen is only reached through the plan screen's add button, so the plan screen is
        // built first; with no plan saved yet, rl_add is the entry it shows.
        DrugSchemeActivity scheme = Robolectric.buildActivity(DrugSchemeActivity.class).setup().get();
        idle(1500);
        view(scheme, "rl_add").performClick();
        // The intent the plan screen started is reused as it is, so DrugAddActivity gets the same
        // extras a real launch would give it.
        Intent add = shadowOf(scheme).getNextStartedActivity();
        activity = Robolectric.buildActivity(DrugAddActivity.class, add).setup().get();
        idle(1000);
    }

    /** "Add a drug" opens DrugNameActivity for a result; chooser picks there, and its result comes back. */
    private void addDrug(Chooser chooser) {
        view(activity, "ll_add_drug").performClick();
        // The add button must start DrugNameActivity for a result; this intent is kept because
        // receiveResult below answers that same request.
        Intent name = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The -1 default makes this check fail if the addDrugType extra is missing, not only if it
        // is set to another value.
        assertEquals(0, name.getIntExtra("addDrugType", -1));
        DrugNameActivity names = Robolectric.buildActivity(DrugNameActivity.class, name).setup().get();
        idle(1000);
        // Each chooser in these tests ends with a click that finishes the name screen with a
        // result.
        chooser.choose(names);
        // Confirms that the choice ended the name screen before its result intent is read.
        assertTrue(names.isFinishing());
        // Hands the name screen's result back as RESULT_OK; this is what adds a new drug row under
        // ll_drug_info.
        shadowOf(activity).receiveResult(name, Activity.RESULT_OK, shadowOf(names).getResultIntent());
    }

    /**
     * Lets each test script its own way of choosing on the name screen: the category lists, the
     * search dialog or the hand-entry button.
     */
    interface Chooser {
        void choose(DrugNameActivity names);
    }

    /** The n-th drug row's view by id. */
    private View row(int n, int id) {
        // Rows are the children of ll_drug_info in the order the drugs were added, so n = 0 is the
        // first drug returned by addDrug.
        return ((ViewGroup) view(activity, "ll_drug_info")).getChildAt(n).findViewById(id);
    }

    /** Opens a picker from the view, turns its first wheel to index, and confirms. */
    static void pick(View opener, int index) {
        opener.performClick();
        // Takes the latest dialog, so the click above must show the picker at once for this to be
        // the right dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        Screens.find(picker.getWindow().getDecorView(), WheelView.class).setCurrentItem(index);
        picker.findViewById(R.id.tv_finish).performClick();
    }


    /** An insulin from the catalogue, twice a day with its doses, the reminder on and a remark: saved as the current plan. */
    @Test
    public void aNewPlanIsSavedAsTheCurrentOne() throws Exception {
        open();
        addDrug(names -> {
            // tv_4 switches the name screen to another group of drugs; the wait lets that group's
            // categories load before the clicks below.
            view(names, "tv_4").performClick();
            idle(1000);
            ((ListView) view(names, "lv_drug_category")).performItemClick(null, 1, 1);
            ((ListView) view(names, "lv_drug_detail")).performItemClick(null, 0, 0);
        });
        // Row 0 shows the drug taken from category position 1 and detail position 0, as a name
        // joined with its strength.
        assertEquals("甘精胰岛素注射液 300单位/3ml", ((TextView) row(0, R.id.tv_drug_name)).getText().toString());
        // rb_2 is the twice-a-day choice: the third time block ll_info3 is hidden, and the plan is
        // later stored with frequency f2 and two reminder times.
        row(0, R.id.rb_2).performClick();
        assertEquals(View.GONE, row(0, R.id.ll_info3).getVisibility());
        // Index 11 for the first time and index 7 for the second are checked further down as
        // unitValue 6.0 and 4.0.
        pick(row(0, R.id.tv_dose1), 11);
        pick(row(0, R.id.tv_dose2), 7);
        ((Switch) view(activity, "notification")).setChecked(true);
        ((EditText) view(activity, "et_comment")).setText("餐前注射");
        // On a successful save the screen shows a toast and finishes, and both are asserted below.
        view(activity, "tv_save").performClick();
        idle(1000);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The assertions read what the server stored rather than what the screen holds, so they
        // check the request body itself.
        List<JsonObject> plans = server.records(token, "drugPlan");
        assertEquals(1, plans.size());
        JsonObject plan = plans.get(0);
        assertEquals("餐前注射", plan.get("remarks").getAsString());
        assertTrue(plan.get("drugRemind").getAsBoolean());
        JsonObject drug = plan.getAsJsonArray("drugRemindRecordList").get(0).getAsJsonObject();
        // The doseId is the catalogue entry chosen on the name screen, and f2 matches the rb_2
        // button.
        assertEquals("s4021", drug.get("doseId").getAsString());
        assertEquals("f2", drug.get("drugFrequencyId").getAsString());
        JsonArray times = drug.getAsJsonArray("remindTimeList");
        assertEquals(2, times.size());
        // The second time keeps 12:30, the value the row started with, because only its dose was
        // picked.
        assertEquals("12:30", times.get(1).getAsJsonObject().get("time").getAsString());
        assertEquals(6.0, times.get(0).getAsJsonObject().get("unitValue").getAsDouble(), 0);
        assertEquals(4.0, times.get(1).getAsJsonObject().get("unitValue").getAsDouble(), 0);
    }

    /** A drug found by search and one entered by hand; a time without a dose, or a hand entry without a name, is refused. */
    @Test
    public void searchedAndHandEnteredDrugsNeedDosesAndNames() throws Exception {
        open();
        addDrug(names -> {
            // Search goes through the action_search menu item, which opens a dialog on the name
            // screen instead of a new screen.
            names.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
            Dialog search = ShadowDialog.getLatestDialog();
            ((EditText) search.findViewById(R.id.edt_tool_search)).setText("二甲双胍");
            // After typing and waiting, the dialog's list holds two matches, and position 1 is the
            // one taken.
            idle(1000);
            ListView found = (ListView) search.findViewById(R.id.list_search);
            assertEquals(2, found.getAdapter().getCount());
            found.performItemClick(null, 1, 1);
        });
        // A second row, added by hand through tv_add; its title is a fixed label until a name is
        // typed into et_other.
        addDrug(names -> view(names, "tv_add").performClick());
        assertEquals("手动添加", ((TextView) row(1, R.id.tv_drug_name)).getText().toString());
        // Both rows are set to once a day, so each needs one dose.
        for (int n = 0; n < 2; n++) {
            row(n, R.id.rb_1).performClick();
        }
        // Only the first row gets a dose, so that saving trips the missing-dose check on the
        // second row.
        pick(row(0, R.id.tv_dose1), 1);

        view(activity, "tv_save").performClick();
        idle(500);
        // The refusal is found by collecting all texts in the window, because the test does not
        // depend on which view shows the message.
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("第2个药品的第1个时间未选择用药剂量"));
        // With the second row's dose now given, the next save is refused only because the hand
        // entry still has no name.
        pick(row(1, R.id.tv_dose1), 3);
        view(activity, "tv_save").performClick();
        idle(500);
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("第2个药品未正确地输入药品名称"));
        // Neither refused save reached the server.
        assertTrue(server.records(token, "drugPlan").isEmpty());

        ((EditText) row(1, R.id.et_other)).setText("中药汤剂");
        view(activity, "tv_save").performClick();
        idle(1000);
        JsonArray drugs = server.records(token, "drugPlan").get(0).getAsJsonArray("drugRemindRecordList");
        // The searched drug is stored with its catalogue doseId, while the hand entry is stored by
        // name with type 5.
        assertEquals("s1012", drugs.get(0).getAsJsonObject().get("doseId").getAsString());
        assertEquals("中药汤剂", drugs.get(1).getAsJsonObject().get("name").getAsString());
        assertEquals("5", drugs.get(1).getAsJsonObject().get("type").getAsString());
    }

    /** A drug kept at the three times a day it starts with is saved with that frequency. */
    @Test
    public void aDrugLeftAtThreeTimesADayIsSavedWithThatFrequency() throws Exception {
        open();
        // A row added by hand starts at three times a day, so no frequency button is clicked in
        // this test.
        addDrug(names -> view(names, "tv_add").performClick());
        ((EditText) row(0, R.id.et_other)).setText("中药汤剂");
        // Each of the three default times needs a dose; a missing one would be refused, as in the
        // previous test.
        pick(row(0, R.id.tv_dose1), 1);
        pick(row(0, R.id.tv_dose2), 1);
        pick(row(0, R.id.tv_dose3), 1);
        view(activity, "tv_save").performClick();
        idle(1000);
        JsonObject drug = server.records(token, "drugPlan").get(0).getAsJsonArray("drugRemindRecordList").get(0).getAsJsonObject();
        // Leaving the default untouched is stored as frequency f3 with three reminder times.
        assertEquals("f3", drug.get("drugFrequencyId").getAsString());
        assertEquals(3, drug.getAsJsonArray("remindTimeList").size());
    }
}
