/*
 * Robolectric tests for RecordReportActivity, run against a local CandyServer on port 82 with a
 * fresh login for each test. Each test seeds records dated relative to today, opens the report on
 * a tab chosen by the "recordPage" extra and waits for it to load. It then picks the tab's table
 * or chart fragment out of the fragment manager by class and reads the low/normal/high counts, the
 * list texts or the chart's points. Chart points are read through LineChartView's private "data"
 * field and labelled with the bottom axis labels. Dates are compared as "MM-dd" strings built by
 * md. Other tests cover sharing the report and the server's error codes for a bad range or
 * session.
 */
package com.org.bestcandy.candypatient.modules.recordpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.BmiChartFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.BmiRecordFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.FoodChartFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.FoodRecordFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.SportChartFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.SportRecordFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.TangHuaChartFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.TanghuaRecordFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.WuCanHouChartFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.XueTangChartFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.XueTangRecordFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.XueYaChartFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.XueyaRecordFragment;
import com.org.bestcandy.candypatient.modules.recordpage.fragment.LingChenChartFragment;
import com.org.bestcandy.candypatient.server.CandyServer;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** The records report: each tab's table (counts and list) and chart, drawn from the server's records; the share link. */
@RunWith(RobolectricTestRunner.class)
public class RecordReportActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        // The token ties seeded records and share lookups to this user.
        token = Screens.logIn(server, "13700003101");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Stores a record on the server as the measuring screens do, dated daysAgo at 08:30. */
    private JsonObject record(String kind, int daysAgo, String... keyValues) {
        // Builds the record that server.record stores. For example, record("bloodGlucose", 3,
        // "bloodGlucose", "3.5", "period", "1") gives date = three days ago at 08:30:00,
        // bloodGlucose = "3.5" and period = "1".
        JsonObject o = new JsonObject();
        // Fixing the time at 08:30 gives the "08:30" cells and the " 08:30" chart labels the tests
        // expect.
        o.addProperty("date", LocalDateTime.now().minusDays(daysAgo).withHour(8).withMinute(30).withSecond(0)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        // keyValues must come in key, value pairs; an odd count makes keyValues[i + 1] throw on
        // the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        // The returned object is what tests read "recordId" from.
        return server.record(token, kind, o);
    }

    /** Opens the report as the home screen and the measuring screens' menus do. */
    static RecordReportActivity open(int page) {
        // The tests use page 0 for glucose, 1 blood pressure, 2 BMI, 3 HbA1c, 4 sport and 5 diet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordReportActivity.class)
                .putExtra("recordPage", page);
        RecordReportActivity activity = Robolectric.buildActivity(RecordReportActivity.class, intent).setup().get();
        // The wait lets the opening tab's server replies arrive before any counts or lists are
        // read.
        idle(1500);
        return activity;
    }

    /**
     * Returns the first fragment of the type, subclasses included. It throws an AssertionError
     * naming the type, so a missing tab fails with a readable message rather than a
     * NullPointerException later.
     */
    static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static View text(View root, String id) {
        // Resolves the id name against the app's package at run time, so layout ids can be given
        // as plain strings.
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    /** The table's low / normal / high counts. */
    static String counts(Fragment table) {
        // Order is low, normal, high, so "1/2/1" reads one low, two normal, one high.
        String[] ids = {"tv_low_count", "tv_noraml_count", "tv_high_count"};
        StringBuilder out = new StringBuilder();
        for (String id : ids) {
            // The empty-builder check keeps a "/" from leading the first count.
            out.append(out.length() == 0 ? "" : "/").append(((android.widget.TextView) text(table.getView(), id)).getText());
        }
        return out.toString();
    }

    /** Each line of a fragment's chart as "label=value, ..." lists of its points. */
    static List<String> chart(Fragment f) throws Exception {
        LineChartView view = Screens.find(f.getView(), LineChartView.class);
        // The chart's data is read from LineChartView's private "data" field by reflection. If
        // that field is renamed, getDeclaredField throws NoSuchFieldException.
        Field d = LineChartView.class.getDeclaredField("data");
        d.setAccessible(true);
        LineChartData data = (LineChartData) d.get(view);
        List<String> out = new ArrayList<>();
        // A chart not yet given data yields an empty list instead of failing.
        if (data == null) {
            return out;
        }
        for (Line line : data.getLines()) {
            List<String> points = new ArrayList<>();
            for (PointValue p : line.getValues()) {
                // Each point's x is an index into the bottom axis values, so a point at x = 0 with
                // axis label "03-14" and y 4.2 becomes "03-14=4.2". With no axis values the point
                // is just its y, and y prints as a float, so 150 shows as "150.0".
                String label = data.getAxisXBottom().getValues().isEmpty() ? ""
                        : data.getAxisXBottom().getValues().get((int) p.getX()).getLabel() + "=";
                points.add(label + p.getY());
            }
            // One string per line, its points in the order the chart holds them.
            out.add(String.join(", ", points));
        }
        return out;
    }

    static String md(int daysAgo) {
        LocalDate d = LocalDate.now().minusDays(daysAgo);
        // Zero-padded month and day, for example 5 March gives "03-05". The glucose list shows
        // month and day in separate cells, hence substring(0, 2) and substring(3) there.
        return String.format("%02d-%02d", d.getMonthValue(), d.getDayOfMonth());
    }

    /** Switches to the chart view with the menu item the tab offers; the chart pages load as they are shown. */
    private static List<Fragment> charts(RecordReportActivity activity, int menuItem) {
        // After the menu click the chart pager must be shown and the table pager gone; the idle
        // lets the chart pages load first.
        shadowOf(activity).clickMenuItem(menuItem);
        idle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewpager_chart).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewpager).getVisibility());
        return fragments(activity);
    }

    private static List<Fragment> fragments(RecordReportActivity activity) {
        // Only the fragments the manager currently holds are returned, so chart fragments appear
        // only once their page has been shown.
        return activity.getSupportFragmentManager().getFragments();
    }

    /** RR0, RR1: the glucose table shows the last 7 days by meal period with the counts; a wider range shows more. */
    @Test
    public void theGlucoseTableShowsTheWeekByPeriodWithItsCounts() {
        // Kept so the edit intent can be matched to this record's id later.
        JsonObject high = record("bloodGlucose", 0, "bloodGlucose", "8.2", "period", "2");
        record("bloodGlucose", 0, "bloodGlucose", "5.6", "period", "3");
        record("bloodGlucose", 3, "bloodGlucose", "3.5", "period", "1");
        // Forty days back is outside the week but inside the quarter, so it appears only after
        // rb_quarter is chosen.
        record("bloodGlucose", 40, "bloodGlucose", "6.0", "period", "8");
        RecordReportActivity activity = open(0);
        XueTangRecordFragment table = fragment(fragments(activity), XueTangRecordFragment.class);
        // Within the week, 8.2 counts high, 5.6 normal and 3.5 low.
        assertEquals("1/1/1", counts(table));
        List<String> texts = Screens.texts(text(table.getView(), "lv_inoutcome"));
        // Rows run newest first: today's month and day cells with 8.2 and 5.6 in their period
        // columns, then the day three back with 3.5.
        assertEquals(List.of(md(0).substring(0, 2), md(0).substring(3), "8.2", "5.6",
                md(3).substring(0, 2), md(3).substring(3), "3.5"), texts);
        // The week starts six days back, seven days counting today, and the start is saved in
        // preferences.
        assertEquals(LocalDate.now().minusDays(6).toString(), ShareprefectUtils.getString(SP.BLOODGLUCOSE_STARTDATE));

        text(table.getView(), "rb_quarter").performClick();
        idle(1000);
        // The 40-day reading, 6.0, adds one to normal: "1/1/1" becomes "1/2/1".
        assertEquals("1/2/1", counts(table));
        // The quarter's start is 89 days back, ninety days counting today.
        assertEquals(LocalDate.now().minusDays(89).toString(), ShareprefectUtils.getString(SP.BLOODGLUCOSE_STARTDATE));

        ViewGroup firstRow = (ViewGroup) ((ViewGroup) text(table.getView(), "lv_inoutcome")).getChildAt(0);
        // This cell in today's row holds the 8.2 reading, so the edit screen receives that
        // record's id.
        text(firstRow, "tv_zaocanqian").performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UpdateBloodGlucoseActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(high.get("recordId").getAsString(), edit.getStringExtra("bloodglucose_recordid"));
    }

    /** RR2: the chart view draws each meal period's readings of the chosen range, page by page. */
    @Test
    public void theGlucoseChartsDrawEachPeriodOfTheChosenRange() throws Exception {
        record("bloodGlucose", 5, "bloodGlucose", "3.5", "period", "1");
        record("bloodGlucose", 1, "bloodGlucose", "4.2", "period", "1");
        record("bloodGlucose", 1, "bloodGlucose", "11.3", "period", "5");
        RecordReportActivity activity = open(0);
        // The glucose tab switches to charts with action_data_line, unlike the other tabs'
        // action_record.
        XueTangChartFragment charts = fragment(charts(activity, R.id.action_data_line), XueTangChartFragment.class);
        text(charts.getView(), "rb_week_chart").performClick();
        idle(1000);
        List<Fragment> periods = charts.getChildFragmentManager().getFragments();
        // The period 1 page holds both period 1 readings, the one from one day back first and the
        // one from five days back second.
        assertEquals(List.of(md(1) + "=4.2, " + md(5) + "=3.5"), chart(fragment(periods, LingChenChartFragment.class)));

        ((ViewPager) text(charts.getView(), "chart_viewpager")).setCurrentItem(4, false);
        idle(1000);
        assertEquals("午餐后血糖", ((android.widget.TextView) text(charts.getView(), "tv_period")).getText().toString());
        periods = charts.getChildFragmentManager().getFragments();
        // The page titled "午餐后血糖" holds only the period 5 reading.
        assertEquals(List.of(md(1) + "=11.3"), chart(fragment(periods, WuCanHouChartFragment.class)));
    }

    /** RR4: blood pressure readings, counted low / normal / high, and today's trend chart. */
    @Test
    public void theBloodPressureTabShowsItsReadingsAndChart() throws Exception {
        record("bloodPressure", 0, "systolicPressure", "150", "diastolicPressure", "95");
        record("bloodPressure", 2, "systolicPressure", "120", "diastolicPressure", "78");
        RecordReportActivity activity = open(1);
        XueyaRecordFragment table = fragment(fragments(activity), XueyaRecordFragment.class);
        // 150/95 counts as high and 120/78 as normal, with none low.
        assertEquals("0/1/1", counts(table));
        // Each row shows date, time, systolic and diastolic.
        assertEquals(List.of(md(0), "08:30", "150", "95", md(2), "08:30", "120", "78"),
                Screens.texts(text(table.getView(), "lv_inoutcome")));
        List<String> lines = chart(fragment(charts(activity, R.id.action_record), XueYaChartFragment.class));
        // The check is on whole lines, so each of the two lines holds a single point, today's,
        // labelled with date and time.
        assertTrue(lines.toString(), lines.contains(md(0) + " 08:30=150.0") && lines.contains(md(0) + " 08:30=95.0"));
    }

    /** RR5: BMI from each height and weight record, and the chart. */
    @Test
    public void theBmiTabShowsEachRecordsBmiAndChart() throws Exception {
        // BMI is weight over height in metres squared: 80 / 1.7² ≈ 27.68 shows as 27.7, and 60 /
        // 1.7² ≈ 20.76 shows as 20.8.
        record("heightWeight", 0, "height", "170", "weight", "80");
        record("heightWeight", 4, "height", "170", "weight", "60");
        RecordReportActivity activity = open(2);
        BmiRecordFragment table = fragment(fragments(activity), BmiRecordFragment.class);
        assertEquals("0/1/1", counts(table));
        assertEquals(List.of(md(0), "170", "80", "27.7", md(4), "170", "60", "20.8"),
                Screens.texts(text(table.getView(), "lv_inoutcome")));
        // The chart holds only today's point, though the table lists both records.
        assertEquals(List.of(md(0) + "=27.7"), chart(fragment(charts(activity, R.id.action_record), BmiChartFragment.class)));
    }

    /** RR6: HbA1c records and the chart. */
    @Test
    public void theHbA1cTabShowsItsRecordsAndChart() throws Exception {
        record("hemoglobin", 0, "hemoglobin", "7.5");
        record("hemoglobin", 6, "hemoglobin", "6.4");
        RecordReportActivity activity = open(3);
        TanghuaRecordFragment table = fragment(fragments(activity), TanghuaRecordFragment.class);
        assertEquals(List.of(md(0), "08:30", "7.5", md(6), "08:30", "6.4"),
                Screens.texts(text(table.getView(), "lv_inoutcome")));
        // The table lists both readings, but the chart holds only today's.
        assertEquals(List.of(md(0) + "=7.5"), chart(fragment(charts(activity, R.id.action_record), TangHuaChartFragment.class)));
    }

    /** RR7: exercise energy a day (steps and exercise records) against the target, and the chart. */
    @Test
    public void theSportTabTotalsEachDaysEnergyAgainstTheTarget() throws Exception {
        record("steps", 0, "steps", "5000");
        record("sport", 0, "energy", "200");
        record("sport", 2, "energy", "100");
        RecordReportActivity activity = open(4);
        SportRecordFragment table = fragment(fragments(activity), SportRecordFragment.class);
        // The 100 kcal day counts low and today's total counts normal.
        assertEquals("1/1/0", counts(table));
        // Rows use full ISO dates, oldest first. Today's 350 is the 200 kcal exercise plus 150
        // from the 5000 steps.
        assertEquals(List.of(LocalDate.now().minusDays(2).toString(), "100", LocalDate.now().toString(), "350"),
                Screens.texts(text(table.getView(), "lv_inoutcome")));
        assertEquals(List.of(md(0) + "=350.0"), chart(fragment(charts(activity, R.id.action_record), SportChartFragment.class)));
    }

    /** RR8: diet energy a day against the need the height gives, and the chart. */
    @Test
    public void theDietTabTotalsEachDaysEnergyAgainstTheNeed() throws Exception {
        Screens.completeProfile(token); // 165 cm: (165 - 105) × 30 = 1800 kcal
        record("diet", 0, "energy", "1000");
        record("diet", 0, "energy", "900");
        record("diet", 1, "energy", "2500");
        RecordReportActivity activity = open(5);
        FoodRecordFragment table = fragment(fragments(activity), FoodRecordFragment.class);
        // The diet tab counts one day normal and one high against the 1800 kcal need.
        assertEquals("0/1/1", counts(table));
        // Today's two meals add up: 1000 + 900 = 1900.
        assertEquals(List.of(LocalDate.now().minusDays(1).toString(), "2500", LocalDate.now().toString(), "1900"),
                Screens.texts(text(table.getView(), "lv_inoutcome")));
        assertEquals(List.of(md(0) + "=1900.0"), chart(fragment(charts(activity, R.id.action_record), FoodChartFragment.class)));
    }

    /** RR9: sharing the glucose report to WeChat asks the server for a link for the table's range and shares it. */
    @Test
    public void sharingTheGlucoseReportSharesTheServersLink() {
        RecordReportActivity activity = open(0);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // WeChat is picked in the share dialog the menu item opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        idle(1000);
        List<JsonObject> shares = server.records(token, "share");
        assertEquals(1, shares.size());
        assertEquals("wx", shares.get(0).get("channelType").getAsString());
        // With no range chosen, the table's default week gives a start six days back and an end of
        // today.
        assertEquals(LocalDate.now().minusDays(6).toString(), shares.get(0).get("startDate").getAsString());
        assertEquals(LocalDate.now().toString(), shares.get(0).get("endDate").getAsString());
        String url = shares.get(0).get("shareUrl").getAsString();
        // The ShareSDK log line proves the link sent to WeChat is the exact shareUrl the server
        // returned.
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").stream()
                .anyMatch(l -> l.msg.startsWith("Wechat shares") && l.msg.contains("url=" + url)));

        shadowOf(activity).clickMenuItem(R.id.action_share_record);
        assertEquals(ShareRecordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The server refuses a range it can't read and a lapsed session. */
    @Test
    public void theServerRefusesABadRangeOrSession() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("startDate", "last week");
        body.addProperty("endDate", LocalDate.now().toString());
        // Screens.post calls the server directly. An unreadable startDate gets errcode -1.
        assertEquals(-1, Screens.post("getBloodGlucoseData", body).get("errcode").getAsInt());
        body.addProperty("token", "nobody");
        // An unknown token gets -6, here on a different endpoint, which shows the session check
        // applies beyond glucose.
        assertEquals(-6, Screens.post("getBMIData", body).get("errcode").getAsInt());
    }
}
