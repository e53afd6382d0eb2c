/*
 * Tests the gold coin screen: a balance built from records and one gift order, its history list,
 * and the three buttons that lead to the rules, the mall and the order records. The comments on
 * the first three lines give the points each helper call earns or spends. The test checks the
 * balance and history rows, then the activity each button starts, and finally builds the rules
 * page from its intent to check its title and the URL it loads.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.creditspage.Points;
import com.org.bestcandy.candypatient.modules.creditspage.activitys.CreditsShopActivity;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The gold coins earned by records and spent on gifts; the rules page; the mall and the records. */
@RunWith(RobolectricTestRunner.class)
public class CreditsActivity_NewTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700005001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theBalanceAndItsHistoryLeadToTheRulesTheMallAndTheRecords() throws Exception {
        Screens.completeProfile(token); // a height and weight today: 20
        Points.earn(token, 2); // a waist size on each of two days: 40
        Points.order(token, "3001", 1); // 30 and 10 for delivery
        CreditsActivity_New activity = Robolectric.buildActivity(CreditsActivity_New.class).setup().get();
        idle(1000);
        // 20 + 40 earned minus 40 spent (30 for the gift and 10 for delivery) leaves 20.
        assertEquals("20", ((TextView) view(activity, "tv_scoreprofit")).getText().toString());
        ListView list = (ListView) view(activity, "lv_score");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's texts are joined with spaces so that contains and startsWith can check
            // the whole row.
            rows.add(String.join(" ", Screens.texts(list.getAdapter().getView(i, null, list))));
        }
        // Four rows, matching one profile entry, two waist entries and one order.
        assertEquals(4, rows.size());
        // The order's -40 (30 plus 10 delivery) is accepted in either of the first two rows.
        assertTrue(rows.toString(), rows.get(0).contains("兑换 JF") && rows.get(0).contains("-40")
                || rows.get(1).contains("兑换 JF") && rows.get(1).contains("-40"));
        // The last row is a waist entry worth +20.
        assertTrue(rows.get(3).toString(), rows.get(3).startsWith("记录腰围") && rows.get(3).endsWith("+20"));

        String[] buttons = {"tv_rule", "tv_present", "tv_record"};
        Class<?>[] next = {CreditsWebActivity.class, CreditsShopActivity.class, ScoreExchangeRecordActivity.class};
        Intent rules = null;
        for (int i = 0; i < buttons.length; i++) {
            view(activity, buttons[i]).performClick();
            // These screens are started through the application, so each click's intent is read
            // from the application's shadow, in click order.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(next[i].getName(), started.getComponent().getClassName());
            // Only the first intent, the one for the rules page, is kept so the page can be built
            // below.
            rules = i == 0 ? started : rules;
        }
        CreditsWebActivity web = Robolectric.buildActivity(CreditsWebActivity.class, rules).setup().get();
        assertEquals("收益规则", ((TextView) view(web, "tv_title")).getText().toString());
        // The URL carries the token as a query parameter and the local server's port 82.
        assertEquals("http://mobile.health.example:82/aitang-api-old/hz/jf-shouyiguize.html?token=" + token,
                shadowOf((WebView) view(web, "wv_content")).getLastLoadedUrl());
    }
}
