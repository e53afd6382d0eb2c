/*
 * Tests the monthly report list against a local CandyServer. values() posts one day's pressure and
 * fasting glucose for the logged-in patient; the test then opens the list, checks each month's row
 * and opens one report page. The months are derived from today's date, so the test works in
 * whichever month it runs.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.rows;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.start;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens;
import com.org.bestcandy.candypatient.modules.evaluatepage.MonthReportWebActivity;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

/** The monthly reports, totalled from the month's glucose and pressure values, and one report's page. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyReportListActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13910100031");
    }

    @After
    public void tearDown() {
        ChatRecordsScreens.closeAll();
        server.stop();
    }

    /**
     * Posts through saveFollowUpDetectionInfo and fails the test unless errcode is 0. An empty
     * string leaves that value unrecorded, as the previous month's blank pressure later shows as
     * 无记录.
     */
    private void values(String date, String systolic, String diastolic, String fasting) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("date", date);
        body.addProperty("systolicPressure", systolic);
        body.addProperty("diastolicPressure", diastolic);
        body.addProperty("emptyBloodGlucose", fasting);
        assertEquals(0, Screens.post("saveFollowUpDetectionInfo", body).get("errcode").getAsInt());
    }

    /** This month (good glucose, high pressure) comes before the last one (no pressure); a row opens its page. */
    @Test
    public void eachMonthHasItsReportAndOpensIt() throws Exception {
        // LocalDate.toString gives yyyy-MM-dd, so the first seven characters give the yyyy-MM
        // month that the rows and the report intent use.
        String month = LocalDate.now().toString().substring(0, 7);
        String before = LocalDate.now().minusMonths(1).toString().substring(0, 7);
        // This month has pressure 150/95, rated 较差, and glucose 5.6, rated 良好. Last month has no
        // pressure, giving 无记录, and glucose 12.0, giving 较差. The newer month is row 0.
        values(month + "-01 08:00:00", "150", "95", "5.6");
        values(before + "-03 08:00:00", "", "", "12.0");
        MonthlyReportListActivity list = start(MonthlyReportListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MonthlyReportListActivity.class));
        // One row is expected per month that has values, so the two posts give two rows.
        List<View> shown = rows((ListView) list.findViewById(R.id.monthly_reports_ListView));
        assertEquals(2, shown.size());
        assertNotNull(withText(shown.get(0), month));
        assertNotNull(withText(shown.get(0), "待点评"));
        assertNotNull(withText(shown.get(0), "血糖良好"));
        assertNotNull(withText(shown.get(0), "血压较差"));
        assertNotNull(withText(shown.get(1), "血糖较差"));
        assertNotNull(withText(shown.get(1), "血压无记录"));

        shown.get(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(month, opened.getStringExtra("yearMonth"));
        MonthReportWebActivity page = start(MonthReportWebActivity.class, opened);
        String url = shadowOf((WebView) page.findViewById(R.id.wv_report)).getLastLoadedUrl();
        // The page URL carries the month, the token and a report id of r plus the month without
        // its hyphen, so yyyy-MM gives ryyyyMM.
        assertTrue(url, url.contains("yearMonth=" + month + "&token=" + token + "&reportId=r" + month.replace("-", "")));
    }
}
