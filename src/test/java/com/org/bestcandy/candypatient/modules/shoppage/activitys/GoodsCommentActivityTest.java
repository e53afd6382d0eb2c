/*
 * Follows a review from the order list to the server. A received order of three units of 2006 is
 * listed in MyOrderActivity, and its 去评价 button opens GoodsCommentActivity; the review is then
 * submitted from the action bar. The test reads the review back through getCommentList, checks the
 * order's status, and checks that submitting a second time is refused.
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

/** Reviewing a received order's goods from its "去评价" button. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCommentActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003013");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theReviewIsSavedForEachGoodsAndTheOrderIsEvaluated() throws Exception {
        ShopBackOffice.address(token);
        // Three units are ordered, so the stored review must report a goods count of 3.
        String id = ShopBackOffice.receivedOrder(server, token, "2006", 3);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        idle(1500);
        ListView list = (ListView) view(orders, "lv_order");
        // The first order row is bound straight from the adapter, and its blue button is the
        // review entry for a received order.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_blue).performClick(); // 去评价
        // The start is read from the application's record of started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsCommentActivity.class.getName(), intent.getComponent().getClassName());

        // Replaying the captured intent gives the comment screen whatever order the list passed to
        // it.
        GoodsCommentActivity activity = Robolectric.buildActivity(GoodsCommentActivity.class, intent).setup().get();
        ListView goods = (ListView) view(activity, "lv_order_goods");
        ((android.widget.RatingBar) goods.getAdapter().getView(0, null, goods).findViewById(R.id.ratingBar)).setRating(2);
        ((EditText) view(activity, "et_comment")).setText("试纸准确");
        // action_check submits both the star rating and the text.
        shadowOf(activity).clickMenuItem(R.id.action_check);
        idle(800);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Submitting moves the order to already_evaluated.
        assertEquals("already_evaluated", ShopBackOffice.order(server, token, id).get("status").getAsString());
        // Only one review exists for 2006 in this test, so the first entry is the one just posted.
        JsonObject comment = Screens.post("getCommentList", ShopBackOffice.body(token, "goodsId", "2006"))
                .getAsJsonArray("commentList").get(0).getAsJsonObject();
        assertEquals("试纸准确", comment.get("goodsComment").getAsString());
        assertEquals(1, comment.get("commentLevel").getAsInt()); // two stars
        assertEquals(3, comment.get("goodsCount").getAsInt());
        // The reviewer appears as the login number with its middle four digits masked.
        assertEquals("137****3013", comment.get("customerName").getAsString());

        shadowOf(activity).clickMenuItem(R.id.action_check); // a second time
        idle(800);
        // A second submit for the same order is refused with this message.
        assertEquals("该订单不能评价", ShadowToast.getTextOfLatestToast());
    }
}
