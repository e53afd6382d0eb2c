/*
 * Robolectric tests for the medication plan screen, each run against a new local CandyServer.
 * Plans are stored directly through the server API with addPlan, which DrugModifyActivityTest also
 * uses; DrugSchemeActivity is then built and given time to load. rows renders every adapter row of
 * a ListView so that its texts can be compared. The tests cover the current plan list, the paged
 * history, a past plan's detail sheet and its deletion, and the reminders tab grouped by time.
 * NoDoubleClickUtils is reset before clicks so that a tap made soon after another is not ignored
 * as a double click.
 */
package com.org.bestcandy.candypatient.modules.drug.activitys;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The medication plan screen: the current and past plans, a past plan's details, deleting one, reminders. */
@RunWith(RobolectricTestRunner.class)
public class DrugSchemeActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13500005555");
        // Resets the app's click guard so the first click in a test is not dropped as a repeat of
        // a click from an earlier test.
        NoDoubleClickUtils.initLastClickTime();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Saves a plan on the server as DrugAddActivity does: each drug {type, doseId, times "HH:mm=dose"...}. */
    static void addPlan(String token, String start, boolean remind, String[]... drugs) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("drugStartDate", start);
        body.addProperty("drugRemind", remind);
        body.addProperty("remarks", "");
        JsonArray list = new JsonArray();
        for (String[] d : drugs) {
            JsonObject drug = new JsonObject();
            // The type is sent as a number, so a non-numeric first element throws
            // NumberFormatException here.
            drug.addProperty("type", Integer.parseInt(d[0]));
            drug.addProperty("doseId", d[1]);
            JsonArray times = new JsonArray();
            for (int i = 2; i < d.length; i++) {
                JsonObject t = new JsonObject();
                // Each time entry is split at '='; an entry with no '=' has no second part, and
                // reading the dose then throws ArrayIndexOutOfBoundsException.
                t.addProperty("time", d[i].split("=")[0]);
                t.addProperty("unitValue", Double.parseDouble(d[i].split("=")[1]));
                times.add(t);
            }
            drug.add("remindTimeList", times);
            list.add(drug);
        }
        body.add("addDrugRemindReqList", list);
        assertEquals("0", Screens.post("addDrug", body).get("errcode").getAsString());
    }

    /** Each row of a list, as its adapter shows it. */
    static List<View> rows(View list) {
        ListView lv = (ListView) list;
        List<View> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no view to recycle, so rows that would
            // be off screen are included too.
            out.add(lv.getAdapter().getView(i, null, lv));
        }
        return out;
    }

    private DrugSchemeActivity open() {
        DrugSchemeActivity activity = Robolectric.buildActivity(DrugSchemeActivity.class).setup().get();
        idle(1500);
        return activity;
    }

    /** The current plan's drugs with their times, the past plans below, ten to a page. */
    @Test
    public void theCurrentAndPastPlansAreShown() throws Exception {
        // Eleven plans starting 2024-01-11 through 2024-01-21, all older than the plan added next.
        for (int i = 1; i <= 11; i++) {
            addPlan(token, "2024-01-" + (10 + i), false, new String[] {"1", "s1011", "07:30=1"});
        }
        // The last plan added is the current one, and the eleven earlier plans show up as history.
        addPlan(token, "2024-03-01", true, new String[] {"4", "s4011", "07:00=8", "18:00=6"});
        DrugSchemeActivity activity = open();

        List<View> current = rows(view(activity, "list_scheme"));
        assertEquals(1, current.size());
        // The current row's first three texts are the drug name, then one line per time with its
        // dose and unit.
        assertEquals(List.of("门冬胰岛素注射液 300单位/3ml", "07:00  8.0单位", "18:00  6.0单位"),
                Screens.texts(current.get(0)).subList(0, 3));
        // With a current plan present, the edit entry is shown and the add entry is hidden.
        assertEquals(View.VISIBLE, view(activity, "ll_edit").getVisibility());
        assertEquals(View.GONE, view(activity, "rl_add").getVisibility());
        List<View> history = rows(view(activity, "list_history_scheme"));
        // There are eleven past plans but only ten rows, because the history loads one page of
        // ten.
        assertEquals(10, history.size());
        // The newest past plan, starting 2024-01-21, is listed first, and its end is shown as
        // today's date.
        assertEquals(List.of("2024-01-21~" + LocalDate.now(), "盐酸二甲双胍片 0.25g"),
                Screens.texts(history.get(0)).subList(0, 2));
    }

    /** A past plan's details in the bottom sheet; deleting it after the confirmation. */
    @Test
    public void aPastPlansDetailsAndItsDeletion() throws Exception {
        // Two plans are stored; the earlier one, with two drugs, becomes the only past plan.
        addPlan(token, "2024-02-01", false, new String[] {"1", "s1021", "07:30=1", "12:30=2"},
                new String[] {"2", "s2011", "08:00=1"});
        addPlan(token, "2024-03-01", false, new String[] {"1", "s1031", "07:30=1"});
        DrugSchemeActivity activity = open();

        View past = rows(view(activity, "list_history_scheme")).get(0);
        // ll_detail opens a bottom sheet that lists every drug of this past plan.
        past.findViewById(R.id.ll_detail).performClick();
        idle(1000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        List<View> details = rows(sheet.findViewById(R.id.lv_drug_detail));
        assertEquals(2, details.size());
        // These doses are shown as 1 and 2 with no decimal, while the current-plan rows in the
        // first test show 8.0 and 6.0.
        assertEquals(List.of("阿卡波糖片 50mg", "07:30  1片", "12:30  2片"), Screens.texts(details.get(0)).subList(0, 3));
        sheet.findViewById(R.id.tv_cancel).performClick();

        // Reset again, because the detail click just above would otherwise make this delete click
        // count as a double click.
        NoDoubleClickUtils.initLastClickTime();
        past.findViewById(R.id.ll_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1000);
        // After the delete, the history list is empty and its title is hidden.
        assertEquals(0, ((ListView) view(activity, "list_history_scheme")).getAdapter().getCount());
        assertEquals(View.GONE, view(activity, "history_title").getVisibility());
        // Only the current plan is left on the server, so the delete reached the server and did
        // not just remove the row.
        assertEquals(1, server.records(token, "drugPlan").size());
    }

    /** The reminders tab lists the current plan's times, each with its drugs and doses. */
    @Test
    public void theRemindersTabListsTheTimesWithTheirDrugs() throws Exception {
        // Three drugs, of which the first and third share 07:30; the reminders tab should merge
        // them under one time.
        addPlan(token, "2024-03-01", true, new String[] {"1", "s1012", "07:30=1", "18:30=1"},
                new String[] {"4", "s4021", "21:00=10"}, new String[] {"2", "s2021", "07:30=1"});
        DrugSchemeActivity activity = open();
        // rb_remind switches to the reminders tab, which loads its own data, hence the longer
        // wait.
        view(activity, "rb_remind").performClick();
        idle(1500);

        List<View> times = rows(view(activity, "list_remind"));
        // Three distinct times, 07:30, 18:30 and 21:00, listed in clock order.
        assertEquals(3, times.size());
        assertEquals("07:30", Screens.texts(times.get(0)).get(0));
        // Each time row holds its own ListView of the drugs due then, here in the order they were
        // added to the plan.
        List<View> morning = rows(times.get(0).findViewById(R.id.lv_drug_info));
        // Each drug row shows three separate texts: name, dose with one decimal, and unit.
        assertEquals(List.of("盐酸二甲双胍缓释片 0.5g", "1.0", "片"), Screens.texts(morning.get(0)));
        assertEquals(List.of("缬沙坦胶囊 80mg", "1.0", "粒"), Screens.texts(morning.get(1)));
        assertEquals("21:00", Screens.texts(times.get(2)).get(0));
    }
}
