/*
 * Runs PayAndPostActivity under Robolectric against a local CandyServer, started fresh for each
 * test after the preferences are reset and a user is logged in. The first test opens the screen
 * for a Zhejiang address, three goods and a ¥50 total. It waits for the freight quotes, checks
 * each method's label and which method starts checked, then picks EMS and reads the result intent.
 * The second test calls the server's calculateFreight endpoint directly, to check free postage at
 * the threshold and the refusal of an unknown method.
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

/** Choosing the delivery method with each one's freight quote. */
@RunWith(RobolectricTestRunner.class)
public class PayAndPostActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        // The token is kept for the second test, which builds its request bodies by hand.
        token = Screens.logIn(server, "13700003015");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachMethodShowsItsFreightAndTheChoiceGoesBack() {
        // The activity reads these extras to ask for quotes, and the orderPost value "express"
        // names the method that should start checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayAndPostActivity.class)
                .putExtra("provice", "浙江省").putExtra("city", "杭州市").putExtra("district", "西湖区")
                .putExtra("orderPost", "express").putExtra("totalPrice", 50f).putExtra("goodsSize", 3);
        PayAndPostActivity activity = Robolectric.buildActivity(PayAndPostActivity.class, intent).setup().get();
        // Waits for the quotes to come back before any label is read.
        idle(1000);
        // Each label joins the method name with its quote at one decimal place, here for three
        // goods worth ¥50 sent to Zhejiang.
        assertEquals("平邮 ￥8.0", ((TextView) view(activity, "rb_mail")).getText().toString());
        assertEquals("EMS ￥21.0", ((TextView) view(activity, "rb_ems")).getText().toString());
        assertTrue(((android.widget.RadioButton) view(activity, "rb_express")).isChecked());
        ((android.widget.RadioButton) view(activity, "rb_ems")).performClick();
        // Confirming hands back the checked method under the same orderPost key it came in with,
        // so "ems" after the click.
        view(activity, "tv_confirm").performClick();
        assertEquals("ems", shadowOf(activity).getResultIntent().getStringExtra("orderPost"));
    }

    @Test
    public void goodsOverTheThresholdGoPostFreeAndAnUnknownMethodIsRefused() throws Exception {
        // body puts the token and each name/value pair into the request as strings.
        JsonObject quote = ShopBackOffice.body(token, "logisticsType", "ems", "province", "浙江省", "goodsSize", "3");
        // The total is added as the number 99.0, which reaches the free-postage threshold, so EMS,
        // quoted at 21.0 for the ¥50 order, comes back as "0.00".
        quote.addProperty("totalPrice", 99.0);
        assertEquals("0.00", Screens.post("calculateFreight", quote).get("freight").getAsString());
        // Only the logistics type changes in the reused body, so the refusal can come only from
        // the unknown method.
        quote.addProperty("logisticsType", "drone");
        assertEquals("不支持的配送方式", Screens.post("calculateFreight", quote).get("errmsg").getAsString());
    }
}
