/*
 * Tests the list of points orders. Two orders are placed through the Points helpers, and the list
 * shows the newest first, each with the actions for its state. Tapping a row opens the detail
 * screen with that order's id. The gray button cancels the unpaid order and then deletes it, and
 * each step is confirmed in a dialog. The test ends by checking the server's stored orders and the
 * points balance.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.creditspage.Points;
import com.org.bestcandy.candypatient.modules.creditspage.activitys.CreditsOrderDetailActivity;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The points orders, newest first, with their actions; cancel and delete from the list. */
@RunWith(RobolectricTestRunner.class)
public class ScoreExchangeRecordActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003007");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a new row view from the adapter on every call, so reads made after a change show the
     * adapter's current data.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Confirms the latest alert dialog, then waits for the request it sends.
     */
    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1500);
    }

    @Test
    public void theOrdersShowTheirStateAndAnUnpaidOneIsCancelledThenDeleted() throws Exception {
        // Five earnings at 20 each, as the coins test's two-day comment gives, make 100 points.
        Points.earn(token, 5);
        Points.order(token, "3001", 1);
        // The second order's id is kept so it can be matched in the detail intent; this order
        // stays unpaid because it also costs 9.9 yuan.
        String unpaid = Points.order(token, "3002", 1).getAsJsonObject("result").get("orderId").getAsString();
        ScoreExchangeRecordActivity activity = Robolectric.buildActivity(ScoreExchangeRecordActivity.class).setup().get();
        idle(1500);
        ListView list = (ListView) view(activity, "lv_order");
        // Newest first: row 0 is the unpaid 3002 order and row 1 is the 3001 order waiting for
        // shipment.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Screens.texts(row(list, 0)).toString(), Screens.texts(row(list, 0)).containsAll(
                java.util.Arrays.asList("待支付", "50积分+9.9元", "取消订单", "去付款")));
        assertTrue(Screens.texts(row(list, 1)).containsAll(java.util.Arrays.asList("待发货", "40积分+0元")));

        list.performItemClick(row(list, 0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditsOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(unpaid, detail.getStringExtra("orderId"));

        // tv_gray holds 取消订单 on an unpaid order and 删除订单 once the order is cancelled.
        row(list, 0).findViewById(R.id.tv_gray).performClick();
        yes();
        // The same row now shows the cancelled state with a delete action.
        assertTrue(Screens.texts(row(list, 0)).containsAll(java.util.Arrays.asList("已取消", "删除订单")));
        row(list, 0).findViewById(R.id.tv_gray).performClick();
        yes();
        assertEquals(1, list.getAdapter().getCount());
        // Deleting removes the order on the server, leaving only the first order.
        assertEquals(1, server.records(token, "integralOrder").size());
        // 100 minus 40 for the first order is 60; the 50 taken by the cancelled order has been
        // returned.
        assertEquals(60, Points.balance(token));
    }
}
