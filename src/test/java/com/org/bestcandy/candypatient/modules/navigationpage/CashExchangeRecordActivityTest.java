/*
 * Checks the withdrawal history after one application has been made through the server API. One
 * invitation provides income, an account is saved and a settlement is applied for. The record
 * screen is then opened, and its only row is compared with the record the server stored.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The withdrawals asked for. */
@RunWith(RobolectricTestRunner.class)
public class CashExchangeRecordActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700006003");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theWithdrawalsAreListed() throws Exception {
        Income.invite(server, token, "13700006021");
        Income.saveBank(token, "6217000011112222");
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        // The response is not checked here; the single row in the list shows that the application
        // went through.
        Screens.post("applySettlement", body);
        CashExchangeRecordActivity activity = Robolectric.buildActivity(CashExchangeRecordActivity.class).setup().get();
        // Waits a little longer than most tests here, giving the list request time to return.
        idle(1500);
        ListView list = (ListView) view(activity, "lv_score");
        assertEquals(1, list.getAdapter().getCount());
        String date = server.records(token, "settlement").get(0).get("date").getAsString();
        // The row's texts in order are the status "0", the date, and the 5.0 from one invitation.
        // The date is read from the server record, so the test does not depend on the clock.
        assertEquals(Arrays.asList("0", date, "5.0"), Screens.texts(list.getAdapter().getView(0, null, list)));
    }
}
