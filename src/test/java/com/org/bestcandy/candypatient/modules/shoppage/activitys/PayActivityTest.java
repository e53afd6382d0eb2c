/*
 * Tests PayActivity, which open() starts with an order id, an order number of "NO" plus that id,
 * and a fixed amount of 41.9. Paying records the payment type in shared preferences and starts
 * WXPayEntryActivity. The test builds that activity from the started intent and checks the failure
 * status it shows. It then checks on the server that the order is still unpaid but has a prepay
 * id. A cancelled order is refused with a toast, and no activity is started.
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

/** WeChat Pay of a goods order; the WeChat stand-in answers unpaid, so the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003009");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * 41.9 matches one of goods 2001: 29.90 plus 12.00 postage.
     */
    private PayActivity open(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("orderId", orderId).putExtra("orderNo", "NO" + orderId).putExtra("totalAmount", 41.9);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    @Test
    public void payingOpensWeChatWhoseFailureIsShownAndTheOrderStaysUnpaid() throws Exception {
        ShopBackOffice.address(token);
        String orderId = ShopBackOffice.placeOrder(token, "2001", 1);
        PayActivity activity = open(orderId);
        // The price shows the double as passed, 41.9, not padded to two decimals.
        assertEquals("￥41.9", ((TextView) view(activity, "tv_price")).getText().toString());
        view(activity, "tv_confirm").performClick();
        idle(800);
        // Tapping confirm stores payment type 1 in shared preferences.
        assertEquals(1, com.first.work.sharedpreferences.utils.ShareprefectUtils.getint(
                com.org.bestcandy.candypatient.common.sp.SP.PAYMENT_TYPE));
        // The next started activity is the WeChat result screen; building it from that intent runs
        // it on what was passed.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.org.bestcandy.candypatient.wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(com.org.bestcandy.candypatient.wxapi.WXPayEntryActivity.class, answer)
                .setup().get();
        // The result screen shows the payment-failure text.
        assertEquals("抱歉，支付失败", ((TextView) view(result, "tv_status")).getText().toString());
        JsonObject order = ShopBackOffice.order(server, token, orderId);
        // The status stays need_pay, even though the server has recorded a prepayId for the order.
        assertEquals("need_pay", order.get("status").getAsString());
        assertTrue(order.has("prepayId"));
    }

    @Test
    public void aCancelledOrderCannotBePaid() throws Exception {
        ShopBackOffice.address(token);
        String orderId = ShopBackOffice.placeOrder(token, "2001", 1);
        // The order is cancelled straight through the server before the pay screen opens.
        Screens.post("cancelOrder", ShopBackOffice.body(token, "orderId", orderId));
        PayActivity activity = open(orderId);
        view(activity, "tv_confirm").performClick();
        idle(800);
        // The toast reports that the order is not awaiting payment.
        assertEquals("订单不是待支付状态", ShadowToast.getTextOfLatestToast());
        // A refused payment starts nothing, so no WeChat screen follows.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
