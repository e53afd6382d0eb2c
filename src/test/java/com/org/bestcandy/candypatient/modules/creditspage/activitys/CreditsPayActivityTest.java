/*
 * Places points orders on the server and opens CreditsPayActivity with the order id, the order
 * number and the cash amount. When there is a cash part, confirming hands off to
 * WXPayEntryActivity; in these tests it reports a failed payment and leaves the server order at
 * need_pay. When there is no cash part, confirming only shows a toast and starts nothing. setUp
 * earns 60 points so that either order can be placed.
 */
package com.org.bestcandy.candypatient.modules.creditspage.activitys;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.creditspage.Points;
import com.org.bestcandy.candypatient.server.CandyServer;
import com.org.bestcandy.candypatient.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying a points order's cash part with WeChat, which here never goes through. */
@RunWith(RobolectricTestRunner.class)
public class CreditsPayActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003004");
        // 60 points covers either good ordered below.
        Points.earn(token, 3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The amount is passed apart from the order reply, so a test can pass 0 for an order with
     * nothing to pay.
     */
    private static CreditsPayActivity open(JsonObject result, double amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditsPayActivity.class)
                .putExtra("orderId", result.get("orderId").getAsString())
                .putExtra("orderNo", result.get("orderNo").getAsString()).putExtra("totalAmount", amount);
        return Robolectric.buildActivity(CreditsPayActivity.class, intent).setup().get();
    }

    @Test
    public void anUnpaidPaymentLeavesTheOrderToPay() throws Exception {
        JsonObject result = Points.order(token, "3002", 1).getAsJsonObject("result");
        CreditsPayActivity activity = open(result, result.get("totalAmount").getAsDouble());
        // The 9.9 shown is the totalAmount from the order reply.
        assertEquals("￥9.9", ((TextView) view(activity, "tv_price")).getText().toString());
        view(activity, "tv_confirm").performClick();
        idle(1000);

        // The confirm's outcome is read as the next started intent, which the test then replays.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Confirming stores a payment type in preferences before the hand-off. The test expects it
        // to be 3.
        assertEquals(3, ShareprefectUtils.getint(SP.PAYMENT_TYPE));
        // The started intent is replayed into a real WXPayEntryActivity to reach its result
        // screen.
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertEquals("抱歉，支付失败", ((TextView) view(paid, "tv_status")).getText().toString());
        // Leaving the failure screen finishes it, and the order stays unpaid on the server.
        view(paid, "tv_operation").performClick();
        assertTrue(paid.isFinishing());
        assertEquals("need_pay", server.records(token, "integralOrder").get(0).get("status").getAsString());
    }

    @Test
    public void anOrderPaidWithPointsOnlyIsNotSentToWeChat() throws Exception {
        JsonObject result = Points.order(token, "3001", 1).getAsJsonObject("result");
        // Good 3001 costs points only, and the amount passed is 0.
        CreditsPayActivity activity = open(result, 0);
        view(activity, "tv_confirm").performClick();
        idle(1000);
        assertEquals("该订单无需支付", ShadowToast.getTextOfLatestToast());
        // Nothing is started, WeChat or otherwise.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
