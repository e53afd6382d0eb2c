/*
 * Checks how WXPayEntryActivity handles a payment WeChat reports as successful. setUp logs a user
 * in against a local CandyServer and uses reflection to set the SDK class's static payErrCode to
 * 0, so a payment request is answered as paid. tearDown sets -2 back. answer() sends a PayReq
 * through the app's WeChat API and takes the Intent started in reply, and the entry activity is
 * built from that Intent. The test runs once for each stored payment type and checks the success
 * text and where the follow-on button leads.
 */
package com.org.bestcandy.candypatient.wxapi;

import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.navigationpage.ScoreExchangeRecordActivity;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.MyOrderActivity;
import com.org.bestcandy.candypatient.server.CandyServer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** A payment WeChat reports as made sends the user on by what was paid for. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private CandyServer server;
    private Field payErrCode;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        Screens.logIn(server, "13700003005");
        // Only a test may make the stand-in answer "paid".
        payErrCode = Class.forName("com.tencent.mm.sdk.openapi.WXApi").getDeclaredField("payErrCode");
        // The field is static, so it is set with a null instance after access is opened.
        payErrCode.setAccessible(true);
        payErrCode.setInt(null, 0);
    }

    @After
    public void tearDown() throws Exception {
        // Restoring -2 keeps the paid answer from carrying over into later tests run in the same
        // JVM.
        payErrCode.setInt(null, -2);
        server.stop();
    }

    /** WeChat's answer to a payment, as the app's own sendReq gets it started. */
    private static Intent answer() {
        WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "WECHAT_APP_ID").sendReq(new PayReq());
        // The Intent the send starts is what the entry activity receives as WeChat's answer.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aPaymentMadeGoesOnToThePointsOrdersOrTheGoodsOrders() {
        Class<?>[] next = {MyOrderActivity.class, ScoreExchangeRecordActivity.class};
        // Paired by index with the classes above: stored payment type 1 leads to MyOrderActivity
        // and type 3 to ScoreExchangeRecordActivity.
        int[] types = {1, 3};
        for (int i = 0; i < types.length; i++) {
            // The type is saved to shared preferences before the activity is built, so the
            // activity finds it on opening.
            ShareprefectUtils.saveint(SP.PAYMENT_TYPE, types[i]);
            WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, answer()).setup().get();
            assertEquals("恭喜您，支付成功", ((TextView) view(activity, "tv_status")).getText().toString());
            // The operation button's target depends on the saved type, checked once for each pass
            // of the loop.
            view(activity, "tv_operation").performClick();
            assertEquals(next[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
