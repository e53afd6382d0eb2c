/*
 * Tests LogisticsActivity, which is opened with an order's id and number and shows the courier,
 * tracking number, state and a timeline of the trace. ShopBackOffice prepares the order on the
 * CandyServer: receivedOrder gives one that was shipped and received, and placeOrder gives one
 * still unpaid. The shipped case checks the header fields and the timeline's size. It then queries
 * the server directly to confirm that the first trace entry is the signed-for one. The unshipped
 * case checks the toast shown when the query fails.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.server.CandyServer;
import com.org.bestcandy.candypatient.server.ShopBackOffice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Tracking a shipped order: courier, number, state and the trace, newest first. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003012");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aShippedOrdersTraceIsShownNewestFirst() throws Exception {
        // Gives the user an address, as each test here does before making an order.
        ShopBackOffice.address(token);
        // Goods 2001, quantity 1; the returned id is the order id, and "NO" plus that id is passed
        // as its number.
        String id = ShopBackOffice.receivedOrder(server, token, "2001", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsActivity.class)
                .putExtra("orderId", id).putExtra("orderNo", "NO" + id);
        LogisticsActivity activity = Robolectric.buildActivity(LogisticsActivity.class, intent).setup().get();
        idle(1000);
        // The courier number, company and state come from the shipment that receivedOrder set up.
        assertEquals("SF1001", ((TextView) view(activity, "tv_courier_no")).getText().toString());
        assertEquals("顺丰速运", ((TextView) view(activity, "tv_courier_company")).getText().toString());
        assertEquals("已签收", ((TextView) view(activity, "tv_status")).getText().toString());
        android.support.v7.widget.RecyclerView trace = (android.support.v7.widget.RecyclerView) view(activity, "time_line_recycler");
        // The received order has two trace entries, so the timeline shows two rows.
        assertEquals(2, trace.getAdapter().getItemCount());
        // The same query posted straight to the server: the first entry of its data array starts
        // with the signed-for text, so the newest entry comes first.
        JsonObject reply = Screens.post("queryLogistics", ShopBackOffice.body(token, "orderId", id));
        assertTrue(reply.getAsJsonObject("result").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("context").getAsString().startsWith("快件已签收"));
    }

    @Test
    public void anUnshippedOrderHasNoTrace() throws Exception {
        ShopBackOffice.address(token);
        String id = ShopBackOffice.placeOrder(token, "2001", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsActivity.class)
                .putExtra("orderId", id).putExtra("orderNo", "NO" + id);
        // The activity itself is not kept; only the toast from its failed query is checked.
        Robolectric.buildActivity(LogisticsActivity.class, intent).setup();
        idle(1000);
        // An unpaid order has no shipment, so the query made when the screen starts fails and a
        // fixed failure text is shown.
        assertEquals("查询物流失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }
}
