/*
 * Places a points order straight on the server, then opens its detail page and drives it. The blue
 * view starts payment, and the white view cancels; on the cancelled order the same view deletes.
 * Each white tap raises a confirm dialog that yes() accepts. The server's stored integralOrder
 * records and the balance are checked after each step.
 */
package com.org.bestcandy.candypatient.modules.creditspage.activitys;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.creditspage.Points;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** A points order's details; cancelling it gives the points back, and a cancelled one can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class CreditsOrderDetailActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003006");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Presses the positive button of the newest alert dialog, then idles so the server call it
     * triggers completes.
     */
    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
    }

    @Test
    public void anUnpaidOrderIsShownCancelledWithItsPointsBackAndDeleted() throws Exception {
        Points.earn(token, 3);
        String orderId = Points.order(token, "3002", 1).getAsJsonObject("result").get("orderId").getAsString();
        // Three days give 60 points. Ordering one of good 3002 leaves 10, so the order took 50.
        assertEquals(10, Points.balance(token));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditsOrderDetailActivity.class)
                .putExtra("orderId", orderId);
        CreditsOrderDetailActivity activity = Robolectric.buildActivity(CreditsOrderDetailActivity.class, intent).setup().get();
        idle(1000);
        List<String> texts = Screens.texts(activity.getWindow().getDecorView());
        // The page must show the status, the recipient, the 50 points, the joined address, the
        // cash part and the good's name among its texts.
        assertTrue(texts.toString(), texts.contains("待支付") && texts.contains("王芳") && texts.contains("50积分")
                && texts.contains("浙江省杭州市西湖区文三路1号") && texts.contains("￥9.9") && texts.contains("采血针100支"));

        // An unpaid order offers payment. Only the started activity's class is checked; the
        // payment itself is not driven here.
        view(activity, "tv_blue").performClick();
        assertEquals(CreditsPayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // On an unpaid order, tv_white cancels.
        view(activity, "tv_white").performClick();
        yes();
        assertEquals("已取消", ((TextView) view(activity, "tv_goods_status")).getText().toString());
        assertEquals("cancel", server.records(token, "integralOrder").get(0).get("status").getAsString());
        // Cancelling returns the 50 points: 10 + 50 = 60.
        assertEquals(60, Points.balance(token));

        // Once the order is cancelled, the same view deletes it. The activity finishes and the
        // server holds no order for this token.
        view(activity, "tv_white").performClick();
        yes();
        assertTrue(activity.isFinishing());
        assertEquals(0, server.records(token, "integralOrder").size());
    }
}
