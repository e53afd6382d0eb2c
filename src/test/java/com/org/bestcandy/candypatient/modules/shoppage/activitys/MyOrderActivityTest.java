/*
 * Checks MyOrderActivity's list of the user's goods orders against orders made through
 * ShopBackOffice on the CandyServer. The first test places an order that is paid and shipped, then
 * a later one left unpaid. It checks the order of the rows, each row's price and state buttons,
 * and that tapping a row starts OrderDetailActivity with that row's order id. The second test
 * cancels an unpaid order through the row's gray button and its confirm dialog, then checks the
 * server's status and the row's new button.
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

/** My goods orders, newest first, with the buttons of their state; cancelling from the list. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003010");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myOrdersAreListedNewestFirstAndARowOpensItsDetail() throws Exception {
        ShopBackOffice.address(token);
        // The older order goes through paid to shipped, with tracking number SF2001.
        String first = ShopBackOffice.placeOrder(token, "2001", 1);
        ShopBackOffice.paid(server, token, first);
        ShopBackOffice.ship(server, token, first, "SF2001");
        // Placed last, so it is the newest and must be row 0.
        String second = ShopBackOffice.placeOrder(token, "2003", 1);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // The list is read only after idle(1500).
        idle(1500);
        ListView list = (ListView) view(activity, "lv_order");
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("￥159.00", ((TextView) newest.findViewById(R.id.tv_price)).getText().toString()); // post-free from 99
        // An unpaid row offers paying on its blue button.
        assertEquals("去付款", ((TextView) newest.findViewById(R.id.tv_blue)).getText().toString());
        View shipped = list.getAdapter().getView(1, null, list);
        // A shipped row offers tracking on its gray button.
        assertEquals("查看物流", ((TextView) shipped.findViewById(R.id.tv_gray)).getText().toString());

        // Row 1 is the older, shipped order, so the detail intent must carry its id.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first, detail.getStringExtra("orderId"));
        // Row 0's item is the second order, which confirms newest-first by id rather than by shown
        // text.
        assertEquals(second, ((com.org.bestcandy.candypatient.modules.shoppage.beans.OrderListBean.Orders)
                list.getAdapter().getItem(0)).getOrderId());
    }

    @Test
    public void anUnpaidOrderIsCancelledFromTheList() throws Exception {
        ShopBackOffice.address(token);
        String id = ShopBackOffice.placeOrder(token, "2001", 1);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        idle(1500);
        ListView list = (ListView) view(activity, "lv_order");
        // On an unpaid row the gray button cancels, but only after a confirm dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_gray).performClick();
        // Confirming through the dialog's positive button is what sends the cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1500);
        assertEquals("cancel", ShopBackOffice.order(server, token, id).get("status").getAsString());
        // The list is looked up again and row 0 rebuilt from its adapter, so the button text
        // reflects the cancelled state.
        View row = ((ListView) view(activity, "lv_order")).getAdapter().getView(0, null, list);
        // A cancelled order's gray button turns into delete.
        assertEquals("删除订单", ((TextView) row.findViewById(R.id.tv_gray)).getText().toString());
    }
}
