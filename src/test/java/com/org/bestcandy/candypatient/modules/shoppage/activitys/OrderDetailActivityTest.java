/*
 * Tests OrderDetailActivity in each state of a goods order; ShopBackOffice first puts the order
 * into that state on the CandyServer. The screen is opened through open(), which passes the order
 * id and idles, and its fields are read through text(). The two buttons, tv_orange and tv_blue,
 * change meaning with the state. An unpaid order offers pay, cancel and then delete; a paid order
 * offers remind and a shipped one tracking; a received order offers review or refund. Each action
 * is checked on the started intent or on the server's order record, and the last test posts
 * out-of-step actions straight to the server to check their refusal messages.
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

/** An order's detail; cancel and delete, remind, refund, and the ways on to paying, tracking and reviewing. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003011");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a new activity on each call; the second test calls it again after shipping so the
     * screen is loaded in the new state.
     */
    private OrderDetailActivity open(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", orderId);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        idle(1000);
        return activity;
    }

    /**
     * Text of the TextView found by its id name.
     */
    private static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    @Test
    public void anUnpaidOrderShowsItsAmountsAndIsPaidOrCancelledThenDeleted() throws Exception {
        ShopBackOffice.address(token);
        // Two of goods 2001: 2 × 29.90 = 59.80 for the goods, plus 12.00 postage, gives 71.80 to
        // pay.
        String id = ShopBackOffice.placeOrder(token, "2001", 2);
        OrderDetailActivity activity = open(id);
        assertEquals("待支付", text(activity, "tv_goods_status"));
        // The address line joins province, city, district and street with no separators.
        assertEquals("广东省广州市天河区体育西路1号", text(activity, "tv_address"));
        assertEquals("￥59.80", text(activity, "tv_goods_price"));
        assertEquals("￥12.00", text(activity, "tv_goods_post"));
        assertEquals("￥71.80", text(activity, "tv_actual_pay"));
        // The id-card row stays hidden for this order.
        assertEquals(View.GONE, view(activity, "ll_id_card").getVisibility());

        // For an unpaid order the orange button opens payment with the amount to pay, 71.80.
        view(activity, "tv_orange").performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(71.8, pay.getDoubleExtra("totalAmount", 0), 0.001);

        // For an unpaid order the blue button cancels after a confirm dialog.
        view(activity, "tv_blue").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(800);
        assertEquals("cancel", ShopBackOffice.order(server, token, id).get("status").getAsString());
        // Once the order is cancelled, the same blue button deletes.
        assertEquals("删除订单", text(activity, "tv_blue"));
        view(activity, "tv_blue").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(800);
        // The deleted order is no longer found, so order() returns null, and the detail screen
        // finishes.
        assertEquals(null, ShopBackOffice.order(server, token, id));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPaidOrderRemindsTheSellerAndAShippedOneOpensItsTracking() throws Exception {
        ShopBackOffice.address(token);
        // One of goods 2003, then marked paid, so the order waits for shipping.
        String id = ShopBackOffice.placeOrder(token, "2003", 1);
        ShopBackOffice.paid(server, token, id);
        OrderDetailActivity activity = open(id);
        assertEquals("提醒发货", text(activity, "tv_blue"));
        view(activity, "tv_blue").performClick();
        idle(800);
        assertEquals("成功提醒，请耐心等候", ShadowToast.getTextOfLatestToast());
        // The server counts the reminder on the order.
        assertEquals(1, ShopBackOffice.order(server, token, id).get("reminded").getAsInt());

        // After shipping, the screen is opened again so that it loads the shipped state.
        ShopBackOffice.ship(server, token, id, "SF3001");
        activity = open(id);
        assertEquals("查看物流", text(activity, "tv_blue"));
        view(activity, "tv_blue").performClick();
        // Tracking starts LogisticsActivity with this order's id.
        Intent track = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogisticsActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(id, track.getStringExtra("orderId"));
    }

    @Test
    public void aReceivedOrderIsReviewedOrReturned() throws Exception {
        ShopBackOffice.address(token);
        // receivedOrder gives an order already shipped and received, which now waits for a review.
        String id = ShopBackOffice.receivedOrder(server, token, "2002", 1);
        OrderDetailActivity activity = open(id);
        assertEquals("待评价", text(activity, "tv_goods_status"));
        // Only the started intent is read here, so no idle follows the click.
        view(activity, "tv_orange").performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsCommentActivity.class.getName(), review.getComponent().getClassName());

        assertEquals("退货退款", text(activity, "tv_blue"));
        // The refund is sent with no dialog and moves the order to refund_apply, which the status
        // line then shows.
        view(activity, "tv_blue").performClick();
        idle(800);
        assertEquals("refund_apply", ShopBackOffice.order(server, token, id).get("status").getAsString());
        assertEquals("退货申请中", text(activity, "tv_goods_status"));
    }

    @Test
    public void anOrderOutOfStepIsRefused() throws Exception {
        ShopBackOffice.address(token);
        String id = ShopBackOffice.placeOrder(token, "2003", 1);
        // Each pair is an action and the errmsg the server gives for it on an unpaid order: remind
        // needs the awaiting-shipment state, refund is refused, delete needs a cancelled order,
        // and logistics needs a shipped one.
        String[][] steps = {{"remindDelivery", "订单不在待发货状态"}, {"refund", "该订单不能退货退款"},
                {"deleteOrder", "只能删除已取消的订单"}, {"queryLogistics", "订单尚未发货"}};
        for (String[] step : steps) {
            assertEquals(step[1], Screens.post(step[0], ShopBackOffice.body(token, "orderId", id)).get("errmsg").getAsString());
        }
        // None of the refused actions changes the order's status.
        assertEquals("need_pay", ShopBackOffice.order(server, token, id).get("status").getAsString());
        // A second user logs in; the first user's order id is unknown to them, so cancelling it
        // reports that the order does not exist.
        JsonObject other = ShopBackOffice.body(Screens.logIn(server, "13700003099"), "orderId", id);
        assertEquals("订单不存在", Screens.post("cancelOrder", other).get("errmsg").getAsString());
    }
}
